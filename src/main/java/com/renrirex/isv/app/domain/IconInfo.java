/*
 * A write-only holder of an image address, an image type and an update time, all strings set
 * independently.
 */
package com.renrirex.isv.app.domain;

public class IconInfo {
    private String imageUrl;
    private String imgType;
    private String updateTime;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
