// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): suggested places;
// with no search service none is ever made.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    private List<SuggestionInfo> allSuggestions;

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
