/*
 * Shows and edits the user's résumé: a profile text box and a list of work-experience rows, both
 * filled from one server request keyed by currentUserId. setShowPageLaoyout swaps between a
 * loading panel, the content panel and a reload panel. getData runs when the screen is first
 * filled, when the reload text is tapped, and whenever a WorkExperienceEvent arrives, and each
 * successful response rebuilds the rows. The submit button posts only the profile text, while
 * adding or editing an experience happens in AddWorkExperienceAct, which is started with an
 * "action" extra of "add" or "up". setListener relies on initView having already called
 * setShowPageLaoyout, because that call is what assigns tv_reload.
 */
package com.weltanor.makeplay.userAct;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.WorkExperienceBean;
import com.weltanor.makeplay.bean.eventbus.WorkExperienceEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 用户经验
 */
public class WorkExperienceAct extends BaseAcitvity implements View.OnClickListener{

    private View mView;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_submit;
    private LinearLayout ll_add;
    private EditText et_jianjie;
    private LinearLayout ll_work_experience;
    private LayoutInflater inflater;

    /**
     * Replaced, not merged, by each server list, and indexed by the row tags that
     * bindWorkExperience sets, so it must not change between binding and a click without the rows
     * being rebuilt.
     */
    private List<WorkExperienceBean.workListM> workList = new ArrayList<>();

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.work_experience_layout,null);
        setContentView(mView);

        // Zero marks that no request has finished yet, which is the only state in which a failure
        // switches to the reload panel.
        loadNum = 0;
        setShowPageLaoyout(0);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人简历");
        bt_submit = (Button) findViewById(R.id.bt_submit);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        et_jianjie = (EditText) findViewById(R.id.et_jianjie);
        ll_work_experience = (LinearLayout) findViewById(R.id.ll_work_experience);

        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }
    /**
     * Any WorkExperienceEvent triggers a full reload, so rows change after returning from the add
     * or edit screen without this activity tracking what changed.
     */
    public void onEventMainThread(WorkExperienceEvent event){
        getData();
    }
    /**
     * Counts finished requests because onFinished increments it after success and failure alike,
     * e.g. 0 during the first load and 1 after it.
     */
    private int loadNum=0;
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.get_workexper_userinfo);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown before parsing, so it appears even when the server
                // reports failure and only a toast follows.
                setShowPageLaoyout(1);
                BaseBean<WorkExperienceBean> bean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<WorkExperienceBean>>() {}.getType());
                if(bean.success){
                    // Submitting is enabled only after a successful load, and any error disables
                    // it again.
                    bt_submit.setClickable(true);
                    if(bean.data.userInfo!=null){
                        et_jianjie.setText(bean.data.userInfo.profile);
                    }
                    // The rows are rebuilt whenever the server returns a list, so an empty one clears them.
                    if(bean.data.workList!=null){
                        workList = bean.data.workList;
                        bindWorkExperience();
                    }
                }else{
                    MyToastUtil.showToast(WorkExperienceAct.this,bean.message);
                }
            }

            // After the first finished request, loadNum is at least 1, so later failures only
            // disable submit and leave the current content on screen.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                bt_submit.setClickable(false);
                if(loadNum==0){
                    // A failure that is not an HttpException but arrives with isOnCallback true
                    // does not show the reload panel.
                    if(ex instanceof HttpException || !isOnCallback){
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadNum++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_submit:
                String jianjie = et_jianjie.getText().toString();
                // Checks run in order, so an empty text gets the empty message and a 401-character
                // text gets the length message, while exactly 400 characters passes.
                if(TextUtils.isEmpty(jianjie)){
                    MyToastUtil.showToast(this,"个人简介不能为空");
                    return;
                }
                if(jianjie.length()>400){
                    MyToastUtil.showToast(this,"个人简介字数不能超过400个字");
                    return;
                }
                // Disabled here and re-enabled in modifyProfile's onFinished, which blocks a
                // second tap while the save is in flight.
                bt_submit.setClickable(false);
                modifyProfile(jianjie);
                break;
            case R.id.rl_back:
                finish();
                break;
            // No experienceId is sent for a new entry, while a row click sends "up" with the row's
            // fields.
            case R.id.ll_add:
                Intent intent = new Intent(this,AddWorkExperienceAct.class);
                intent.putExtra("action","add");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the text with addParameter, unlike getData's addBodyParameter, and shows the loading
     * overlay until onFinished hides it.
     */
    private void modifyProfile(String jianjie) {
        RequestParams params = new RequestParams(AppRequestUrl.up_profile);
        params.addParameter("userId",currentUserId);
        params.addParameter("profile",jianjie);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<Object>>(){}.getType());
                if(bean.success){
                    MyToastUtil.showToast(WorkExperienceAct.this,"保存成功");
                }else{
                    MyToastUtil.showToast(WorkExperienceAct.this,bean.message);
                }
            }

            // A failed save shows no message; only onFinished runs, restoring the button and
            // hiding the loading overlay.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                bt_submit.setClickable(true);
                hideLoading();
            }
        });
    }

    private void bindWorkExperience() {
        // Clearing first keeps one row per list entry after repeated loads; an empty list leaves
        // the container empty.
        ll_work_experience.removeAllViews();
        for (int i=0;i<workList.size();i++){
            final View convertView = inflater.inflate(R.layout.work_experience_item,null);
            TextView tv_crew_name = (TextView) convertView.findViewById(R.id.tv_crew_name);
            TextView tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
            TextView tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            TextView tv_s_date = (TextView) convertView.findViewById(R.id.tv_s_date);
            TextView tv_zhize = (TextView) convertView.findViewById(R.id.tv_zhize);
            ImageView iv_next = (ImageView) convertView.findViewById(R.id.iv_next);

            tv_crew_name.setText(workList.get(i).crewName);
            tv_duty.setText(workList.get(i).positionName);
            tv_end_date.setText(workList.get(i).leaveCrewDate);
            tv_s_date.setText(workList.get(i).joinCrewDate);
            tv_zhize.setText(workList.get(i).workrequirement);
            // A non-empty allowUpdate hides the arrow, and the click handler below blocks editing
            // on the same test.
            if(!TextUtils.isEmpty(workList.get(i).allowUpdate)){
                iv_next.setVisibility(View.GONE);
            }
            // The tag stores the row's index, e.g. the third row gets 2, and the click handler
            // parses it back to look up workList.
            convertView.setTag(i);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(convertView.getTag().toString());
                    if(!TextUtils.isEmpty(workList.get(position).allowUpdate)){
                        MyToastUtil.showToast(WorkExperienceAct.this,"该剧组工作经历不可修改");
                        return;
                    }
                    Intent intent = new Intent(WorkExperienceAct.this,AddWorkExperienceAct.class);
                    intent.putExtra("action","up");
                    intent.putExtra("experienceId",workList.get(position).experienceId);
                    intent.putExtra("crewName",workList.get(position).crewName);
                    intent.putExtra("dutyIds",workList.get(position).positionId);
                    intent.putExtra("duty",workList.get(position).positionName);
                    intent.putExtra("sTime",workList.get(position).joinCrewDate);
                    intent.putExtra("eTime",workList.get(position).leaveCrewDate);
                    // A null requirement is sent as an empty string, so the edit screen always
                    // receives a non-null "zz" extra.
                    intent.putExtra("zz",workList.get(position).workrequirement==null?"":""+workList.get(position).workrequirement);
                    intent.putExtra("allowUpdate",workList.get(position).allowUpdate);
                    startActivity(intent);
                }
            });
            ll_work_experience.addView(convertView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops, for example after typing in the
        // profile box and opening the add screen.
        AndroidUtils.hideInputMethod(this);
    }
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * 设置每个页面加载状态
     * @param position 0正在加载;1加载完成;2重新加载
     */
    private void setShowPageLaoyout(int position) {
        // Views are looked up once, on the first call, and the null check on ll_loading stands for
        // all four.
        if(ll_loading==null){
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Each state shows exactly one of the three panels; values other than 0, 1 and 2 leave
        // visibility unchanged.
        if(position==0){
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }else if(position==1){
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }else if(position==2){
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
