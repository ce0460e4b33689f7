/*
 * Tag id and name are read-only, while isCheck can be set so that a selection is tracked as an
 * integer flag.
 */
package com.telnerex.module_base.entity;

public class CancelContent {
    private String tagId;
    private String tagName;
    private int isCheck;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsCheck() {
        return isCheck;
    }
}
