// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): an image for a
// marker or info window, which nothing draws.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
