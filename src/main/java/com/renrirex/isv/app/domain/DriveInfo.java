/*
 * A licence record whose ten string fields are each set separately. id, name, type and the two
 * validity fields also have getters, while address, birthday, first issue date, gender and
 * nationality can only be written.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

/**
 * Because it is Serializable, every field, including the write-only ones, is kept when an instance
 * is serialised.
 */
public class DriveInfo implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * Validity and issue dates are plain strings, and no setter checks their format.
     */
    private String valid_for_or_to;
    private String valid_from;
    private String address;
    private String birthday;
    private String date_of_first_issue;
    private String gender;
    private String nationality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValid_for_or_to() {
        return valid_for_or_to;
    }

    public void setValid_for_or_to(String valid_for_or_to) {
        this.valid_for_or_to = valid_for_or_to;
    }

    public String getValid_from() {
        return valid_from;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDate_of_first_issue(String date_of_first_issue) {
        this.date_of_first_issue = date_of_first_issue;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
