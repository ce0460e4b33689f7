/*
 * Holds one map of RestrictShopBean values keyed by Integer behind a getter and setter, so the
 * whole map travels as a single Serializable object.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.RestrictShopBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the shop restriction map in a fragment's arguments.
 */
public class SerializableHashMap implements Serializable {

    /**
     * Null until the setter is called.
     */
    private HashMap<Integer, RestrictShopBean> restrictShopBeanHashMap;

    public HashMap<Integer, RestrictShopBean> getRestrictShopBeanHashMap() {
        return restrictShopBeanHashMap;
    }

    public void setRestrictShopBeanHashMap(HashMap<Integer, RestrictShopBean> restrictShopBeanHashMap) {
        this.restrictShopBeanHashMap = restrictShopBeanHashMap;
    }
}
