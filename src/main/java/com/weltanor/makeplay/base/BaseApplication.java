/*
 * Sets up process-wide state at startup: a static instance and application context, library
 * initialization, and push setup that depends on a condition. It also hands out increasing request
 * tags and gives each request passed to initRequest a tag and the fixed service id.
 */
package com.weltanor.makeplay.base;

import android.app.Application;
import android.content.Context;

import com.baidu.trace.model.BaseRequest;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.x;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用入口：初始化 xUtils（网络、注解），已同意隐私协议的再初始化推送；
 * 并为鹰眼轨迹的请求分配 tag 和服务 ID。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static Context mContext;

    /** 鹰眼轨迹服务ID */
    public long serviceId = 211961;

    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so that getInstance and mContext are ready for code that runs
        // later in the process.
        instance = this;
        mContext = getApplicationContext();
        x.Ext.init(this);
        // 第一次启动时推送在用户同意隐私协议后才初始化（见 SplashAct），之后每次启动在这里初始化。
        if (!SharedPreferencesUtils.getBoolean(this, SharedPreferencesUtils.isFirst, true)) {
            pushUmeng.init(this);
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取请求标识
     */
    public int getTag() {
        // Atomic, so tags stay unique across threads; the first call returns 1.
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * 初始化请求公共参数
     */
    public void initRequest(BaseRequest request) {
        request.setTag(getTag());
        request.setServiceId(serviceId);
    }
}
