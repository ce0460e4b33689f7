/*
 * Data holder for a banner entry: a picture and a url, read only through getters.
 */
package com.telnerex.module_main.bean;

public class BannerBean {
    private String picture;
    private String url;

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }
}
