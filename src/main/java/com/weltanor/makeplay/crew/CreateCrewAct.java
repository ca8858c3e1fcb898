/*
 * Android screen that gathers the fields for a new crew and posts them as one multipart request.
 * Text fields are typed in, while type, coproduction agreement and status come from lazily built
 * selector dialogs, and dates come from one shared date dialog. The subject list is fetched from
 * the server on first demand, and an optional single photo comes from a picker activity. On
 * submit, name and type are checked, and the type label is turned into a numeric code. On a
 * successful response the returned crewId is saved, two EventBus events are posted and the screen
 * finishes.
 */
package com.weltanor.makeplay.crew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SubjectListBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyCrewEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 新建剧组
 */
public class CreateCrewAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Read verbatim in doSubmit and sent as body parameters; only et_name is checked for
     * emptiness, so the others may go out as empty strings.
     */
    private EditText et_name, et_lixiang, et_zhipian, et_daoyan, et_bianju, et_zhuyan, et_crew_pwd;
    private EditText et_jishu, et_yusuan, et_shixiang;
    /**
     * tv_crew_type holds the display label chosen in the type dialog, which doSubmit converts back
     * to a code; tv_crew_ticai and the two time views are sent as their shown text.
     */
    private TextView tv_crew_type, tv_crew_ticai, tv_kaiji_time, tv_shaqing_time, tv_title;
    private TextView tv_zhuangtai, tv_xieyi;
    private Button bt_submit;
    private LinearLayout ll_crew_type, ll_crew_ticai, ll_kaiji_time, ll_shaqing_time, ll_crew_img;
    private LinearLayout ll_xieyi, ll_zhuangtai;
    private ImageView iv_crew_img,iv_picture;
    private TextView tv_delete;
    private RelativeLayout rl_back;
    private LayoutInflater mInflater;
    /**
     * Created on the first bindTicai call that has data, together with setingDialog, and reused
     * afterwards.
     */
    private MyListAdapter myListAdapter;
    /**
     * Filled by requestTicai's success handler and handed to MyListAdapter as the same list
     * instance; while it stays empty, every subject tap triggers a new fetch.
     */
    private List<String> tiCaiLists = new ArrayList<>();
    /**
     * Each selector dialog is built on its first tap and then reused, so its items and listener
     * are set only once.
     */
    private MyTextSeletorDialog typeSd, xiyiSd, statusSd;
    private DateDailog dateDailog;
    /**
     * Written by the two date clicks before pickDate, and read by the single shared date listener
     * to decide which text view receives the result; with 0 neither view changes.
     */
    private int getDateType = 0;// 得到时间的类型 0 未获取，1开机时间，2杀青时间
    private MyShowDialog setingDialog;
    /**
     * Null means no picture: set in onActivityResult, reset by the delete tap, and added to the
     * request only when non-null.
     */
    private File imgFile = null;
    /**
     * Codes set by the status dialog ("1" to "6"); they stay null until the user picks a status
     * and are sent unchanged.
     */
    private String status;
    /**
     * "1" for a signed agreement, "0" for none; like status, it stays null until chosen.
     */
    private String coProduction;
    /**
     * Matched in onActivityResult to recognise the photo picker's result.
     */
    private static final int REQUEST_CAMERA_CODE =22;

    @Override
    protected void initView() {
        // The layout must be set before the lookups below, and setListener dereferences these
        // fields, so it needs initView to have run first.
        setContentView(R.layout.create_crew);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建剧组");
        bt_submit = (Button) findViewById(R.id.bt_submit);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_lixiang = (EditText) findViewById(R.id.et_lixiang);
        et_zhipian = (EditText) findViewById(R.id.et_zhipian);
        et_daoyan = (EditText) findViewById(R.id.et_daoyan);
        et_bianju = (EditText) findViewById(R.id.et_bianju);
        et_zhuyan = (EditText) findViewById(R.id.et_zhuyan);
        et_crew_pwd = (EditText) findViewById(R.id.et_crew_pwd);
        tv_crew_type = (TextView) findViewById(R.id.tv_crew_type);
        tv_crew_ticai = (TextView) findViewById(R.id.tv_crew_ticai);
        tv_kaiji_time = (TextView) findViewById(R.id.tv_kaiji_time);
        tv_shaqing_time = (TextView) findViewById(R.id.tv_shaqing_time);
        ll_crew_type = (LinearLayout) findViewById(R.id.ll_crew_type);
        ll_crew_ticai = (LinearLayout) findViewById(R.id.ll_crew_ticai);
        ll_kaiji_time = (LinearLayout) findViewById(R.id.ll_kaiji_time);
        ll_shaqing_time = (LinearLayout) findViewById(R.id.ll_shaqing_time);
        ll_crew_img = (LinearLayout) findViewById(R.id.ll_crew_img);
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        iv_crew_img = (ImageView) findViewById(R.id.iv_crew_img);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        et_jishu = (EditText) findViewById(R.id.et_jishu);
        et_yusuan = (EditText) findViewById(R.id.et_yusuan);
        et_shixiang = (EditText) findViewById(R.id.et_shixiang);
        tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        ll_xieyi = (LinearLayout) findViewById(R.id.ll_xieyi);
        ll_zhuangtai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        ll_crew_type.setOnClickListener(this);
        ll_crew_ticai.setOnClickListener(this);
        ll_kaiji_time.setOnClickListener(this);
        ll_shaqing_time.setOnClickListener(this);
        // The title view is wired to submit as well, giving it the same effect as the submit
        // button.
        tv_title.setOnClickListener(this);
        iv_picture.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
        ll_zhuangtai.setOnClickListener(this);
    }

    @Override
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            // Tapping the title submits the form exactly like the button below.
            case R.id.tv_title:
                doSubmit();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            case R.id.iv_picture:
                //调用相机
                PhotoPickerIntent intentPic = new PhotoPickerIntent(this);
                intentPic.setSelectModel(SelectModel.SINGLE);
                intentPic.setShowCarema(true); // 是否显示拍照
                startActivityForResult(intentPic, REQUEST_CAMERA_CODE);
                break;
            case R.id.tv_delete:
                // Clearing imgFile makes doSubmit omit the file part, and swapping visibility
                // brings back the add-picture control in place of the preview.
                imgFile = null;
                ll_crew_img.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_crew_type:// 剧组类型
                // The listener compares positions in the order the items were added, so changing
                // that order requires changing both the labels here and the label-to-code mapping
                // in doSubmit.
                if (null == typeSd) {
                    typeSd = new MyTextSeletorDialog(this);
                    typeSd.addText("电影").addText("电视剧").addText("网剧").addText("网大")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {

                                @Override
                                public void onSelect(int position, MyTextSeletorDialog sd) {
                                    typeSd.dismiss();
                                    // Only the label is stored here; for example, picking position
                                    // 2 shows "网剧", which doSubmit later turns into crewType "2".
                                    if (position == 0) {
                                        tv_crew_type.setText("电影");
                                    } else if (position == 1) {
                                        tv_crew_type.setText("电视剧");
                                    } else if (position == 2) {
                                        tv_crew_type.setText("网剧");
                                    } else if (position == 3) {
                                        tv_crew_type.setText("网大");
                                    }
                                }
                            });
                    typeSd.show();
                } else {
                    typeSd.show();
                }
                break;
            case R.id.ll_crew_ticai: // 剧组选题
                // A failed or empty fetch leaves the list empty, so the next tap tries the server
                // again instead of showing a dialog.
                if (null == tiCaiLists || tiCaiLists.size() <= 0) {
                    requestTicai();
                } else {
                    bindTicai();
                }
                break;
            case R.id.ll_kaiji_time:
                // The target must be set before pickDate, because the dialog's listener is shared
                // by both date fields.
                getDateType = 1;
                // The current text is passed as the initial date, but pickDate uses it only when
                // it first builds the dialog.
                pickDate(tv_kaiji_time.getText().toString());
                break;
            case R.id.ll_shaqing_time:
                getDateType = 2;
                pickDate(tv_shaqing_time.getText().toString());
                break;
            case R.id.ll_xieyi:
                if (null == xiyiSd) {
                    xiyiSd = new MyTextSeletorDialog(this);
                    xiyiSd.addText("已签订").addText("无")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int position, MyTextSeletorDialog sd) {
                                    xiyiSd.dismiss();
                                    // The shown text and the coProduction code are set together,
                                    // so the two always agree after a pick.
                                    if (position == 0) {
                                        tv_xieyi.setText("已签订");
                                        coProduction="1";
                                    } else if (position == 1) {
                                        tv_xieyi.setText("无");
                                        coProduction="0";
                                    }
                                }
                            });
                    xiyiSd.show();
                } else {
                    xiyiSd.show();
                }
                break;
            case R.id.ll_zhuangtai:
                if (null == statusSd) {
                    statusSd = new MyTextSeletorDialog(this);
                    statusSd.addText("筹备中").addText("拍摄中").addText("后期制作中").addText("已完成")
                            .addText("播出中").addText("暂停")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int position, MyTextSeletorDialog sd) {
                                    statusSd.dismiss();
                                    // Each status code equals position plus one; for example,
                                    // "后期制作中" at position 2 sends status "3".
                                    if (position == 0) {
                                        tv_zhuangtai.setText("筹备中");
                                        status = "1";
                                    } else if (position == 1) {
                                        tv_zhuangtai.setText("拍摄中");
                                        status = "2";
                                    } else if (position == 2) {
                                        tv_zhuangtai.setText("后期制作中");
                                        status = "3";
                                    } else if (position == 3) {
                                        tv_zhuangtai.setText("已完成");
                                        status = "4";
                                    } else if (position == 4) {
                                        tv_zhuangtai.setText("播出中");
                                        status = "5";
                                    } else if (position == 5) {
                                        tv_zhuangtai.setText("暂停");
                                        status = "6";
                                    }
                                }
                            });
                    statusSd.show();
                } else {
                    statusSd.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 得到日期
     */
    private void pickDate(String date) {
        // The dialog is built once, so the date argument only seeds that first construction; later
        // calls just re-show the same dialog, whatever date they pass.
        if (dateDailog == null) {
            Calendar.getInstance();
            dateDailog = new DateDailog(CreateCrewAct.this, date, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {

                @Override
                public void onConfirm(String time) {
                    CreateCrewAct.this.dateDailog.dismiss();
                    // The result goes to the field chosen by the most recent click, read when the
                    // user confirms rather than when the dialog was built.
                    if (getDateType == 1) {
                        tv_kaiji_time.setText(time);
                    } else if (getDateType == 2) {
                        tv_shaqing_time.setText(time);
                    }
                }

                @Override
                public void onClear() {
                    CreateCrewAct.this.dateDailog.dismiss();
                    if (getDateType == 1) {
                        tv_kaiji_time.setText("");
                    } else if (getDateType == 2) {
                        tv_shaqing_time.setText("");
                    }
                }
            });
        }
        dateDailog.show();
    }

    /**
     * 请求题材数据
     */
    private void requestTicai() {
        // Posts to the subject endpoint with no body parameters.
        RequestParams params = new RequestParams(AppRequestUrl.get_ticai);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // bindTicai is called here rather than in myonSuccess, so it runs on success or
                // failure; with nothing added to the list it shows no dialog.
                bindTicai();
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<SubjectListBean>>() {
                }.getType();
                // Each subjectName in the response is appended to tiCaiLists; a null bean, a false
                // success flag, null data or an empty subjectList leave the list unchanged.
                BaseBean<SubjectListBean> baseBean = MyGson.getInstance().fromJson(result, type);
                if (baseBean != null) {
                    if (baseBean.success && baseBean.data != null) {
                        if (baseBean.data.subjectList != null && baseBean.data.subjectList.size() > 0) {
                            for (int i = 0; i < baseBean.data.subjectList.size(); i++) {
                                tiCaiLists.add(baseBean.data.subjectList.get(i).subjectName);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 绑定题材数据
     */
    private void bindTicai() {
        // An empty list means no dialog; otherwise the first call creates the adapter and bottom
        // dialog, and later calls re-show that same dialog.
        if (tiCaiLists.size() > 0) {
            View dialogView = mInflater.inflate(R.layout.crew_theme_dialog, null);
            XListView xListView = (XListView) dialogView.findViewById(R.id.lv_crew_theme);
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            if (null == myListAdapter) {
                myListAdapter = new MyListAdapter(this, tiCaiLists);
                xListView.setAdapter(myListAdapter);
                setingDialog = new MyShowDialog(this, dialogView, "bottom");
                setingDialog.show();
            } else {
                setingDialog.show();
            }
        }
    }

    /**
     * 提交
     */
    private void doSubmit() {

        // All values are read as displayed text, so unfilled fields become empty strings rather
        // than null.
        String name = et_name.getText().toString();// 剧组名称
        String recordNumber = et_lixiang.getText().toString();// 立项备案号
        String company = et_zhipian.getText().toString();// 制片公司
        String director = et_daoyan.getText().toString();// 导演
        String scriptWriter = et_bianju.getText().toString();// 编剧
        String mainactor = et_zhuyan.getText().toString();// 主演
        String enterPassword = et_crew_pwd.getText().toString();// 剧组密码

        String crewType = tv_crew_type.getText().toString();// 剧组类型
        String xuanti = tv_crew_ticai.getText().toString();// 剧组选题
        String kaijiTime = tv_kaiji_time.getText().toString();// 开机时间
        String shaqingTime = tv_shaqing_time.getText().toString();// 杀青时间

        String seriesNo = et_jishu.getText().toString();//集数
        String budget = et_yusuan.getText().toString();// 预算
        String remark = et_shixiang.getText().toString(); // 事项


        // Only name and type are required; the checks return early with a toast before any request
        // is made.
        if(TextUtils.isEmpty(name)){
            MyToastUtil.showToast(this,"剧组名称不能为空");
            return;
        }

        if(TextUtils.isEmpty(crewType)){
            MyToastUtil.showToast(this,"剧组类型不能为空");
            return;
        }else{
            // Converts the label into the code the request sends; for example, "电视剧" becomes "1".
            if("电影".equals(crewType)){
                crewType="0";
            }else if("电视剧".equals(crewType)){
                crewType="1";
            }else if("网剧".equals(crewType)){
                crewType="2";
            }else if("网大".equals(crewType)){
                crewType="3";
            }
        }

        // Disabling the button and showing the loader here is undone in onFinished, so the button
        // cannot fire a second request while this one is pending.
        bt_submit.setClickable(false);
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.createNewCrew);
        // Multipart encoding is needed so the optional image can travel in the same request as the
        // text fields.
        params.setMultipart(true);
        // currentUserId is inherited from BaseAcitvity.
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewName", name);
        params.addBodyParameter("crewType", crewType);
        params.addBodyParameter("recordNumber", recordNumber);
        params.addBodyParameter("shootStartDate", kaijiTime);
        params.addBodyParameter("shootEndDate", shaqingTime);
        params.addBodyParameter("subject", xuanti);
        params.addBodyParameter("company", company);
        params.addBodyParameter("director", director);
        params.addBodyParameter("scriptWriter", scriptWriter);
        params.addBodyParameter("mainactor", mainactor);
        params.addBodyParameter("enterPassword", enterPassword);
        params.addBodyParameter("seriesNo", seriesNo);
        params.addBodyParameter("budget", budget);
        params.addBodyParameter("status", status);
        params.addBodyParameter("coProduction", coProduction);
        params.addBodyParameter("remark", remark);
        // The file part is added only when a picture is chosen, so a request without a picture has
        // no "file" field at all.
        if (null != imgFile) {
            params.addBodyParameter("file", imgFile);
        }

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs at the end of the request on every outcome, restoring the button and hiding
                // the loader even after errors or cancellation.
                bt_submit.setClickable(true);
                hideLoading();
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType();
                BaseBean<Map<String, String>> baseBean = MyGson.getInstance().fromJson(result, type);
                // Success with data stores crewId, posts CrewFgEvent with actionCode 3 and a
                // MyCrewEvent, then closes the screen; a false success flag shows the server
                // message.
                if (baseBean != null && baseBean.data != null) {
                    if (baseBean.success) {
                        String crewId = baseBean.data.get("crewId");
                        SharedPreferencesUtils.saveString(CreateCrewAct.this, SharedPreferencesUtils.crewId, crewId);
                        CrewFgEvent crewFgEvent = new CrewFgEvent();
                        crewFgEvent.actionCode = 3;
                        EventBus.getDefault().post(crewFgEvent);
                        MyCrewEvent event = new MyCrewEvent();
                        EventBus.getDefault().post(event);
                        CreateCrewAct.this.finish();
                    } else {
                        MyToastUtil.showToast(CreateCrewAct.this, baseBean.message);
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(CreateCrewAct.this, baseBean.message);
                }

            }
        });
    }

    // 选题数据适配器
    private class MyListAdapter extends MyBaseAdapter<String> {

        public MyListAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null != convertView) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.my_text_selector_dialog_item, null);
                holder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            }
            holder.tv_node.setText(lists.get(position));
            holder.tv_node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the subject name into tv_crew_ticai, which doSubmit sends as the
                    // "subject" parameter, and closes the dialog.
                    tv_crew_ticai.setText(lists.get(position));
                    setingDialog.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's views so getView can skip findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView tv_node;
        View v_line;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code is handled; cancelled picks leave
        // imgFile and the preview as they were.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CAMERA_CODE){
                // The picker returns its selected paths under the "select_result" key, and
                // single-selection mode means only the first entry is used.
                List<String> paths = data.getStringArrayListExtra("select_result");
                if(paths!=null){
                    // The File returned by ImageUtil.getimage becomes the upload file, and the
                    // preview below is decoded from that same file's path.
                    imgFile = ImageUtil.getimage(paths.get(0));
                    ll_crew_img.setVisibility(View.VISIBLE);
                    Bitmap bitmap= BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    iv_crew_img.setImageBitmap(bitmap);
                    // The add-picture control is hidden while the preview shows; the delete tap
                    // reverses both changes.
                    iv_picture.setVisibility(View.GONE);
                }
            }
        }
    }
}
