package com.weltanor.makeplay.userAct;

/**
 * 功能：社保缴纳，打开 intent 的 url 所指的网页
 */
public class SocialPayActivity extends WebViewAct {
}
