/*
 * Lets the user create a role makeup entry, edit its fields and manage its pictures. fillData
 * pre-fills the number and role id from the launching intent. saveInfo posts the fields, keeps the
 * returned makeupId and packet id, and then calls getData to reload the fields and attachmentList.
 * Adding pictures needs storage and camera permissions and an existing makeUpId. Each picked image
 * is uploaded into the packet, and the grid refreshes once every upload has finished. Picture
 * deletion comes in through an EventBus event and removes the entry by id, while deleting the
 * whole makeup posts list events and closes the screen.
 */
package com.weltanor.makeplay.sofa;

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
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.adapter.MakeUpPictureAdapter;
import com.weltanor.makeplay.sofa.bean.AddMakeUp;
import com.weltanor.makeplay.sofa.bean.AddMakeUpDetailEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpDetailBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListDetailActEventBean;
import com.weltanor.makeplay.sofa.bean.MakeUpListFgEventBean;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 维护角色妆
 */

public class AddMakeUpDetailAct extends BaseAcitvity implements View.OnClickListener {
    /**
     * Request codes that tell the picker result apart from the preview result in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE =11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private LinearLayout ll_add;
    private RelativeLayout rl_back;
    private TextView tv_action;
    private EditText et_makeNo;
    private EditText et_makeExplain;
    private EditText et_makeTime;
    private GridView gv_makeUp;
    private LinearLayout ll_noData;
    private MakeUpPictureAdapter adapter;
    private HintDialog hintDialog;
    private String makeUpName;//妆名称
    private String viewRoleId;
    /**
     * An empty string means the makeup has not been saved yet. Adding pictures and deleting both
     * check it with TextUtils.isEmpty, and a successful save sets it from the response.
     */
    private String makeUpId="";
    /**
     * Batch upload counters: onActivityResult resets both, and each upload's onFinished increments
     * upNum until it reaches upTotalNum.
     */
    private int upTotalNum=0;
    private int upNum=0;
    private Button btn_delete;
    /**
     * Backs the grid adapter and the preview paths, and is also changed by uploads and picture
     * deletes, so a grid position is an index into this list.
     */
    private List<MakeUpDetailBean.AttachmentListBean> attachmentList =new ArrayList<>();
    /**
     * Packet id sent with every picture upload; it is set from the save response and again from
     * getData.
     */
    private String attpackId; //文件包ID new 妆传给后台
    /**
     * Scratch list of preview paths, rebuilt on every grid tap.
     */
    private ArrayList<String> imageUrls=new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_make_up_detail);
        tv_action= (TextView)findViewById(R.id.tv_action);
        // The title-bar action is turned into the save button, and the delete button is shown
        // because this screen can delete the whole entry.
        tv_action.setText("保存");
        rl_back= (RelativeLayout)findViewById(R.id.rl_back);
        ll_add= (LinearLayout)findViewById(R.id.ll_add);
        et_makeNo=(EditText)findViewById(R.id.et_makeNo);
        et_makeExplain=(EditText)findViewById(R.id.et_makeExplain);
        et_makeTime=(EditText)findViewById(R.id.et_makeTime);
        gv_makeUp=(GridView) findViewById(R.id.gv_makeUp);
        ll_noData=(LinearLayout)findViewById(R.id.ll_noData);
        btn_delete=(Button)findViewById(R.id.btn_delete);
        btn_delete.setVisibility(View.VISIBLE);

    }
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        gv_makeUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing first keeps repeated taps from appending duplicate paths; the list is
                // rebuilt in attachmentList order so the tapped position selects the matching
                // photo.
                imageUrls.clear();
                for (int i=0;i<attachmentList.size();i++){
                    imageUrls.add(attachmentList.get(i).getSdStorePath());
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(AddMakeUpDetailAct.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imageUrls);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }
    @Override
    protected void fillData() {
        Intent intent=getIntent();
        // The launching screen supplies the proposed number under "NewMakeNumber" and the role
        // under "viewRoleId"; the role id is only used later by saveInfo.
        String makeNo=intent.getStringExtra("NewMakeNumber");
        viewRoleId=intent.getStringExtra("viewRoleId");
        et_makeNo.setText(makeNo);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // The delete runs only after confirmation, and both buttons dismiss the dialog.
                hintDialog=new HintDialog(AddMakeUpDetailAct.this,"是否删除妆信息").setListener(new HintDialog.HintDialogListener() {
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
                // All three permissions are required; if any is missing the picker is not opened,
                // and the user has to tap again after granting because the granted callback does
                // nothing.
                if (XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA")) {
                    // Uploads need the packet id returned by a save, so the picker is blocked
                    // until makeUpId is set.
                    if (!TextUtils.isEmpty(makeUpId)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(AddMakeUpDetailAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        // Caps one pick at 9 images, which also caps one upload batch at 9
                        // requests.
                        intent.setMaxTotal(9); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    }else{
                        MyToastUtil.showToast(this,"请先保存图册信息");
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
     * 动态权限申请
     */
    private void requestPermission() {
        // Requests the same three permissions checked in onClick; on denial a hint dialog from
        // JumpPermissionSet is shown.
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(AddMakeUpDetailAct.this);
                    }
                });
    }
    private void doDelete(){
        // Nothing exists on the server before the first save, so the request is skipped.
        if (TextUtils.isEmpty(makeUpId)){
            MyToastUtil.showToast(this,"请先保存图册信息");
            return;
        }
        showLoading(this);
        final RequestParams params = new RequestParams(AppRequestUrl.DELETE_MAKEUP_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("makeupId", makeUpId);
        Log.e("xxx","删除整个妆---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                hideLoading();
                BaseBean baseBeans = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                // On success, posts a MakeUpListDetailActEventBean and a MakeUpListFgEventBean on
                // the default EventBus for their subscribers, then closes this screen.
                if (baseBeans.success){
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,"删除成功");
                    MakeUpListDetailActEventBean bean=new MakeUpListDetailActEventBean();
                    EventBus.getDefault().post(bean);
                    MakeUpListFgEventBean eventBean=new MakeUpListFgEventBean();
                    EventBus.getDefault().post(eventBean);
                    finish();
                }else{
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,baseBeans.message);

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed request only removes the loading indicator; no message is shown.
                hideLoading();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    //保存图册信息
    private void saveInfo(){
        showLoading(this);
        // The same endpoint serves the first save and later edits: on the first save makeupId is
        // sent as an empty string. Because of the "" + concatenation, a null viewRoleId is sent as
        // the text "null".
        final RequestParams params = new RequestParams(AppRequestUrl.UPLOAD_MAKEUP);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("makeupId", ""+makeUpId);
        params.addBodyParameter("viewRoleId", ""+viewRoleId);
        // makeNumber is left out when the field is blank, while explain and time are always sent,
        // possibly empty.
        if (!TextUtils.isEmpty(et_makeNo.getText().toString())){
            params.addBodyParameter("makeNumber", ""+et_makeNo.getText().toString());
        }
        params.addBodyParameter("makeExplain", et_makeExplain.getText().toString());
        params.addBodyParameter("makeTime",et_makeTime.getText().toString());
        Log.e("xxx","保存图册信息---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","保存图册信息---"+result);
                hideLoading();
                BaseBean<AddMakeUp> baseBeans = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AddMakeUp>>() {
                }.getType());
                if (baseBeans.success){
                    // These two ids unlock the picker, whole-entry deletion and picture uploads;
                    // the list events are then posted and getData reloads what the server stored.
                    makeUpId=baseBeans.data.getIdsMap().getMakeupId();
                    attpackId=baseBeans.data.getIdsMap().getPacketId();
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,"保存成功");

                    MakeUpListDetailActEventBean bean=new MakeUpListDetailActEventBean();
                    EventBus.getDefault().post(bean);
                    MakeUpListFgEventBean eventBean=new MakeUpListFgEventBean();
                    EventBus.getDefault().post(eventBean);
                    getData();

                }else{
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,baseBeans.message);

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    private void getData(){
        // Fetches the saved fields and attachments by makeupId without showing a loading indicator
        // of its own, so it relies on saveInfo having already hidden it.
        final RequestParams params = new RequestParams(AppRequestUrl.QUERY_ATTACHMENT_LIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("makeupId", makeUpId);
        Log.e("xxx","角色妆详情---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","化妆表---"+result);
                BaseBean<MakeUpDetailBean> baseBeans = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MakeUpDetailBean>>() {
                }.getType());
                if (baseBeans!=null&&baseBeans.data!=null) {
                    Log.e("xxx",baseBeans.data.getMessage());
                }
                if (baseBeans!=null&&baseBeans.success&&baseBeans.data!=null) {
                    final MakeUpDetailBean.MakeUpInfoBean makeUpInfoBean =baseBeans.data.getMakeUpInfo();
                    Log.e("xxx",makeUpInfoBean.getMakeExplain()+"---"+makeUpInfoBean.getMakeNo());
                    // The "" + prefix turns whatever getMakeNo returns into text for the field.
                    et_makeNo.setText(""+makeUpInfoBean.getMakeNo());
                    et_makeExplain.setText(makeUpInfoBean.getMakeExplain());
                    et_makeTime.setText(makeUpInfoBean.getMakeTime());
                    // The packet id from the server replaces the one kept from the save response.
                    attpackId=makeUpInfoBean.getAttpackId();
                    // A non-empty server list replaces attachmentList and gets a fresh adapter. An
                    // empty or missing list only switches to the empty view and leaves
                    // attachmentList and any existing adapter as they were.
                    if (baseBeans.data.getAttachmentList()!=null&&baseBeans.data.getAttachmentList().size()>0){
                        // Replaces the list that the preview and upload code read with the server
                        // attachments.
                        attachmentList.clear();
                        attachmentList.addAll(baseBeans.data.getAttachmentList());
                        ll_noData.setVisibility(View.GONE);
                        gv_makeUp.setVisibility(View.VISIBLE);
                        adapter=new MakeUpPictureAdapter(AddMakeUpDetailAct.this, attachmentList,"add");
                        gv_makeUp.setAdapter(adapter);

                    }else{
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_makeUp.setVisibility(View.GONE);
                    }

                } else {
                    MyToastUtil.showToast(AddMakeUpDetailAct.this, baseBeans.message);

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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the preview (REQUEST_PREVIEW_CODE) are not handled here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA_CODE) {
            // This local list hides the field of the same name and holds the picker's selected
            // paths from the "select_result" extra.
            ArrayList<String> imageUrls = data.getStringArrayListExtra("select_result");
            if (imageUrls != null && imageUrls.size()>0) {
                // Resets the counters for this batch; for example, with 3 images upTotalNum is 3
                // and upNum starts at 0, so the grid refresh runs when the third upload finishes.
                upNum=0;
                upTotalNum=imageUrls.size();
                showLoading(this, "上传图片中");

                // All uploads start at once rather than one after another, so entries are added to
                // attachmentList in the order the responses arrive, not in pick order.
                for(int i=0;i<imageUrls.size();i++){
                    upImage(imageUrls.get(i));
                }
            }
        }
    }
    private void upImage(final String url) {
        // A multipart post into the packet identified by attpackId; the file body is whatever
        // ImageUtil.getimage returns for the local path.
        RequestParams params=new RequestParams(AppRequestUrl.UPLOAD_MAKEUP_PICTURE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attpackId", attpackId);
        params.addBodyParameter("file", ImageUtil.getimage(url));
        params.setMultipart(true);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<AttachmentBean> subBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType());
                if (subBaseBean.data!=null&&subBaseBean.success){
                    MakeUpDetailBean.AttachmentListBean bean=new MakeUpDetailBean.AttachmentListBean();
                    // The new entry keeps the local path for display and preview, and the
                    // attachment id from the response so a later picture delete can match it.
                    bean.setSdStorePath(url);
                    bean.setId(subBaseBean.data.attachmentId);
                    attachmentList.add(bean);
                }else{
                    // A rejected upload only shows the server message; onFinished still counts it
                    // toward the batch.
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,subBaseBean.message);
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
                // Counting here rather than in myonSuccess means uploads that fail or are
                // cancelled also advance the batch, so the loading indicator does not stay up
                // waiting for them.
                ++upNum;
                if (upNum>=upTotalNum){
                    hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_makeUp.setVisibility(View.VISIBLE);
                    // The adapter is still null when getData found no attachments, so the first
                    // upload batch creates it; otherwise the same list is handed to the existing
                    // adapter.
                    if (adapter==null){
                        adapter=new MakeUpPictureAdapter(AddMakeUpDetailAct.this, attachmentList,"add");
                        gv_makeUp.setAdapter(adapter);
                    }else {
                        adapter.setLists(attachmentList);
                    }
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,"完成上传");
                    // Only the detail event is posted after uploads, not the fragment list event.
                    MakeUpListDetailActEventBean bean=new MakeUpListDetailActEventBean();
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each AddMakeUpDetailEventBean posted while this
     * activity is registered; bean.attpackId is only logged.
     */
    public void onEventMainThread(AddMakeUpDetailEventBean bean){
        Log.e("xxx","删除妆图片--参数--"+bean.index+"--"+ bean.pictureId+"--"+bean.attpackId);
        doDeletePicture(bean.pictureId,bean.index);
    }
    /**
     * The index is passed along but not used: the entry to remove is found by comparing pictureId
     * with each attachment id.
     */
    private void doDeletePicture(final String pictureId, final int index) {
        final RequestParams params = new RequestParams(AppRequestUrl.DELETE_MAKEUP_PICTURE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pictureId", pictureId);
        Log.e("xxx","删除妆图片---"+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean baseBeans = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBeans.success) {
                    for (int i=0;i<attachmentList.size();i++){
                        // Only the first entry with a matching id is removed, and the break stops
                        // the loop before remove shifts the later indices.
                        if (pictureId.equals(attachmentList.get(i).getId())){
                            attachmentList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,"删除成功");
                    // When the adapter's list has no entries left after the removal, the grid is
                    // swapped for the empty-data view.
                    if (adapter.lists.size()==0){
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_makeUp.setVisibility(View.GONE);
                    }
                }else{
                    MyToastUtil.showToast(AddMakeUpDetailAct.this,baseBeans.message);
                }
            }
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                hideLoading();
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
