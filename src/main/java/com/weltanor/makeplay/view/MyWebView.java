/*
 * A WebView that sets the same settings in each of its three constructors through init(). It
 * enables JavaScript and DOM storage and fits wide pages to the view's width.
 */
package com.weltanor.makeplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页内容的 WebView：开启 JavaScript，页面里的链接在本控件里打开。
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is off by default in WebView, and pages that use localStorage need it.
        settings.setDomStorageEnabled(true);
        // Together with setLoadWithOverviewMode, the page lays out at its own viewport width and
        // is then zoomed out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient is enough to keep link navigation inside this view.
        setWebViewClient(new WebViewClient());
    }
}
