/*
 * Wraps a single String stationSeq with a getter and a setter; it is null until set.
 */
package com.telnerex.module_base.entity;

public class LocalData {
    private String stationSeq;

    public String getStationSeq() {
        return stationSeq;
    }

    public void setStationSeq(String stationSeq) {
        this.stationSeq = stationSeq;
    }

}
