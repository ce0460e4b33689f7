/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package com.telnerex.module_order;

import android.app.Application;

public class OrderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
