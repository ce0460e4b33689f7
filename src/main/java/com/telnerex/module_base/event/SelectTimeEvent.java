/*
 * Event created empty and filled through setters, holding mCurrentCityName and
 * mCurrentProviceName; each getter returns null until its matching setter has run.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class SelectTimeEvent implements IEvent {
    private String mCurrentCityName;
    private String mCurrentProviceName;

    public String getmCurrentCityName() {
        return mCurrentCityName;
    }

    public void setmCurrentCityName(String mCurrentCityName) {
        this.mCurrentCityName = mCurrentCityName;
    }

    public String getmCurrentProviceName() {
        return mCurrentProviceName;
    }

    public void setmCurrentProviceName(String mCurrentProviceName) {
        this.mCurrentProviceName = mCurrentProviceName;
    }
}
