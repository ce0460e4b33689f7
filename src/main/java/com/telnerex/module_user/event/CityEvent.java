/*
 * Carries one city name as an IEvent; the value is set once in the constructor and can only be
 * read afterwards.
 */
package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

public class CityEvent implements IEvent {
    private String city;

    public CityEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
