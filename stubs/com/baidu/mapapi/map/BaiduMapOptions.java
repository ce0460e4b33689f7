// Stand-in for the Baidu Map SDK: options a map view starts with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus s) {
        mapStatus = s;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean b) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean b) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean b) {
        return this;
    }
}
