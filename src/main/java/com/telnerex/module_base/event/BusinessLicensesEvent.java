/*
 * Reports a qualifications click: clickType separates a plain click from viewing an image, and
 * picUrl holds that image. The one-argument constructor leaves picUrl null.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//相关资质
public class BusinessLicensesEvent implements IEvent {
    public int clickType;//点击类型0 正常点击，1点击查看图片
    public String picUrl;//图片地址

    public BusinessLicensesEvent(int clickType, String picUrl) {
        this.clickType = clickType;
        this.picUrl = picUrl;
    }

    public BusinessLicensesEvent(int clickType) {
        this.clickType = clickType;
    }
}
