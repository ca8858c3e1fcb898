/*
 * Shows one role's actor measurements and makeup entries, fetched by viewRoleId. fillData reads
 * the extras sent by the calling screen, switches to the loading layout and calls getData. The
 * parsed reply is kept in ob, and the edit and add buttons read its first actorInfo entry, so
 * those buttons do nothing until a load has succeeded. Tapping a makeup row opens that entry by
 * its makeupId. A delivered MakeUpListDetailActEventBean or a successful dialog update runs
 * getData again, which refills the fields and rebuilds the adapter.
 */
package com.weltanor.makeplay.sofa;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpListDetailAdapter;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailActEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MakeUpListDetailAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_edit;
    private LinearLayout ll_add;
    private TextView tv_actorName;
    private TextView tv_actorSex;
    private TextView tv_actorAge;
    private TextView tv_actorHeight;
    private TextView tv_actorHead;
    private TextView tv_actorBust;
    private TextView tv_actorWaist;
    private TextView tv_actorHip;
    private TextView tv_actorShoe;
    private TextView tv_actorSize;
    private TextView tv_actorRemark;
    private ListView lv_makeUp;
    private MakeUpListDetailAdapter adapter;
    private String viewRoleId;
    private String actorName;
    private String viewRoleName;
    /**
     * Counts finished requests, since onFinished increments it. While it is 0, a failed request
     * shows the reload layout; after any request has finished, later failures leave the current
     * screen as it is.
     */
    private int loadNum = 0;
    private String roleName;
    /**
     * Last parsed detail reply. It is null until the first response arrives and is replaced on
     * each reload.
     */
    private BaseBean<MakeUpListDetailBean> ob;
    /**
     * Reused by both buttons that open another screen; the list click builds its own local Intent.
     */
    private Intent intent;
    private Dialog parameterDialog;
    private LinearLayout ll_noData;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;

    @Override
    protected void initView() {
        // The list and no-data views are found through the activity rather than the inflated root,
        // which works only because setContentView has already run.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_make_up_list_detail, null);
        setContentView(inflate);
        setCheckTab(this, inflate);
        rl_back = (RelativeLayout) inflate.findViewById(R.id.rl_back);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        ll_edit = (LinearLayout) inflate.findViewById(R.id.ll_edit);
        ll_add = (LinearLayout) inflate.findViewById(R.id.ll_add);
        tv_actorName = (TextView) inflate.findViewById(R.id.tv_actorName);
        tv_actorSex = (TextView) inflate.findViewById(R.id.tv_actorSex);
        tv_actorAge = (TextView) inflate.findViewById(R.id.tv_actorAge);
        tv_actorHeight = (TextView) inflate.findViewById(R.id.tv_actorHeight);
        tv_actorHead = (TextView) inflate.findViewById(R.id.tv_actorHead);
        tv_actorBust = (TextView) inflate.findViewById(R.id.tv_actorBust);
        tv_actorWaist = (TextView) inflate.findViewById(R.id.tv_actorWaist);
        tv_actorHip = (TextView) inflate.findViewById(R.id.tv_actorHip);
        tv_actorShoe = (TextView) inflate.findViewById(R.id.tv_actorShoe);
        tv_actorSize = (TextView) inflate.findViewById(R.id.tv_actorSize);
        tv_actorRemark = (TextView) inflate.findViewById(R.id.tv_actorRemark);
        lv_makeUp = (ListView) findViewById(R.id.lv_makeUp);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

        // The flag defaults to true, so when it was never stored the edit and add buttons stay
        // hidden.
        if(SharedPreferencesUtils.getBoolean(this,"readonly",true)){
            ll_edit.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        lv_makeUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so position indexes the adapter directly.
                MakeUpListDetailBean.ActorInfoBean.MakeupListBean item = adapter.getItem(position);
                Intent intent = new Intent(MakeUpListDetailAct.this,MakeUpDetailAct.class);
                intent.putExtra("makeUpId",item.makeupId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        // actorName is stored here, but the name shown on screen comes from the response.
        actorName = intent.getStringExtra("actorName");
        viewRoleId = intent.getStringExtra("viewRoleId");
        roleName = intent.getStringExtra("roleName");
        tv_title.setText(roleName);
        // Starts on the loading layout, so the content stays hidden until getData's callback
        // switches it.
        setShowPageLaoyout(0);
        getData();


    }

    /**
     * Posts the crew, user and role ids, then fills every field from the first actorInfo entry of
     * the reply; later entries are ignored.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERYACTORINFOBYID);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("viewRoleId",viewRoleId);
        Log.e("xxx", "角色详情---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "角色详情结果---" + result);
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MakeUpListDetailBean>>() {
                }.getType());
                // The layout is switched to content before success is checked, so a rejected reply
                // still shows the content layout along with the toast.
                setShowPageLaoyout(1);
                if (ob.success) {
                    if(ob.data.actorInfo != null && ob.data.actorInfo.size() > 0){
                        MakeUpListDetailBean.ActorInfoBean actor = ob.data.actorInfo.get(0);
                        viewRoleName = ob.data.actorInfo.get(0).viewRoleName;
                        tv_actorName.setText(ob.data.actorInfo.get(0).actorName);
                        // Sex code "1" shows 男, and any other non-empty value shows 女. An empty or
                        // null code leaves the previous text.
                        if(!TextUtils.isEmpty(actor.sex)){
                            if(actor.sex.equals("1")){
                            tv_actorSex.setText("男");
                            }else {
                                tv_actorSex.setText("女");
                            }
                        }
                        tv_actorAge.setText(actor.age);
                        tv_actorHeight.setText(actor.height);
                        tv_actorHead.setText(actor.headSize);
                        tv_actorBust.setText(actor.bust);
                        tv_actorWaist.setText(actor.waistline);
                        tv_actorHip.setText(actor.hipline);
                        tv_actorShoe.setText(actor.shoeSize);
                        tv_actorSize.setText(actor.size);
                        tv_actorRemark.setText(actor.remark);
                        // A non-empty makeupList gets a new adapter on each load. Otherwise the
                        // list is hidden and the no-data view is shown, while the old adapter
                        // stays attached.
                        if(ob.data.actorInfo.get(0).makeupList != null && ob.data.actorInfo.get(0).makeupList.size() > 0) {
                            lv_makeUp.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);

                            adapter = new MakeUpListDetailAdapter(MakeUpListDetailAct.this,ob.data.actorInfo.get(0).makeupList,viewRoleId);
                            lv_makeUp.setAdapter(adapter);
                        }else {
                            lv_makeUp.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);

                        }
                    }

                } else {
                    MyToastUtil.showToast(MakeUpListDetailAct.this, ob.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only a failure before any request has finished switches to the reload layout. A
                // failed reload triggered later keeps the old content on screen.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_edit://修改基本信息
                // Both cases require ob from a successful load with at least one actorInfo entry.
                if (!hasActorInfo()) {
                    break;
                }
                // The whole first actorInfo entry is passed as an extra, through putExtra's
                // Serializable or Parcelable overload.
                intent = new Intent(this,ActorEditAct.class);
                intent.putExtra("viewRoleId",viewRoleId);
                intent.putExtra("actorInfo",ob.data.actorInfo.get(0));
                startActivity(intent);
                break;
            case R.id.ll_add://新增化妆项
                if (!hasActorInfo()) {
                    break;
                }
                intent = new Intent(this, AddMakeUpDetailAct.class);
                // Appending an empty string sends NewMakeNumber as a String extra whatever its
                // field type. The role id comes from the response, not from the launching intent.
                intent.putExtra("NewMakeNumber", ob.data.actorInfo.get(0).NewMakeNumber + "");
                intent.putExtra("viewRoleId", ob.data.actorInfo.get(0).viewRoleId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Blocks button clicks before the first successful load, and also when the reply held no
     * actor.
     */
    private boolean hasActorInfo() {
        return ob != null && ob.data != null && ob.data.actorInfo != null && ob.data.actorInfo.size() > 0;
    }

    /**
     * Re-fetches the detail whenever a MakeUpListDetailActEventBean is delivered to this method.
     */
    public void onEventMainThread(MakeUpListDetailActEventBean event) {
        getData();
    }

    /**
     * Builds an edit dialog prefilled with age and headSize. Its width is 80% of
     * MyAppConfig.windowWidth, so 1080 gives 864, and its height wraps the content.
     */
    private void showParameterDialog(String age,String headSize) {
        parameterDialog = new Dialog(this, R.style.hintDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.makeup_dailog_layout, null);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        EditText et_age = (EditText) inflate.findViewById(R.id.et_age);
        EditText et_headSize = (EditText) inflate.findViewById(R.id.et_headSize);
        et_age.setText(age);
        et_headSize.setText(headSize);
        parameterDialog.setContentView(inflate);

        Window window = parameterDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (MyAppConfig.windowWidth * 0.8);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read when confirm is tapped, so edits made after opening are
                // sent. The actorId parameter carries viewRoleId.
                String age = et_age.getText().toString();
                String headSize = et_headSize.getText().toString();
                RequestParams params = new RequestParams(AppRequestUrl.UPDATE_AGE_HEAD);
                params.addBodyParameter("crewId",currentCrewId);
                params.addBodyParameter("userId",currentUserId);
                params.addBodyParameter("actorId",viewRoleId);
                params.addBodyParameter("age",age);
                params.addBodyParameter("headSize",headSize);
                HttpHelper.requestByPost(params, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                        }.getType());
                        // Only a successful update reloads the screen and closes the dialog. A
                        // rejected update shows the server message and keeps the dialog open, and
                        // a network error does nothing.
                        if(baseBean.success){
                            getData();
                            parameterDialog.dismiss();
                        }else {
                            MyToastUtil.showToast(MakeUpListDetailAct.this,baseBean.message);
                        }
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
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.dismiss();
            }
        });
        parameterDialog.show();
    }

    /**
     * Looks the state views up on the first call, keyed on ll_loading being null. Type 0 shows
     * loading, 1 shows content and 2 shows the reload layout; any other value changes nothing.
     */
    private void setShowPageLaoyout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
