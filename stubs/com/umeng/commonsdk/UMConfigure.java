// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (set-up of the Umeng services, not served
// by the registry): there is no service to set up.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
