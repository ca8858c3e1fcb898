/*
 * Shows room-cost totals for the current crew: six numbers from a POST request, plus a web page
 * loaded in a WebView. Both are loaded once the view exists. Both are loaded again whenever a
 * FangFeiEvent reaches onEventMainThread, the greenrobot EventBus method for main-thread handlers.
 */
package com.weltanor.makeplay.quarterage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FangFeiBean;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyWebView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class FangFeiFg extends BaseFragment {
    /**
     * Six summary fields filled by getData. They are looked up in onViewCreated, so getData must
     * not run before that.
     */
    private TextView tv_day_num,tv_total_money,tv_money_agv,tv_room_num,tv_person_agv,tv_tp_num;
    private ScrollView myScrollView;
    private MyWebView v_webview;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no container is used when creating its
        // root layout parameters.
        return inflater.inflate(R.layout.fg_daily_layout,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_total_money=view.findViewById(R.id.tv_total_money);
        tv_money_agv=view.findViewById(R.id.tv_money_agv);
        tv_person_agv=view.findViewById(R.id.tv_person_agv);
        tv_room_num=view.findViewById(R.id.tv_room_num);
        tv_tp_num=view.findViewById(R.id.tv_tp_num);
        tv_day_num=view.findViewById(R.id.tv_day_num);
        v_webview=view.findViewById(R.id.v_webview);
        // The WebView settings are applied before getWebData runs, so the page loads with zoom
        // already turned off.
        v_webview.getSettings().setBuiltInZoomControls(false);
        v_webview.getSettings().setSupportZoom(false);
        v_webview.getSettings().setDisplayZoomControls(false);
        v_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getWebData();
        getData();
    }

    //加载webview
    private void getWebData() {
        // The token and user id come from preferences and are empty when missing. They are sent as
        // query parameters together with currentCrewId, while getData posts currentUserId instead.
        String clientToken = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.clientToken, "");
        String userId = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.userId, "");
        String webUrl =AppRequestUrl.toRoomPriceCoun+"?crewId="+currentCrewId+"&userId="+userId+"&clientToken="+clientToken;
        v_webview.loadUrl(webUrl);
    }
    //更改订单信息执行更改操作
    public void onEventMainThread(FangFeiEvent event) {
        // Refreshes both the numbers and the web page, so the two stay in step after a change.
        getData();
        getWebData();
    }

    private void getData() {
        RequestParams params=new RequestParams(AppRequestUrl.obtainTotleMessage);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<FangFeiBean> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FangFeiBean>>() {
                }.getType());
                // A parse failure or a success of false leaves the previous values on screen.
                if (data == null || !data.success) return;
                // Money values go through CommonUtils.formatTosepara, while the room, people and
                // day counts are shown through plain string concatenation.
                tv_total_money.setText(CommonUtils.formatTosepara(data.data.countTotleMessage.totlePrice));
                tv_money_agv.setText(CommonUtils.formatTosepara(data.data.countTotleMessage.dayPriceAvg));
                tv_person_agv.setText(CommonUtils.formatTosepara(data.data.countTotleMessage.dayPeoplePriceAvg));
                tv_room_num.setText(data.data.countTotleMessage.totleRoom +"");
                tv_tp_num.setText(data.data.countTotleMessage.totlePeople +"");
                tv_day_num.setText(data.data.countTotleMessage.totleDate+"");
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
