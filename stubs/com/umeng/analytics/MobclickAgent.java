// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (an analytics service, not
// served by the registry): records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }
}
