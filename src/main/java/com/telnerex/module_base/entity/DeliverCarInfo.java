/*
 * Describes one vehicle delivery task: the member's name and phone; pickup, application, arrival,
 * billing-start and end times as strings; a task status; whether a designated driver is needed;
 * and nested vehicle, shop and driver objects. It is a mutable bean with an empty constructor and
 * a constructor that fills all thirteen fields in declaration order. It does nothing to keep these
 * values consistent with one another; each holds exactly what was last assigned.
 */
package com.telnerex.module_base.entity;

public class DeliverCarInfo {
    /**
     * The task id is a String and is never generated here. It is null until it is set.
     */
    private String id;
    private String memberName;
    private String mobilePhone;
    /**
     * 预计取车时间
     */
    private String planPickUpTime;
    /**
     * 配送申请提交时间
     */
    private String  applyTime;
    /**
     * 任务状态
     */
    private int taskStatus;
    /**
     * 送车到达时间
     */
    private String arriveTime;
    /**
     * 是否需要代驾：0/否，1/是
     */
    private int isDrivingCompanion;
    /**
     * 车辆信息
     */
    private DevliveryVehicleInfo vehicleInfo;
    /**
     * 网点信息
     */
    private DeliveryShopInfo shopInfo;
    /**
     *  代驾师傅信息
     */
    private DCInfo dcInfo;
    /**
     * 计划开始计费时间
     */
    private String planStartTariffTime;
    /**
     * 计划结束时间
     */
    private String planOverTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Every time field is a String stored as given, with no parsing or ordering check. An
     * arriveTime that is earlier than applyTime is accepted just the same.
     */
    public String getPlanPickUpTime() {
        return planPickUpTime;
    }

    public void setPlanPickUpTime(String planPickUpTime) {
        this.planPickUpTime = planPickUpTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * Accepts any int, and the task status codes are not defined in this class.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public int getIsDrivingCompanion() {
        return isDrivingCompanion;
    }

    /**
     * This flag is not tied to dcInfo. Setting it to 1 creates no DCInfo, and dcInfo can be
     * non-null while the flag is 0.
     */
    public void setIsDrivingCompanion(int isDrivingCompanion) {
        this.isDrivingCompanion = isDrivingCompanion;
    }


    /**
     * Returns null until a vehicle object is set, so callers must check before reading its fields.
     */
    public DevliveryVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(DevliveryVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * The shop is a DeliveryShopInfo, which keeps shopSeq as a String, unlike the ShopInfo
     * referenced by ConfirmReturn.
     */
    public DeliveryShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(DeliveryShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public DCInfo getDcInfo() {
        return dcInfo;
    }

    public void setDcInfo(DCInfo dcInfo) {
        this.dcInfo = dcInfo;
    }

    public String getPlanStartTariffTime() {
        return planStartTariffTime;
    }

    public void setPlanStartTariffTime(String planStartTariffTime) {
        this.planStartTariffTime = planStartTariffTime;
    }

    public String getPlanOverTime() {
        return planOverTime;
    }

    public void setPlanOverTime(String planOverTime) {
        this.planOverTime = planOverTime;
    }

    /**
     * Nested objects are stored by reference, so the caller's vehicle, shop and DCInfo instances
     * are shared with this task rather than copied.
     */
    public DeliverCarInfo(String id, String memberName, String mobilePhone, String planPickUpTime, String applyTime, int taskStatus, String arriveTime, int isDrivingCompanion, DevliveryVehicleInfo vehicleInfo, DeliveryShopInfo shopInfo, DCInfo dcInfo, String planStartTariffTime, String planOverTime) {
        this.id = id;
        this.memberName = memberName;
        this.mobilePhone = mobilePhone;
        this.planPickUpTime = planPickUpTime;
        this.applyTime = applyTime;
        this.taskStatus = taskStatus;
        this.arriveTime = arriveTime;
        this.isDrivingCompanion = isDrivingCompanion;
        this.vehicleInfo = vehicleInfo;
        this.shopInfo = shopInfo;
        this.dcInfo = dcInfo;
        this.planStartTariffTime = planStartTariffTime;
        this.planOverTime = planOverTime;
    }

    /**
     * Leaves taskStatus and isDrivingCompanion at 0 and every String and nested object at null.
     */
    public DeliverCarInfo() {
    }
}
