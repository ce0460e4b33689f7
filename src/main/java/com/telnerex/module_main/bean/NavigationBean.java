/*
 * Data holder for a navigation entry with remark, picture and url strings, exposed only through
 * getters.
 */
package com.telnerex.module_main.bean;

public class NavigationBean {
    private String remark;
    private String picture;
    private String url;

    public String getRemark() {
        return remark;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }
}
