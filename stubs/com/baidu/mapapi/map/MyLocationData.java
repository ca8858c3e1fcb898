// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the device's place
// as the map would show it; as nothing is drawn, it is not kept.
package com.baidu.mapapi.map;

public class MyLocationData {

    private MyLocationData() {
    }

    public static class Builder {
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
