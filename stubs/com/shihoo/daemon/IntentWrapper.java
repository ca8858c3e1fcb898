// Stand-in for the keep-alive library's com.shihoo.daemon.IntentWrapper (not served by the
// registry): no vendor power-saving white list is asked for; back sends the task behind, so the
// screen and its work keep running.
package com.shihoo.daemon;

import android.app.Activity;

public final class IntentWrapper {

    private IntentWrapper() {
    }

    public static void whiteListMatters(Activity activity, String reason) {
    }

    public static void onBackPressed(Activity activity) {
        activity.moveTaskToBack(false);
    }
}
