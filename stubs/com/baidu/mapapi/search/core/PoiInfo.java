// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): a place found by a
// search; with no search service none is ever made.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
