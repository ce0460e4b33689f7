/*
 * Wraps a list of WallectInfo entries. datas is package-private and stays null until set.
 */
package com.telnerex.module_main.bean;

import java.util.List;

public class RecordBean {


    List<WallectInfo>  datas;

    public List<WallectInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<WallectInfo> datas) {
        this.datas = datas;
    }
}
