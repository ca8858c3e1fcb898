// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the outcome of a
// search; with no search service none is ever made.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
