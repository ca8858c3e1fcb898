// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the ends of a route
// to be shown.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

    LatLng endPoint;

    public NaviParaOption startPoint(LatLng startPoint) {
        return this;
    }

    public NaviParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public NaviParaOption startName(String startName) {
        return this;
    }

    public NaviParaOption endName(String endName) {
        return this;
    }
}
