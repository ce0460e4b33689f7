/*
 * Read-only record of operator and station names, a startChargeSeq identifier with an integer
 * state, and start and end times.
 */
package com.telnerex.module_base.entity;

public class HNOrderBean {
    /**
     * Times are plain text, so ordering or durations need parsing, and no format is enforced here.
     */
    private String endTime;
    private String operatorName;
    private String startChargeSeq;
    /**
     * Defaults to 0 when absent, the same as an explicit 0.
     */
    private int startChargeSeqStat;
    private String startTime;
    private String stationName;

    public String getEndTime() {
        return endTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getStartChargeSeq() {
        return startChargeSeq;
    }

    public int getStartChargeSeqStat() {
        return startChargeSeqStat;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStationName() {
        return stationName;
    }
}
