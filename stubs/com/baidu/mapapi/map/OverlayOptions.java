// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
