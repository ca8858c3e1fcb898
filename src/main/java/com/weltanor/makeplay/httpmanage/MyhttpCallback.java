package com.weltanor.makeplay.httpmanage;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * 网络请求回调：xUtils 的 onSuccess / onError 转给 myonSuccess / myonError，
 * onCancelled 和 onFinished 由调用方自己实现。result 是服务器返回的原始 JSON 字符串。
 */
public abstract class MyhttpCallback implements Callback.CommonCallback<String> {

    public abstract void myonSuccess(String result);

    /**
     * isOnCallback 为 true 表示错误发生在 myonSuccess 里，false 表示请求本身失败（网络、服务器）。
     */
    public abstract void myonError(Throwable ex, boolean isOnCallback);

    @Override
    public void onSuccess(String result) {
        myonSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("HttpHelper", "请求失败: " + ex, ex);
        myonError(ex, isOnCallback);
    }
}
