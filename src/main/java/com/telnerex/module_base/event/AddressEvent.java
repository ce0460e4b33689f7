/*
 * Carries a province, city and district, each as a display name and as a numeric id, in one
 * IEvent. The single constructor fills all six public fields, and receivers read them directly.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class AddressEvent implements IEvent {
    public String province; // 省
    public String city;     // 市
    public String area;     // 区
    public int stProvinceId;// 省编号
    public int stCityId;    // 市编号
    public int stAreaId;    // 区编号

    /**
     * Names and ids come in the same province, city, district order, and nothing checks that a
     * name matches its id.
     */
    public AddressEvent(String province, String city, String area, int stProvinceId, int stCityId, int stAreaId) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.stProvinceId = stProvinceId;
        this.stCityId = stCityId;
        this.stAreaId = stAreaId;
    }
}
