/*
 * Shows, edits, saves and deletes a crew notice: name, type, subject, shoot dates, contacts,
 * director, writer and an optional picture. How it starts depends on the hosting
 * PublishGroupMessageDetailAct. When the activity's source is "up", it loads the notice named by
 * the activity's groupMessageId, fills the form, and stores the team model and position list back
 * on the activity; any other source shows an empty form. A three-state page switch (loading,
 * content, reload) wraps that load, and loadNum limits the reload page to failures of the first
 * load. The type, subject and date pickers write into TextViews, and saveGroupMessage reads those
 * TextViews back, so the displayed text is what gets submitted. After a save or delete it posts
 * GroupMessageListFgEvent and FiltrateGroupMessageEvent on EventBus, and a
 * MyinfGroupMessageDetailEvent reloads the detail.
 */
package com.weltanor.makeplay.myPublish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseApplication;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.GroupMessgeDetailBean;
import com.weltanor.makeplay.bean.SubjectListBean;
import com.weltanor.makeplay.bean.eventbus.FiltrateGroupMessageEvent;
import com.weltanor.makeplay.bean.eventbus.GroupMessageListFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyinfGroupMessageDetailEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.MyTextSeletorDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class GroupMessageInfoFg extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the photo picker; onActivityResult only reads the chosen picture when the
     * result carries this code.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private LinearLayout ll_join, ll_crew_type, ll_crew_ticai, ll_kaiji_time, ll_shaqing_time,
            ll_content, ll_loading, ll_reload;
    private TextView tv_join_num, tv_crew_type, tv_crew_ticai, tv_kaiji_time, tv_shaqing_time, tv_reload;
    private EditText et_crew_name, et_company,
            et_address, et_contacts, et_phone_num, et_email, et_choubei_address, et_jianjie, et_daoyan, et_bianju;
    private View mView;
    private ImageView iv_picture, iv_crew_img;
    private TextView tv_delete;
    private Button bt_submit, bt_delete;
    private LayoutInflater mInflater;
    /**
     * Subject names fetched from the server; while empty, tapping the subject row fetches them
     * first, and once filled they are reused without another request.
     */
    private List<String> tiCaiLists = new ArrayList<>();
    /**
     * Numeric crew type sent on save, overwritten from the type label: 电影 = 0, 电视剧 = 1, 网剧 = 2, 网大
     * = 3. If the label matches none of these, the last value stays, starting at 1.
     */
    private int crewType = 1;
    private String source = "";
    private MyListAdapter myListAdapter;
    private MyShowDialog setingDialog;
    /**
     * Picture chosen in the picker; it is attached as the multipart "file" part only while
     * non-null, and the delete button under the preview resets it to null.
     */
    private File imgFile = null;
    private HintDialog hd;
    private LinearLayout ll_crew_img;
    private MyTextSeletorDialog typeSd;
    /**
     * Number of finished detail requests in this round; reset to 0 by initView and by the reload
     * button, so only a failure of the first request switches to the reload page.
     */
    private int loadNum = 0;
    private DateDailog dateDailog;
    /**
     * Id of the notice being edited, taken from loaded detail data or from a save response. It is
     * sent on save only when non-empty, and it is always sent on delete.
     */
    private String teamId;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root view because setShowPageLaoyout looks up the page-state containers
        // through it before onViewCreated runs.
        mView = inflater.inflate(R.layout.fg_myinf_group_message_info, null);
        mInflater = inflater;
        loadNum = 0;
        // Starts in the loading state. This first call also finds tv_reload, which setListener
        // needs later in onViewCreated.
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_join = (LinearLayout) view.findViewById(R.id.ll_join);
        ll_join.setOnClickListener(this);
        ll_crew_type = (LinearLayout) view.findViewById(R.id.ll_crew_type);
        ll_crew_type.setOnClickListener(this);
        ll_crew_ticai = (LinearLayout) view.findViewById(R.id.ll_crew_ticai);
        ll_crew_ticai.setOnClickListener(this);
        ll_kaiji_time = (LinearLayout) view.findViewById(R.id.ll_kaiji_time);
        ll_kaiji_time.setOnClickListener(this);
        tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
        et_crew_name = (EditText) view.findViewById(R.id.et_crew_name);
        tv_crew_type = (TextView) view.findViewById(R.id.tv_crew_type);
        tv_crew_ticai = (TextView) view.findViewById(R.id.tv_crew_ticai);
        tv_kaiji_time = (TextView) view.findViewById(R.id.tv_kaiji_time);
        ll_shaqing_time = (LinearLayout) view.findViewById(R.id.ll_shaqing_time);
        ll_shaqing_time.setOnClickListener(this);
        tv_shaqing_time = (TextView) view.findViewById(R.id.tv_shaqing_time);
        et_company = (EditText) view.findViewById(R.id.et_company);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_contacts = (EditText) view.findViewById(R.id.et_contacts);
        et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_choubei_address = (EditText) view.findViewById(R.id.et_choubei_address);
        et_jianjie = (EditText) view.findViewById(R.id.et_jianjie);
        ll_crew_img = (LinearLayout) view.findViewById(R.id.ll_crew_img);
        iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        iv_picture.setOnClickListener(this);
        iv_crew_img = (ImageView) view.findViewById(R.id.iv_crew_img);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        bt_delete = (Button) view.findViewById(R.id.bt_delete);
        bt_submit.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        et_daoyan = (EditText) view.findViewById(R.id.et_daoyan);
        et_bianju = (EditText) view.findViewById(R.id.et_bianju);
        // Must run after initView has called setShowPageLaoyout, since tv_reload is only found
        // there; a null tv_reload would fail here.
        setListener();
        // Loads the detail for "up" or just shows the content page otherwise; views must all be
        // bound first because the callback fills them.
        getData();
    }

    /**
     * Hooks the reload button to restart the whole load cycle: counter to 0, loading page, then a
     * new request.
     */
    private void setListener() {
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    /**
     * Click dispatcher for every view registered with this fragment in onViewCreated; each case
     * either opens a picker whose result lands in a TextView, or starts a network action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_join:
                // Hands off to the host activity to change tabs; the cast assumes this fragment
                // lives in PublishGroupMessageDetailAct.
                PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
                act.changTab();
                break;
            case R.id.ll_crew_type:// 剧组类型
                // The type selector is built once and reused; its callback maps the list position
                // back to the same four labels that saveGroupMessage turns into codes 0 to 3.
                if (typeSd == null) {
                    typeSd = new MyTextSeletorDialog(getActivity());
                    typeSd.addText("电影").addText("电视剧").addText("网剧").addText("网大")
                            .setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                                @Override
                                public void onSelect(int position, MyTextSeletorDialog mytextDialog) {
                                    typeSd.dismiss();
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
            case R.id.ll_crew_ticai:// 剧组题材
                // A first tap fetches subjects and shows the dialog from the request's onFinished;
                // later taps show the cached list directly.
                if (tiCaiLists == null || tiCaiLists.size() <= 0) {
                    getTicaiList();
                } else {
                    bindTicai();
                }
                break;
            case R.id.ll_kaiji_time:// 开机时间
                // Passes the current label text so the date dialog can open on it; code 1 marks
                // the start date and 2 the end date in pickDate.
                pickDate(1, tv_kaiji_time.getText().toString());
                break;
            case R.id.ll_shaqing_time:// 杀青时间
                pickDate(2, tv_shaqing_time.getText().toString());
                break;
            // Opens the photo picker in single-select mode with the camera option; the chosen path
            // comes back through onActivityResult.
            case R.id.iv_picture:
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                intent.setSelectModel(SelectModel.SINGLE);
                intent.setShowCarema(true); // 是否显示拍照
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                break;
            // Removing the picture only clears the local file and swaps the preview for the add
            // button; nothing is sent to the server until the next save.
            case R.id.tv_delete:// 删除图片
                imgFile = null;
                ll_crew_img.setVisibility(View.GONE);
                iv_picture.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_submit:
                saveGroupMessage();
                break;
            case R.id.bt_delete:
                // The confirm dialog is created once; only its confirm button calls
                // deleteGroupMessage, so a delete request is never sent without confirmation.
                if (hd == null) {
                    hd = new HintDialog(getActivity(), "你确定要删除组讯吗？");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            hd.dismiss();
                            deleteGroupMessage();
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            hd.dismiss();
                        }
                    });
                    hd.show();
                } else {
                    hd.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a date dialog for the start (type 1) or end (any other type) field. It writes the
     * chosen date, then checks that start is not after end.
     */
    private void pickDate(final int type, String date) {
        // A new dialog is created on each call, and the field keeps the latest one so the listener
        // can dismiss it.
        dateDailog = new DateDailog(getActivity(), date, true, true);
        dateDailog.setListener(new DateDailog.DateDailogListener() {
            @Override
            public void onConfirm(String selectDate) {
                dateDailog.dismiss();
                if (1 == type) {
                    tv_kaiji_time.setText(selectDate);
                } else {
                    tv_shaqing_time.setText(selectDate);
                }
                // Both labels are read after the new value is written, so the check compares the
                // updated pair.
                String kaijiTime = tv_kaiji_time.getText().toString();
                String shaqingTime = tv_shaqing_time.getText().toString();
                // Plain string comparison, which orders dates correctly when both are in the same
                // zero-padded form, such as the yyyy-MM-dd that bindDate writes. Example: start
                // 2020-05-01 and end 2020-04-30 give a positive result, so the field just picked
                // is cleared and a toast is shown.
                int cmpResult = kaijiTime.compareTo(shaqingTime);
                if (!TextUtils.isEmpty(kaijiTime) && !TextUtils.isEmpty(shaqingTime) && cmpResult > 0) {
                    MyToastUtil.showToast(getActivity(), "开机时间需小于等于杀青时间");
                    if (type == 1) {
                        tv_kaiji_time.setText("");
                    } else if (type == 2) {
                        tv_shaqing_time.setText("");
                    }
                }
            }

            @Override
            public void onClear() {
                // Clearing empties only the field this dialog was opened for, and leaves the other
                // date as it is.
                dateDailog.dismiss();
                if (type == 1) {
                    tv_kaiji_time.setText("");
                } else if (type == 2) {
                    tv_shaqing_time.setText("");
                }
            }
        });
        dateDailog.show();
    }

    /**
     * Checks the form, builds a multipart POST of all fields, and on success tells listeners and
     * shows the delete button. Only the name, type and subject are required, and each failed check
     * returns before any request.
     */
    private void saveGroupMessage() {
        String crewName = et_crew_name.getText().toString();
        if (TextUtils.isEmpty(crewName)) {
            MyToastUtil.showToast(getActivity(), "剧组名称不能为空");
            return;
        }
        // The code is mapped before the empty check. For example, the label 网剧 sets crewType to 2,
        // while an empty label leaves crewType as it was and then returns.
        String crewType = tv_crew_type.getText().toString();
        if ("电影".equals(crewType)) {
            this.crewType = 0;
        } else if ("电视剧".equals(crewType)) {
            this.crewType = 1;
        } else if ("网剧".equals(crewType)) {
            this.crewType = 2;
        } else if ("网大".equals(crewType)) {
            this.crewType = 3;
        }
        // With an empty label the earlier mapping did nothing, so stopping here keeps a stale code
        // from being sent as a fresh choice.
        if (TextUtils.isEmpty(crewType)) {
            MyToastUtil.showToast(getActivity(), "请选择剧组类型");
            return;
        }
        String subject = tv_crew_ticai.getText().toString();
        if (TextUtils.isEmpty(subject)) {
            MyToastUtil.showToast(getActivity(), "请选择拍摄题材");
            return;
        }
        String company = et_company.getText().toString();
        String kaijiTime = tv_kaiji_time.getText().toString();
        String shaqingTime = tv_shaqing_time.getText().toString();
        String address = et_address.getText().toString();
        String contacts = et_contacts.getText().toString();
        String phone = et_phone_num.getText().toString();
        String email = et_email.getText().toString();
        String chouBeiAddress = et_choubei_address.getText().toString();
        String jianjie = et_jianjie.getText().toString();
        String daoyan = et_daoyan.getText().toString();
        String bianju = et_bianju.getText().toString();
        // Turns off the submit button until onFinished, so a second tap cannot send a duplicate
        // request while one is in flight.
        bt_submit.setClickable(false);
        showLoading(getActivity());
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_GROUP_MESSAGE);
        params.setMultipart(true);
        params.addBodyParameter("createUser", currentUserId);
        // Sends teamId only when one is known. In add mode it is empty until the first successful
        // save stores the id the server returns, after which later saves include it.
        if (!TextUtils.isEmpty(teamId)) {
            params.addBodyParameter("teamId", teamId);
        }
        params.addBodyParameter("crewName", crewName);
        params.addBodyParameter("crewType", "" + this.crewType);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("company", company);
        params.addBodyParameter("shootStartDate", kaijiTime);
        params.addBodyParameter("shootEndDate", shaqingTime);
        params.addBodyParameter("shootLocation", address);
        params.addBodyParameter("contactName", contacts);
        params.addBodyParameter("phoneNum", phone);
        params.addBodyParameter("email", email);
        params.addBodyParameter("contactAddress", chouBeiAddress);
        params.addBodyParameter("crewComment", jianjie);
        // The file part is added only when a new picture was picked in this session; a picture
        // shown from loaded detail data is not re-uploaded.
        if (imgFile != null) {
            params.addBodyParameter("file", imgFile);
        }
        params.addBodyParameter("scriptWriter", bianju);
        params.addBodyParameter("director", daoyan);
        // The response is read as a BaseBean wrapping a string map; for add mode, the "teamId" key
        // of that map carries the new id.
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean<Map<String, String>> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                // Success needs both the success flag and a non-null data map; otherwise the
                // server's message is shown.
                if (baseBean.success && baseBean.data != null) {
                    PublishGroupMessageDetailAct activity = (PublishGroupMessageDetailAct) getActivity();
                    // Only the add flow stores the new id on the activity and on this fragment; in
                    // "up" mode the id already came from the loaded detail.
                    if ("add".equals(activity.source)) {
                        activity = (PublishGroupMessageDetailAct) getActivity();
                        activity.groupMessageId = baseBean.data.get("teamId");
                        teamId = baseBean.data.get("teamId");
                    }
                    // actionCode 0 on GroupMessageListFgEvent marks a save; deleteGroupMessage
                    // posts actionCode 1 with the id.
                    GroupMessageListFgEvent event = new GroupMessageListFgEvent();
                    event.actionCode = 0;
                    EventBus.getDefault().post(event);
                    FiltrateGroupMessageEvent filtrateGroupMessageEvent = new FiltrateGroupMessageEvent();
                    EventBus.getDefault().post(filtrateGroupMessageEvent);
                    // The delete button appears after any successful save, so a newly added notice
                    // can be deleted without reopening the screen.
                    bt_delete.setVisibility(View.VISIBLE);
                    MyToastUtil.showToast(BaseApplication.mContext, "保存成功！");
                } else {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The network toast is shown only when the failure did not come from inside a
                // callback.
                if (!isOnCallback) {
                    MyToastUtil.showToast(BaseApplication.mContext, "网络异常请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the loading overlay is always
                // hidden and submit is re-enabled.
                hideLoading();
                bt_submit.setClickable(true);
            }
        });
    }

    /**
     * Fetches subject names and rebuilds tiCaiLists only when the response has a non-empty
     * subjectList. bindTicai runs in onFinished, so the dialog opens after success and stays
     * closed when the list is still empty.
     */
    public void getTicaiList() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.get_ticai);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void myonSuccess(String json) {
                BaseBean<SubjectListBean> baseBean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<SubjectListBean>>() {
                }.getType());
                // Checks the success flag and a non-empty list before rebuilding, so an empty or
                // failed response leaves the list empty.
                if (baseBean != null && baseBean.success && baseBean.data.subjectList != null && baseBean.data.subjectList.size() > 0) {
                    tiCaiLists = new ArrayList<>();
                    for (int i = 0; i < baseBean.data.subjectList.size(); i++) {
                        tiCaiLists.add(baseBean.data.subjectList.get(i).subjectName);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // Runs on success and failure; bindTicai itself does nothing while the list is empty.
            @Override
            public void onFinished() {
                bindTicai();
            }
        });
    }

    /**
     * Shows the subject picker as a bottom dialog built from crew_theme_dialog with pull-refresh
     * and load-more turned off. It does nothing when no subjects are loaded.
     */
    private void bindTicai() {
        if (tiCaiLists.size() > 0) {
            View view = mInflater.inflate(R.layout.crew_theme_dialog, null);
            XListView lv_crew_theme = (XListView) view.findViewById(R.id.lv_crew_theme);
            lv_crew_theme.setPullRefreshEnable(false);
            lv_crew_theme.setPullLoadEnable(false);
            // The adapter and dialog are created together on the first call; later calls reuse
            // that dialog and the list it was built with.
            if (myListAdapter == null) {
                myListAdapter = new MyListAdapter(getActivity(), tiCaiLists);
                lv_crew_theme.setAdapter(myListAdapter);
                setingDialog = new MyShowDialog(getActivity(), view, "bottom");
                setingDialog.show();
            } else {
                setingDialog.show();
            }
        }
    }

    /**
     * Handles only RESULT_OK with the picker's request code; a cancelled or other result leaves
     * the current picture untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_PREVIEW_CODE) {
                    // The picker returns paths under "select_result"; in single-select mode the
                    // first entry is the chosen picture.
                    List<String> listImg = data.getStringArrayListExtra("select_result");
                    if (listImg != null) {
                        // ImageUtil.getimage turns the path into the File sent on save; the
                        // preview is decoded from that same file, so the preview shows what will
                        // be uploaded.
                        imgFile = ImageUtil.getimage(listImg.get(0));
                        ll_crew_img.setVisibility(View.VISIBLE);
                        iv_crew_img.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                        iv_picture.setVisibility(View.GONE);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the notice by teamId and the current user. On success it posts a delete event
     * (actionCode 1 with the id), then the filter event, and closes the host activity.
     */
    private void deleteGroupMessage() {
        RequestParams params = new RequestParams(AppRequestUrl.delete_group_message);
        params.addBodyParameter("teamId", teamId);
        params.addBodyParameter("createUser", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {
                if (!b) {
                    MyToastUtil.showToast(BaseApplication.mContext, "网络异常请检查网络");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void myonSuccess(String json) {
                BaseBean baseBean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // The response is parsed only for the flag and the message; on failure the
                // server's message is shown and the screen stays open.
                if (baseBean.success) {
                    GroupMessageListFgEvent event = new GroupMessageListFgEvent();
                    event.actionCode = 1;
                    event.gmId = teamId;
                    EventBus.getDefault().post(event);
                    FiltrateGroupMessageEvent filtrateGroupMessageEvent = new FiltrateGroupMessageEvent();
                    EventBus.getDefault().post(filtrateGroupMessageEvent);
                    MyToastUtil.showToast(getActivity(), "删除成功");
                    // The events are posted before finish so listeners get the deleted id even
                    // though this screen then closes.
                    getActivity().finish();
                } else {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reloads the detail when EventBus delivers this event; greenrobot EventBus calls
     * onEventMainThread handlers on the main thread, so the views can be updated directly.
     */
    public void onEventMainThread(MyinfGroupMessageDetailEvent event) {
        getData();
    }

    /**
     * Requests the notice detail when the host activity's source is "up", using its groupMessageId
     * and the current user. For any other source it only switches to the content page, leaving the
     * form empty.
     */
    private void getData() {
        PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
        String source = act.source;
        if ("up".equals(source)) {
            RequestParams params = new RequestParams(AppRequestUrl.group_detail);
            params.addBodyParameter("createUser", currentUserId);
            act = (PublishGroupMessageDetailAct) getActivity();
            String gmId = act.groupMessageId;
            params.addBodyParameter("teamId", gmId);
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                @Override
                public void myonError(Throwable ex, boolean b) {
                    // Switches to the reload page only on a first-load failure that is an HTTP
                    // error or a failure outside a callback; errors on later loads leave the
                    // current page showing.
                    if (loadNum == 0 && (ex instanceof HttpException || !b)) {
                        setShowPageLaoyout(2);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Counts every finished request, so after the first one, errors are no longer
                    // shown as a reload page.
                    loadNum = loadNum + 1;
                }

                @Override
                public void myonSuccess(String json) {
                    // The content page is shown before parsing, so it appears even when the server
                    // reports failure and only a toast follows.
                    setShowPageLaoyout(1);
                    BaseBean<GroupMessgeDetailBean> baseBean = new Gson().fromJson(json, new TypeToken<BaseBean<GroupMessgeDetailBean>>() {
                    }.getType());
                    if (baseBean.success) {
                        PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
                        // The team model and position list are stored on the activity, where other
                        // parts of the host can read them; bindDate then fills this form from the
                        // team model.
                        act.teamInfoModel = baseBean.data.teamInfoModel;
                        act = (PublishGroupMessageDetailAct) getActivity();
                        act.positionInfoList = baseBean.data.positionInfoList;
                        GroupMessageInfoFg.this.bindDate(baseBean.data.teamInfoModel);
                    } else {
                        MyToastUtil.showToast(getActivity(), baseBean.message);
                    }
                }
            });
        } else {
            // In add mode there is nothing to load, so the empty form is shown at once.
            setShowPageLaoyout(1);
        }
    }

    /**
     * Switches between the three page states: 0 = loading, 1 = content, 2 = reload. Each value
     * shows one container and hides the other two; any other value changes nothing.
     */
    private void setShowPageLaoyout(int i) {
        // The first call finds the containers and the reload label through mView, which lets
        // initView call this before onViewCreated has bound the other views.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // Each branch sets all three containers, so the result does not depend on the previous
        // state.
        if (i == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the form from loaded data in "up" mode and shows the delete button and the join-count
     * row. In "add" mode it only hides the join row.
     */
    private void bindDate(GroupMessgeDetailBean.groupMessageDetailM data) {
        PublishGroupMessageDetailAct act = (PublishGroupMessageDetailAct) getActivity();
        source = act.source;
        if ("up".equals(source)) {
            bt_delete.setVisibility(View.VISIBLE);
            ll_join.setVisibility(View.VISIBLE);
            if (data != null) {
                // Storing teamId here is what later lets save and delete name this notice.
                teamId = data.teamId;

                et_crew_name.setText(data.crewName);
                // Codes 0 to 3 map back to the same four labels the type selector uses; any other
                // code leaves the label as it was.
                if (data.crewType == 0) {
                    tv_crew_type.setText("电影");
                } else if (data.crewType == 1) {
                    tv_crew_type.setText("电视剧");
                } else if (data.crewType == 2) {
                    tv_crew_type.setText("网剧");
                } else if (data.crewType == 3) {
                    tv_crew_type.setText("网大");
                }

                tv_crew_ticai.setText(data.subject);
                et_company.setText(data.company);

                // Dates are shown in yyyy-MM-dd form, which keeps the string comparison in
                // pickDate in date order.
                tv_kaiji_time.setText(DateUtils.getStringByFormat(data.shootStartDate, "yyyy-MM-dd"));
                tv_shaqing_time.setText(DateUtils.getStringByFormat(data.shootEndDate, "yyyy-MM-dd"));
                et_address.setText(data.shootlocation);
                et_contacts.setText(data.contactname);
                et_phone_num.setText(data.phoneNum);
                et_email.setText(data.email);
                et_choubei_address.setText(data.contactAddress);
                et_jianjie.setText(data.crewComment);
                // A picture from the server is shown through Glide with a placeholder image on
                // load and on error; imgFile stays null, so saving does not send it back.
                if (!TextUtils.isEmpty(data.picPath)) {
                    ll_crew_img.setVisibility(View.VISIBLE);
                    iv_picture.setVisibility(View.GONE);
                    Glide.with(getActivity())
                            .load(data.picPath)
                            .placeholder(R.mipmap.img_null)
                            .error(R.mipmap.img_null)
                            .centerCrop().crossFade().into(iv_crew_img);
                } else {
                    iv_picture.setVisibility(View.VISIBLE);
                }
                et_daoyan.setText(data.director);
                et_bianju.setText(data.scriptWriter);
            }
            // The join count is read from the host activity, not from the response data, and is
            // set even when data is null.
            tv_join_num.setText(((PublishGroupMessageDetailAct) getActivity()).resumeCount);
        } else if ("add".equals(source)) {
            ll_join.setVisibility(View.GONE);
        }
    }

    /**
     * List adapter for the subject dialog; tapping a row writes that subject into the subject
     * label and closes the dialog.
     */
    private class MyListAdapter extends MyBaseAdapter<String> {
        public MyListAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        /**
         * Reuses a row's views through the ViewHolder kept in its tag; a new row is inflated and
         * tagged only when convertView is null.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.my_text_selector_dialog_item, null);
                viewHolder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
                viewHolder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(viewHolder);
            }
            viewHolder.tv_node.setText(lists.get(position));
            // The click listener is set again on every bind because a reused row may now show a
            // different position.
            viewHolder.tv_node.setOnClickListener(new View.OnClickListener() {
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
     * Holds one row's views; it is stored as the row's tag so getView can skip findViewById on
     * reuse.
     */
    static class ViewHolder {
        TextView tv_node;
        View v_line;
    }
}
