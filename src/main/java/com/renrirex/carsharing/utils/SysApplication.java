package com.renrirex.carsharing.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/** Keeps the activities that registered themselves. */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
