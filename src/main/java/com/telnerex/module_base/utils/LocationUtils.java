/*
 * location stops any earlier request, then starts a Baidu client asking for bd09ll coordinates
 * with GPS on and the address included. The first fix stops that client and is posted with the
 * flag true. The client is one static field, so starting a new request ends the one before it.
 */
package com.telnerex.module_base.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telnerex.module_base.event.LocationReceiveResultEvent;
import com.telnerex.mylibrary.event.BusManager;

/**
 * One location fix on request, posted as LocationReceiveResultEvent.
 */
public class LocationUtils {

    private static LocationClient client;

    public static void location(Context context) {
        exitLocation();
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        // The application context keeps the client from holding on to an activity.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before the post ends the request at the first fix, and a subscriber
                // that calls location again gets a fresh client.
                exitLocation();
                BusManager.getBus().post(new LocationReceiveResultEvent(location, true));
            }
        });
        client.start();
    }

    public static void exitLocation() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }
}
