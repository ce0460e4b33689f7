/*
 * Holds one integer collect type, readable and writable through a plain getter and setter.
 */
package com.telnerex.module_main.bean;

public class CollectBean {
    private int collectType; // 1:非互动桩    2：互动桩   3：双枪互动桩

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }
}
