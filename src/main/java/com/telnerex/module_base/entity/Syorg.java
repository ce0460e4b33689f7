/*
 * Holds an operator id and name, both read-only, plus an isCheck int whose setter makes it the
 * only value changeable after creation.
 */
package com.telnerex.module_base.entity;

public class Syorg {
    private String operatorId;
    private String orgName;
    private int isCheck;

    public String getOperatorId() {
        return operatorId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
