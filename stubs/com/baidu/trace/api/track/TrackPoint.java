// Plain stand-in for the Baidu trace SDK (a track recording service, not served by the registry): one recorded point;
// with nothing recorded none is ever made.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {

    private LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
