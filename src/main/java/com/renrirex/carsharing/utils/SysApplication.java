/*
 * A lazily created singleton holding a list of activities. Each add first drops entries already
 * finishing, then appends the new one.
 */
package com.renrirex.carsharing.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Keeps the activities that registered themselves. */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Pruning on each add keeps finishing activities from piling up. There is no duplicate
        // check, so an activity added twice is held twice.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }
}
