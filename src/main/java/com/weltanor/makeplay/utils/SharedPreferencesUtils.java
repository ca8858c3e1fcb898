/*
 * Stores string, boolean and int values under the key constants below in one private preferences
 * file. Each saveX writes one key and commits right away, and each getX reads it back with the
 * caller's default. The value of each key constant equals its name. A key must be read with the
 * same type it was saved with.
 */
package com.weltanor.makeplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：所有值都存在同一个 SharedPreferences 文件里，键名就是常量名。
 */
public class SharedPreferencesUtils {

    /**
     * Changing this name loses every stored value, since reads would go to a new empty file.
     */
    private static final String SP_NAME = "makeplay_config";

    public static final String userId = "userId";
    public static final String crewId = "crewId";
    public static final String crewType = "crewType";
    public static final String imgUrl = "imgUrl";
    public static final String realName = "realName";
    public static final String pwd = "pwd";
    public static final String iskefu = "iskefu";
    public static final String clientToken = "clientToken";
    public static final String token = "token";
    public static final String JiChangListStr = "JiChangListStr";
    public static final String joinType = "joinType";
    public static final String isFinance = "isFinance";
    public static final String cityName = "cityName";
    public static final String oldVersionCode = "oldVersionCode";
    public static final String isFirst = "isFirst";
    public static final String beforeLoginName = "beforeLoginName";
    public static final String UUID = "UUID";
    public static final String ScenarioTextSize = "ScenarioTextSize";
    public static final String ScenarioWindosLuminance = "ScenarioWindosLuminance";
    public static final String sIndex = "sIndex";
    public static final String mainPageStr = "mainPageStr";
    public static final String hasUnreadMessage = "hasUnreadMessage";
    public static final String hasUnreadFeedback = "hasUnreadFeedback";
    public static final String hasNewScenario = "hasNewScenario";

    private static SharedPreferences getSp(Context context) {
        // The application context is used so the preferences do not hold on to an activity, and
        // the same file comes back for any context of this app.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // not passed on.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key was never saved; reading a key saved as another type
        // throws ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
