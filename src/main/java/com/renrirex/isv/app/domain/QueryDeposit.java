/*
 * Request pair of login token and vehicle model sequence, filled by the two-argument constructor
 * or by setters on an empty instance.
 */
package com.renrirex.isv.app.domain;

public class QueryDeposit {
    private String token;
    private String vehicleModelSeq;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(String vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    /**
     * Argument order is token, then vehicleModelSeq; both are Strings, so swapping them still
     * compiles.
     */
    public QueryDeposit(String token, String vehicleModelSeq) {
        this.token = token;
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public QueryDeposit() {
    }
}
