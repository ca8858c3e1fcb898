/*
 * Fills one fragment's layout from a single notice-detail response. onViewCreated looks up every
 * widget and wires the alarm icon. bindData later copies fields from three parts of the response
 * into those widgets: the actor section, the time section and the role list. Because bindData uses
 * the widget fields and the inflater that initView stores, it must be called only after the view
 * has been created. The shooting-address row and one row per role entry are inflated when binding
 * and appended to two containers. Tapping the alarm icon opens the system screen for setting an
 * alarm.
 */
package com.weltanor.makeplay.noticeAct;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.annotation.Nullable;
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

public class AactorMessageFg extends BaseFragment {

    private LinearLayout ll_hauzhuang;
    private RelativeLayout rl_personal_notice;
    private TextView tv_version;
    private TextView tv_create_time;
    private LinearLayout ll_ge_ren_tong_gao;
    private TextView tv_actor_name;
    private TextView tv_renwu;
    private TextView tv_address;
    private TextView tv_juese;
    private TextView tv_huazhuang_address;
    private TextView tv_huazhuang_time;
    private TextView tv_jiaozhuang_time;
    private TextView tv_daoyan;
    private TextView tv_xiliang;
    private TextView tv_zaocan;
    private TextView tv_chufa;
    private TextView tv_contact;
    private TextView tv_tishi_messages;
    private TextView tv_qunte_messages;
    private TextView tv_other_messages;
    private TextView tv_beizhu;
    private TextView tv_shangzhi;
    /**
     * Kept from initView so that bindData can inflate the address row and the role rows long after
     * the view was created.
     */
    private LayoutInflater mInflater;
    private LinearLayout ll_paishe_address;
    /**
     * Holds the last response passed to bindData, including a null one.
     */
    private BaseBean<NoticeDetailBean> ob;
    private ImageView iv_alarm;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached here; the view is handed back through the
        // return value.
        View mView = inflater.inflate(R.layout.fg_actor_message,null);
        mInflater = inflater;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_hauzhuang = (LinearLayout) view.findViewById(R.id.ll_hauzhuang);
        rl_personal_notice = (RelativeLayout) view.findViewById(R.id.rl_personal_notice);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
        ll_ge_ren_tong_gao = (LinearLayout) view.findViewById(R.id.ll_ge_ren_tong_gao);
        tv_actor_name = (TextView) view.findViewById(R.id.tv_actor_name);
        tv_renwu = (TextView) view.findViewById(R.id.tv_renwu);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_juese = (TextView) view.findViewById(R.id.tv_juese);
        tv_huazhuang_address = (TextView) view.findViewById(R.id.tv_huazhuang_address);
        tv_huazhuang_time = (TextView) view.findViewById(R.id.tv_huazhuang_time);
        tv_jiaozhuang_time = (TextView) view.findViewById(R.id.tv_jiaozhuang_time);
        tv_daoyan = (TextView) view.findViewById(R.id.tv_daoyan);
        tv_xiliang = (TextView) view.findViewById(R.id.tv_xiliang);
        tv_zaocan = (TextView) view.findViewById(R.id.tv_zaocan);
        tv_chufa = (TextView) view.findViewById(R.id.tv_chufa);
        tv_contact = (TextView) view.findViewById(R.id.tv_contact);
        tv_tishi_messages = (TextView) view.findViewById(R.id.tv_tishi_messages);
        tv_qunte_messages = (TextView) view.findViewById(R.id.tv_qunte_messages);
        tv_other_messages = (TextView) view.findViewById(R.id.tv_other_messages);
        tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
        tv_shangzhi = (TextView) view.findViewById(R.id.tv_shangzhi);
        ll_paishe_address = (LinearLayout) view.findViewById(R.id.ll_paishe_address);

        // setListener reads iv_alarm, so it has to run after this lookup.
        iv_alarm = (ImageView) view.findViewById(R.id.iv_alarm);
        setListener();
    }

    /**
     * A null noticeBean leaves every view untouched. Otherwise ob.data must be non-null, and each
     * of the three sections is applied only when it is present, so a missing section keeps the
     * layout's default text and visibility.
     */
    public void bindData(BaseBean<NoticeDetailBean> noticeBean) {
        this.ob = noticeBean;
        if (ob != null){
            if (ob.data.actorNoticeInfo != null){
                // The empty-string prefix turns each value into text, so a null field is shown as
                // the word null instead of failing.
                tv_actor_name.setText(""+ob.data.actorNoticeInfo.roleNames);
                tv_renwu.setText(""+ob.data.actorNoticeInfo.viewNos);
                tv_address.setText(""+ob.data.actorNoticeInfo.converLocationInfo);
                tv_juese.setText(""+ob.data.actorNoticeInfo.cooperators);
                tv_huazhuang_address.setText(""+ob.data.actorNoticeInfo.makeup);
                tv_huazhuang_time.setText(""+ob.data.actorNoticeInfo.arriveTime);
                tv_jiaozhuang_time.setText(""+ob.data.actorNoticeInfo.giveMakeupTime);
                // Both personal-notice containers are made visible only when actor info exists;
                // otherwise they keep the visibility set in the layout.
                rl_personal_notice.setVisibility(View.VISIBLE);
                ll_ge_ren_tong_gao.setVisibility(View.VISIBLE);
            }

            if (ob.data.noticeTime != null){
                tv_version.setText(""+ob.data.noticeTime.version);
                tv_create_time.setText(""+ob.data.noticeTime.noticeTimeUpdateTime);
                tv_daoyan.setText(""+ob.data.noticeTime.groupDirector);
                // Builds two lines: the scene total and the page total, each followed by its
                // literal label and joined by a slash, then the statistics text after a newline.
                // For example, 12 and 8.5 give 12, label, slash, 8.5, label, and the statistics on
                // the next line.
                tv_xiliang.setText(ob.data.noticeTime.totalViewnum+"场/"+ob.data.noticeTime.totalPagenum+"页\n"+ob.data.noticeTime.statistics);

                // Each pass through this block adds exactly one address row. The row holds the
                // whole shootLocationInfos value as text, and its marker icon is hidden.
                View addressView = mInflater.inflate(R.layout.fg_actor_message_address_item, null);
                ImageView iv_didian = (ImageView) addressView.findViewById(R.id.iv_didian);
                iv_didian.setVisibility(View.GONE);
                TextView tv_paishe_address = (TextView) addressView.findViewById(R.id.tv_paishe_address);
                tv_paishe_address.setText(""+ob.data.noticeTime.shootLocationInfos);
                ll_paishe_address.addView(addressView);
                tv_zaocan.setText(""+ob.data.noticeTime.breakfastTime);
                tv_chufa.setText(""+ob.data.noticeTime.departureTime);
                tv_contact.setText(""+ob.data.noticeTime.noticeContact);
            }
            if (ob.data.noticeRoleTimeList != null){
                // This gives every role row full width and a height that wraps its content.
                // The row grows to fit its text fields on any screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds one row per role entry to ll_hauzhuang, in list order, using the width and
                // height params above; an empty list adds nothing.
                for (int i = 0; i < ob.data.noticeRoleTimeList.size(); i++) {
                    View mView = mInflater.inflate(R.layout.fg_actor_message_item, null);
                    TextView tv_m_jue_se = (TextView) mView.findViewById(R.id.tv_m_jue_se);
                    TextView tv_m_yanyuan = (TextView) mView.findViewById(R.id.tv_m_yanyuan);
                    TextView tv_m_huazhuang_time = (TextView) mView.findViewById(R.id.tv_m_huazhuang_time);
                    TextView tv_m_didian = (TextView) mView.findViewById(R.id.tv_m_didian);
                    TextView tv_m_jiaozhuang_time = (TextView) mView.findViewById(R.id.tv_m_jiaozhuang_time);


                    tv_m_jue_se.setText(""+ob.data.noticeRoleTimeList.get(i).viewRoleName);
                    tv_m_yanyuan.setText(""+ob.data.noticeRoleTimeList.get(i).actorName);
                    tv_m_huazhuang_time.setText(""+ob.data.noticeRoleTimeList.get(i).arriveTime);
                    tv_m_didian.setText(""+ob.data.noticeRoleTimeList.get(i).makeup);
                    tv_m_jiaozhuang_time.setText(""+ob.data.noticeRoleTimeList.get(i).giveMakeupTime);
                    ll_hauzhuang.addView(mView,lp);
                }
            }
            // Checks noticeTime a second time so that the trailing note fields are filled after
            // the role rows; both blocks depend only on noticeTime.
            if (ob.data.noticeTime != null){
                tv_tishi_messages.setText(""+ob.data.noticeTime.note);
                tv_qunte_messages.setText(""+ob.data.noticeTime.roleInfo);
                tv_other_messages.setText(""+ob.data.noticeTime.otherTips);
                tv_beizhu.setText(""+ob.data.noticeTime.remark);
                tv_shangzhi.setText(""+ob.data.noticeTime.insideAdvert);
            }

        }
    }
    private void setListener(){
        iv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit intent with no extras, so the system alarm screen opens and the user
                // sets the time; startActivity throws ActivityNotFoundException if no app handles
                // the action.
                Intent alarmas = new Intent(AlarmClock.ACTION_SET_ALARM);
                startActivity(alarmas);
            }
        });
    }

    /**
     * Left empty, so this fragment registers for no events.
     */
    protected void registerEvent() {

    }

    /**
     * Empty as well, matching registerEvent.
     */
    protected void unRegisterEvent() {

    }

}
