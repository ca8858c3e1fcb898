/*
 * Shows the details of an existing crew passed in by the launching Intent, lets the user edit
 * them, and posts the edited values back to the server as a multipart form. initView must run
 * before setListener and fillData, because both use the views it looks up. fillData copies the
 * CrewBean.CrewListBean into the form and locks the form when canModify is false. The selector
 * dialogs, the date dialog, the subject list and the photo picker write into the on-screen text
 * views and into the status, coProduction and imgFile fields, and doSubmit reads all of these when
 * it builds the request. On success doSubmit stores the crew type code in shared preferences,
 * posts a MyCrewEvent and closes the screen.
 */
package com.weltanor.makeplay.crew;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.bean.SubjectListBean;
import com.weltanor.makeplay.bean.eventbus.MyCrewEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 剧组详情
 */

public class UpCrewAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_name;
    private EditText et_lixiang;
    private EditText et_zhipian;
    private EditText et_daoyan;
    private EditText et_bianju;
    private EditText et_zhuyan;
    private EditText et_crew_pwd;
    private TextView tv_crew_type;
    private TextView tv_crew_ticai;
    private TextView tv_kaiji_time;
    private TextView tv_shaqing_time;
    private LinearLayout ll_crew_type;
    private LinearLayout ll_crew_ticai;
    private LinearLayout ll_kaiji_time;
    private LinearLayout ll_shaqing_time;
    /**
     * Crew type selector, built on the first tap of the type row and reused after that.
     */
    private MyTextSeletorDialog typeSd;
    /**
     * Subject names fetched from the server. While the list is non-empty, a tap on the subject row
     * opens the dialog directly and does not request the names again.
     */
    private List<String> tiCaiLists = new ArrayList<>();
    private LayoutInflater mInflater;
    private MyShowDialog setingDialog;
    /**
     * Stays null until bindTicai first runs with a non-empty list. That null check decides whether
     * the subject dialog still has to be built.
     */
    private MyListAdapter myListAdapter;
    private View subjectView;
    private Button bt_submit;
    /**
     * Set just before pickDate is called and read later by the date dialog callbacks, so a
     * confirmed date lands in the row that was tapped.
     */
    private int getDateType = 0;//1 开机时间选择  2 杀青时间选择
    private DateDailog dateDailog;
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private static final int REQUEST_PREVIEW_CODE = 0x16;
    private LinearLayout ll_crew_img;
    private ImageView iv_picture;
    private ImageView iv_crew_img;
    private TextView tv_delete;
    /**
     * Newly picked image to upload. When it is null, no file part is sent with the submit.
     */
    private File imgFile = null;
    /**
     * Crew read from the "crewInfo" extra. Its crewId identifies the crew both in the submit and
     * when CrewCodeAct is opened.
     */
    private CrewBean.CrewListBean crewInfoModel;
    private RelativeLayout rl_right_ac;
    private EditText et_jishu;
    private EditText et_yusuan;
    private EditText et_shixiang;

    private ImageView iv_save;
    /**
     * Status code "1" to "6" sent as "status". It comes from the model or from the status dialog,
     * and stays null if the model holds any other value and the user never picks one.
     */
    private String status;
    private MyTextSeletorDialog statusSd;
    private TextView tv_zhuangtai;
    private TextView tv_xieyi;
    private MyTextSeletorDialog xiyiSd;
    /**
     * "0" or "1", set from the model or from the agreement dialog and sent as "coProduction".
     */
    private String coProduction;
    private LinearLayout ll_xieyi;
    private LinearLayout ll_zhuangtai;

    @Override
    protected void initView() {
        // The layout must be set before any of the findViewById lookups below can return views.
        setContentView(R.layout.up_crew);
        mInflater = LayoutInflater.from(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("剧组详情");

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

        // Right-hand action in the title bar; onClick uses it to open CrewCodeAct for this crew.
        rl_right_ac = (RelativeLayout) findViewById(R.id.rl_right_ac);
    }

    @Override
    protected void setListener() {
        // A single listener serves every control and onClick dispatches on the view id.
        // setOnClickListener also makes a view clickable, so the setClickable(false) calls in
        // fillData only hold if they run after this method.
        rl_back.setOnClickListener(this);
        rl_right_ac.setOnClickListener(this);
        ll_crew_type.setOnClickListener(this);
        ll_crew_ticai.setOnClickListener(this);
        ll_kaiji_time.setOnClickListener(this);
        ll_shaqing_time.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        iv_picture.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
        ll_zhuangtai.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // The launching Intent must carry the crew as a Serializable extra under "crewInfo".
        crewInfoModel = (CrewBean.CrewListBean) getIntent().getExtras().getSerializable("crewInfo");

        Log.e("shuju",""+crewInfoModel);

        if (crewInfoModel != null) {
            et_name.setText(crewInfoModel.crewName);
            et_lixiang.setText(crewInfoModel.recordNumber);
            et_zhipian.setText(crewInfoModel.company);
            et_daoyan.setText(crewInfoModel.director);
            et_bianju.setText(crewInfoModel.scriptWriter);
            et_zhuyan.setText(crewInfoModel.mainActorNames);
            et_crew_pwd.setText(crewInfoModel.enterPassword);
            // Maps type codes "0" to "3" onto the four labels, in the same order typeSd lists
            // them. Any other value is shown unchanged, and doSubmit would then send that text
            // unchanged as well.
            String crewType = crewInfoModel.crewType;
            if ("0".equals(crewType)) {
                crewType = "电影";
            } else if ("1".equals(crewType)) {
                crewType = "电视剧";
            } else if ("2".equals(crewType)) {
                crewType = "网剧";
            } else if ("3".equals(crewType)) {
                crewType = "网大";
            }
            tv_crew_type.setText(crewType);

            // The subject is kept and later sent as its display name, not as a code.
            tv_crew_ticai.setText(crewInfoModel.subjectName);
            tv_kaiji_time.setText(crewInfoModel.shootStartDate);
            tv_shaqing_time.setText(crewInfoModel.shootEndDate);
            // When the crew already has a picture URL, Glide loads it into the preview and the
            // add-picture button is hidden. Otherwise the add button is shown and the preview
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(crewInfoModel.picPath)) {
                ll_crew_img.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(crewInfoModel.picPath)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_error)
                        .centerCrop()
                        .crossFade()
                        .into(iv_crew_img);

                iv_picture.setVisibility(View.GONE);
            } else {
                iv_picture.setVisibility(View.VISIBLE);
            }

            tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
            tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
            // Budget passes through CommonUtils.formatStringToDouble before it is shown, and it is
            // sent back exactly as the user leaves the text.
            et_jishu.setText(crewInfoModel.seriesNo);
            et_yusuan.setText(CommonUtils.formatStringToDouble(crewInfoModel.budget));
            et_shixiang.setText(crewInfoModel.remark);
            // Sets the label and also seeds the status field, so an untouched form resubmits the
            // same code. For example, "3" shows the third label and keeps status at "3".
            if ("1".equals(crewInfoModel.status)) {

                tv_zhuangtai.setText("筹备中");
                status="1";
            } else if ("2".equals(crewInfoModel.status)) {
                tv_zhuangtai.setText("拍摄中");
                status="2";
            } else if ("3".equals(crewInfoModel.status)) {
                tv_zhuangtai.setText("后期制作中");
                status="3";
            } else if ("4".equals(crewInfoModel.status)) {
                tv_zhuangtai.setText("已完成");
                status="4";
            } else if ("5".equals(crewInfoModel.status)) {
                tv_zhuangtai.setText("播出中");
                status="5";
            } else if ("6".equals(crewInfoModel.status)) {
                tv_zhuangtai.setText("暂停");
                status="6";
            }
            // Same seeding for the agreement flag: "1" and "0" each get a label and are stored in
            // coProduction.
            if ("1".equals(crewInfoModel.coProduction)) {
                tv_xieyi.setText("已签订");
                coProduction="1";
            } else if ("0".equals(crewInfoModel.coProduction)) {
                tv_xieyi.setText("无");
                coProduction="0";
            }

        }
        // Read-only mode. It hides submit, stops the text fields from taking focus on touch, makes
        // the selector and date rows unclickable, and hides the add-picture button.
        if (!crewInfoModel.canModify) {
            bt_submit.setVisibility(View.GONE);
            et_name.setFocusableInTouchMode(false);
            et_lixiang.setFocusableInTouchMode(false);
            et_zhipian.setFocusableInTouchMode(false);
            et_daoyan.setFocusableInTouchMode(false);
            et_bianju.setFocusableInTouchMode(false);
            et_zhuyan.setFocusableInTouchMode(false);
            et_crew_pwd.setFocusableInTouchMode(false);
            et_jishu.setFocusableInTouchMode(false);
            et_yusuan.setFocusableInTouchMode(false);
            et_shixiang.setFocusableInTouchMode(false);
            ll_crew_type.setClickable(false);
            ll_crew_ticai.setClickable(false);
            ll_kaiji_time.setClickable(false);
            ll_shaqing_time.setClickable(false);
            ll_zhuangtai.setClickable(false);
            ll_xieyi.setClickable(false);
            iv_picture.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in setListener by view id.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_right_ac:
                // CrewCodeAct receives the crew's name and id as extras.
                Intent intent = new Intent(this, CrewCodeAct.class);
                intent.putExtra("crewName", crewInfoModel.crewName);
                intent.putExtra("crewId", crewInfoModel.crewId);
                startActivity(intent);
                break;
            case R.id.ll_zhuangtai:
                // Built once and reused. The listener turns the tapped index into the code index +
                // 1, so index 2 shows the third label and sets status "3".
                if (statusSd == null) {
                    statusSd = new MyTextSeletorDialog(this);
                    statusSd.addText("筹备中").addText("拍摄中").addText("后期制作中").addText("已完成").addText("播出中").addText("暂停").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int id, MyTextSeletorDialog dialog) {
                            statusSd.dismiss();
                            if (id == 0) {
                                tv_zhuangtai.setText("筹备中");
                                status="1";
                            } else if (id == 1) {
                                tv_zhuangtai.setText("拍摄中");
                                status="2";
                            } else if (id == 2) {
                                tv_zhuangtai.setText("后期制作中");
                                status="3";
                            } else if (id == 3) {
                                tv_zhuangtai.setText("已完成");
                                status="4";
                            } else if (id == 4) {
                                tv_zhuangtai.setText("播出中");
                                status="5";
                            } else if (id == 5) {
                                tv_zhuangtai.setText("暂停");
                                status="6";
                            }
                        }
                    });
                    statusSd.show();
                } else {
                    statusSd.show();
                }
                break;
            case R.id.ll_xieyi:
                // Index 0 sets coProduction "0" and index 1 sets "1", matching the order in which
                // the labels are added.
                if (xiyiSd == null) {
                    xiyiSd = new MyTextSeletorDialog(this);
                    xiyiSd.addText("无").addText("已签订")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int id, MyTextSeletorDialog dialog) {
                                    xiyiSd.dismiss();
                                    if (id == 1) {
                                        tv_xieyi.setText("已签订");
                                        coProduction="1";
                                    } else if (id == 0) {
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
            case R.id.ll_crew_type:
                // Only the label changes here. doSubmit turns the chosen label back into a numeric
                // code.
                if (typeSd == null) {
                    typeSd = new MyTextSeletorDialog(this);
                    typeSd.addText("电影").addText("电视剧").addText("网剧").addText("网大").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int id, MyTextSeletorDialog dialog) {
                            typeSd.dismiss();
                            if (id == 0) {
                                tv_crew_type.setText("电影");
                            } else if (id == 1) {
                                tv_crew_type.setText("电视剧");
                            } else if (id == 2) {
                                tv_crew_type.setText("网剧");
                            } else if (id == 3) {
                                tv_crew_type.setText("网大");
                            }
                        }
                    });
                    typeSd.show();
                } else {
                    typeSd.show();
                }
                break;
            case R.id.ll_crew_ticai:
                // A cached list opens the dialog at once. Otherwise the names are fetched first,
                // and the request's onFinished opens the dialog.
                if (tiCaiLists != null && tiCaiLists.size() > 0) {
                    bindTicai();
                } else {
                    requestTicai();
                }
                break;
            case R.id.ll_kaiji_time:
                // getDateType has to be set before the dialog opens, because the dialog callbacks
                // read it only when the user confirms or clears.
                getDateType = 1;
                // The text currently shown is passed as the dialog's starting value.
                pickDate(tv_kaiji_time.getText().toString());
                break;
            case R.id.ll_shaqing_time:
                getDateType = 2;
                pickDate(tv_shaqing_time.getText().toString());
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            case R.id.iv_picture:
                // Opens a single-selection picker that also offers the camera. The chosen path
                // comes back through onActivityResult.
                PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(this);
                photoPickerIntent.setSelectModel(SelectModel.SINGLE);
                photoPickerIntent.setShowCarema(true);
                startActivityForResult(photoPickerIntent, REQUEST_PREVIEW_CODE);
                break;
            case R.id.tv_delete:
                // Clears only the local selection and swaps the preview for the add button.
                // crewInfoModel.picPath is left as it is, and no file part will be sent.
                imgFile = null;
                ll_crew_img.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * POSTs to the subject URL and appends every returned subjectName to tiCaiLists. Errors and
     * cancellations are ignored.
     */
    private void requestTicai() {
        HttpHelper.requestByPost(new RequestParams(AppRequestUrl.get_ticai), new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<SubjectListBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SubjectListBean>>() {
                }.getType());
                if (bean != null) {
                    if (bean.success) {
                        // The names are only added when the response reports success and holds a
                        // non-empty list.
                        if (bean.data.subjectList != null && bean.data.subjectList.size() > 0) {
                            for (int x = 0; x < bean.data.subjectList.size(); x++) {
                                tiCaiLists.add(bean.data.subjectList.get(x).subjectName);
                            }
                        }
                    }
                }
            }

            // onFinished calls bindTicai. When nothing was loaded the list is still empty, so no
            // dialog appears and the next tap requests the names again.
            @Override
            public void onFinished() {
                bindTicai();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Does nothing while the list is empty.
     */
    private void bindTicai() {
        if (tiCaiLists.size() > 0) {
            subjectView = mInflater.inflate(R.layout.crew_theme_dialog, null);
            XListView lv_crew_theme = (XListView) subjectView.findViewById(R.id.lv_crew_theme);
            lv_crew_theme.setPullRefreshEnable(false);
            lv_crew_theme.setPullLoadEnable(false);
            // The adapter and the dialog are created on the first call only. Later calls show the
            // same dialog again, and the adapter keeps using tiCaiLists.
            if (myListAdapter == null) {
                myListAdapter = new MyListAdapter(this, tiCaiLists);
                lv_crew_theme.setAdapter(myListAdapter);
                setingDialog = new MyShowDialog(this, subjectView, "bottom");
                setingDialog.show();
            } else {
                setingDialog.show();
            }
        }
    }

    private void pickDate(String time) {
        Log.e("xxx", time);
        Calendar c = Calendar.getInstance();
        // A new DateDailog is created on every call, starting from the given text.
        dateDailog = new DateDailog(this, time, true, true);
        dateDailog.setListener(new DateDailog.DateDailogListener() {
            @Override
            public void onConfirm(String time) {
                dateDailog.dismiss();
                if (getDateType == 1) {
                    tv_kaiji_time.setText(time);
                } else if (getDateType == 2) {
                    tv_shaqing_time.setText(time);
                }
            }

            @Override
            public void onClear() {
                dateDailog.dismiss();
                if (getDateType == 1) {
                    tv_kaiji_time.setText("");
                } else if (getDateType == 2) {
                    tv_shaqing_time.setText("");
                }
            }
        });
        dateDailog.show();

    }

    /**
     * Reads every form value as text. Status and agreement come from fields, not from views.
     */
    private void doSubmit() {
        String crew_name = et_name.getText().toString();
        String crew_code = et_lixiang.getText().toString();
        String chu_pin = et_zhipian.getText().toString();
        String dao_yun = et_daoyan.getText().toString();
        String bian_ju = et_bianju.getText().toString();
        String zhu_yan = et_zhuyan.getText().toString();
        String crew_pwd = et_crew_pwd.getText().toString();
        String crew_type = tv_crew_type.getText().toString();
        String crew_ticai = tv_crew_ticai.getText().toString();
        String kaiji_time = tv_kaiji_time.getText().toString();
        String shaqing_time = tv_shaqing_time.getText().toString();
        String jishu = et_jishu.getText().toString();
        String yusuan = et_yusuan.getText().toString();
        String shixiang = et_shixiang.getText().toString();
        // Only the name and the type are required. All other values may be submitted as empty
        // strings.
        if (TextUtils.isEmpty(crew_name)) {
            MyToastUtil.showToast(this, "剧组名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(crew_type)) {
            MyToastUtil.showToast(this, "剧组类型不能为空");
            return;
        } else {
            // Turns the label back into its code, the reverse of fillData. For example, the third
            // label becomes "2".
            if ("电影".equals(crew_type)) {
                crew_type = "0";
            } else if ("电视剧".equals(crew_type)) {
                crew_type = "1";
            } else if ("网剧".equals(crew_type)) {
                crew_type = "2";
            } else if ("网大".equals(crew_type)) {
                crew_type = "3";
            }
        }

        // Submit stays unclickable and the loading indicator stays up until onFinished, which
        // blocks duplicate posts while the request is in flight.
        bt_submit.setClickable(false);
        showLoading(this);
        // Multipart encoding is needed so that an image file can go in the same request as the
        // text fields. The existing crewId is included with the other values.
        RequestParams params = new RequestParams(AppRequestUrl.createNewCrew);
        params.setMultipart(true);
        // currentUserId is a field that comes from the BaseAcitvity superclass.
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", crewInfoModel.crewId);
        params.addBodyParameter("crewName", crew_name);
        params.addBodyParameter("crewType", crew_type);
        params.addBodyParameter("recordNumber", crew_code);
        params.addBodyParameter("shootStartDate", kaiji_time);
        params.addBodyParameter("shootEndDate", shaqing_time);
        params.addBodyParameter("subject", crew_ticai);
        params.addBodyParameter("company", chu_pin);
        params.addBodyParameter("director", dao_yun);
        params.addBodyParameter("scriptWriter", bian_ju);
        params.addBodyParameter("mainactor", zhu_yan);
        params.addBodyParameter("enterPassword", crew_pwd);
        params.addBodyParameter("seriesNo", jishu);
        params.addBodyParameter("budget", yusuan);
        // status and coProduction are null if they were never set from the model or a dialog.
        params.addBodyParameter("status", status);
        params.addBodyParameter("coProduction", coProduction);
        params.addBodyParameter("remark", shixiang);
        // Adds the file part only when a new image was picked during this session.
        if (imgFile != null) {
            params.addBodyParameter("file", imgFile);
        }
        // A final copy so the anonymous callback can read the mapped type code.
        final String finalCrew_type = crew_type;
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                // Success requires a parsed response, non-null data and a success flag. It then
                // saves the type code, posts MyCrewEvent for subscribers and closes the screen.
                // Any other parsed response shows its message, and an unparsed response shows
                // nothing.
                if (bean != null && bean.data != null) {
                    if (bean.success) {
                        SharedPreferencesUtils.saveString(UpCrewAct.this, SharedPreferencesUtils.crewType, finalCrew_type + "");
                        MyCrewEvent myCrewEvent = new MyCrewEvent();
                        EventBus.getDefault().post(myCrewEvent);
                        finish();
                    } else {
                        MyToastUtil.showToast(UpCrewAct.this, bean.message);
                    }
                } else if (bean != null) {
                    MyToastUtil.showToast(UpCrewAct.this, bean.message);
                }

            }

            @Override
            public void onFinished() {
                bt_submit.setClickable(true);
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the photo picker started with
        // REQUEST_PREVIEW_CODE.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW_CODE) {
            // The picker returns its paths under "select_result". Because it was set to single
            // selection, only the first entry is used.
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result != null) {
                // ImageUtil.getimage turns the chosen path into the File that will be uploaded,
                // and the preview is decoded from that same File.
                imgFile = ImageUtil.getimage(result.get(0));
                ll_crew_img.setVisibility(View.VISIBLE);
                iv_crew_img.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                iv_picture.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Lists subject names in the subject dialog. Tapping a name writes it into the subject row and
     * closes the dialog. context and lists come from MyBaseAdapter.
     */
    private class MyListAdapter extends MyBaseAdapter<String> {

        public MyListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows already carry their ViewHolder in the tag, so only new rows are
            // inflated and looked up.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.my_text_selector_dialog_item, null);
                holder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            }
            holder.tv_node.setText(lists.get(position));
            // The listener is set again on every bind, so a recycled row always reports its
            // current position rather than the one it was created for.
            holder.tv_node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_crew_ticai.setText(lists.get(position));
                    setingDialog.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's views in the row tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_node;
        View v_line;
    }
}
