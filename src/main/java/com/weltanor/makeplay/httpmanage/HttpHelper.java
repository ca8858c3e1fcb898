package com.weltanor.makeplay.httpmanage;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求：表单通过 xUtils 发往服务器，结果在主线程回到回调里。
 */
public class HttpHelper {

    /**
     * POST 请求，结果交给 MyhttpCallback 的 myonSuccess / myonError。
     */
    public static void requestByPost(RequestParams params, MyhttpCallback callback) {
        x.http().post(params, callback);
    }

    /**
     * POST 请求，回调可以是任意 CommonCallback（如剧本下载、上传文件时直接用 xUtils 的回调）。
     */
    public static void commonRequestByPost(RequestParams params, Callback.CommonCallback<String> callback) {
        x.http().post(params, callback);
    }

    /**
     * GET 请求，参数拼在地址后面。
     */
    public static void requestByGet(RequestParams params, MyhttpCallback callback) {
        x.http().get(params, callback);
    }
}
