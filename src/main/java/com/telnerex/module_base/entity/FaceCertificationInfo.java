/*
 * Holds two int flags used before face recognition: the customer's origin code and whether an ID
 * photo exists.
 */
package com.telnerex.module_base.entity;

/**
 * 人脸识别认证所需信息
 */
public class FaceCertificationInfo {
    private int isForeign;          // 是否国内客户 1：国内客户 0：国外客户
    private int hasFaceRecognitionImg;           // 是否有证件照  0：没证件照 1：有证件照

    public int getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }

    public int getHasFaceRecognitionImg() {
        return hasFaceRecognitionImg;
    }

    public void setHasFaceRecognitionImg(int hasFaceRecognitionImg) {
        this.hasFaceRecognitionImg = hasFaceRecognitionImg;
    }

    /**
     * Both parameters are ints, so swapping them compiles; the no-argument constructor leaves both
     * at 0.
     */
    public FaceCertificationInfo(int isForeign, int hasFaceRecognitionImg) {
        this.isForeign = isForeign;
        this.hasFaceRecognitionImg = hasFaceRecognitionImg;
    }

    public FaceCertificationInfo() {
    }
}
