// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the address of a
// place and the places near it; with no search service none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private String address;
    private AddressComponent addressDetail;
    private LatLng location;
    private List<PoiInfo> poiList;

    public static class AddressComponent {
        public String city;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
