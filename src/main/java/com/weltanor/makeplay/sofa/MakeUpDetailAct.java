/*
 * Shows and edits one makeup entry: its number, explanation and time, plus a grid of attached
 * pictures. fillData reads the entry id, shows the loading layout and fetches the entry. The
 * response fills the text fields, the attachment list and the ids that later saves and uploads
 * send. Saving posts the text fields and keeps the ids the server returns, which the picture
 * picker, the picture uploads and the whole-entry delete rely on. Picked pictures are uploaded
 * with one request each, and a shared counter refreshes the grid once after the last request
 * finishes. Saves, deletes and uploads post EventBus events.
 */
package com.weltanor.makeplay.sofa;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AttachmentBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpPictureAdapter;
import com.weltanor.makeplay.sofa.bean.AddMakeUp;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailBean;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailActEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListFgEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpScenarioFgEventBean;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class MakeUpDetailAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_action;
    /**
     * A null or empty value means the entry has no id yet. The picker and doDelete both test it
     * with TextUtils.isEmpty, which treats null and empty alike.
     */
    private String makeUpId = "";
    private MyGridView gv_makeUp;
    private LinearLayout ll_add, ll_loading, ll_content, ll_reload, ll_noData;
    private TextView tv_reload;
    /**
     * getData's error handler switches to the reload layout only while this is 0.
     */
    private int loadNum = 0;
    private String actorId = "";
    /**
     * Sent with every picture upload. It is taken from the loaded entry and replaced by the packet
     * id a successful save returns.
     */
    private String attpackId = "";
    private EditText et_makeNo, et_makeExplain, et_makeTime;
    private MakeUpPictureAdapter adapter;
    /**
     * Backs the picture grid. getData and upImage append to it, doDeletePicture removes from it by
     * id, and the grid's click handler reads its paths for the preview.
     */
    private List<MakeUpDetailBean.AttachmentListBean> attachmentList = new ArrayList<>();
    private HintDialog hd;
    /**
     * Stays null until getData succeeds. saveInfo sends it as viewRoleId.
     */
    private String viewRoleId;
    /**
     * Both codes let onActivityResult tell the picker's result from the preview's; only the
     * picker's result is acted on.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * upTotalNum is the size of the current picked batch, and upNum counts its finished upload
     * requests. upImage's onFinished compares the two to detect the last one.
     */
    private int upTotalNum = 0, upNum = 0;
    private Button btn_delete;
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    private HintDialog hintDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_make_up_detail);
        tv_action = (TextView) findViewById(R.id.tv_action);
        // The action button is labelled "保存" and runs saveInfo.
        tv_action.setText("保存");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        et_makeNo = (EditText) findViewById(R.id.et_makeNo);
        et_makeExplain = (EditText) findViewById(R.id.et_makeExplain);
        et_makeTime = (EditText) findViewById(R.id.et_makeTime);
        gv_makeUp = (MyGridView) findViewById(R.id.gv_makeUp);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // The delete button is shown first, then hidden along with save and add when the
        // "readonly" preference reads true. true is also the fallback argument passed to
        // getBoolean.
        btn_delete.setVisibility(View.VISIBLE);
        if (SharedPreferencesUtils.getBoolean(this, "readonly", true)) {
            tv_action.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        gv_makeUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path list is rebuilt from attachmentList on every tap, so it reflects
                // pictures added or removed since the last preview. position indexes both lists
                // the same way: tapping the third cell opens the preview at index 2.
                imageUrls.clear();
                for (int i = 0; i < attachmentList.size(); i++) {
                    imageUrls.add(attachmentList.get(i).getSdStorePath());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(MakeUpDetailAct.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imageUrls);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    protected void fillData() {
        // makeUpId comes from the starting intent (a save of a new entry sets it), and every
        // request on this screen is keyed by it.
        makeUpId = getIntent().getStringExtra("makeUpId");
        // Shows the loading layout before the request. The success callback switches to content,
        // and errors may switch to reload.
        setShowPageLayout(0);
        getData();
    }

    private void getData() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.QUERY_ATTACHMENT_LIST);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("makeupId", makeUpId);
        Log.e("xxx", "角色妆详情---" + requestParams.toString());
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "化妆表---" + result);
                // The content layout appears for any response that reaches this callback, even one
                // whose success flag is false.
                setShowPageLayout(1);
                BaseBean<MakeUpDetailBean> baseBean = MyGson.getInstance()
                        .fromJson(result,
                                new TypeToken<BaseBean<MakeUpDetailBean>>() {
                                }.getType());
                if (baseBean != null && baseBean.data != null) {
                    Log.e("xxx", baseBean.data.getMessage());
                }
                if (baseBean != null && baseBean.success) {
                    MakeUpDetailBean.MakeUpInfoBean makeUpInfoBean = baseBean.data.getMakeUpInfo();
                    Log.e("xxx", "" + makeUpInfoBean.getMakeExplain() + "---" + makeUpInfoBean.getMakeNo());
                    // Concatenating with "" turns the value into a String before setText receives
                    // it.
                    et_makeNo.setText("" + makeUpInfoBean.getMakeNo());
                    et_makeExplain.setText(makeUpInfoBean.getMakeExplain());
                    et_makeTime.setText(makeUpInfoBean.getMakeTime());
                    actorId = makeUpInfoBean.getActorId();
                    attpackId = makeUpInfoBean.getAttpackId();
                    viewRoleId = makeUpInfoBean.getViewRoleId();
                    // A non-empty list fills the grid through a new adapter in "update" mode. A
                    // missing or empty list shows the no-data view instead.
                    if (baseBean.data.getAttachmentList() != null && baseBean.data.getAttachmentList().size() > 0) {
                        attachmentList.addAll(baseBean.data.getAttachmentList());
                        ll_noData.setVisibility(View.GONE);
                        gv_makeUp.setVisibility(View.VISIBLE);
                        adapter = new MakeUpPictureAdapter(MakeUpDetailAct.this, attachmentList, "update");
                        gv_makeUp.setAdapter(adapter);
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_makeUp.setVisibility(View.GONE);
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(MakeUpDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                if (loadNum == 0) {
                    // The reload layout appears for HTTP errors, or whenever the second flag is
                    // false.
                    if (throwable instanceof HttpException || !b) {
                        setShowPageLayout(2);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                saveInfo();
                break;
            case R.id.ll_add:
                // The picker opens only when all three permissions are already held. Otherwise
                // they are requested, and because hasPermission does nothing, the user must tap
                // again after granting them.
                if (XXPermissions.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    // Uploads need the package id that comes from a load or a save, so a new entry
                    // must be saved before pictures can be added.
                    if (!TextUtils.isEmpty(makeUpId)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(MakeUpDetailAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true);
                        // One picker session may return up to 99 paths. Each one becomes a
                        // separate upload in onActivityResult.
                        intent.setMaxTotal(99);
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        MyToastUtil.showToast(this, "请先保存图册信息");
                    }
                } else {
                    requestPermission();
                }
                break;
            case R.id.btn_delete:
                // Deleting the entry asks for confirmation first. Confirm starts doDelete and then
                // closes the dialog, while cancel only closes it.
                hintDialog=new HintDialog(this, "是否删除妆信息").setListener(new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm(HintDialog dialog) {
                        doDelete();
                        hintDialog.dismiss();

                    }

                    @Override
                    public void onCancel(HintDialog dialog) {
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show();
               break;
            default:
                break;
        }
    }

    private void requestPermission() {
        // Asks for the same three permissions checked in onClick. On denial, JumpPermissionSet's
        // hint dialog is shown.
        XXPermissions.with(this)    //请求所有权限
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(MakeUpDetailAct.this);
                    }
                });
    }

    /*
    *  删除妆信息
    * */
    private void doDelete() {
        // Without an id the server has nothing to delete, so a toast tells the user to save first.
        if (TextUtils.isEmpty(makeUpId)) {
            MyToastUtil.showToast(MakeUpDetailAct.this, "请先保存图册信息");
            return;
        }
        RequestParams requestParams = new RequestParams(AppRequestUrl.DELETE_MAKEUP_INFO);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("makeupId", makeUpId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                // On success both list events are posted before the activity finishes, so the
                // screens listening for them can reload without the deleted entry.
                if (baseBean.success) {
                    MyToastUtil.showToast(MakeUpDetailAct.this, "删除成功");
                    EventBus.getDefault().post(new MakeUpListDetailActEventBean());
                    EventBus.getDefault().post(new MakeUpListFgEventBean());
                   finish();
                } else {
                    MyToastUtil.showToast(MakeUpDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /*
    *  保存妆信息
    * */
    private void saveInfo() {
        // The loading dialog is closed in both the error and the success callbacks.
        showLoading(this, "正在保存");
        RequestParams requestParams = new RequestParams(AppRequestUrl.UPLOAD_MAKEUP);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        // Prefixing with "" makes a null id go out as the text "null" and an empty id as empty
        // text.
        requestParams.addBodyParameter("makeupId", "" + makeUpId);
        requestParams.addBodyParameter("viewRoleId", viewRoleId);
        // makeNumber is sent only when the field has text. The explanation and time are always
        // sent, even when empty.
        if (!TextUtils.isEmpty(et_makeNo.getText().toString())) {
            requestParams.addBodyParameter("makeNumber", "" + et_makeNo.getText().toString());
        }
        requestParams.addBodyParameter("makeExplain", et_makeExplain.getText().toString());
        requestParams.addBodyParameter("makeTime", et_makeTime.getText().toString());
        Log.e("xxx", "保存图册信息---" + requestParams.toString());
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {
                hideLoading();
                MyToastUtil.showToast(MakeUpDetailAct.this, "保存失败");
            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "保存图册信息结果---" + result);
                hideLoading();
                BaseBean<AddMakeUp> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AddMakeUp>>() {
                }.getType());
                if (baseBean.success) {
                    // Later uploads and deletes from this screen use the ids the save returns, so
                    // a first save of a new entry lets pictures be added.
                    makeUpId = baseBean.data.getIdsMap().getMakeupId();
                    attpackId = baseBean.data.getIdsMap().getPacketId();
                    MyToastUtil.showToast(MakeUpDetailAct.this, "保存成功");
                    // Besides the two list events, the scenario event is posted with actionCode
                    // set to 1.
                    EventBus.getDefault().post(new MakeUpListDetailActEventBean());
                    EventBus.getDefault().post(new MakeUpListFgEventBean());
                    MakeUpScenarioFgEventBean makeUpScenarioFgEventBean = new MakeUpScenarioFgEventBean();
                    makeUpScenarioFgEventBean.actionCode = 1;
                    EventBus.getDefault().post(makeUpScenarioFgEventBean);
                } else {
                    MyToastUtil.showToast(MakeUpDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /**
     * With the EventBus 2 naming convention, this runs on the main thread for each posted
     * MakeUpDetailEventBean while the activity is registered. It asks for confirmation, then
     * deletes the picture whose id the event carries.
     */
    public void onEventMainThread(final MakeUpDetailEventBean bpe) {
        hd = new HintDialog(MakeUpDetailAct.this, "确定删除图片吗？").setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog dialog) {
                doDeletePicture(bpe.pictureId);
                hd.dismiss();
            }

            @Override
            public void onCancel(HintDialog dialog) {
                hd.dismiss();
            }
        });
        hd.show();
    }

    private void doDeletePicture(final String pictureId) {
        // The loading dialog is closed in both the error and the success callbacks.
        showLoading(this, "正在删除");
        RequestParams requestParams = new RequestParams(AppRequestUrl.DELETE_MAKEUP_PICTURE);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("pictureId", pictureId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonError(Throwable throwable, boolean b) {
                hideLoading();
                MyToastUtil.showToast(MakeUpDetailAct.this, "删除失败");
            }

            @Override
            public void myonSuccess(String result) {
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                hideLoading();
                if (baseBean.success) {
                    // Only the first attachment whose id equals pictureId is removed. If no id
                    // matches, the list stays the same.
                    for (int i = 0; i < attachmentList.size(); i++) {
                        if (pictureId.equals(attachmentList.get(i).getId())) {
                            attachmentList.remove(i);
                            break;
                        }
                    }
                    // After the adapter gets the list, an empty result swaps the grid for the
                    // no-data view. For example, deleting the last of one picture leaves size 0
                    // and shows no-data.
                    adapter.setLists(attachmentList);
                    MyToastUtil.showToast(MakeUpDetailAct.this, "删除成功");
                    if (adapter.lists.size() == 0) {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_makeUp.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK is handled. Its paths come from the "select_result"
        // extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    // The counters are reset for each batch. Picking 3 pictures sets upTotalNum to
                    // 3 and upNum to 0, shows one loading dialog and starts three upImage
                    // requests.
                    upTotalNum = list.size();
                    upNum=0;
                    showLoading(this, "上传图片中");
                    for (int i = 0; i < list.size(); i++) {
                          upImage(list.get(i));
                    }
                }
            }
        }
    }

    /*
    *上传文件
     */
    private void upImage(final String url) {
        // Each picture goes to the entry's attachment package, identified by attpackId, as a
        // multipart request.
        RequestParams requestParams = new RequestParams(AppRequestUrl.UPLOAD_MAKEUP_PICTURE);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("attpackId", attpackId);
        // The request sends the File returned by ImageUtil.getimage, not the picked path itself.
        File file = ImageUtil.getimage(url);
        requestParams.addBodyParameter("file", file);
        requestParams.setMultipart(true);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<AttachmentBean> baseBean = MyGson.getInstance()
                        .fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                        }.getType());
                // A new grid entry keeps the local path for display and the server's attachment
                // id. doDeletePicture later matches on that id.
                if (baseBean.data != null && baseBean.success) {
                    MakeUpDetailBean.AttachmentListBean attachmentListBean = new MakeUpDetailBean.AttachmentListBean();
                    attachmentListBean.setSdStorePath(url);
                    attachmentListBean.setId(baseBean.data.attachmentId);
                    attachmentList.add(attachmentListBean);
                } else {
                    MyToastUtil.showToast(MakeUpDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success and after error alike, so failed uploads
                // still count toward the total. With 3 uploads, the third onFinished makes upNum
                // 3, which reaches 3 and triggers the refresh.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_makeUp.setVisibility(View.VISIBLE);
                    // The first upload batch on an entry with no pictures creates the adapter.
                    // Later batches only notify the existing adapter, because it was built on this
                    // same attachmentList.
                    if (adapter==null){
                    adapter = new MakeUpPictureAdapter(MakeUpDetailAct.this, attachmentList, "update");
                    gv_makeUp.setAdapter(adapter);}else{
                        adapter.notifyDataSetChanged();
                    }
                    MyToastUtil.showToast(MakeUpDetailAct.this, "完成上传");
                    // Only the detail-list event is posted after uploads; the fragment and
                    // scenario events are not.
                    MakeUpListDetailActEventBean makeUpListDetailActEventBean=new MakeUpListDetailActEventBean();
                    EventBus.getDefault().post(makeUpListDetailActEventBean);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /**
     * Switches between three layouts: 0 shows loading, 1 shows content and 2 shows reload. Any
     * other value leaves the layouts as they are.
     */
    private void setShowPageLayout(int type) {
        // The views are looked up once, on the first call. A null ll_loading marks that this has
        // not happened yet.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        //加载中
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        }
        //加载完成
        else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }
        //重新加载
        else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
