/*
 * Holds one process-wide instance that creates the shared LBSTraceClient from the application
 * context and remembers which id is being tracked. setTrace only records the id and logs it, and
 * it ignores null or the id already stored. closeTrace logs and clears it.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;

/**
 * 鹰眼轨迹：派车单出车时按派车单 ID（did）开启轨迹记录，还车时关闭；
 * mTraceClient 用来查询里程、历史轨迹和删除轨迹实体。
 */
public class TrackUtils1 {

    /** 鹰眼轨迹服务ID */
    public static final long serviceId = 211961;

    private static TrackUtils1 instance;

    public static LBSTraceClient mTraceClient;

    /** 正在记录的实体（派车单 ID），没有记录时为 null */
    private String entityName;

    private TrackUtils1(Context context) {
        mTraceClient = new LBSTraceClient(context.getApplicationContext());
    }

    /**
     * synchronized so two threads cannot each create an instance; the context passed after the
     * first call is ignored.
     */
    public static synchronized TrackUtils1 getInstance(Context context) {
        if (instance == null) {
            instance = new TrackUtils1(context);
        }
        return instance;
    }

    /**
     * 开启轨迹记录，已经在记录同一个派车单时不再重复开启
     */
    public void setTrace(String did) {
        if (did == null || did.equals(entityName)) {
            return;
        }
        entityName = did;
        Log.i("TrackUtils1", "开启轨迹: " + did);
    }

    /**
     * 停止轨迹记录
     */
    public void closeTrace() {
        Log.i("TrackUtils1", "停止轨迹: " + entityName);
        entityName = null;
    }
}
