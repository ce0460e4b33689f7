/*
 * Holds one deposit snapshot as a plain bean with no logic. It carries free and charged amounts
 * for the base, vehicle and protection-level deposits, the int codes that say how each is covered,
 * and four lists of related records. Each field is read and written only through its getter and
 * setter, and nothing checks ranges or codes. There are two full constructors, and the shorter one
 * leaves the unthawing total at its default of 0.0f. Because the class implements Serializable,
 * Java serialization of an instance succeeds only when the lists and their elements are
 * serializable too.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class DepositInfoNew implements Serializable {
    /**
     * The amounts are floats, so not every whole number above 16777216 (2^24) can be stored, and
     * larger values are rounded to a representable neighbour.
     */
    private float freeBaseDeposit;             //免费提供的基础押金
    private float freeVehicleDeposit;         //免费提供的租车押金
    private float freeDepositLevel;           //免费提供的保障级别押金
    private float baseDeposit;                 //基础押金
    /**
     * Kept as a plain int code; the setter accepts any value, so callers must keep it within the
     * listed codes.
     */
    private int baseDepositType;               //基础押金 1. 行驶证 2. 私人     3.免押额度不足可购买保障级别 4 可购买保障级别
    private float vehicleDeposit;             //租车押金
    /**
     * Uses the same code set as baseDepositType and is likewise unchecked by this class.
     */
    private int vehicleDepositType;           //租车押金 1. 行驶证 2. 私人     3.免押额度不足可购买保障级别 4 可购买保障级别
    private String depositLevelDesc;           //保障级别押金描述
    /**
     * This int flag sits beside the separate text in depositLevelDesc; the two are set
     * independently, and nothing keeps them in agreement.
     */
    private int depositLevel;                  //保障级别押金: 0 - 不保障 1 - 保障
    /**
     * Each list field stores the reference passed in, so a caller who later changes that list also
     * changes what this object returns; a null list stays null.
     */
    private List<VehicleModelDtoNew> vehicleModelDtoList;            //信用车型列表
    private List<PreAuthorizationRecordNew> preAuthorizationRecordList;      //预授权订单列表
    private List<ApplyDrawBackDtoNew> applyDrawBackDtoList;
    private List<ListPageDtoNew> listPageDtoList;               //支持芝麻信用押金或额度的运营组织集合
    /**
     * Unlike baseDeposit, this standard amount is an int, so comparing the two mixes int and float
     * arithmetic; an int converts to float exactly only up to 16777216.
     */
    private int standardBaseDeposit;                            //基础标准押金
    /**
     * Set only by the fifteen-argument constructor or its setter; the fourteen-argument
     * constructor leaves it at 0.0f.
     */
    private float unthawingVehicleDeposit;            //解冻中的租车押金总额

    /**
     * Leaves numbers at zero and the string and all lists null, so readers of a partly filled
     * instance must handle null lists.
     */
    public DepositInfoNew() {
    }

    /**
     * Arguments follow field order. The first four are all floats, so swapping two of them still
     * compiles and silently stores an amount in the wrong field.
     */
    public DepositInfoNew(float freeBaseDeposit, float freeVehicleDeposit, float freeDepositLevel, float baseDeposit, int baseDepositType, float vehicleDeposit, int vehicleDepositType, String depositLevelDesc, int depositLevel, List<VehicleModelDtoNew> vehicleModelDtoList, List<PreAuthorizationRecordNew> preAuthorizationRecordList, List<ApplyDrawBackDtoNew> applyDrawBackDtoList, List<ListPageDtoNew> listPageDtoList, int standardBaseDeposit) {
        this.freeBaseDeposit = freeBaseDeposit;
        this.freeVehicleDeposit = freeVehicleDeposit;
        this.freeDepositLevel = freeDepositLevel;
        this.baseDeposit = baseDeposit;
        this.baseDepositType = baseDepositType;
        this.vehicleDeposit = vehicleDeposit;
        this.vehicleDepositType = vehicleDepositType;
        this.depositLevelDesc = depositLevelDesc;
        this.depositLevel = depositLevel;
        this.vehicleModelDtoList = vehicleModelDtoList;
        this.preAuthorizationRecordList = preAuthorizationRecordList;
        this.applyDrawBackDtoList = applyDrawBackDtoList;
        this.listPageDtoList = listPageDtoList;
        this.standardBaseDeposit = standardBaseDeposit;
    }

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

    public int getStandardBaseDeposit() {
        return standardBaseDeposit;
    }

    public void setStandardBaseDeposit(int standardBaseDeposit) {
        this.standardBaseDeposit = standardBaseDeposit;
    }

    public float getUnthawingVehicleDeposit() {
        return unthawingVehicleDeposit;
    }

    public void setUnthawingVehicleDeposit(float unthawingVehicleDeposit) {
        this.unthawingVehicleDeposit = unthawingVehicleDeposit;
    }

    /**
     * Makes the same assignments as the fourteen-argument constructor plus
     * unthawingVehicleDeposit, which comes last; any change to the field set must be made in both
     * constructors.
     */
    public DepositInfoNew(float freeBaseDeposit, float freeVehicleDeposit, float freeDepositLevel, float baseDeposit, int baseDepositType, float vehicleDeposit, int vehicleDepositType, String depositLevelDesc, int depositLevel, List<VehicleModelDtoNew> vehicleModelDtoList, List<PreAuthorizationRecordNew> preAuthorizationRecordList, List<ApplyDrawBackDtoNew> applyDrawBackDtoList, List<ListPageDtoNew> listPageDtoList, int standardBaseDeposit, float unthawingVehicleDeposit) {
        this.freeBaseDeposit = freeBaseDeposit;
        this.freeVehicleDeposit = freeVehicleDeposit;
        this.freeDepositLevel = freeDepositLevel;
        this.baseDeposit = baseDeposit;
        this.baseDepositType = baseDepositType;
        this.vehicleDeposit = vehicleDeposit;
        this.vehicleDepositType = vehicleDepositType;
        this.depositLevelDesc = depositLevelDesc;
        this.depositLevel = depositLevel;
        this.vehicleModelDtoList = vehicleModelDtoList;
        this.preAuthorizationRecordList = preAuthorizationRecordList;
        this.applyDrawBackDtoList = applyDrawBackDtoList;
        this.listPageDtoList = listPageDtoList;
        this.standardBaseDeposit = standardBaseDeposit;
        this.unthawingVehicleDeposit = unthawingVehicleDeposit;
    }
}
