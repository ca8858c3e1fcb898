// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the place whose
// address is asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
