/*
 * Wraps one List of OrgInfo, stored and returned as the same reference, null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class OrgInfoList {

    private List<OrgInfo> list;

    public List<OrgInfo> getList() {
        return list;
    }

    public void setList(List<OrgInfo> list) {
        this.list = list;
    }

}
