// Stand-in for the Baidu Map SDK: a change of map status (new centre and/or zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;
    final Float rotate;

    MapStatusUpdate(LatLng target, Float zoom, Float rotate) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
    }

    MapStatus applyTo(MapStatus s, float min, float max) {
        float z = Math.max(min, Math.min(max, zoom != null ? zoom : s.zoom));
        return new MapStatus(target != null ? target : s.target, z, rotate != null ? rotate : s.rotate, null);
    }
}
