/*
 * Read-only province name with its integer provinceId, which is 0 when absent.
 */
package com.telnerex.module_base.entity;

public class ProvinceInfo {
    private String province;
    private int provinceId;

    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }
}
