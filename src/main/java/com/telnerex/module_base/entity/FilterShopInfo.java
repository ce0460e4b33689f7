/*
 * Holds one filter option's label with int flags for its checked and shown state.
 */
package com.telnerex.module_base.entity;

/**
 * 网点筛选项集合
 */
public class FilterShopInfo {
    private String filterInfo;    // 筛选项名称
    private int isCheck;          // 筛选项是否选中
    private int isShow;           // 筛选项是否显示

    public String getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(String filterInfo) {
        this.filterInfo = filterInfo;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * This is the only declared constructor, so the class has no no-argument constructor, and
     * every instance needs all three values.
     */
    public FilterShopInfo(String filterInfo, int isCheck, int isShow) {
        this.filterInfo = filterInfo;
        this.isCheck = isCheck;
        this.isShow = isShow;
    }
}
