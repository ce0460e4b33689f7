// Stand-in for the Baidu Map SDK: the map's centre, zoom, rotation and visible bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    final float rotate;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.bound = bound;
    }

    public static final class Builder {
        private LatLng target = new LatLng(39.914935, 116.403119);
        private float zoom = 12;
        private float rotate;

        public Builder target(LatLng t) {
            target = t;
            return this;
        }

        public Builder zoom(float z) {
            zoom = z;
            return this;
        }

        public Builder rotate(float r) {
            rotate = r;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, null);
        }
    }
}
