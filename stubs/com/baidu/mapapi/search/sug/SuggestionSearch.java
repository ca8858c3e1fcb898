// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): suggests places for
// typed words. There is no search service, so no request is ever answered.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        return false;
    }

    public void destroy() {
    }
}
