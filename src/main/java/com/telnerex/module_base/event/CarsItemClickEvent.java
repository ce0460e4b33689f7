/*
 * Reports a vehicle list click with the whole Vehicle list, the clicked position and the clicked
 * View. position indexes into carInfos, and the list is kept by reference, so later edits to it
 * show through.
 */
package com.telnerex.module_base.event;

import android.view.View;

import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class CarsItemClickEvent implements IEvent {
    public List<Vehicle> carInfos;
    public int position;
    public View view;

    public CarsItemClickEvent(List<Vehicle> carInfos, int position, View view) {
        this.carInfos = carInfos;
        this.position = position;
        this.view = view;
    }
}
