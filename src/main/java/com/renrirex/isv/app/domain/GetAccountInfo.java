/*
 * A read-only record of account, bank, head bank, name, province and city strings plus an integer
 * status. With no setters, the fields stay null or 0 unless filled by means outside these methods.
 */
package com.renrirex.isv.app.domain;

public class GetAccountInfo {
    private String account;
    private String bank;
    private String city;
    private String headBank;
    private String name;
    private String province;
    private int status;

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getCity() {
        return city;
    }

    public String getHeadBank() {
        return headBank;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public int getStatus() {
        return status;
    }
}
