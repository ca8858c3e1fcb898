// Stand-in for the keep-alive library's com.shihoo.daemon.WatchProcessPrefHelper (not served by
// the registry): there is no watch process to tell.
package com.shihoo.daemon;

import android.content.Context;

public final class WatchProcessPrefHelper {

    private WatchProcessPrefHelper() {
    }

    public static void setIsStartSDaemon(Context context, boolean start) {
    }
}
