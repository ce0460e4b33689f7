/*
 * Summarises a member's deposit position: base and vehicle deposits with type codes, a credit
 * level and its description, the standard base deposit, the unfrozen amount, waived amounts for
 * base and vehicle deposits, and a waiver level. It also holds four lists: available waiver
 * limits, refund applications, pre-authorization history and usable vehicle models. The class only
 * stores values: there is no constructor but the implicit empty one, nothing is computed, and each
 * field is 0 or null until set. Because it implements Serializable, serializing an instance also
 * serializes every non-null list and its elements, which must then be serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class DepositInfo implements Serializable {

    /**
     * 基础押金
     */
    private float baseDeposit;
    /**
     * 基础押金类型
     */
    private int baseDepositType;
    /**
     * 车辆押金
     */
    private float vehicleDeposit;
    /**
     * 车辆押金的类型
     */
    private int vehicleDepositType;
    /**
     * 授权产生的额度说明
     */
    private String depositLevelDesc;
    /**
     * 额度，是结合授权记录动态生成的
     */
    private int depositLevel;
    /**
     * 标准基础押金
     */
    private int standardBaseDeposit;
    /**
     * 已解冻金额(不是免押部分)
     */
    private float unthawingVehicleDeposit;

    /**
     * 车型免押金额
     */
    private float freeVehicleDeposit;
    /**
     * 免押级别
     */
    private float freeDepositLevel;
    /**
     * 基础押金免押
     */
    private float freeBaseDeposit;
    /**
     * 可用免押额度值
     */
    private List<ListPageDtoNew> listPageDtoList;
    /**
     * 免押退款的情况
     */
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList;
    /**
     * 授权历史记录
     */
    private List<PreAuthorizationRecordNew> preAuthorizationRecordList;
    /**
     * 平台可用车型
     */
    private List<VehicleModelDtoNew> vehicleModelDtoList;

    /**
     * None of the four lists is created by this class. Each is null until set and holds the passed
     * reference, not a copy.
     */
    public List<VehicleModelDtoNew> getVehicleModelDtoList() {
        return vehicleModelDtoList;
    }

    public void setVehicleModelDtoList(List<VehicleModelDtoNew> vehicleModelDtoList) {
        this.vehicleModelDtoList = vehicleModelDtoList;
    }

    public List<PreAuthorizationRecordNew> getPreAuthorizationRecordList() {
        return preAuthorizationRecordList;
    }

    public void setPreAuthorizationRecordList(List<PreAuthorizationRecordNew> preAuthorizationRecordList) {
        this.preAuthorizationRecordList = preAuthorizationRecordList;
    }

    public List<ApplyDrawBackDtoNew> getApplyDrawBackDtoList() {
        return applyDrawBackDtoList;
    }

    public void setApplyDrawBackDtoList(List<ApplyDrawBackDtoNew> applyDrawBackDtoList) {
        this.applyDrawBackDtoList = applyDrawBackDtoList;
    }

    public List<ListPageDtoNew> getListPageDtoList() {
        return listPageDtoList;
    }

    public void setListPageDtoList(List<ListPageDtoNew> listPageDtoList) {
        this.listPageDtoList = listPageDtoList;
    }

    /**
     * The waived amount is not checked against baseDeposit, and no remaining amount is computed.
     * For example, a base deposit of 500 with 500 waived keeps both values as 500.
     */
    public float getFreeBaseDeposit() {
        return freeBaseDeposit;
    }

    public void setFreeBaseDeposit(float freeBaseDeposit) {
        this.freeBaseDeposit = freeBaseDeposit;
    }

    public float getFreeVehicleDeposit() {
        return freeVehicleDeposit;
    }

    public void setFreeVehicleDeposit(float freeVehicleDeposit) {
        this.freeVehicleDeposit = freeVehicleDeposit;
    }

    /**
     * The waiver level is a float, while depositLevel is an int, and the class does not relate the
     * two.
     */
    public float getFreeDepositLevel() {
        return freeDepositLevel;
    }

    public void setFreeDepositLevel(float freeDepositLevel) {
        this.freeDepositLevel = freeDepositLevel;
    }

    public float getBaseDeposit() {
        return baseDeposit;
    }

    public void setBaseDeposit(float baseDeposit) {
        this.baseDeposit = baseDeposit;
    }

    /**
     * Like vehicleDepositType, this type code accepts any int, because its values are not defined
     * here.
     */
    public int getBaseDepositType() {
        return baseDepositType;
    }

    public void setBaseDepositType(int baseDepositType) {
        this.baseDepositType = baseDepositType;
    }

    public float getVehicleDeposit() {
        return vehicleDeposit;
    }

    public void setVehicleDeposit(float vehicleDeposit) {
        this.vehicleDeposit = vehicleDeposit;
    }

    public int getVehicleDepositType() {
        return vehicleDepositType;
    }

    public void setVehicleDepositType(int vehicleDepositType) {
        this.vehicleDepositType = vehicleDepositType;
    }

    public String getDepositLevelDesc() {
        return depositLevelDesc;
    }

    public void setDepositLevelDesc(String depositLevelDesc) {
        this.depositLevelDesc = depositLevelDesc;
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    /**
     * The standard base deposit is an int, while baseDeposit is a float, and nothing ties the two
     * together.
     */
    public int getStandardBaseDeposit() {
        return standardBaseDeposit;
    }

    public void setStandardBaseDeposit(int standardBaseDeposit) {
        this.standardBaseDeposit = standardBaseDeposit;
    }

    public float getUnthawingVehicleDeposit() {
        return unthawingVehicleDeposit;
    }

    /**
     * Stored as given. The class does not subtract freeVehicleDeposit from this value or from
     * vehicleDeposit.
     */
    public void setUnthawingVehicleDeposit(float unthawingVehicleDeposit) {
        this.unthawingVehicleDeposit = unthawingVehicleDeposit;
    }
}
