/*
 * Activity that edits one clothing record: fillData reads the "clothingId" extra and loads the
 * record's fields and picture list through getData, saveInfo posts the edited fields and then
 * reloads, and the delete button removes the whole record after a confirm dialog. Photos chosen in
 * the picker are uploaded one request each into the attachment packet named by attpackId, which
 * only getData or saveInfo fill in. attachmentList is the shared in-memory picture list that grid
 * preview, upload and picture deletion all read or change, and the grid adapter displays it.
 * Saving, deleting the record and finishing an upload batch post ClothesListDetailEventBean, and
 * save and delete also post ClothesListFgEventBean, so that other screens can refresh.
 */
package com.weltanor.makeplay.clothes;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.weltanor.makeplay.clothes.bean.ClothesListDetailEventBean;
import com.weltanor.makeplay.clothes.bean.ClothesListFgEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpPictureAdapter;
import com.weltanor.makeplay.sofa.bean.AddMakeUp;
import com.weltanor.makeplay.sofa.bean.AddMakeUpDetailEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailBean;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * A single onClick dispatches on the clicked view's id for the back, save, add-photo and delete
 * views registered in setListener.
 */
public class UpdateClothesDetailAct extends BaseAcitvity implements View.OnClickListener {


    /**
     * Request code for the multi-select photo picker; onActivityResult starts uploads only for
     * this code.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Request code for the full-screen preview; onActivityResult does not act on results carrying
     * this code.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private TextView tv_action;
    private RelativeLayout rl_back;
    /**
     * Starts empty so the isEmpty guards in onClick and doDelete block work until an id exists;
     * fillData sets it from the intent extra, and a successful saveInfo replaces it with the id
     * the server returns.
     */
    private String clothesId = "";
    private EditText et_clothesNo;
    private EditText et_clothesExplain;
    private EditText et_clothesNum;
    private GridView gv_clothes;
    private MakeUpPictureAdapter adapter;
    private LinearLayout ll_noData;
    private LinearLayout ll_add;
    /**
     * Number of photos in the current upload batch; onFinished compares upNum against it to know
     * when the whole batch is done.
     */
    private int upTotalNum = 0;
    /**
     * Counts upload requests that have finished in the current batch; reset to 0 before each batch
     * so a previous batch's count does not carry over.
     */
    private int upNum = 0;
    /**
     * Pictures currently known to the screen, refilled from the server by getData and appended to
     * by each successful upload; preview paths and picture deletion both work from this list.
     */
    private List<MakeUpDetailBean.AttachmentListBean> attachmentList = new ArrayList<>();
    /**
     * Rebuilt from attachmentList on every grid tap, so the preview always receives the current
     * paths.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Packet id that uploads are attached to; getData copies it from the loaded record and
     * saveInfo from the save response.
     */
    private String attpackId;
    private Button btn_delete;
    private HintDialog hintDialog;
    private String viewRoleId;

    @Override
    protected void initView() {
        // All views below are looked up in this layout, so ids must exist there or findViewById
        // returns null.
        setContentView(R.layout.activity_clothes_detail);

        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("保存");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        et_clothesNo = (EditText) findViewById(R.id.et_clothesNo);
        et_clothesExplain = (EditText) findViewById(R.id.et_clothesExplain);
        et_clothesNum = (EditText) findViewById(R.id.et_clothesNum);
        gv_clothes = (GridView) findViewById(R.id.gv_clothes);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // Shown first and hidden again just below when the screen is read-only, so it stays
        // visible only when the "readonly" preference is false.
        btn_delete.setVisibility(View.VISIBLE);
        // The default is true, so if the preference has never been stored the screen opens
        // read-only, with delete, save and add-photo hidden.
        if (SharedPreferencesUtils.getBoolean(this, "readonly",true)) {
            btn_delete.setVisibility(View.GONE);
            tv_action.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        gv_clothes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position is used as the starting index into this rebuilt list,
                // so grid order and attachmentList order must match.
                imageUrls.clear();
                for (int i = 0; i < attachmentList.size(); i++) {
                    imageUrls.add(attachmentList.get(i).getSdStorePath());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(UpdateClothesDetailAct.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imageUrls);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    protected void fillData() {
        clothesId = getIntent().getStringExtra("clothingId");
        getData();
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
                //相片选择
                boolean result = XXPermissions.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                // Photos can only be picked once permissions are granted and the record has an id;
                // otherwise the user is asked to save first, because uploads need a packet that
                // only a saved or loaded record provides.
                if (result) {
                    if (!TextUtils.isEmpty(clothesId)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(99); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        MyToastUtil.showToast(UpdateClothesDetailAct.this, "请先保存图册信息");
                    }
                } else {
                    // The grant callback does nothing, so after granting the user must tap the add
                    // button again to open the picker.
                    requestPermission();
                }
                break;
            case R.id.btn_delete:
                // The record is deleted only from the confirm callback; cancel just closes the
                // dialog.
                hintDialog = new HintDialog(this,"是否删除装信息");
                hintDialog.setListener(new HintDialog.HintDialogListener() {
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
        // Asks for the same three permissions that onClick checks before opening the picker.
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Any denial shows the permission hint dialog from JumpPermissionSet.
                        JumpPermissionSet.showHinDialog(UpdateClothesDetailAct.this);
                    }
                });
    }

    private void doDelete() {
        // Without an id there is no server record to delete, so the request is skipped and the
        // user is asked to save first.
        if (TextUtils.isEmpty(clothesId)) {
            MyToastUtil.showToast(UpdateClothesDetailAct.this, "请先保存图册信息");
            return;
        }
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.DELETE_CLOTHING_INFO);
        // currentCrewId and currentUserId are not declared in this class and come from
        // BaseAcitvity; every request here sends both.
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("clothingId", clothesId);
        Log.e("xxx", "删除整个服装---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String b) {
                hideLoading();
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean data = MyGson.getInstance().fromJson(b, type);
                // On success both list events are posted before finish so list screens can drop
                // the deleted record; on failure the server's message is shown and the screen
                // stays open.
                if (data.success) {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, "删除成功");
                    EventBus.getDefault().post(new ClothesListDetailEventBean());
                    EventBus.getDefault().post(new ClothesListFgEventBean());
                    finish();
                } else {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // A network error only hides the loading indicator without a message.
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void saveInfo() {
        showLoading(this);
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_CLOTHING_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("clothingId", clothesId + "");
        params.addBodyParameter("viewRoleId", viewRoleId + "");
        // clothingNo is sent only when the field is non-empty, while the explanation and quantity
        // are always sent, even as empty strings.
        if (!TextUtils.isEmpty(et_clothesNo.getText().toString())) {
            params.addBodyParameter("clothingNo", et_clothesNo.getText().toString() + "");
        }
        params.addBodyParameter("clothingExplain", et_clothesExplain.getText().toString());
        params.addBodyParameter("clothingNum", et_clothesNum.getText().toString());
        Log.e("xxx", "保存服装图册信息---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String b) {
                Log.e("xxx", "保存服装图册信息---" + b);
                hideLoading();
                Type type = new TypeToken<BaseBean<AddMakeUp>>() {
                }.getType();
                // The response's idsMap carries the clothing id and packet id that later uploads
                // and deletions depend on.
                BaseBean<AddMakeUp> data = MyGson.getInstance().fromJson(b, type);
                if (data.success) {
                    // Replacing clothesId here turns an unsaved screen into one that can add
                    // photos and delete, because those actions check clothesId.
                    clothesId = data.data.getIdsMap().getClothingId();
                    attpackId = data.data.getIdsMap().getPacketId();
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, "保存成功");
                    EventBus.getDefault().post(new ClothesListDetailEventBean());
                    EventBus.getDefault().post(new ClothesListFgEventBean());
                    // Reloading refreshes the fields and the picture grid from the server using
                    // the id just returned.
                    getData();
                } else {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the record's fields and pictures for clothesId, without showing a loading indicator;
     * called from fillData and after each successful save.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_CLOTHES_ATTACHMENT_LIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("clothingId", clothesId);
        Log.e("xxx", "角色服装详情---" + params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String b) {
                Log.e("xxx", "角色服装详情结果---" + b);
                Type type = new TypeToken<BaseBean<MakeUpDetailBean>>() {
                }.getType();
                BaseBean<MakeUpDetailBean> data = MyGson.getInstance().fromJson(b, type);
                // A null parse result is ignored silently; a parsed failure shows the server's
                // message.
                if (data != null && data.success) {
                    MakeUpDetailBean.ClothesInfoBean clothesInfo = data.data.getClothingInfo();
                    Log.e("xxx", clothesInfo.getClothingExplain() + "---" + clothesInfo.getClothingNo());
                    et_clothesNo.setText(clothesInfo.getClothingNo() + "");
                    et_clothesExplain.setText(clothesInfo.getClothingExplain());
                    et_clothesNum.setText(clothesInfo.getClothingNum());
                    // The packet id is refreshed on every load, so uploads always target the
                    // packet of the most recently loaded record.
                    attpackId = clothesInfo.getAttpackId();
                    // With no pictures the grid is hidden and the no-data view shown instead.
                    if (data.data.getAttachmentList() != null && data.data.getAttachmentList().size() > 0) {
                        // Replaces the existing list with the server's attachments.
                        attachmentList.clear();
                        attachmentList.addAll(data.data.getAttachmentList());
                        ll_noData.setVisibility(View.GONE);
                        gv_clothes.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load with the freshly loaded list.
                        adapter = new MakeUpPictureAdapter(UpdateClothesDetailAct.this, data.data.getAttachmentList(), "add");
                        gv_clothes.setAdapter(adapter);
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_clothes.setVisibility(View.GONE);
                    }
                } else if (data != null) {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                MyToastUtil.showToast(UpdateClothesDetailAct.this, "网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picker results start uploads; a cancelled picker or a preview result
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            {
                if (requestCode == REQUEST_CAMERA_CODE) {
                    List<String> photos = data.getStringArrayListExtra("select_result");
                    if (photos != null && photos.size() > 0) {
                        // All photos are sent at once, one upImage call each, so the counters are
                        // set before the first request starts; for example 3 photos give
                        // upTotalNum = 3 and upNum = 0.
                        upNum = 0;
                        upTotalNum = photos.size();
                        showLoading(UpdateClothesDetailAct.this, "上传图片中");
                        for (int i = 0; i < photos.size(); i++) {
                            upImage(photos.get(i));
                        }
                    }
                }
            }
        }
    }

    private void upImage(final String url) {
        RequestParams params = new RequestParams(AppRequestUrl.UPLOAD_CLOTHING_PICTURE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attpackId", attpackId);
        // The file part is whatever ImageUtil.getimage returns for the local path, sent as
        // multipart to the packet in attpackId.
        params.addBodyParameter("file", ImageUtil.getimage(url));
        params.setMultipart(true);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String response) {
                Type type = new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType();
                BaseBean<AttachmentBean> data = MyGson.getInstance().fromJson(response, type);
                // A successful upload adds an entry holding the local path as its store path and
                // the server's attachment id, so preview shows the local file and deletion can
                // match the id.
                if (data.data != null && data.success) {
                    MakeUpDetailBean.AttachmentListBean attachment = new MakeUpDetailBean.AttachmentListBean();
                    attachment.setSdStorePath(url);
                    attachment.setId(data.data.attachmentId);
                    attachmentList.add(attachment);
                } else {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                // The batch counter advances here in onFinished, so the grid is refreshed once per
                // batch: with 3 photos the third onFinished makes upNum 3, and 3 >= 3 ends the
                // batch.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_clothes.setVisibility(View.VISIBLE);
                    // The adapter is still null when no earlier load found pictures, so it is
                    // created here from attachmentList; otherwise the existing adapter gets the
                    // updated list.
                    if (adapter == null) {
                        adapter = new MakeUpPictureAdapter(UpdateClothesDetailAct.this, attachmentList, "add");
                        gv_clothes.setAdapter(adapter);
                    } else {
                        adapter.setLists(attachmentList);
                    }

                    MyToastUtil.showToast(UpdateClothesDetailAct.this, "完成上传");
                    // Only the detail list event is posted after uploads; ClothesListFgEventBean
                    // is not.
                    ClothesListDetailEventBean eventbus = new ClothesListDetailEventBean();
                    EventBus.getDefault().post(eventbus);
                }
            }
        });
    }

    /**
     * Called through EventBus on the main thread when an AddMakeUpDetailEventBean is posted; it
     * deletes the picture named by the event's pictureId.
     */
    public void onEventMainThread(AddMakeUpDetailEventBean bean) {
        Log.e("xxx", "删除妆图片--参数--" + bean.index + "--" + bean.pictureId + "--" + bean.attpackId);
        doDeletePicture(bean.pictureId, bean.index);
    }

    private void doDeletePicture(final String pictureId, int index) {
        RequestParams params = new RequestParams(AppRequestUrl.DELETE_MAKEUP_PICTURE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pictureId", pictureId);
        Log.e("xxx", "删除妆图片---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean data = MyGson.getInstance().fromJson(result, type);
                if (data.success) {
                    // Removes only the first attachment whose id equals pictureId; if none
                    // matches, the list stays unchanged.
                    for (int i = 0; i < attachmentList.size(); i++) {
                        if (pictureId.equals(attachmentList.get(i).getId())) {
                            attachmentList.remove(i);
                            break;
                        }
                    }
                    adapter.setLists(attachmentList);
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, "删除成功");
                    // Once the last picture is gone the grid is hidden and the no-data view shown
                    // again.
                    if (adapter.lists.size() == 0) {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_clothes.setVisibility(View.GONE);
                    }
                } else {
                    MyToastUtil.showToast(UpdateClothesDetailAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
