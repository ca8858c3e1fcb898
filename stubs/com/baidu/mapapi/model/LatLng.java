// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): a point on the map.
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
