// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): a window over a
// point, which nothing draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
    }
}
