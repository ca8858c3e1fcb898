package com.weltanor.makeplay.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Tells whether the user lets this app show notifications.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
