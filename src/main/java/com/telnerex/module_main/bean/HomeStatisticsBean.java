/*
 * Holds four integer counts: orgNum, stationNum, equipmentNum and exchangeNum. Each has a plain
 * getter and setter. An unset count reads as 0, which cannot be told apart from a real zero.
 */
package com.telnerex.module_main.bean;

public class HomeStatisticsBean {

    private int orgNum;
    private int  stationNum;
    private int  equipmentNum;
    private int  exchangeNum;

    public int getOrgNum() {
        return orgNum;
    }

    public void setOrgNum(int orgNum) {
        this.orgNum = orgNum;
    }

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public int getEquipmentNum() {
        return equipmentNum;
    }

    public void setEquipmentNum(int equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }
}
