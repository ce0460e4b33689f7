// Stand-in for the Baidu Map SDK: linear screen <-> LatLng projection around the map centre (2^(18-zoom) metres a pixel).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng centre;
    private final int width, height;
    private final double degLatPerPx, degLngPerPx;

    Projection(MapStatus s, int width, int height) {
        centre = s.target;
        this.width = width;
        this.height = height;
        // Ignores the map's rotation, unlike the SDK, whose projection turns with the map.
        double metresPerPx = Math.pow(2, 18 - s.zoom);
        degLatPerPx = metresPerPx / 111319.49;
        degLngPerPx = degLatPerPx / Math.max(0.01, Math.cos(Math.toRadians(centre.latitude)));
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2.0 + (p.longitude - centre.longitude) / degLngPerPx),
                (int) Math.round(height / 2.0 - (p.latitude - centre.latitude) / degLatPerPx));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(centre.latitude - (p.y - height / 2.0) * degLatPerPx,
                centre.longitude + (p.x - width / 2.0) * degLngPerPx);
    }
}
