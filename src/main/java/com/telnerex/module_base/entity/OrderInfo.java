/*
 * Serializable snapshot of a single order: identifiers, status codes, vehicle and store details,
 * times, many amounts and keys, and references to nested objects such as VehicleInfoDto and
 * BillInfoDto. Most fields are read-only. A few, including orderSeq, mileage, paymentStatus and
 * the pickup and return names and times, have setters so callers can patch a loaded instance. No
 * field is derived from another, so updating one never refreshes a related field. Java
 * serialization of an instance succeeds only when each non-null nested object and list is itself
 * serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * A text identifier that is never parsed here; setOrderSeq replaces it without touching
     * itemSeq or any other sequence field.
     */
    private String orderSeq;
    /**
     * Nested objects are null when absent. Their getters hand back the stored instance, so
     * mutations through it change this order.
     */
    private ReturnVehicleInfoDto returnVehicleInfoDto;
    private VehicleInfoDto vehicleInfoDto;
    private BluetoothInfoDto bluetoothInfoDto;
    private PickupVehicleInfoDto pickupVehicleInfoDto;
    /**
     * orderStatus, status and paymentStatus are three separate ints; setPaymentStatus changes only
     * the last and leaves the other two as loaded.
     */
    private int orderStatus;
    private String vehicleModelName;
    private AnyStopInfo anyStopInfo;
    private BillInfoDto billInfoDto;
    private HDInfo hdInfo;
    private int costTime;
    /**
     * These is-prefixed fields are ints, not booleans, so any value can appear, and 0 is also the
     * unset default.
     */
    private int isDisplayParkAmount;
    private int isOpenDoorSuccess;
    /**
     * orderAmount and amount are distinct floats, and nothing here keeps them equal.
     */
    private float orderAmount;
    /**
     * overTime and costTime are plain ints and are not computed from the pickup or return times.
     */
    private int overTime;
    /**
     * This is a long, unlike most numeric fields here, so values above the int limit of 2147483647
     * still fit; it has no link to reRent or reRentReturnCarTime.
     */
    private long reRentTime;
    private int chooseMode;
    private int isNeedFace;
    /**
     * A list of Integer: unboxing a null element to int throws NullPointerException. The getter
     * returns the stored list, which is null if absent.
     */
    private List<Integer> noReturnVehicleEParkList;
    private String reRentReturnCarTime;
    /**
     * accessKey, secretKey and signature are plain strings returned unchanged; they have no
     * setters, so they only come from population.
     */
    private String accessKey;
    private int activityType;
    private float amount;
    private int appealStatus;
    private String authId;
    /**
     * billTime is a float, so a fractional value such as 1.5 is kept, unlike the int costTime.
     */
    private float billTime;
    private String bluetoothName;
    /**
     * bluetoothVer is an int, 0 when absent, and is separate from the bluetoothName text.
     */
    private int bluetoothVer;
    private String bookEndTime;
    private String breakPromiseStatus;
    private String cardID;
    /**
     * Many amounts from couponAmount through returnVehAmount are strings, not floats, so
     * arithmetic needs parsing first. Float.parseFloat on a null field throws
     * NullPointerException, so check for null before parsing.
     */
    private String couponAmount;
    private String createdUser;
    private String crossDistrictAmount;
    private String depositDeductAmount;
    private String discountAmount;
    private String dynamicCode;
    /**
     * A float, so it combines with the string amounts only after parsing them; for example, "12.5"
     * parses to 12.5f.
     */
    private float exemptionAmount;
    /**
     * illegalOrderSeq, illegalOrderStatus, illegalSeq and illegalStatus are independent;
     * setIllegalOrderSeq and setIllegalStatus change only their own field.
     */
    private String illegalOrderSeq;
    private String illegalOrderStatus;
    private String illegalSeq;
    private String illegalStatus;
    private String insuranceAmount;
    private String internalNo;
    private int isHdOrder;
    private int isVehAssess;
    private int itemSeq;
    private int marketActivityType;
    /**
     * setMileage stores any int, negatives included; no range check happens here.
     */
    private int mileage;
    /**
     * Org ids arrive as strings while the other noReturnVehicle lists hold Integers, so lookups
     * must use the matching element type.
     */
    private List<String> noReturnVehicleOrgIdList;
    private List<Integer> noReturnVehicleTsList;
    private String orderTime;
    /**
     * Not derived from orderTime; setOrderTime leaves it unchanged, so the two can disagree after
     * a local update.
     */
    private String orderTimeHex;
    private int orderType;
    private String orgId;
    private String overLength;
    private int payMode;
    private int payWay;
    private int paymentStatus;
    private String pickVehAmount;
    /**
     * setPickupDateTime and setPickupStoreName update text only, and pickupStoreSeq stays as
     * loaded; for example, renaming the store keeps the seq at 0 if it was absent.
     */
    private String pickupDateTime;
    private String pickupStoreName;
    private int pickupStoreSeq;
    private String reduceCrossDistrictAmount;
    private String rentAmount;
    private String repairOrderSeq;
    private String repairOrderStatus;
    /**
     * Likewise, setReturnDateTime and setReturnStoreName leave returnStoreSeq untouched.
     */
    private String returnDateTime;
    private String returnErrorContent;
    private String returnStoreName;
    private int returnStoreSeq;
    private String returnVehAmount;
    private String secretKey;
    private String signature;
    private int status;
    /**
     * Changed only by setUpdatedTime; nothing stamps it automatically when the other setters run.
     */
    private String updatedTime;
    private int userCouponSeq;
    private int vehicleModelSeq;
    /**
     * vehicleNo has a setter but vin does not, so changing one never changes the other.
     */
    private String vehicleNo;
    private String vin;
    /**
     * An int defaulting to 0, with no code here tying it to reRentTime.
     */
    private int reRent;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public ReturnVehicleInfoDto getReturnVehicleInfoDto() {
        return returnVehicleInfoDto;
    }

    public VehicleInfoDto getVehicleInfoDto() {
        return vehicleInfoDto;
    }

    public BluetoothInfoDto getBluetoothInfoDto() {
        return bluetoothInfoDto;
    }

    public PickupVehicleInfoDto getPickupVehicleInfoDto() {
        return pickupVehicleInfoDto;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public AnyStopInfo getAnyStopInfo() {
        return anyStopInfo;
    }

    public BillInfoDto getBillInfoDto() {
        return billInfoDto;
    }

    public HDInfo getHdInfo() {
        return hdInfo;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getIsDisplayParkAmount() {
        return isDisplayParkAmount;
    }

    public int getIsOpenDoorSuccess() {
        return isOpenDoorSuccess;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getOverTime() {
        return overTime;
    }

    public long getReRentTime() {
        return reRentTime;
    }

    public int getChooseMode() {
        return chooseMode;
    }

    public int getIsNeedFace() {
        return isNeedFace;
    }

    /**
     * Returns the stored list itself, so adding to it changes this order.
     */
    public List<Integer> getNoReturnVehicleEParkList() {
        return noReturnVehicleEParkList;
    }

    public String getReRentReturnCarTime() {
        return reRentReturnCarTime;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getActivityType() {
        return activityType;
    }

    public float getAmount() {
        return amount;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public String getAuthId() {
        return authId;
    }

    public float getBillTime() {
        return billTime;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getBluetoothVer() {
        return bluetoothVer;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    public String getBreakPromiseStatus() {
        return breakPromiseStatus;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public String getCrossDistrictAmount() {
        return crossDistrictAmount;
    }

    public String getDepositDeductAmount() {
        return depositDeductAmount;
    }

    public void setDepositDeductAmount(String depositDeductAmount) {
        this.depositDeductAmount = depositDeductAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public float getExemptionAmount() {
        return exemptionAmount;
    }

    public String getIllegalOrderSeq() {
        return illegalOrderSeq;
    }

    public void setIllegalOrderSeq(String illegalOrderSeq) {
        this.illegalOrderSeq = illegalOrderSeq;
    }

    public String getIllegalOrderStatus() {
        return illegalOrderStatus;
    }

    public String getIllegalSeq() {
        return illegalSeq;
    }

    public String getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(String illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getInternalNo() {
        return internalNo;
    }

    public int getIsHdOrder() {
        return isHdOrder;
    }

    public int getIsVehAssess() {
        return isVehAssess;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public int getMarketActivityType() {
        return marketActivityType;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public List<String> getNoReturnVehicleOrgIdList() {
        return noReturnVehicleOrgIdList;
    }

    public List<Integer> getNoReturnVehicleTsList() {
        return noReturnVehicleTsList;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderTimeHex() {
        return orderTimeHex;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOverLength() {
        return overLength;
    }

    public int getPayMode() {
        return payMode;
    }

    public int getPayWay() {
        return payWay;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPickVehAmount() {
        return pickVehAmount;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public int getPickupStoreSeq() {
        return pickupStoreSeq;
    }

    public String getReduceCrossDistrictAmount() {
        return reduceCrossDistrictAmount;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public String getRepairOrderSeq() {
        return repairOrderSeq;
    }

    public void setRepairOrderSeq(String repairOrderSeq) {
        this.repairOrderSeq = repairOrderSeq;
    }

    public String getRepairOrderStatus() {
        return repairOrderStatus;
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

    public String getReturnStoreName() {
        return returnStoreName;
    }

    public void setReturnStoreName(String returnStoreName) {
        this.returnStoreName = returnStoreName;
    }

    public int getReturnStoreSeq() {
        return returnStoreSeq;
    }

    public String getReturnVehAmount() {
        return returnVehAmount;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getUserCouponSeq() {
        return userCouponSeq;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVin() {
        return vin;
    }

    public int getReRent() {
        return reRent;
    }
}
