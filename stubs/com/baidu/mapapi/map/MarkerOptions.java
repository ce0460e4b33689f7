// Stand-in for the Baidu Map SDK: what a marker is made from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay newOverlay() {
        // Accepts a missing icon, unlike the SDK, which throws; such a marker is never drawn here.
        Marker m = new Marker();
        m.visible = visible;
        m.position = position;
        m.icon = icon;
        return m;
    }
}
