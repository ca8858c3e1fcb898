/*
 * Edits a storyboard filter and sends it back through EventBus. fillData seeds every field and
 * view from the launching intent's extras, then getData loads the scene type, shoot method and
 * angle option lists from the code table endpoint. Tapping one of those three rows copies the
 * loaded option names into a string list and starts StoryboardShaixuanAct for a result.
 * onActivityResult writes the picked value into both the view and its field. Confirm rereads all
 * the views, posts a StoryboardEvent and finishes, while cancel only blanks the form.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.storyboard.bean.StoryboardEvent;
import com.weltanor.makeplay.storyboard.bean.StoryboardScreenBean;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 描述: 分镜筛选
 */
public class StoryboardScreenAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_seriesViewNo;
    private LinearLayout ll_sceneType;
    private TextView tv_sceneType;
    private LinearLayout ll_shootMethod;
    private TextView tv_shootMethod;
    private LinearLayout ll_angle;
    private TextView tv_angle;
    private EditText et_maxTimeLength;
    private EditText et_minTimeLength;
    private EditText et_content;
    private EditText et_voice;
    private EditText et_remark;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private String seriesViewNo; // 摄影场号
    private String sceneType; // 景别
    private String shootMethod; // 拍摄方式
    private String angle; // 拍摄角度
    private String maxTimeLength; // 最大时长
    private String minTimeLength; // 最小时长
    private String content; // 内容
    private String voice; // 声音
    private String remark; // 备注
    /**
     * Option names handed to the picker for scene type, shoot method and angle; each list is
     * refilled from its bean list before every launch.
     */
    private ArrayList<String> stl = new ArrayList<>();
    private ArrayList<String> sml = new ArrayList<>();
    private ArrayList<String> al = new ArrayList<>();
    /**
     * Filled only by a successful getData; while a list is null or empty, tapping its row shows a
     * toast instead of opening the picker.
     */
    private List<StoryboardScreenBean.SceneTypeListBean> sceneTypeList;
    private List<StoryboardScreenBean.ShootMethodListBean> shootMethodList;
    private List<StoryboardScreenBean.AngleListBean> angleList;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_storyboard_screen);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("筛选");
        et_seriesViewNo = (EditText) findViewById(R.id.et_seriesViewNo);
        ll_sceneType = (LinearLayout) findViewById(R.id.ll_sceneType);
        tv_sceneType = (TextView) findViewById(R.id.tv_sceneType);
        ll_shootMethod = (LinearLayout) findViewById(R.id.ll_shootMethod);
        tv_shootMethod = (TextView) findViewById(R.id.tv_shootMethod);
        ll_angle = (LinearLayout) findViewById(R.id.ll_angle);
        tv_angle = (TextView) findViewById(R.id.tv_angle);
        et_maxTimeLength = (EditText) findViewById(R.id.et_maxTimeLength);
        et_minTimeLength = (EditText) findViewById(R.id.et_minTimeLength);
        et_content = (EditText) findViewById(R.id.et_content);
        et_voice = (EditText) findViewById(R.id.et_voice);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_sceneType.setOnClickListener(this);
        ll_shootMethod.setOnClickListener(this);
        ll_angle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        seriesViewNo = intent.getStringExtra("seriesViewNo");
        sceneType = intent.getStringExtra("sceneType");
        shootMethod = intent.getStringExtra("shootMethod");
        angle = intent.getStringExtra("angle");
        voice = intent.getStringExtra("voice");
        content = intent.getStringExtra("content");
        remark = intent.getStringExtra("remark");
        maxTimeLength = intent.getStringExtra("maxTimeLength");
        minTimeLength = intent.getStringExtra("minTimeLength");
        // Extras that were not supplied come back null, and setText(null) leaves the view empty.
        et_seriesViewNo.setText(seriesViewNo);
        tv_sceneType.setText(sceneType);
        tv_shootMethod.setText(shootMethod);
        tv_angle.setText(angle);
        et_maxTimeLength.setText(maxTimeLength);
        et_minTimeLength.setText(minTimeLength);
        et_content.setText(content);
        et_voice.setText(voice);
        et_remark.setText(remark);

        // Options are requested only after the form is filled, so a row tapped before the reply
        // arrives gets the "none" toast.
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.LOAD_CODE_TABLE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // clientType is added with addParameter, unlike the body parameters around it; the client
        // token is read from shared preferences and is empty when none is stored.
        params.addParameter("clientType", "2");
        params.addBodyParameter("clientToken", SharedPreferencesUtils.getString(BaseApplication.mContext, SharedPreferencesUtils.clientToken, ""));
        Log.e("xxx", "分镜筛选---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void onFinished() {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "分镜筛选---" + result);
                // The raw BaseBean type makes data an Object here, so each list is read through a
                // cast to StoryboardScreenBean; the TypeToken still makes Gson build that type.
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<StoryboardScreenBean>>() {
                }.getType());
                if (baseBean.success) {
                    // All three lists come from the same reply, so they load or stay unset
                    // together.
                    sceneTypeList = ((StoryboardScreenBean)baseBean.data).sceneTypeList;
                    shootMethodList = ((StoryboardScreenBean)baseBean.data).shootMethodList;
                    angleList = ((StoryboardScreenBean)baseBean.data).angleList;
                } else {
                    MyToastUtil.showToast(StoryboardScreenAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed request shows a toast and leaves the three option lists untouched, so
                // if nothing loaded earlier, the rows keep answering with their "none" toast.
                MyToastUtil.showToast(StoryboardScreenAct.this, "加载失败");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Handles the back row, the three picker rows, cancel and confirm; setListener registers this
     * activity as the listener for all of them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_sceneType:
                // Example: with scene types A, B and C loaded, stl becomes [A, B, C] and the
                // picker opens under request code 0x01, with the current sceneType as its
                // preselected value.
                if (sceneTypeList == null || sceneTypeList.size() <= 0){
                    MyToastUtil.showToast(StoryboardScreenAct.this, "暂无景别");
                }else {
                    // Cleared first so that repeated taps do not append the same names twice.
                    if (stl != null && stl.size() > 0){
                        stl.clear();
                    }
                    for (int i = 0;i < sceneTypeList.size();i++){
                        StoryboardScreenBean.SceneTypeListBean sceneTypeListBean = sceneTypeList.get(i);
                        stl.add(sceneTypeListBean.sceneType);
                    }
                    // The picker receives a title, the current choice as "select" and the option
                    // names as "list", and its answer arrives in onActivityResult.
                    Intent intent = new Intent(StoryboardScreenAct.this, StoryboardShaixuanAct.class);
                    intent.putExtra("title", "景别");
                    intent.putExtra("select", sceneType);
                    intent.putStringArrayListExtra("list", stl);
                    startActivityForResult(intent, 0x01);
                }
                break;
            // Follows the same flow as scene type, using sml and request code 0x02.
            case R.id.ll_shootMethod:
                if (shootMethodList == null || shootMethodList.size() <= 0){
                    MyToastUtil.showToast(StoryboardScreenAct.this, "暂无摄法");
                }else {
                    if (sml != null && sml.size() > 0){
                        sml.clear();
                    }
                    for (int i = 0;i < shootMethodList.size();i++){
                        StoryboardScreenBean.ShootMethodListBean shootMethodListBean = shootMethodList.get(i);
                        sml.add(shootMethodListBean.shootMethod);
                    }
                    Intent intent = new Intent(StoryboardScreenAct.this, StoryboardShaixuanAct.class);
                    intent.putExtra("title", "摄法");
                    intent.putExtra("select", shootMethod);
                    intent.putStringArrayListExtra("list", sml);
                    startActivityForResult(intent, 0x02);
                }
                break;
            // Follows the same flow again, using al and request code 0x03.
            case R.id.ll_angle:
                if (angleList == null || angleList.size() <= 0){
                    MyToastUtil.showToast(StoryboardScreenAct.this, "暂无角度");
                }else {
                    if (al != null && al.size() > 0){
                        al.clear();
                    }
                    for (int i = 0;i < angleList.size();i++){
                        StoryboardScreenBean.AngleListBean angleListBean = angleList.get(i);
                        al.add(angleListBean.angle);
                    }
                    Intent intent = new Intent(StoryboardScreenAct.this, StoryboardShaixuanAct.class);
                    intent.putExtra("title", "角度");
                    intent.putExtra("select", angle);
                    intent.putStringArrayListExtra("list", al);
                    startActivityForResult(intent, 0x03);
                }
                break;
            case R.id.tv_cancel:
                // Clears both the fields and the views but neither posts an event nor finishes, so
                // the blank filter only reaches subscribers after confirm.
                seriesViewNo = "";
                sceneType = "";
                shootMethod = "";
                angle = "";
                maxTimeLength = "";
                minTimeLength = "";
                content = "";
                voice = "";
                remark = "";
                et_seriesViewNo.setText("");
                tv_sceneType.setText("");
                tv_shootMethod.setText("");
                tv_angle.setText("");
                et_maxTimeLength.setText("");
                et_minTimeLength.setText("");
                et_content.setText("");
                et_voice.setText("");
                et_remark.setText("");
                break;
            case R.id.tv_confirm:
                // Values are reread from the views, so whatever a manual edit or a picker result
                // left in a view is what gets sent; empty inputs are sent as empty strings.
                seriesViewNo = et_seriesViewNo.getText().toString();
                sceneType = tv_sceneType.getText().toString();
                shootMethod = tv_shootMethod.getText().toString();
                angle = tv_angle.getText().toString();
                maxTimeLength = et_maxTimeLength.getText().toString();
                minTimeLength = et_minTimeLength.getText().toString();
                content = et_content.getText().toString();
                voice = et_voice.getText().toString();
                remark = et_remark.getText().toString();

                // 发送筛选条件
                StoryboardEvent event = new StoryboardEvent();
                // The event carries actionCode 0x01 plus each of the nine values just read, and it
                // is posted before finish is called.
                event.actionCode = 0x01;
                event.seriesViewNo = seriesViewNo;
                event.sceneType = sceneType;
                event.shootMethod = shootMethod;
                event.angle = angle;
                event.maxTimeLength = maxTimeLength;
                event.minTimeLength = minTimeLength;
                event.content = content;
                event.voice = voice;
                event.remark = remark;
                EventBus.getDefault().post(event);
                finish();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result is accepted only when its result code matches the one paired with its
        // request: 0x65 for 0x01, 0x66 for 0x02 and 0x67 for 0x03. Any other pair, such as a
        // cancelled picker, changes nothing.
        if (requestCode == 0x01 && resultCode == 0x65) {
            // A missing data intent returns from the whole method; since only one request code can
            // match, no later branch is skipped.
            if (data == null) {
                return;
            }
            //获取选择器返回的数据
            String value = data.getStringExtra("value");
            // Both the view and the field are updated, so confirm and a reopened picker see the
            // same value.
            tv_sceneType.setText(value);
            sceneType = value;
        }
        if (requestCode == 0x02 && resultCode == 0x66) {
            if (data == null) {
                return;
            }
            //获取选择器返回的数据
            String value = data.getStringExtra("value");
            tv_shootMethod.setText(value);
            shootMethod = value;
        }
        if (requestCode == 0x03 && resultCode == 0x67) {
            if (data == null) {
                return;
            }
            //获取选择器返回的数据
            String value = data.getStringExtra("value");
            tv_angle.setText(value);
            angle = value;
        }
    }
}
