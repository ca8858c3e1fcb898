/*
 * Fragment for the second ranking tab. It inflates fg_ratings and loads the ranking page into its
 * web view, choosing the bunch list by appending dirpage=bunch to the base address.
 */
package com.weltanor.makeplay.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.view.MyWebView;

public class RatingsFgTwo extends BaseFragment {
    private MyWebView information_webview;
    /**
     * Shared base ending in an ampersand, so the dirpage parameter is appended with no separator.
     */
    private String BaseUrl = "http://v1.app-server.example/unblockedController/forward?path=maker/rank&";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fg_ratings, null);
        information_webview = (MyWebView) inflate.findViewById(R.id.information_webview);
        // The load starts when the view is created.
        information_webview.loadUrl(BaseUrl+"dirpage=bunch");
        return inflate;

    }
}
