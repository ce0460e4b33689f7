/*
 * Read-only grouping of engineId and vin strings with a list of IllegalInfoData entries.
 */
package com.telnerex.module_base.entity;

import java.util.ArrayList;

public class IllegalInfoBean {
    private String engineId;
    /**
     * The getter returns this same list, not a copy; it is null if never assigned.
     */
    private ArrayList<IllegalInfoData> illegalList;
    private String vin;

    public String getEngineId() {
        return engineId;
    }

    public ArrayList<IllegalInfoData> getIllegalList() {
        return illegalList;
    }

    public String getVin() {
        return vin;
    }
}
