/*
 * Tab page for TV series release: a web view opens the tvsell page unfiltered and reloads it with
 * query parameters whenever FilingAct calls loadUrl.
 */
package com.weltanor.makeplay.community;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.view.MyWebView;

/**
 * 电视剧发行
 */
public class FilingFgTwo extends BaseFragment{

	private MyWebView information_webview;
	private String BaseUrl="http://v1.service.example/unblockedController/forward?path=maker/record&";
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fg_ratings, null);
		information_webview = (MyWebView) inflate.findViewById(R.id.information_webview);
		// Unfiltered page on first display; a later loadUrl call replaces it.
		information_webview.loadUrl(BaseUrl+"dirpage=tvsell");
		return inflate;
	}
	/**
	 * Each value is escaped with Uri.encode, so Chinese names or an & cannot split the query; e.g.
	 * "a&b" is sent as a%26b. It needs initView to have run first.
	 */
	public void loadUrl(String tvname ,String subject,String startDate,String endDate){
		information_webview.loadUrl(BaseUrl+"dirpage=tvsell&tvname="+
				Uri.encode(tvname)+"&subject="+Uri.encode(subject)+"&startDate="+Uri.encode(startDate)+"&endDate="+Uri.encode(endDate));
	}

}
