// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity (not served by the
// registry): the screen that WeChat answers to; with no share service it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
