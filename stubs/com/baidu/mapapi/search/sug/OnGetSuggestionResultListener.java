// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the answer of a SuggestionSearch.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
