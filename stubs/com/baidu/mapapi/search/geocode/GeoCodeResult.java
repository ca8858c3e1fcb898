// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): the answer to an
// address search; with no search service none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
