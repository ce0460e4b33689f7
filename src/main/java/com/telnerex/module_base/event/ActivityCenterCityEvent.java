/*
 * Event carrying one city string, set once in the constructor and read back through getCity.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ActivityCenterCityEvent implements IEvent {
    private String city;

    public ActivityCenterCityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
