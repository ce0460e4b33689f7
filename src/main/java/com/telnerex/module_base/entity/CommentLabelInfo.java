/*
 * Describes one comment label: its sequence id, a count, display text and a click flag. Values are
 * set through the accessors or one of three constructors.
 */
package com.telnerex.module_base.entity;

public class CommentLabelInfo {
    private String labelPropertiesSeq;
    private int labSums;
    private String labelText;
    private int isClick;

    public String getLabelPropertiesSeq() {
        return labelPropertiesSeq;
    }

    public void setLabelPropertiesSeq(String labelPropertiesSeq) {
        this.labelPropertiesSeq = labelPropertiesSeq;
    }

    public int getLabSums() {
        return labSums;
    }

    public void setLabSums(int labSums) {
        this.labSums = labSums;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * Leaves isClick at 0. Use the four-argument form below to set it on creation.
     */
    public CommentLabelInfo(String labelPropertiesSeq, int labSums, String labelText) {
        this.labelPropertiesSeq = labelPropertiesSeq;
        this.labSums = labSums;
        this.labelText = labelText;
    }

    /**
     * Same as the three-argument form, plus isClick. For example, passing a sequence id, 5, a text
     * and 1 gives a label with labSums 5 and isClick 1.
     */
    public CommentLabelInfo(String labelPropertiesSeq, int labSums, String labelText, int isClick) {
        this.labelPropertiesSeq = labelPropertiesSeq;
        this.labSums = labSums;
        this.labelText = labelText;
        this.isClick = isClick;
    }

    public CommentLabelInfo() {
    }
}
