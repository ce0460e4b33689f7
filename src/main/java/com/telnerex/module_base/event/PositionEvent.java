/*
 * Event pairing an illegalSeq string with a list of image strings; the list passed in is kept, not
 * copied, so later changes to it show through getImages.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;
import java.util.List;

public class PositionEvent implements IEvent {
    private String illegalSeq;
    private List<String> images;

    public PositionEvent(String illegalSeq, List<String> images) {
        this.illegalSeq = illegalSeq;
        this.images = images;
    }

    public String getIllegalSeq() {
        return illegalSeq;
    }

    public List<String> getImages() {
        return images;
    }
}
