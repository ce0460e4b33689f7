/*
 * A read-only licence record of ten strings: license_number, name, drivetype, gender, nationality,
 * birthday, address, issue_date, valid_from and valid_for.
 */
package com.renrirex.isv.app.domain;

/**
 * Unlike DriveInfo, it has getters only and is not Serializable, so moving data between the two
 * means copying field by field.
 */
public class SaicDriveInfo {
    private String address;
    private String birthday;
    private String drivetype;
    private String gender;
    private String issue_date;
    private String license_number;
    private String name;
    private String nationality;
    private String valid_for;
    private String valid_from;

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDrivetype() {
        return drivetype;
    }

    public String getGender() {
        return gender;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getLicense_number() {
        return license_number;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getValid_for() {
        return valid_for;
    }

    public String getValid_from() {
        return valid_from;
    }
}
