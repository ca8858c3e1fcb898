/*
 * Static helpers that read trimmed text from views, blank out null-like strings, pad or dedupe
 * lists in place, and shorten titles.
 */
package com.weltanor.makeplay.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 字符串工具
 */
public class StrUtil {

    /** 左侧标题最多显示的字数 */
    private static final int MAX_TITLE_LENGTH = 6;

    /**
     * 输入框的内容（去掉首尾空格）
     */
    public static String getEditTextString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * TextView 的内容（去掉首尾空格）
     */
    public static String getTextViewString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 拼出来的 "null" 或空白都显示成 ""
     */
    public static String parseEmpty(String str) {
        // E.g. " null " and "   " both give "", while " a " gives "a".
        if (str == null || TextUtils.isEmpty(str.trim()) || "null".equals(str.trim())) {
            return "";
        }
        return str.trim();
    }

    /**
     * 列表补空字符串，使条数是 columns 的整数倍（GridView 每行都是满的）
     */
    public static void addData(List<String> list, int columns) {
        if (list == null || columns <= 0) {
            return;
        }
        // E.g. 7 items with columns 3 get two "" added to reach 9; columns 0 would throw on %,
        // hence the early return.
        while (list.size() % columns != 0) {
            list.add("");
        }
    }

    /**
     * 去掉重复项，保留第一次出现的顺序（在原列表上修改）
     */
    public static void removeSame(List<String> list) {
        if (list == null) {
            return;
        }
        // LinkedHashSet keeps first occurrences in order, e.g. [a, b, a, c] becomes [a, b, c].
        LinkedHashSet<String> set = new LinkedHashSet<String>(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * 左侧标题：太长的截断加 "..."
     */
    public static String getStringS(String str) {
        if (str == null) {
            return "";
        }
        // E.g. a 7-character title keeps its first 6 characters plus "...", while 6 or fewer are
        // returned unchanged.
        if (str.length() > MAX_TITLE_LENGTH) {
            return str.substring(0, MAX_TITLE_LENGTH) + "...";
        }
        return str;
    }
}
