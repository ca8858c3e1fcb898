// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the words and city
// of a suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }
}
