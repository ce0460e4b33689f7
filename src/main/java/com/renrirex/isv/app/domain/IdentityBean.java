/*
 * A write-only form of fourteen fields: name, nationality, address, province, city and area;
 * driver code, licence type, first issue date, expiry date and image address; two integer type
 * codes; and a token. Each field has only a setter, and nothing checks or links the values, so a
 * caller must set every field it needs.
 */
package com.renrirex.isv.app.domain;

public class IdentityBean {
    private String address;
    private String area;
    private String city;
    private String driverCode;
    /**
     * An unset int field stays 0, so 0 cannot be told apart from a value never set.
     */
    private int driverLicenseInputType;
    private String drivingLicenseImgUrl;
    private String drivingLicenseType;
    /**
     * Dates are stored as given, with no parsing or format check.
     */
    private String expirationDate;
    private String firstGetLicenseDate;
    private String name;
    private String national;
    private String province;
    /**
     * submitType and driverLicenseInputType are independent ints; neither setter touches the
     * other.
     */
    private int submitType;
    private String token;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public void setDriverLicenseInputType(int driverLicenseInputType) {
        this.driverLicenseInputType = driverLicenseInputType;
    }

    public void setDrivingLicenseImgUrl(String drivingLicenseImgUrl) {
        this.drivingLicenseImgUrl = drivingLicenseImgUrl;
    }

    public void setDrivingLicenseType(String drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFirstGetLicenseDate(String firstGetLicenseDate) {
        this.firstGetLicenseDate = firstGetLicenseDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
