// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): a marker laid on the map.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker() {
    }
}
