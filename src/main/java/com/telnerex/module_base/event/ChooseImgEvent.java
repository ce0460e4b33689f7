/*
 * Describes an image pick request: imgType picks the kind, pos names the slot, and posLocation
 * carries a location string. The fields are public and also have getters and setters. Unlike the
 * other classes here, it does not implement IEvent.
 */
package com.telnerex.module_base.event;

public class ChooseImgEvent {
    /**
     * 0:照片 1:读写权限 2: 仓储服务部拍照
     */
    public int imgType = -1;
    /**
     * 0 为正面 1 为反面 2 领取车辆正面 3 领取车辆反面,-1 车位照片
     */
    public int pos;
    public String posLocation;

    /**
     * This is the only constructor, so the -1 default on imgType is always replaced.
     */
    public ChooseImgEvent(int imgType, int pos, String posLocation) {
        this.imgType = imgType;
        this.pos = pos;
        this.posLocation = posLocation;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPosLocation() {
        return posLocation;
    }

    public void setPosLocation(String posLocation) {
        this.posLocation = posLocation;
    }

}
