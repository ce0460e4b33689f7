/*
 * Holds one advertisement as an id, a picture address and a link address; it is Serializable so it
 * can be passed whole where Java serialization is used.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class Advertising   implements Serializable {
    private long id;
    private String adPicture;
    private String adUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAdPicture() {
        return adPicture;
    }

    public void setAdPicture(String adPicture) {
        this.adPicture = adPicture;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
