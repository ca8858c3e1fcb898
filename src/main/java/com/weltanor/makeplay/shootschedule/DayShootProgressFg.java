/*
 * Shows the crew's daily shooting statistics as a web page: initView finds the web view, and
 * onViewCreated turns zooming off and then loads the page with the crew id, the stored user id and
 * the client token as query parameters.
 */
package com.weltanor.makeplay.shootschedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyWebView;

public class DayShootProgressFg extends BaseFragment {

    private MyWebView v_webview;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_day_shoot_progress, null);
        v_webview = (MyWebView) view.findViewById(R.id.v_webview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three settings are off, so the page can be zoomed neither by gesture nor by
        // on-screen controls.
        v_webview.getSettings().setBuiltInZoomControls(false);
        v_webview.getSettings().setSupportZoom(false);
        v_webview.getSettings().setDisplayZoomControls(false);
        bindData();
    }

    private void bindData() {
        // Missing preferences fall back to empty strings, so the query still carries every
        // parameter name.
        String clientToken = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.clientToken, "");
        String userId = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.userId, "");
        v_webview.loadUrl(AppRequestUrl.toDayShootStatisticPage + "?crewId=" + currentCrewId + "&userId=" + userId + "&clientToken=" + clientToken);
    }
}
