// Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (not served by the
// registry): what a tap on a push notification does; with no push service none is shown.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
    }
}
