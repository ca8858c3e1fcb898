/*
 * Shows the overview tab of a notice: bindData reads the BaseBean<NoticeDetailBean> held by the
 * hosting NoticeDetailAct and fills in the weather, the actor's personal notice, the director, the
 * scene volume, the breakfast and departure times, and one inflated row per shooting location.
 * onViewCreated looks up the views, then calls setListener and then bindData. The address click
 * handler only reads ob when tapped, and by then bindData has stored it. Tapping the
 * shooting-address block opens BaiDuMapAct for a single located spot, or ExteriorListAct with the
 * whole location list otherwise. A static field holds one shared instance, which newInstance hands
 * out and onDestroy clears.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.map.BaiDuMapAct;

import java.io.Serializable;

/**
 * 通告管理
 */
public class NoticeGaiKuangFg extends BaseFragment {
    /**
     * Shared instance returned by newInstance; onDestroy resets it to null only when it still
     * points at the fragment being destroyed.
     */
    public static NoticeGaiKuangFg noticeGaiKuangFg;
    /**
     * Notice detail copied from the host activity in bindData; the address click handler reads its
     * noticeTime.viewLocationInfoList.
     */
    private BaseBean<NoticeDetailBean> ob;
    private RelativeLayout rl_personal_notice;
    private TextView tv_weatherinfo;//天气
    private LinearLayout ll_ge_ren_tong_gao;//个人通告
    private LinearLayout ll_paishe_address;//拍摄地址
    private TextView tv_actor_name;//演员名字
    private TextView tv_renwu;//任务
    private TextView tv_address;//拍摄地址
    private TextView tv_juese;//角色
    private TextView tv_huazhuang_address;//化妆地址
    private TextView tv_huazhuang_time;//化妆时间
    private TextView tv_jiaozhuang_time;//交妆时间
    private TextView tv_didian_detail;//具体地点
    private ImageView iv_alarm;//提醒
    private ImageView iv_address;//地址
    private TextView tv_daoyan;//导演
    private TextView tv_xiliang;//戏量
    private TextView tv_zaocan;//早餐时间和地点
    private TextView tv_chufa;//出发时间
    /**
     * Inflater kept from initView so bindData can inflate one address row per location.
     */
    private LayoutInflater mInflater;

    /**
     * The first call builds the shared fragment, and later calls return that same object until
     * onDestroy clears the field.
     */
    public static NoticeGaiKuangFg newInstance() {
        if (noticeGaiKuangFg == null) {
            noticeGaiKuangFg = new NoticeGaiKuangFg();
        }
        return noticeGaiKuangFg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops this instance, when it is destroyed, from clearing a newer
        // instance that was created after it.
        if (noticeGaiKuangFg == this) {
            noticeGaiKuangFg = null;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_notice_gai_kuang, null);
        mInflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_personal_notice = (RelativeLayout) view.findViewById(R.id.rl_personal_notice);
        tv_weatherinfo = (TextView) view.findViewById(R.id.tv_weatherinfo);
        ll_ge_ren_tong_gao = (LinearLayout) view.findViewById(R.id.ll_ge_ren_tong_gao);
        ll_paishe_address = (LinearLayout) view.findViewById(R.id.ll_paishe_address);
        ll_paishe_address = (LinearLayout) view.findViewById(R.id.ll_paishe_address);
        tv_actor_name = (TextView) view.findViewById(R.id.tv_actor_name);
        tv_renwu = (TextView) view.findViewById(R.id.tv_renwu);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_didian_detail = (TextView) view.findViewById(R.id.tv_didian_detail);
        tv_juese = (TextView) view.findViewById(R.id.tv_juese);
        tv_huazhuang_address = (TextView) view.findViewById(R.id.tv_huazhuang_address);
        tv_huazhuang_time = (TextView) view.findViewById(R.id.tv_huazhuang_time);
        tv_jiaozhuang_time = (TextView) view.findViewById(R.id.tv_jiaozhuang_time);
        iv_address = (ImageView) view.findViewById(R.id.iv_address);
        tv_daoyan = (TextView) view.findViewById(R.id.tv_daoyan);
        tv_xiliang = (TextView) view.findViewById(R.id.tv_xiliang);
        tv_zaocan = (TextView) view.findViewById(R.id.tv_zaocan);
        tv_chufa = (TextView) view.findViewById(R.id.tv_chufa);
        iv_alarm = (ImageView) view.findViewById(R.id.iv_alarm);
        // Listeners are attached before data binding, which works because the address handler
        // dereferences ob only when the block is tapped.
        setListener();
        bindData();
    }

    private void setListener() {
        iv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Routing depends on the location list. Exactly one entry with both coordinates opens the
        // map with that point and its name. Several entries, or a single entry missing a
        // coordinate, open the location list screen. A null or empty list does nothing.
        ll_paishe_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转百度地图路线展示
                if (ob.data.noticeTime.viewLocationInfoList != null && ob.data.noticeTime.viewLocationInfoList.size() > 0) {
                    if (ob.data.noticeTime.viewLocationInfoList.size() == 1 && ob.data.noticeTime.viewLocationInfoList.get(0).vLatitude != null && ob.data.noticeTime.viewLocationInfoList.get(0).vLongitude != null) {
                        Intent intent = new Intent(getActivity(), BaiDuMapAct.class);
                        intent.putExtra("toLatitude", ob.data.noticeTime.viewLocationInfoList.get(0).vLatitude);
                        intent.putExtra("toLongtitude", ob.data.noticeTime.viewLocationInfoList.get(0).vLongitude);
                        intent.putExtra("targetAddress", ob.data.noticeTime.viewLocationInfoList.get(0).shootLocation);
                        startActivity(intent);
                    } else if (ob.data.noticeTime.viewLocationInfoList.size() > 0) {
                        Intent mIntent = new Intent(getActivity(), ExteriorListAct.class);
                        // The list travels as a Serializable extra, so both the list object and
                        // its elements must be serializable for the intent to carry it.
                        mIntent.putExtra("list", (Serializable) ob.data.noticeTime.viewLocationInfoList);
                        startActivity(mIntent);
                    }
                }


            }
        });
    }

    /**
     * Casts the host to NoticeDetailAct, so this fragment must live in that activity. A null ob
     * leaves every view as the layout defines it, while a non-null ob must have non-null data.
     */
    private void bindData() {
        NoticeDetailAct act = (NoticeDetailAct) getActivity();
        this.ob = act.ob;
        if (ob != null) {
            if (ob.data.noticeTime != null && !TextUtils.isEmpty(ob.data.noticeTime.weatherInfo)) {
                tv_weatherinfo.setText(ob.data.noticeTime.weatherInfo);
            }
            if (ob.data.actorNoticeInfo != null) {
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing; for example, a missing roleNames shows as null.
                tv_actor_name.setText("" + ob.data.actorNoticeInfo.roleNames);
                tv_renwu.setText("" + ob.data.actorNoticeInfo.viewNos);
                tv_address.setText("" + ob.data.actorNoticeInfo.converLocationInfo);
                tv_juese.setText("" + ob.data.actorNoticeInfo.cooperators);
                tv_huazhuang_address.setText("" + ob.data.actorNoticeInfo.makeup);
                tv_huazhuang_time.setText("" + ob.data.actorNoticeInfo.arriveTime);
                tv_jiaozhuang_time.setText("" +ob.data.actorNoticeInfo.giveMakeupTime);
                // Both personal-notice blocks become visible only when actorNoticeInfo exists;
                // otherwise they keep the visibility set in the layout.
                rl_personal_notice.setVisibility(View.VISIBLE);
                ll_ge_ren_tong_gao.setVisibility(View.VISIBLE);
            }

            if (ob.data.noticeTime != null) {
                tv_daoyan.setText("" + ob.data.noticeTime.groupDirector);
                // Scene volume reads as scenes/pages with the statistics on the next line; for
                // example, 12 and 8 give "12场/8页" followed by a newline and the statistics text.
                tv_xiliang.setText(ob.data.noticeTime.totalViewnum + "场/" + ob.data.noticeTime.totalPagenum + "页\n" + ob.data.noticeTime.statistics);
                // HTML non-breaking-space entities are turned into plain spaces, e.g.
                // "07:00&nbsp;Hotel" becomes "07:00 Hotel".
                String breakfastTime = ("" + ob.data.noticeTime.breakfastTime).replace("&nbsp;", " ");
                tv_zaocan.setText(""+breakfastTime);
                tv_chufa.setText(""+ob.data.noticeTime.departureTime);
                // Rows are appended to ll_paishe_address without clearing it first, so each
                // bindData call adds one row per location.
                if (ob.data.locationViewList != null && ob.data.locationViewList.size() > 0) {
                    ll_paishe_address.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ob.data.locationViewList.size(); i++) {
                        // Each row carries its own tv_didian_detail, tv_tishi and iv_address,
                        // found inside the row rather than in the fragment layout.
                        View v = mInflater.inflate(R.layout.fg_notice_gai_kuang_address_item, null);
                        TextView tv = (TextView) v.findViewById(R.id.tv_didian_detail);
                        TextView tishi = (TextView) v.findViewById(R.id.tv_tishi);
                        ImageView ivv = (ImageView) v.findViewById(R.id.iv_address);
                        if (!TextUtils.isEmpty(ob.data.locationViewList.get(i).shootLocation)) {
                            tv.setText(ob.data.locationViewList.get(i).shootLocation);
                        }
                        if (!TextUtils.isEmpty(ob.data.locationViewList.get(i).convertRemark)) {
                            tishi.setText(ob.data.locationViewList.get(i).convertRemark);
                        }
                        // The map icon stays visible only when the row has both a shooting
                        // location and a latitude; longitude is not consulted here.
                        if (TextUtils.isEmpty(ob.data.locationViewList.get(i).shootLocation)) {
                            ivv.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(ob.data.locationViewList.get(i).vLatitude)) {
                            ivv.setVisibility(View.GONE);
                        }

                        ll_paishe_address.addView(v);
                    }
                }
            }
        }


    }
}
