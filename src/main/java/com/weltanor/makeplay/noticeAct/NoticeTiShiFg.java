/*
 * Shows the text fields of a notice's noticeTime section in six TextViews inside a fragment. The
 * fragment holds no data of its own: once onViewCreated has found the views, it calls bindData,
 * which casts the host activity to NoticeDetailAct and reads the BaseBean that activity already
 * keeps in its ob field. So the fragment works only when attached to a NoticeDetailAct whose ob
 * and ob.data are set before the view is created.
 */
package com.weltanor.makeplay.noticeAct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;

/**
 * 就剧组须知
 */
public class NoticeTiShiFg extends BaseFragment {

    /**
     * Taken from the host activity on each bindData call and never loaded by this fragment.
     */
    private BaseBean<NoticeDetailBean> ob;
    private LayoutInflater mInflater;

    private TextView tv_constant;   //联系方式
    private TextView tv_tishi_messages;   //就餐提示
    private TextView tv_other_messages;   //其他提示
    private TextView tv_qunte;   //群特
    private TextView tv_shangzhi;   // 商植广告
    private TextView tv_beizhu;   //备注




    public static NoticeTiShiFg noticeTiShiFg;

    public NoticeTiShiFg() {
        // Required empty public constructor
    }
    /**
     * Returns a new fragment instance on every call.
     */
    public static NoticeTiShiFg newInstance() {
        return new NoticeTiShiFg();
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_notice_ti_shi, null);
        mInflater = inflater;
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // 联系方式
        tv_constant = (TextView) view.findViewById(R.id.tv_constant);
         // 就餐提示
        tv_tishi_messages = (TextView) view.findViewById(R.id.tv_tishi_messages);
         // 其他提示
        tv_other_messages = (TextView) view.findViewById(R.id.tv_other_messages);
         // 群特
        tv_qunte = (TextView) view.findViewById(R.id.tv_qunte);
         // 商植广告
        tv_shangzhi = (TextView) view.findViewById(R.id.tv_shangzhi);
         // 备注
        tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
        // Runs only after every TextView above has been found, because bindData writes into them.
        bindData();
    }
    private void bindData(){
        NoticeDetailAct activity = (NoticeDetailAct) getActivity();
        ob = activity.ob;
        // When noticeTime is null nothing is set, and each TextView keeps the text the layout
        // gives it.
        if( ob.data.noticeTime != null){
            if (!TextUtils.isEmpty(ob.data.noticeTime.noticeContact)) {
                // Newlines are stripped, so "A\nB" shows as "AB". A null or empty contact leaves
                // tv_constant untouched.
                String contact = ob.data.noticeTime.noticeContact.replace("\n","");
                tv_constant.setText(contact);
            }
            // The "" + prefix turns each field into text, so a null field is shown as the word
            // null.
            tv_tishi_messages.setText(""+ob.data.noticeTime.note);

            tv_other_messages.setText(""+ob.data.noticeTime.otherTips);

            tv_qunte.setText(""+ob.data.noticeTime.roleInfo);

            tv_shangzhi.setText(""+ob.data.noticeTime.insideAdvert);

            tv_beizhu.setText(""+ob.data.noticeTime.remark);
        }
    }

}
