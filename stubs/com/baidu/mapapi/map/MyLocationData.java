// Stand-in for the Baidu Map SDK: the own-location fix shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    final double latitude;
    final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude, longitude;

        public Builder latitude(double v) {
            latitude = v;
            return this;
        }

        public Builder longitude(double v) {
            longitude = v;
            return this;
        }

        /**
         * Accuracy and direction are dropped here; the SDK keeps them for the accuracy circle and
         * heading.
         */
        public Builder accuracy(float v) {
            return this;
        }

        public Builder direction(float v) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
