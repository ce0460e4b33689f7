/*
 * Holds a position index, a location string and an image path. It does not implement IEvent,
 * unlike the other types in this document. The fields are public and also reachable through
 * getters and setters.
 */
package com.telnerex.module_base.event;

public class Setimage {
    public int pos;
    public String posLocation;
    public String imgpath;

    /**
     * The location argument is stored in posLocation, which is read and written through
     * getPosLocation and setPosLocation.
     */
    public Setimage(int pos, String location, String imgpath) {
        this.pos = pos;
        this.posLocation = location;
        this.imgpath = imgpath;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPosLocation() {
        return posLocation;
    }

    public void setPosLocation(String posLocation) {
        this.posLocation = posLocation;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
