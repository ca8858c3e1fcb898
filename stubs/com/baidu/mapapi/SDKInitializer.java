// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): there is no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
