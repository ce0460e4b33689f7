/*
 * A Serializable bag of card details held as plain strings. Each field has a getter and setter
 * except subsidySeq, which has only a getter. No field is validated or parsed: dates such as
 * birth, startDate and endDate stay as whatever text was stored, and the two image fields are
 * strings too.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardIdInfo implements Serializable {
    private String name;
    private String num;
    private String address;
    private String birth;
    /**
     * Kept as text with no format check, so comparing or sorting dates needs parsing first.
     */
    private String endDate;
    private String issue;
    private String nationality;
    private String sex;
    private String startDate;
    private String sideBackImg;
    private String sideFaceImg;
    /**
     * Has no setter, so this class never assigns it; it keeps its default null unless set directly
     * on the field.
     */
    private String subsidySeq;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSideBackImg() {
        return sideBackImg;
    }

    public void setSideBackImg(String sideBackImg) {
        this.sideBackImg = sideBackImg;
    }

    public String getSideFaceImg() {
        return sideFaceImg;
    }

    public void setSideFaceImg(String sideFaceImg) {
        this.sideFaceImg = sideFaceImg;
    }

    public String getSubsidySeq() {
        return subsidySeq;
    }
}
