/*
 * Holds the data of one vehicle return as a mutable bean: when and where the car came back, its
 * fee, error texts and photos, the planned return point, free-return quotas and two flags. Nothing
 * is computed here. Each field is filled by one of the constructors or by its own setter, and its
 * getter hands it back unchanged, so callers may fill it in any order. It implements Serializable,
 * and every field type here (String, String[] and int) is serializable too, so a whole instance
 * can pass through Java serialization.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 *还车参数
 */

public class ReturnVehicleInfoDto implements Serializable {
    private String returnDateTime;//还车时间
    private String returnErrorContent;//还车错误信息
    private String returnErrorMsg;//还车错误信息
    private String returnStoreName;//还车到的门店名称
    /**
     * The actual return store id is a String, while planReturnStoreSeq below is an int, so
     * comparing the two needs a conversion first.
     */
    private String returnStoreSeq;//还车到的门店id
    /**
     * The fee is a String, not a number, so readers must parse it before any arithmetic; nothing
     * here checks its format, and an unset fee stays null.
     */
    private String returnVehAmount;//还车费用
    /**
     * Only the seven-argument constructor or setReturnVehiclePictures fills this array; the
     * six-argument and no-argument constructors leave it null.
     */
    private String[] returnVehiclePictures;//还车照片

    /**
     * Reads 0 when never set; this class gives the numbers no meaning and does no range check, so
     * callers decide what each value stands for.
     */
    private int returnWay;//还车方式
    private String[] selfHelpPictures;//自助还车

    /**
     * An instance that never calls setShopType reads 0, which the inline note maps to an ordinary
     * store rather than a battery-swap station.
     */
    private int shopType;            // 是否为换电站 0-普通门店 1-换电站
    public int getShopType() {
        return shopType;
    }
    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    // 自助还车照片 返回String[]
    public String[] getSelfHelpPictures() {
        // Returns the stored array itself, not a copy, so changing its elements changes this
        // object too; getReturnVehiclePictures behaves the same way.
        return selfHelpPictures;
    }
    // 自助还车照片 设置String[]
    public void setSelfHelpPictures(String[] selfHelpPictures) {
        this.selfHelpPictures = selfHelpPictures;
    }

    // 还车方式 返回int
    public int getReturnWay() {
        return returnWay;
    }

    // 还车方式 设置int
    public void setReturnWay(int returnWay) {
        this.returnWay = returnWay;
    }



    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getReturnErrorContent() {
        return returnErrorContent;
    }

    public void setReturnErrorContent(String returnErrorContent) {
        this.returnErrorContent = returnErrorContent;
    }

    public String getReturnErrorMsg() {
        return returnErrorMsg;
    }

    public void setReturnErrorMsg(String returnErrorMsg) {
        this.returnErrorMsg = returnErrorMsg;
    }

    public String getReturnStoreName() {
        return returnStoreName;
    }

    public void setReturnStoreName(String returnStoreName) {
        this.returnStoreName = returnStoreName;
    }

    public String getReturnStoreSeq() {
        return returnStoreSeq;
    }

    public void setReturnStoreSeq(String returnStoreSeq) {
        this.returnStoreSeq = returnStoreSeq;
    }

    public String getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(String returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    /**
     * No constructor takes the free-return fields, so they read 0 until their setters run, and a 0
     * here cannot be told apart from a value that was never sent.
     */
    public int getReturnFreeDuration() {
        return returnFreeDuration;
    }

    public void setReturnFreeDuration(int returnFreeDuration) {
        this.returnFreeDuration = returnFreeDuration;
    }

    public int getReturnFreeLimitCount() {
        return returnFreeLimitCount;
    }

    public void setReturnFreeLimitCount(int returnFreeLimitCount) {
        this.returnFreeLimitCount = returnFreeLimitCount;
    }

    /**
     * Nothing keeps the remaining count between 0 and returnFreeLimitCount; for example, a limit
     * of 3 and a remainder of 5 are both stored as given.
     */
    public int getReturnFreeRemainderCount() {
        return returnFreeRemainderCount;
    }

    public void setReturnFreeRemainderCount(int returnFreeRemainderCount) {
        this.returnFreeRemainderCount = returnFreeRemainderCount;
    }

    /**
     * 免费还车时长 单位min
     */
    private int returnFreeDuration;
    /**
     * 免费还车次数上限
     */
    private int returnFreeLimitCount;
    /**
     * 免费还车剩余次数
     */
    private int returnFreeRemainderCount;

    /**
     * 预计还车门店seq
     */
    private int planReturnStoreSeq;
    /**
     * 预计还车时间
     */
    private String planReturnDateTime;
    /**
     * 预计还车门店名称
     */
    private String planReturnStoreName;
    /**
     * 预计还车门店经度
     */
    private int planReturnShopLon;
    /**
     * 预计还车门店纬度
     */
    private int planReturnShopLat;
    /**
     * 预计还车地点经度
     */
    private int planReturnLon;
    /**
     * 预计还车地点纬度
     */
    private int planReturnLat;

    public int getPlanReturnStoreSeq() {
        return planReturnStoreSeq;
    }

    public void setPlanReturnStoreSeq(int planReturnStoreSeq) {
        this.planReturnStoreSeq = planReturnStoreSeq;
    }

    public String getPlanReturnDateTime() {
        return planReturnDateTime;
    }

    public void setPlanReturnDateTime(String planReturnDateTime) {
        this.planReturnDateTime = planReturnDateTime;
    }

    public String getPlanReturnStoreName() {
        return planReturnStoreName;
    }

    public void setPlanReturnStoreName(String planReturnStoreName) {
        this.planReturnStoreName = planReturnStoreName;
    }

    /**
     * The planned coordinates are plain ints, and this class states no scale for them, so read
     * them with whatever scale the sender used.
     */
    public int getPlanReturnLon() {
        return planReturnLon;
    }

    public void setPlanReturnLon(int planReturnLon) {
        this.planReturnLon = planReturnLon;
    }

    public int getPlanReturnLat() {
        return planReturnLat;
    }

    public void setPlanReturnLat(int planReturnLat) {
        this.planReturnLat = planReturnLat;
    }
    /**
     * Like isReturnFree below, this flag has no constructor argument and reads 0 unless its setter
     * is called.
     */
    private int isSelfReturn;
    public int getIsSelfReturn() {
        return isSelfReturn;
    }

    public void setIsSelfReturn(int isSelfReturn) {
        this.isSelfReturn = isSelfReturn;
    }
    private int isReturnFree;
    public int getIsReturnFree() {
        return isReturnFree;
    }

    public void setIsReturnFree(int isReturnFree) {
        this.isReturnFree = isReturnFree;
    }
    /**
     * The store's position (planReturnShopLon/Lat) and the planned return spot (planReturnLon/Lat)
     * are separate pairs, so a return spot away from the store keeps both sets of values.
     */
    public int getPlanReturnShopLon() {
        return planReturnShopLon;
    }

    public void setPlanReturnShopLon(int planReturnShopLon) {
        this.planReturnShopLon = planReturnShopLon;
    }

    public int getPlanReturnShopLat() {
        return planReturnShopLat;
    }

    public void setPlanReturnShopLat(int planReturnShopLat) {
        this.planReturnShopLat = planReturnShopLat;
    }
    /**
     * Fills only the six basic return fields; pictures, return way, plan data, quotas, shop type
     * and flags keep their defaults of null or 0.
     */
    public ReturnVehicleInfoDto(String returnDateTime, String returnErrorContent, String returnErrorMsg, String returnStoreName, String returnStoreSeq, String returnVehAmount) {
        this.returnDateTime = returnDateTime;
        this.returnErrorContent = returnErrorContent;
        this.returnErrorMsg = returnErrorMsg;
        this.returnStoreName = returnStoreName;
        this.returnStoreSeq = returnStoreSeq;
        this.returnVehAmount = returnVehAmount;
    }

    /**
     * Same as the six-argument form, plus the photo array, which is stored by reference.
     */
    public ReturnVehicleInfoDto(String returnDateTime, String returnErrorContent, String returnErrorMsg, String returnStoreName, String returnStoreSeq, String returnVehAmount, String[] returnVehiclePictures) {
        this.returnDateTime = returnDateTime;
        this.returnErrorContent = returnErrorContent;
        this.returnErrorMsg = returnErrorMsg;
        this.returnStoreName = returnStoreName;
        this.returnStoreSeq = returnStoreSeq;
        this.returnVehAmount = returnVehAmount;
        this.returnVehiclePictures = returnVehiclePictures;
    }

    public String[] getReturnVehiclePictures() {
        return returnVehiclePictures;
    }

    public void setReturnVehiclePictures(String[] returnVehiclePictures) {
        this.returnVehiclePictures = returnVehiclePictures;
    }

    /**
     * Leaves every field at its default, for callers that build an empty instance and fill it
     * through setters.
     */
    public ReturnVehicleInfoDto() {
    }
}
