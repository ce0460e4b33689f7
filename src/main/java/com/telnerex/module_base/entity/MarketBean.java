/*
 * Triple of logoUrl, marketType and operatorId, set once through the constructor and then only
 * read.
 */
package com.telnerex.module_base.entity;

public class MarketBean {
    private String logoUrl;
    private String marketType;
    private String operatorId;

    /**
     * Stores each argument as given, nulls included, and no method changes them afterwards.
     */
    public MarketBean(String logoUrl, String marketType, String operatorId) {
        this.logoUrl = logoUrl;
        this.marketType = marketType;
        this.operatorId = operatorId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getOperatorId() {
        return operatorId;
    }
}
