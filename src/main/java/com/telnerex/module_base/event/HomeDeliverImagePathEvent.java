/*
 * Event pairing an integer type with an image path string; the constructor takes the type first,
 * and both values have getters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class HomeDeliverImagePathEvent implements IEvent {
    private String imgPath;
    private int type;

    public HomeDeliverImagePathEvent(int type, String imgPath) {
        this.type = type;
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getType() {
        return type;
    }
}
