/*
 * Holds one label's description, title, unit, icon resource id and a linked ItemBean, plus an
 * operator id and station status. des, title, unit and iconRes have getters and setters; itemBean,
 * operatorId and stationStatus have only getters, so a new instance reports null, null and 0 for
 * them.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.map.clusterutil.ItemBean;

public class ShopLabel {
    private String des;
    private String title;
    private String unit;
    private int iconRes;
    private ItemBean itemBean;
    private String operatorId;
    private int stationStatus;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public ItemBean getItemBean() {
        return itemBean;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public int getStationStatus() {
        return stationStatus;
    }
}
