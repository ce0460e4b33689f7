// Stand-in for the Baidu Location SDK: on start() delivers one fix on the main thread, read from the system properties stub.location.lat/lng/city/province/district/address (default: Haikou).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("stub.location.city", "海口市");
            String province = System.getProperty("stub.location.province", "海南省");
            String district = System.getProperty("stub.location.district", "");
            BDLocation loc = new BDLocation(BDLocation.TypeGpsLocation,
                    Double.parseDouble(System.getProperty("stub.location.lat", "20.02")),
                    Double.parseDouble(System.getProperty("stub.location.lng", "110.35")), 30f,
                    province, city, district, System.getProperty("stub.location.address", "中国" + province + city + district));
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(loc);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, so scan span and coordinate type have no effect; the SDK client
     * applies them and repeats fixes at the scan span.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stop() {
        main.removeCallbacks(deliver);
    }

    public void enableAssistantLocation(WebView webView) {
    }

    public void disableAssistantLocation() {
    }
}
