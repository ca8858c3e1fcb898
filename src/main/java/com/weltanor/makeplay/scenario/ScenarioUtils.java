/*
 * Keeps one shared ScenarioUtils, created on first request, that holds a context plus crew and
 * user ids, and can fetch the ji_chang_list reply and cache it in SharedPreferences. getInstance
 * is an instance method, so a caller needs an object to reach the shared one. Only the first
 * call's arguments are stored; later calls return that same instance and ignore their arguments.
 */
package com.weltanor.makeplay.scenario;

import android.content.Context;

import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ScenarioUtils {

    private Context mContext;
    private String currentCrewId;
    private String currentUserId;
    private static ScenarioUtils instance;

    public ScenarioUtils getInstance(Context mContext, String currentCrewId, String currentUserId) {
        if (instance == null) {
            instance = new ScenarioUtils();
            instance.mContext = mContext;
            instance.currentCrewId = currentCrewId;
            instance.currentUserId = currentUserId;
        }
        return instance;
    }

    /**
     * Posts the crew and user ids with a 20000 ms connect timeout and writes the raw JSON under
     * crewId + userId + JiChangListStr through the stored mContext; the context argument is not
     * read. Since only onSuccess writes, an error or cancel leaves the cached value unchanged.
     */
    private void getJiChangFirst(final Context context) {
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.setConnectTimeout(20000);
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                //保存缓存
                SharedPreferencesUtils.saveString(mContext, currentCrewId + currentUserId + SharedPreferencesUtils.JiChangListStr, json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
