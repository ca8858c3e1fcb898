/*
 * Gives every caller one shared Gson, built on the first call inside a lock on the class and
 * returned unchanged afterwards.
 */
package com.weltanor.makeplay.httpmanage;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson，解析接口返回的 BaseBean。
 */
public class MyGson {

    private static Gson gson;

    public static Gson getInstance() {
        if (gson == null) {
            synchronized (MyGson.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
