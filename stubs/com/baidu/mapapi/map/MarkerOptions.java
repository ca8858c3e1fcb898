// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): what a marker is
// made from; as nothing is drawn, its settings are not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }
}
