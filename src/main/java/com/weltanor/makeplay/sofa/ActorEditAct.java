/*
 * Shows an actor's name, sex, age and body measurements for editing, then posts the edited values
 * to the server. The form is prefilled from an actor object passed in the Intent, which is either
 * the clothes type or the make-up type depending on the "action" extra. The click handler either
 * closes the screen, opens a sex picker, or submits. On a successful save, one pair of EventBus
 * events is posted so the matching list screens can react, and the screen closes. The fields
 * actorId, roleId, sex and action are set in fillData and read in saveInfo, so fillData must run
 * before a submit.
 */
package com.weltanor.makeplay.sofa;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailBean;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailEventBean;
import com.weltanor.makeplay.clothes.bean.ClothesListFgEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailActEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListFgEventBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 演员信息编辑页面
 */
public class ActorEditAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_actorName;
    private TextView tv_sex;
    private EditText et_actorAge;
    private EditText et_actorHeight;
    private EditText et_actorHead;
    private EditText et_actorChest;
    private EditText et_actorWaist;
    private EditText et_actorHip;
    private EditText et_actorShoe;
    private EditText et_actorSize;
    private EditText et_actorRemark;
    private Button bt_submit;
    private int action;//1=服装 其他=化妆
    /**
     * Server id of the actor being edited, taken from the Intent bean and sent back unchanged so
     * the server updates this actor.
     */
    private String actorId;
    /**
     * Sex code sent to the server: "1" is shown as 男, and "0" or any other value is shown as 女.
     */
    private String sex;
    /**
     * Created on the first tap of the sex field and reused afterwards, so its listener is attached
     * only once.
     */
    private MyTextSeletorDialog sexSd;
    /**
     * Role id sent as viewRoleId; it comes from the Intent extra, but the make-up branch of
     * fillData overwrites it with the bean's own value.
     */
    private String roleId;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_actor_edit);
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑信息");
        et_actorName= (EditText) findViewById(R.id.et_actorName);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        et_actorAge= (EditText) findViewById(R.id.et_actorAge);
        et_actorHeight= (EditText) findViewById(R.id.et_actorHeight);
        et_actorHead= (EditText) findViewById(R.id.et_actorHead);
        et_actorChest= (EditText) findViewById(R.id.et_actorChest);
        et_actorWaist= (EditText) findViewById(R.id.et_actorWaist);
        et_actorHip= (EditText) findViewById(R.id.et_actorHip);
        et_actorShoe= (EditText) findViewById(R.id.et_actorShoe);
        et_actorSize= (EditText) findViewById(R.id.et_actorSize);
        et_actorRemark= (EditText) findViewById(R.id.et_actorRemark);
        bt_submit= (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Reads the extras that decide which bean type to cast to; an action of 1 means the
        // clothes bean, and a missing extra defaults to 0, which takes the make-up branch.
        Intent intent=getIntent();
        action=intent.getIntExtra("action",0);
        roleId=intent.getStringExtra("viewRoleId");
        if(action==1){//服装

            // The cast must match the action value: a make-up bean passed with action 1 fails here
            // with a ClassCastException.
            ClothesListDetailBean.ActorInfoBean info= (ClothesListDetailBean.ActorInfoBean) intent.getSerializableExtra("actorInfo");
            actorId=info.actorId;
            et_actorName.setText(info.actorName);
            sex=info.sex;
            // Only the exact string "1" maps to 男, so a value such as "0" or "2" is displayed as 女
            // while sex keeps the raw code.
            if(info.sex.equals("1")){
                tv_sex.setText("男");
            }
            else{
                tv_sex.setText("女");
            }
            et_actorAge.setText(info.age);
            et_actorHeight.setText(info.height);
            et_actorHead.setText(info.headSize);
            et_actorChest.setText(info.bust);
            et_actorWaist.setText(info.waistline);
            et_actorHip.setText(info.hipline);
            et_actorShoe.setText(info.shoeSize);
            et_actorSize.setText(info.size);
            et_actorRemark.setText(info.remark);

        }
        else{
            // Unlike the clothes branch, this branch takes the role id from the bean and ignores
            // the viewRoleId extra.
            MakeUpListDetailBean.ActorInfoBean info= (MakeUpListDetailBean.ActorInfoBean) intent.getSerializableExtra("actorInfo");
            actorId=info.actorId;
            roleId=info.viewRoleId;
            et_actorName.setText(info.actorName);
            sex=info.sex;
            if(info.sex.equals("1")){
                tv_sex.setText("男");
            }
            else{
                tv_sex.setText("女");
            }
            et_actorAge.setText(info.age);
            et_actorHeight.setText(info.height);
            et_actorHead.setText(info.headSize);
            et_actorChest.setText(info.bust);
            et_actorWaist.setText(info.waistline);
            et_actorHip.setText(info.hipline);
            et_actorShoe.setText(info.shoeSize);
            et_actorSize.setText(info.size);
            et_actorRemark.setText(info.remark);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_sex:
                // The dialog is built once with three options whose indexes 0, 1 and 2 are matched
                // in onSelect below.
                if(sexSd==null){
                    sexSd =new MyTextSeletorDialog(ActorEditAct.this);
                    sexSd.addText("男").addText("女").addText("不限").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int index, MyTextSeletorDialog dialog) {
                            sexSd.dismiss();
                            // Index 0 sets "1" and index 1 sets "0", matching the codes that
                            // fillData decodes.
                            if (index == 0) {
                                tv_sex.setText("男");
                                sex = "1";
                            } else if (index == 1) {
                                sex = "0";
                                tv_sex.setText("女");
                            } else if (index == 2) {
                                tv_sex.setText("");
                            }
                        }
                    });
                    sexSd.show();
                }
                else{
                    sexSd.show();
                }
                break;
            case R.id.bt_submit:
                // The loading indicator is hidden in myonSuccess or myonError.
                showLoading(ActorEditAct.this);
                saveInfo();
                break;
        }
    }

    /**
     * 保存演员信息
     */
    private void saveInfo() {
        // Every form field is sent as a body parameter of one POST, read from the EditText at
        // submit time rather than cached.
        RequestParams params=new RequestParams(AppRequestUrl.SAVE_ACTOR_INFO);
        // currentUserId and currentCrewId are not declared in this class and come from the base
        // activity.
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("viewRoleId",roleId);
        params.addBodyParameter("actorId",actorId);
        params.addBodyParameter("actorName", StrUtil.getEditTextString(et_actorName));
        // Concatenating with "" turns the code into a string, so a null sex is sent as the text
        // "null".
        params.addBodyParameter("sex",sex+"");
        params.addBodyParameter("age",StrUtil.getEditTextString(et_actorAge));
        params.addBodyParameter("height",StrUtil.getEditTextString(et_actorHeight));
        params.addBodyParameter("headSize",StrUtil.getEditTextString(et_actorHead));
        params.addBodyParameter("size",StrUtil.getEditTextString(et_actorSize));
        params.addBodyParameter("bust",StrUtil.getEditTextString(et_actorChest));
        params.addBodyParameter("waistline",StrUtil.getEditTextString(et_actorWaist));
        params.addBodyParameter("hipline",StrUtil.getEditTextString(et_actorHip));
        params.addBodyParameter("shoeSize",StrUtil.getEditTextString(et_actorShoe));
        params.addBodyParameter("remark",StrUtil.getEditTextString(et_actorRemark));
        // Only myonError and myonSuccess hide the loading indicator; onCancelled and onFinished do
        // nothing, so a cancelled request leaves it showing.
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                // The form stays open with its edits, so the user can retry with the same values.
                MyToastUtil.showToast(ActorEditAct.this, "保存失败");
            }

            @Override
            public void myonSuccess(String result) {
                hideLoading();
                Log.e("xxx",result);
                // Only the success flag of the response is used; when it is false the loading
                // indicator is gone, no message is shown and the screen stays open.
                BaseBean bb= MyGson.getInstance().fromJson(result,new TypeToken<BaseBean>(){}.getType());
                if(bb.success){
                    // The same action value that chose the bean type in fillData decides which
                    // pair of events is posted, so only the clothes screens or only the make-up
                    // screens are notified.
                    if(action==1){
                        EventBus.getDefault().post(new ClothesListDetailEventBean());
                        EventBus.getDefault().post(new ClothesListFgEventBean());
                    }
                    else{
                        EventBus.getDefault().post(new MakeUpListDetailActEventBean());
                        EventBus.getDefault().post(new MakeUpListFgEventBean());
                    }
                    // The events are posted before finish so that subscribers receive them while
                    // this activity is still closing.
                    finish();
                }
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
