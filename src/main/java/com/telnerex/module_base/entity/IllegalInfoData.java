/*
 * Holds one record with time, place, sequence, amount, points, content, statuses, review result
 * and an image list, plus a local isClick flag. illegalSeq, illegalStatus and voucherStatus are
 * Strings here, while IllegalInfoResult keeps the same kinds of values as ints, so moving data
 * between the two classes needs conversion rather than a direct copy. Nothing is validated or
 * derived.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class IllegalInfoData {

    private String illegalTime;
    private String illegalPlace;
    private String illegalSeq;
    private int illegalAmount;
    private int illegalPoint;
    private String illegalContent;
    private String illegalStatus;
    private String voucherStatus;
    private String reviewResult;
    /**
     * The getter and setter store and return the same list reference, so changes made through
     * either side affect one shared list; it is null until set.
     */
    private List<String> images;
    private int imagesFlag;//有没有传办理凭证

    /**
     * Starts false and changes only through setClick; IllegalInfoResult has no matching field.
     */
    private boolean isClick = false;

    public int getImagesFlag() {
        return imagesFlag;
    }

    public void setImagesFlag(int imagesFlag) {
        this.imagesFlag = imagesFlag;
    }

    /**
     * By the JavaBeans naming convention, this getter and setClick together describe a boolean
     * property named click.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getIllegalTime() {
        return illegalTime;
    }

    public void setIllegalTime(String illegalTime) {
        this.illegalTime = illegalTime;
    }

    public String getIllegalPlace() {
        return illegalPlace;
    }

    public void setIllegalPlace(String illegalPlace) {
        this.illegalPlace = illegalPlace;
    }

    public String getIllegalSeq() {
        return illegalSeq;
    }

    public void setIllegalSeq(String illegalSeq) {
        this.illegalSeq = illegalSeq;
    }

    public int getIllegalAmount() {
        return illegalAmount;
    }

    public void setIllegalAmount(int illegalAmount) {
        this.illegalAmount = illegalAmount;
    }

    public int getIllegalPoint() {
        return illegalPoint;
    }

    public void setIllegalPoint(int illegalPoint) {
        this.illegalPoint = illegalPoint;
    }

    public String getIllegalContent() {
        return illegalContent;
    }

    public void setIllegalContent(String illegalContent) {
        this.illegalContent = illegalContent;
    }

    public String getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(String illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }
}
