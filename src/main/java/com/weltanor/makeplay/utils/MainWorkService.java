/*
 * Background service that, on each start command, reads the saved "did" and passes it to
 * TrackUtils1.setTrace when it is non-empty. It calls closeTrace when destroyed and cannot be
 * bound.
 */
package com.weltanor.makeplay.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * 派车单进行中的守护服务：启动时如果有正在进行的派车单（SharedPreferences 里的 "did"），
 * 保证它的轨迹在记录；服务停止时停止轨迹记录。
 */
public class MainWorkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String did = SharedPreferencesUtils.getString(this, "did", "");
        if (!TextUtils.isEmpty(did)) {
            TrackUtils1.getInstance(this).setTrace(did);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        TrackUtils1.getInstance(this).closeTrace();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
