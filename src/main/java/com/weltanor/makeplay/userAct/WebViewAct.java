/*
 * Shows a web page inside the app. initView inflates the layout, puts the intent's "title" extra
 * in the header and sets up the WebView, setListener makes the back area close the page, and
 * fillData loads the "url" extra. fillData uses the web_view field that initView assigns, so it
 * depends on initView having run first.
 */
package com.weltanor.makeplay.userAct;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;

/**
 * 功能：网页（用户协议、关于我们），标题和地址来自 intent 的 title 和 url
 */
public class WebViewAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private WebView web_view;

    @Override
    protected void initView() {
        setContentView(R.layout.web_view_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_title.setText(getIntent().getStringExtra("title"));
        // Without this, pages that need JavaScript would render but not run their scripts.
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        String url = getIntent().getStringExtra("url");
        // A null or empty url leaves the page blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }
}
