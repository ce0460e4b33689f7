/*
 * Holds deposit data: an amount, level and description, carType, an isEnableSelect flag, a local
 * checked flag and a list of VehicleDepositBeanNew entries. It is Serializable and can be built
 * empty or through an eight-argument constructor. baseDeposit and vehicleDeposit are not
 * constructor parameters and stay 0 until set. The checked flag has two getters, isIscheck and
 * ischeck, both of which read the same field.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ListPageDtoNew implements Serializable {
	/**
	 * Local selection state, false by default, changed only through setIscheck or the constructor.
	 */
	private boolean ischeck = false;

	private float baseDeposit;            //基础押金
	private float vehicleDeposit;         //购买时车辆押金

	/**
	 * An int, while the other deposit amounts are floats, so a fractional standard deposit cannot
	 * be held here.
	 */
	private int standardVehicleDeposit; //车辆标准押金
	private float depositAmount;
	private String depositLevelDesc;
	private int depositLevel;
	private String carType;
	/**
	 * An int flag rather than a boolean; this class gives its values no meaning, and it defaults
	 * to 0.
	 */
	private int isEnableSelect;//是否可以被用户点击选择

	/**
	 * Declared as ArrayList rather than List in the field, getter, setter and constructor, so
	 * callers must supply an ArrayList. The reference is stored as given and shared with the
	 * caller.
	 */
	private ArrayList<VehicleDepositBeanNew> vehicleModelDtoList;

	public ListPageDtoNew() {
	}

	/**
	 * Takes standardVehicleDeposit last, after the list, rather than in field declaration order.
	 */
	public ListPageDtoNew(float depositAmount, String depositLevelDesc, int depositLevel, String carType, boolean ischeck, int isEnableSelect, ArrayList<VehicleDepositBeanNew> vehicleModelDtoList, int standardVehicleDeposit) {
		this.depositAmount = depositAmount;
		this.depositLevelDesc = depositLevelDesc;
		this.depositLevel = depositLevel;
		this.carType = carType;
		this.ischeck = ischeck;
		this.isEnableSelect = isEnableSelect;
		this.vehicleModelDtoList = vehicleModelDtoList;
		this.standardVehicleDeposit = standardVehicleDeposit;
	}

	public boolean isIscheck() {
		return ischeck;
	}
	public float getBaseDeposit() {
		return baseDeposit;
	}

	public void setBaseDeposit(float baseDeposit) {
		this.baseDeposit = baseDeposit;
	}


	public float getVehicleDeposit() {
		return vehicleDeposit;
	}

	public void setVehicleDeposit(float vehicleDeposit) {
		this.vehicleDeposit = vehicleDeposit;
	}

	public int getStandardVehicleDeposit() {
		return standardVehicleDeposit;
	}

	public void setStandardVehicleDeposit(int standardVehicleDeposit) {
		this.standardVehicleDeposit = standardVehicleDeposit;
	}



	public float getDepositAmount() {
		return depositAmount;
	}
	public void setDepositAmount(float depositAmount) {
		this.depositAmount = depositAmount;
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
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	/**
	 * A second getter for the same field as isIscheck, so either one returns the same value.
	 */
	public boolean ischeck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public ArrayList<VehicleDepositBeanNew> getVehicleModelDtoList() {
		return vehicleModelDtoList;
	}
	public void setVehicleModelDtoList(ArrayList<VehicleDepositBeanNew> vehicleModelDtoList) {
		this.vehicleModelDtoList = vehicleModelDtoList;
	}
	public int getIsEnableSelect() {
		return isEnableSelect;
	}

	public void setIsEnableSelect(int isEnableSelect) {
		this.isEnableSelect = isEnableSelect;
	}
}
