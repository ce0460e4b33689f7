/*
 * Carries a tab index and a map data type string, behind getters and setters.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ChangeTabStatusEvent implements IEvent {
    private int index;
    /**
     * The "" initializer is always overwritten by the only constructor, so passing null leaves
     * mapDataType null.
     */
    private String mapDataType = "";

    public ChangeTabStatusEvent(int index, String mapDataType) {
        this.index = index;
        this.mapDataType = mapDataType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMapDataType() {
        return mapDataType;
    }

    public void setMapDataType(String mapDataType) {
        this.mapDataType = mapDataType;
    }
}
