// Stand-in for the Baidu Map SDK: a point icon on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) map.redraw();
    }

    public void setToTop() {
        BaiduMap m = map;
        if (m != null && m.overlays.remove(this)) {
            m.overlays.add(this);
            m.redraw();
        }
    }
}
