/*
 * The two constructors fill separate sets of fields. Whichever fields a given constructor does not
 * set keep their defaults: null for the object fields, 0 for the int and false for the boolean.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 选择城市事件
 */
public class SelectCityEvent implements IEvent {
    public AllCityBean allCityBean;//选中城市进来的时候
    public String city; //从城市列表来
    public int isSuportSendVehService;  //选中城市进来的时候
    public boolean fromDialog;//城市选择弹窗

    //来自选中城市选择城市的时候
    public SelectCityEvent(AllCityBean allCityBean, int isSuportSendVehService, boolean fromDialog) {
        this.allCityBean = allCityBean;
        this.isSuportSendVehService = isSuportSendVehService;
        this.fromDialog = fromDialog;
    }
    //来自城市列表的时候
    public SelectCityEvent(String city) {
        // city is the only field set here, so allCityBean stays null, isSuportSendVehService 0 and
        // fromDialog false.
        this.city = city;
    }
}
