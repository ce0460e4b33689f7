/*
 * Holds one user's profile and verification data: contact and address strings, identity and
 * driving-licence details with image links, deposit and rental figures, and several status codes.
 * It is a Serializable data holder with no logic, so every getter returns what was last set or the
 * Java default. Some status fields share names with fields in UserPageInfo and
 * UserCenterDisplayInfo but use different codes, so values cannot be moved between those classes
 * unchanged.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * As a Serializable class, all its fields are part of the default serialized form, including
 * deposit, which is declared further down.
 */
public class UserInfoResult implements Serializable {
    //用户名
    private String userName;
    //邮箱
    private String email;
    //邮编
    private String zip;
    //头像
    private String imageUrl;
    //0-未认证，1-已认证，2-待完善，4-在审核
    private int authenticationStatus;
    //人脸识别状态 -1-非强制人脸认证用户   0-审核中，1-审核通过，2-审核拒绝
    private int reviewStatus;
    //人脸识别状态描述提示
    private String reviewStatusDesc;
    //成为会员是否需要提交驾驶证信息1-是，0-否
    private int isEdit;
    //证件号码
    private String cardNo;
    //押金
    private String reserveAmount;
    //租赁时长
    private float rentMins;
    //省
    private String province;
    //市
    private String city;
    //区
    private String area;
    //联系地址
    private String address;
    //电话号码
    private String mobilePhone;
    //驾驶证号
    private String driverCode;
    //初次领证日期
    private String firstGetLicenseDate;
    //有效期
    private String expirationDate;
    //准驾车型
    private String drivingLicenseType;
    /**
     * idcardPicUrl and holdIdcardPicUrl are two separate image-link strings; nothing here checks
     * either.
     */
    private String idcardPicUrl;
    private String holdIdcardPicUrl;
    //驾驶证是否过期 1-是，0-否
    private int isExpire;
    //用户ID,注册用户ID
    private String authId;
    /**
     * reviewResult is free text, kept apart from the numeric reviewStatus and its description;
     * nothing here keeps them consistent.
     */
    private String reviewResult;
    //驾驶证图片
    private String drivingLicenseImgUrl;
    //0-不在人脸附近、 1-在人脸附近
    private int reviewMode;

    /**
     * Returns the raw code; unset reads as 0, the not-near value.
     */
    public int getReviewMode() {
        return reviewMode;
    }

    public void setReviewMode(int reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * 老用户人脸认证有效期
     */
    private String oldUserAuthenticationEndDate;
    /**
     * 老用户标识，1为老用户,老用户人脸也在人脸附近
     */
    private int isOldUser;
    /**
     * driverLicenseInputType has no documented codes; it is stored and returned unchanged, and
     * reads 0 when unset.
     */
    private int driverLicenseInputType;

    public String getOldUserAuthenticationEndDate() {
        return oldUserAuthenticationEndDate;
    }

    public void setOldUserAuthenticationEndDate(String oldUserAuthenticationEndDate) {
        this.oldUserAuthenticationEndDate = oldUserAuthenticationEndDate;
    }

    /**
     * 0-外国,1-中国,2-台湾
     */
    private int isForeign;

    /**
     * An unset object reads 0, meaning licence information is not required.
     */
    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Here -1 marks a user without mandatory face review, while UserCenterDisplayInfo uses 3 for
     * that case, so do not compare this value across classes.
     */
    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * deposit and reserveAmount are independent strings; setting one does not touch the other. The
     * field behind this getter is declared below.
     */
    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(String reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    private String deposit;

    /**
     * rentMins is a float here but a String in UserPageInfo and UserCenterDisplayInfo, so convert
     * explicitly when copying between them.
     */
    public float getRentMins() {
        return rentMins;
    }

    public void setRentMins(float rentMins) {
        this.rentMins = rentMins;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDrivingLicenseImgUrl() {
        return drivingLicenseImgUrl;
    }

    public void setDrivingLicenseImgUrl(String drivingLicenseImgUrl) {
        this.drivingLicenseImgUrl = drivingLicenseImgUrl;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public String getHoldIdcardPicUrl() {
        return holdIdcardPicUrl;
    }

    public void setHoldIdcardPicUrl(String holdIdcardPicUrl) {
        this.holdIdcardPicUrl = holdIdcardPicUrl;
    }

    public String getIdcardPicUrl() {
        return idcardPicUrl;
    }

    public void setIdcardPicUrl(String idcardPicUrl) {
        this.idcardPicUrl = idcardPicUrl;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getFirstGetLicenseDate() {
        return firstGetLicenseDate;
    }

    public void setFirstGetLicenseDate(String firstGetLicenseDate) {
        this.firstGetLicenseDate = firstGetLicenseDate;
    }

    /**
     * Dates are strings with no format enforced here; parse them wherever they must be compared.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(String drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public String getReviewStatusDesc() {
        return reviewStatusDesc;
    }

    public void setReviewStatusDesc(String reviewStatusDesc) {
        this.reviewStatusDesc = reviewStatusDesc;
    }

    /**
     * isForeign holds three codes, not a yes/no flag, so testing it as a boolean loses the third
     * case.
     */
    public int getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }

    /**
     * isOldUser and oldUserAuthenticationEndDate are set independently; nothing here clears the
     * date when the flag is 0.
     */
    public int getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(int isOldUser) {
        this.isOldUser = isOldUser;
    }

    /**
     * This class lists no code for non-mandatory users, unlike UserPageInfo's 5; unknown values
     * pass through unchanged.
     */
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public int getDriverLicenseInputType() {
        return driverLicenseInputType;
    }

    public void setDriverLicenseInputType(int driverLicenseInputType) {
        this.driverLicenseInputType = driverLicenseInputType;
    }

    /**
     * Here 1 means the licence has expired. The same-named field in UserPageInfo uses 1 to hide
     * the expiry button, so the two are not interchangeable.
     */
    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }
}
