/*
 * Activity for creating a clothing record for a role and managing its pictures; it pre-fills the
 * number from the launching intent, and saving posts the form. A successful save returns the
 * clothing id and attachment packet id, then reloads the record and its picture list. Pictures can
 * only be picked once clothesId is set by a save; each picked image is uploaded in its own
 * request, and the upNum/upTotalNum counters refresh the grid once after the last one finishes.
 * The whole record or single pictures can be deleted on the server, and list-refresh events are
 * posted over EventBus so other screens reload. clothesId, attpackId and attachmentList are the
 * state shared between these requests and the grid adapter.
 */
package com.weltanor.makeplay.clothes;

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
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Screen class; every network call posts the logged-in crew and user ids inherited from the base
 * activity alongside its own parameters.
 */
public class AddClothesDetailAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_action;
    private LinearLayout ll_add;
    private EditText et_clothesNo, et_clothesExplain, et_clothesNum;

    /**
     * Role id taken from the launching intent and sent with every save.
     */
    private String viewRoleId;
    /**
     * Starts empty and is filled only by a successful save, so an empty value means nothing is
     * stored on the server yet; picture picking and record deletion both check it.
     */
    private String clothesId = "";
    /**
     * Request code that onActivityResult matches to read the picker's chosen paths.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Upload batch counters: upTotalNum is the number of images picked, and upNum counts finished
     * requests until it reaches that total.
     */
    private int upTotalNum = 0;
    private int upNum = 0;
    private GridView gv_clothes;
    private LinearLayout ll_noData;
    /**
     * Rows shown in the picture grid; the adapter is built on this same list, and uploads and
     * picture deletions change it in place.
     */
    private List<MakeUpDetailBean.AttachmentListBean> attachmentList = new ArrayList<>();
    //图片预览时使用的图片地址集合
    private ArrayList<String> imageUrls = new ArrayList<>();
    private MakeUpPictureAdapter adapter;
    private HintDialog hintDialog;
    /**
     * Packet id the server groups this record's pictures under; set by a save or by the detail
     * reload, then sent with every upload.
     */
    private String attpackId;
    private Button btn_delete;

    @Override
    protected void initView() {
        // Every view field is assigned here, so this must run before setListener, which attaches
        // listeners to these views.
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
        // The delete button is made visible on this screen; its tap opens a confirmation before
        // anything is removed.
        btn_delete.setVisibility(View.VISIBLE);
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
                // The preview list is rebuilt from attachmentList on every tap so that the tapped
                // position lines up with the current grid order, including pictures just uploaded
                // or deleted.
                imageUrls.clear();
                for (int i = 0; i < attachmentList.size(); i++) {
                    imageUrls.add(attachmentList.get(i).getSdStorePath());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(AddClothesDetailAct.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imageUrls);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        // Pre-filled record number supplied by the launching screen; the user may still edit it
        // before saving.
        String NewMakeNumber = intent.getStringExtra("NewMakeNumber");
        viewRoleId=intent.getStringExtra("viewRoleId");

        et_clothesNo.setText(NewMakeNumber);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Deletion waits for confirmation; onConfirm runs doDelete, and both buttons
                // dismiss the dialog.
                hintDialog = new HintDialog(this, "是否删除妆信息");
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
            case R.id.ll_add:
                // Storage and camera permissions must all be held before the picker opens; if any
                // is missing it requests them instead, so picking starts on the next tap.
                if (XXPermissions.isHasPermission(
                        AddClothesDetailAct.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                )) {
                    // Uploads need the packet id returned by a save, so picking is refused until
                    // clothesId is set.
                    if (!TextUtils.isEmpty(clothesId)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(AddClothesDetailAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍摄图片
                        // At most 9 images per pick; each becomes its own upload request in
                        // onActivityResult.
                        intent.setMaxTotal(9); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        MyToastUtil.showToast(AddClothesDetailAct.this, "请先保存图册信息");
                    }
                } else {
                    requestPermission();
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                saveInfo();
                break;
        }
    }

    /**
     * Asks for the three permissions; a grant does nothing here, while a denial shows a dialog
     * from JumpPermissionSet.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(AddClothesDetailAct.this);
                    }
                });
    }

    /**
     * Deletes the whole clothing record on the server; without a saved id it only shows a toast
     * and sends nothing.
     */
    private void doDelete() {
        if (TextUtils.isEmpty(clothesId)) {
            MyToastUtil.showToast(AddClothesDetailAct.this, "请先保存图册信息");
            return;
        }
        showLoading(this);
        RequestParams entity = new RequestParams(AppRequestUrl.DELETE_CLOTHING_INFO);
        entity.addBodyParameter("crewId", currentCrewId);
        entity.addBodyParameter("userId", currentUserId);
        entity.addBodyParameter("clothingId", clothesId);
        Log.e("xxx", "删除整个服装---" + entity.toString());
        HttpHelper.requestByPost(entity, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                // On success both list events are posted so other screens reload before this
                // screen closes; on failure the server's message is shown and the screen stays
                // open.
                if (response.success) {
                    MyToastUtil.showToast(AddClothesDetailAct.this, "删除成功");
                    EventBus.getDefault().post(new ClothesListDetailEventBean());
                    EventBus.getDefault().post(new ClothesListFgEventBean());
                    finish();
                } else {
                    MyToastUtil.showToast(AddClothesDetailAct.this, response.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts the form to create or update the record, then reloads it from the server through
     * getData.
     */
    private void saveInfo() {
        showLoading(this);
        RequestParams entity = new RequestParams(AppRequestUrl.SAVE_CLOTHING_INFO);
        entity.addBodyParameter("crewId", currentCrewId);
        entity.addBodyParameter("userId", currentUserId);
        // The id is empty on the first save and holds the returned id on later ones, so repeated
        // saves carry the same clothingId.
        entity.addBodyParameter("clothingId", "" + clothesId);
        entity.addBodyParameter("viewRoleId", "" + viewRoleId);

        // The number field is sent only when it has text; a blank field leaves out the clothingNo
        // parameter entirely.
        if (!TextUtils.isEmpty(et_clothesNo.getText().toString())) {
            entity.addBodyParameter("clothingNo", "" + et_clothesNo.getText().toString());
        }

        entity.addBodyParameter("clothingExplain", et_clothesExplain.getText().toString());
        entity.addBodyParameter("clothingNum", et_clothesNum.getText().toString());
        Log.e("xxx", "保存服装图册信息---" + entity.toString());
        HttpHelper.requestByPost(entity, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "保存服装图册信息---" + result);
                hideLoading();
                BaseBean<AddMakeUp> response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AddMakeUp>>() {
                }.getType());
                if (response.success) {
                    // Both ids come from the response's idsMap; storing clothesId enables picture
                    // picking and record deletion, and attpackId enables uploads.
                    clothesId = response.data.getIdsMap().getClothingId();
                    attpackId = response.data.getIdsMap().getPacketId();
                    MyToastUtil.showToast(AddClothesDetailAct.this, "保存成功");
                    EventBus.getDefault().post(new ClothesListDetailEventBean());
                    EventBus.getDefault().post(new ClothesListFgEventBean());
                    // Reloads fields and pictures from the server so the form shows what was
                    // stored.
                    getData();
                } else {
                    MyToastUtil.showToast(AddClothesDetailAct.this, response.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the record and its attachments by clothesId, fills the form from the returned info,
     * and rebuilds the grid.
     */
    private void getData() {
        RequestParams entity = new RequestParams(AppRequestUrl.QUERY_CLOTHES_ATTACHMENT_LIST);
        entity.addBodyParameter("crewId", currentCrewId);
        entity.addBodyParameter("userId", currentUserId);
        entity.addBodyParameter("clothingId", clothesId);
        Log.e("xxx", "角色服装详情---" + entity.toString());
        HttpHelper.requestByPost(entity, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "角色服装详情结果---" + result);
                BaseBean<MakeUpDetailBean> response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MakeUpDetailBean>>() {
                }.getType());
                if (response != null && response.success) {
                    MakeUpDetailBean.ClothesInfoBean CAB = response.data.getClothingInfo();
                    Log.e("xxx", CAB.getClothingExplain() + "---" + CAB.getClothingNo());
                    et_clothesNo.setText("" + CAB.getClothingNo());
                    et_clothesExplain.setText(CAB.getClothingExplain());
                    et_clothesNum.setText(CAB.getClothingNum());
                    // The packet id from the detail response replaces the one set by saveInfo.
                    attpackId = CAB.getAttpackId();


                    // A non-empty attachment list replaces the local rows and gets a fresh
                    // adapter; a null or empty list switches to the no-data view instead.
                    if (response.data.getAttachmentList() != null && response.data.getAttachmentList().size() > 0) {
                        attachmentList.clear();
                        attachmentList.addAll(response.data.getAttachmentList());
                        ll_noData.setVisibility(View.GONE);
                        gv_clothes.setVisibility(View.VISIBLE);
                        adapter = new MakeUpPictureAdapter(AddClothesDetailAct.this, attachmentList, "add");
                        gv_clothes.setAdapter(adapter);
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_clothes.setVisibility(View.GONE);
                    }
                } else if (response != null) {
                    MyToastUtil.showToast(AddClothesDetailAct.this, response.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; the preview request code is not checked
        // here.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CAMERA_CODE == requestCode) {
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    // The counters are reset for each new batch; for example, picking 3 images
                    // sets upTotalNum to 3 and upNum to 0, and the grid refreshes when the third
                    // request finishes.
                    upNum = 0;
                    upTotalNum = list.size();
                    showLoading(this, "上传图片中");
                    for (int i = 0; i < list.size(); i++) {
                        // All uploads start at once, so their callbacks may arrive in any order;
                        // only the shared counter decides when the batch is done.
                        upImage(list.get(i));
                    }
                }
            }
        }
    }

    /**
     * Uploads one local image into the record's packet; on success a row is appended to
     * attachmentList, but the grid is refreshed only in onFinished.
     */
    private void upImage(final String url) {
        RequestParams entity = new RequestParams(AppRequestUrl.UPLOAD_CLOTHING_PICTURE);
        entity.addBodyParameter("crewId", currentCrewId);
        entity.addBodyParameter("userId", currentUserId);
        entity.addBodyParameter("attpackId", attpackId);
        entity.addBodyParameter("file", ImageUtil.getimage(url));
        // Multipart is needed so that the image data from ImageUtil.getimage goes out as a file
        // part.
        entity.setMultipart(true);
        HttpHelper.requestByPost(entity, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<AttachmentBean> response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType());
                if (response.data != null && response.success) {
                    MakeUpDetailBean.AttachmentListBean bean = new MakeUpDetailBean.AttachmentListBean();
                    // The row keeps the local file path for display and preview, and the server's
                    // attachmentId so that a later delete, which matches on id, finds it.
                    bean.setSdStorePath(url);
                    bean.setId(response.data.attachmentId);
                    attachmentList.add(bean);
                } else {
                    MyToastUtil.showToast(AddClothesDetailAct.this, response.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Counting happens in onFinished rather than in myonSuccess so that a failed
                // upload still counts toward the total and the loading dialog can close; with 3
                // picks and one failure, upNum still reaches 3.
                upNum = upNum + 1;
                // 所有图片都上传结束后再刷新列表
                if (upNum >= upTotalNum) {
                    hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_clothes.setVisibility(View.VISIBLE);
                    // The first batch on a screen with no loaded pictures creates the adapter;
                    // later batches hand the updated list to the existing one.
                    if (adapter == null) {
                        adapter = new MakeUpPictureAdapter(AddClothesDetailAct.this, attachmentList, "add");
                        gv_clothes.setAdapter(adapter);
                    } else {
                        adapter.setLists(attachmentList);
                    }
                    MyToastUtil.showToast(AddClothesDetailAct.this, "完成上传");
                    ClothesListDetailEventBean obj = new ClothesListDetailEventBean();
                    EventBus.getDefault().post(obj);
                }
            }
        });
    }


    /**
     * EventBus event handler, named by greenrobot's convention so it runs on the main thread; the
     * event supplies the picture id to delete.
     */
    public void onEventMainThread(AddMakeUpDetailEventBean obj) {
        Log.e("xxx", "删除妆图片--参数--" + obj.index + "--" + obj.pictureId + "--" + obj.attpackId);
        doDeletePicture(obj.pictureId, obj.index);
    }

    /**
     * Deletes one picture on the server and removes the first local row whose id equals pictureId.
     */
    private void doDeletePicture(final String pictureId, final int index) {
        RequestParams entity = new RequestParams(AppRequestUrl.DELETE_MAKEUP_PICTURE);
        entity.addBodyParameter("crewId", currentCrewId);
        entity.addBodyParameter("userId", currentUserId);
        entity.addBodyParameter("pictureId", pictureId);
        Log.e("xxx", "删除妆图片---" + entity.toString());
        HttpHelper.requestByPost(entity, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean response = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (response.success) {
                    for (int i = 0; i < attachmentList.size(); i++) {
                        // Rows are matched by server id rather than grid position, so a picture is
                        // found even if the list changed after the event was posted.
                        if (pictureId.equals(attachmentList.get(i).getId())) {
                            attachmentList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    MyToastUtil.showToast(AddClothesDetailAct.this, "删除成功");
                    // The empty state is judged from the adapter's own list; once it is empty, the
                    // no-data view replaces the grid.
                    if (adapter.lists.size() == 0) {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_clothes.setVisibility(View.GONE);
                    }
                } else {
                    MyToastUtil.showToast(AddClothesDetailAct.this, response.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
