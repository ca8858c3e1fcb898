// Plain stand-in for the Baidu map SDK (a map renderer and its search service, not served by the
// registry): hands the
// destination to whatever map app the device has, through a geo: address.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BaiduMapNavigation {

    private BaiduMapNavigation() {
    }

    public static void openBaiduMapBikeNavi(NaviParaOption para, Context context) {
        openWebBaiduMapNavi(para, context);
    }

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        String at = para.endPoint.latitude + "," + para.endPoint.longitude;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at + "?q=" + at)));
        } catch (ActivityNotFoundException e) {
            // No map app on the device: nothing to hand the route to.
        }
    }
}
