/*
 * Holds app-wide values as statics: a fixed DB_NUM, plus current date and time strings and window
 * dimensions that anything can change.
 */
package com.weltanor.makeplay.constant;

/**
 * AppRequestUrl   {@link AppRequestUrl}
 * 常用变量
 */
public class MyAppConfig {

    public static final int DB_NUM = 4;

    public static String currentDate = "";//系统当前的时间
    public static String currentTime = "";//系统当前的时间

    public static int windowHeight = 0;
    public static int windowWidth = 0;
}
