// Stand-in for the keep-alive library's com.shihoo.daemon.DaemonEnv (not served by the registry):
// starts and stops the app's work service as a plain service, with nothing that keeps it alive.
package com.shihoo.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {

    private static Class<? extends Service> started;

    private DaemonEnv() {
    }

    public static void startServiceSafely(Context context, Class<? extends Service> service, boolean watchDog) {
        try {
            context.startService(new Intent(context, service));
            started = service;
        } catch (RuntimeException e) {
            // Not allowed to start now (e.g. from the background): the next call tries again.
        }
    }

    public static void stopAllServices(Context context) {
        if (started != null) {
            context.stopService(new Intent(context, started));
        }
    }
}
