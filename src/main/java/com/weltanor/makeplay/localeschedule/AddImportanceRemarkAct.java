/*
 * Runs a screen for creating or editing one remark on a notice: a required text, up to 6 images
 * and up to 3 voice recordings. fillData reads the intent extras. In edit mode it turns the passed
 * model's attachments into "up" items, which are already on the server; pictures picked and clips
 * recorded here become "add" items. doSubmit saves the text first. It then sends one upload per
 * "add" item and one delete per removed "up" item. The shared counters upNum and upTotalNum let
 * whichever request finishes last post ZhongYaoBeiZhuEvent and close the screen. A confirm dialog
 * leads to doDelet, which removes the whole remark.
 */
package com.weltanor.makeplay.localeschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ImportanceRemarkBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.bean.eventbus.ZhongYaoBeiZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 重要备注新建/修改备注消息
 */
public class AddImportanceRemarkAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;

    private TextView tv_title;
    private Button bt_delete;
    private Button bt_submit;
    private RecyclerView my_recycler_view;
    private MyGridView gv_my_yinpin_gridview;
    private EditText et_remark;
    private LinearLayout ll_add;
    /**
     * Request code for the photo picker; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;

    private LayoutInflater mInflater;
    private RsdiAdapter myAdapter;
    /**
     * Mixes server images ("up", imgUrl is a remote preview URL) and newly picked ones ("add",
     * imgUrl is a local file path); RsdiAdapter renders this list directly and the add button is
     * hidden once it holds 6.
     */
    private List<UpImgBean> imageList = new ArrayList<>();
    private String noticeId;
    private String action;
    /**
     * Scratch list rebuilt before every picker or preview launch, so its contents only mean
     * something right after it is filled.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Recordings in the same "up"/"add" form as imageList; "add" entries also carry the recorded
     * File in bean.file.
     */
    private List<UpImgBean> yinPinList = new ArrayList<>();
    /**
     * Server attachments the user removed, images and recordings alike; their delete requests are
     * sent only after the text save succeeds.
     */
    private List<UpImgBean> deleteImageList = new ArrayList<>();

    private ImportanceRemarkBean.CommentInfoListBean model;
    /**
     * Starts as the edited model's package id and is replaced by the id the save returns; every
     * upload sends it so the server can group the files.
     */
    private String attpackId;
    /**
     * Total of uploads plus deletes started after a save. Example: 2 new images, 1 new recording
     * and 1 removed server image give 4; the request whose onFinished raises upNum to 4 closes the
     * screen.
     */
    private int upTotalNum = 0;//上传任务数量
    private int upNum = 0;
    /**
     * Set only when the save response reports success; the save's onFinished uses it to tell a
     * failed save from one with attachments still pending.
     */
    private boolean saveSucceeded = false;
    private ImageView iv_add_yinpin;
    private HintDialog hd;

    private LinearLayout ll_operation_btn;

    private boolean readonly;

    @Override
    protected void initView() {
        setContentView(R.layout.add_importance_remark);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建备注消息");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        gv_my_yinpin_gridview = (MyGridView) findViewById(R.id.gv_my_yinpin_gridview);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        iv_add_yinpin = (ImageView) findViewById(R.id.iv_add_yinpin);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);

        // The flag defaults to true, so a missing preference leaves the screen read-only; fillData
        // and RsdiAdapter hide the add, action and image-delete controls based on it.
        readonly = SharedPreferencesUtils.getBoolean(AddImportanceRemarkAct.this, "readonly", true);
        mInflater = LayoutInflater.from(AddImportanceRemarkAct.this);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        iv_add_yinpin.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Assumes the starting intent carries extras; noticeId is sent with every save.
        noticeId = getIntent().getExtras().getString("noticeId");
        action = getIntent().getExtras().getString("action");

        if (readonly) {
            ll_add.setVisibility(View.GONE);
            ll_operation_btn.setVisibility(View.GONE);
        }

        // Only the action "up" means editing; any other value leaves the screen in create mode
        // with no model.
        if ("up".equals(action)) {//修改的
            tv_title.setText("修改备注消息");
            model = (ImportanceRemarkBean.CommentInfoListBean) getIntent().getExtras().getSerializable("model");
            if (model != null) {
                bt_delete.setVisibility(View.VISIBLE);
                et_remark.setText(model.content + "");
                if (model.attachInfoList != null && model.attachInfoList.size() > 0) {
                    for (int i = 0; i < model.attachInfoList.size(); i++) {
                        // Type "2" is an image and "3" a recording, the same codes upImage sends;
                        // attachments of other types are ignored.
                        if ("2".equals(model.attachInfoList.get(i).type)) {//图片
                            UpImgBean bean = new UpImgBean();
                            bean.attachmentId = model.attachInfoList.get(i).attachmentId;
                            // Prefers the high-definition preview URL and falls back to the
                            // standard one, so imgUrl may still be empty if both are.
                            if (!TextUtils.isEmpty(model.attachInfoList.get(i).hdPreviewUrl)) {//如果不为空，就取高清图
                                bean.imgUrl = model.attachInfoList.get(i).hdPreviewUrl;
                            } else {
                                bean.imgUrl = model.attachInfoList.get(i).sdPreviewUrl;
                            }
                            bean.actionType = "up";
                            imageList.add(bean);
                        } else if ("3".equals(model.attachInfoList.get(i).type)) {
                            UpImgBean bean = new UpImgBean();
                            bean.attachmentId = model.attachInfoList.get(i).attachmentId;
                            if (!TextUtils.isEmpty(model.attachInfoList.get(i).hdPreviewUrl)) {//如果不为空，就取高清图
                                bean.imgUrl = model.attachInfoList.get(i).hdPreviewUrl;
                            } else {
                                bean.imgUrl = model.attachInfoList.get(i).sdPreviewUrl;
                            }
                            bean.actionType = "up";

                            yinPinList.add(bean);
                        }
                    }
                    // An existing remark may already have the full 6 images, in which case the add
                    // button starts hidden.
                    if (imageList.size() >= 6) {
                        ll_add.setVisibility(View.GONE);
                    }
                }
                attpackId = model.attpackId;
            }
        }


        myAdapter = new RsdiAdapter();
        my_recycler_view.setAdapter(myAdapter);
        // Images are laid out four per row; the recordings use a separate grid adapter over the
        // same yinPinList object, so changes to the list reach that adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        my_recycler_view.addItemDecoration(new SpaceItemDecoration("v", 0, 0, 10, 20, 4));
        my_recycler_view.setLayoutManager(manager);


        myYinPinGridViewAdapter = new MyYinPinGridViewAdapter(this, yinPinList);
        gv_my_yinpin_gridview.setAdapter(myYinPinGridViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.bt_submit://提交
                doSubmit();
                break;
            case R.id.bt_delete://删除
                deleteInfo();
                break;
            case R.id.ll_add://添加图片
                // When a permission is missing this only requests it and returns; the permission
                // callback does nothing on grant, so the user has to tap again.
                if (!XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
                    requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                    return;
                }
                imageUrls.clear();
                // Only server images count against the limit, because picked images are handed
                // back as preselected and replaced wholesale in onActivityResult. Example: 2
                // server images and 3 picked give judgeNum 2 and selectedMax 4, with the 3 paths
                // preselected.
                int judgeNum = 0;//作为判断选择图片数量的基数；因出可能是编辑界面，所以要变通判断
                for (int i = 0; i < imageList.size(); i++) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        imageUrls.add(imageList.get(i).imgUrl);
                    } else {
                        judgeNum = judgeNum + 1;
                    }
                }

                int selectedMax = 6;
                if (judgeNum != 0) {
                    selectedMax = 6 - judgeNum;
                }
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setShowCarema(true); // 是否显示拍照
                intent.setMaxTotal(selectedMax); // 最多选择照片数量
                intent.setSelectedPaths(imageUrls);
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                break;

            case R.id.iv_add_yinpin://语音
                if (!XXPermissions.isHasPermission(this, "android.permission.RECORD_AUDIO")) {//已有权限则返回true，没有权限则重新请求
                    requestPermission(new String[]{"android.permission.RECORD_AUDIO"});
                    return;
                }
                // Checked before the start/stop toggle; a fourth clip can't be started, and the
                // clip added on stop can bring the count to at most 3.
                if (yinPinList.size() >= 3) {
                    MyToastUtil.showToast(this, "音频文件上传不能超过3段");
                    return;
                }
                // Compares references; this works because the tag is only ever set from the
                // literals "start" and "stop", which Java interns to the same objects.
                if (iv_add_yinpin.getTag() == "start" || iv_add_yinpin.getTag() == null) {//如果是开始录音的图片
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    /**
     * A denial shows the dialog from JumpPermissionSet; a grant needs no follow-up because the
     * caller has already returned.
     */
    private void requestPermission(String[] permissionArray) {
        XXPermissions.with(this)
                .permission(permissionArray)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(AddImportanceRemarkAct.this);
                    }
                });
    }


    /**
     * Sends one server delete for an attachment the user removed. It shares the completion
     * counting with upImage, so either kind of request can be the one that finishes the save.
     */
    private void doDeleteImg(UpImgBean bean) {

        RequestParams params = new RequestParams(AppRequestUrl.deleteAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", bean.attachmentId);


        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {

                BaseBean model = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (model != null && !model.success) {
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, model.message);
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
                // Counted in onFinished rather than in myonSuccess, so a request whose response
                // reports failure still counts toward upTotalNum.
                upNum = upNum + 1;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    ZhongYaoBeiZhuEvent event = new ZhongYaoBeiZhuEvent();
                    EventBus.getDefault().post(event);
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, "保存成功");
                    finish();
                }
            }

        });
    }

    /**
     * 提交
     */
    private void doSubmit() {
        String remark = et_remark.getText().toString();
        // The text is required; a remark holding only attachments cannot be saved.
        if (TextUtils.isEmpty(remark)) {
            MyToastUtil.showToast(AddImportanceRemarkAct.this, "备注不能为空");
            return;
        }


        RequestParams params = new RequestParams(AppRequestUrl.saveImportCommentInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("noticeId", noticeId);
        // Edit mode links the save to the existing comment and attachment package; model is
        // expected non-null here because fillData assigns it in this mode.
        if ("up".equals(action)) {//修改
            params.addBodyParameter("commentId", model.commentId);
            params.addBodyParameter("attpackId", attpackId);
        }
        params.addBodyParameter("content", remark);

        showLoading(this);
        // Counters and the success flag are reset on every submit, so a retry after a failed save
        // starts from zero.
        upNum = 0;
        upTotalNum = 0;
        saveSucceeded = false;
        // Re-enabled when the save fails or in the branch below that closes directly; when
        // attachments are pending, the screen is finished by the last attachment callback instead.
        bt_submit.setClickable(false);//防止多次点击
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseBean<Map<String, String>> model = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (model != null && model.success) {
                    // Uploads must wait for this id, which is why they are started from this
                    // callback rather than alongside the save.
                    attpackId = model.data.get("attpackId");
                    saveSucceeded = true;
                    upNum = 0;
                    upTotalNum = 0;

                    // All pending requests are totalled before any is sent, so no completion check
                    // runs against a partial count.
                    for (int i = 0; i < imageList.size(); i++) {
                        if ("add".equals(imageList.get(i).actionType)) {
                            upTotalNum = upTotalNum + 1;
                        }
                    }

                    for (int i = 0; i < yinPinList.size(); i++) {
                        if ("add".equals(yinPinList.get(i).actionType)) {
                            upTotalNum = upTotalNum + 1;
                        }
                    }

                    for (int i = 0; i < deleteImageList.size(); i++) {
                        upTotalNum = upTotalNum + 1;
                    }



                    // Only "add" items are uploaded; "up" items are already on the server and are
                    // left untouched unless they sit in deleteImageList.
                    for (int i = 0; i < imageList.size(); i++) {
                        if ("add".equals(imageList.get(i).actionType)) {//添加的才提交
                            upImage(imageList.get(i), "2");
                        }
                    }

                    for (int i = 0; i < yinPinList.size(); i++) {
                        if ("add".equals(yinPinList.get(i).actionType)) {//添加的才提交
                            upImage(yinPinList.get(i), "3");
                        }
                    }

                    for (int i = 0; i < deleteImageList.size(); i++) {
                        doDeleteImg(deleteImageList.get(i));
                    }
                } else if (model != null) {
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, model.message);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after onSuccess, so upTotalNum already holds the attachment count. When
                // there is nothing to upload or delete it is 0, and this request alone closes the
                // screen. When the save failed, the screen stays open.
                if (!saveSucceeded) {
                    hideLoading();
                    bt_submit.setClickable(true);
                } else if (upNum >= upTotalNum) {
                    hideLoading();
                    bt_submit.setClickable(true);
                    ZhongYaoBeiZhuEvent event = new ZhongYaoBeiZhuEvent();
                    EventBus.getDefault().post(event);
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, "保存成功");
                    finish();
                }
            }
        });

    }

    /**
     * 上传附件（图片或录音）
     */
    private void upImage(UpImgBean bean, final String type) {
        // Uploads one new attachment into the package named by attpackId, sent as a multipart
        // form.
        RequestParams params = new RequestParams(AppRequestUrl.uploadAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("type", type);//2=图片 3=录音
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);


        // Images go through ImageUtil.getimage before upload, while recordings send the recorded
        // file as it is.
        if ("2".equals(type)) {
            params.addBodyParameter("file", ImageUtil.getimage(bean.imgUrl));
        } else {
            params.addBodyParameter("file", bean.file);
        }
        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        // Allows up to 20 seconds to connect, which matters for larger multipart bodies.
        params.setConnectTimeout(20000);

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {

                BaseBean model = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (model != null && !model.success) {
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, model.message);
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
                // Same completion rule as in doDeleteImg: the last of the upTotalNum requests to
                // finish posts the event and closes the screen.
                upNum = upNum + 1;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    ZhongYaoBeiZhuEvent event = new ZhongYaoBeiZhuEvent();
                    EventBus.getDefault().post(event);
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, "保存成功");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed picker result is handled. Earlier picks are swapped for the new
        // selection while server images stay. Example: 2 "up" and 3 "add" images plus a pick of 4
        // paths leave 2 + 4 = 6, and the add button is hidden.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA_CODE) {
            if (data.getStringArrayListExtra("select_result") != null) {
                // Walks backwards so removing an item does not shift the indices still to be
                // visited.
                for (int i = imageList.size() - 1; i >= 0; i--) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        imageList.remove(i);
                    }
                }

                for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                    UpImgBean bean = new UpImgBean();
                    bean.actionType = "add";
                    bean.imgUrl = data.getStringArrayListExtra("select_result").get(i);
                    imageList.add(bean);
                }
                if (imageList.size() >= 6) {
                    ll_add.setVisibility(View.GONE);
                } else {
                    ll_add.setVisibility(View.VISIBLE);
                }


                myAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the 30-second recording timer and releases the recorder and player, so no media
        // callback reaches a finished activity.
        timer.cancel();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        imageList = null;
        imageUrls = null;
        deleteImageList = null;

        // Runs ImageUtil.DeleteDirectory off the main thread and ignores any exception it throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageUtil.DeleteDirectory();
                } catch (Exception e) {

                }
            }
        }).start();

        System.gc();
        super.onDestroy();
    }


    /**
     * Binds imageList into the grid. Server images load from their URL and picked ones from their
     * local File, each with a grey placeholder and error colour.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Only hides the delete control; a recycled holder is never switched back to visible,
            // which does not matter because readonly holds one value for the whole screen.
            if (readonly) {
                holder.iv_delete.setVisibility(View.GONE);
            }

            if ("up".equals(imageList.get(position).actionType)) {
                Glide.with(AddImportanceRemarkAct.this).load(imageList.get(position).imgUrl).error(R.color.hui_zi).placeholder(R.color.hui_zi).centerCrop().crossFade().into(holder.iv_img);
            } else if ("add".equals(imageList.get(position).actionType)) {
                Glide.with(AddImportanceRemarkAct.this).load(new File(imageList.get(position).imgUrl)).error(R.color.hui_zi).placeholder(R.color.hui_zi).centerCrop().crossFade().into(holder.iv_img);
            }


            // Removing a server image queues it for deletion on the next submit, while a local
            // pick is simply dropped; since the list is now under 6, the add button is shown
            // again.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("up".equals(imageList.get(position).actionType)) {
                        deleteImageList.add(imageList.get(position));
                    }
                    imageList.remove(position);

                    ll_add.setVisibility(View.VISIBLE);

                    myAdapter.notifyDataSetChanged();
                }
            });
            // Opens the preview on the tapped image with every current path, remote URLs and local
            // files alike.
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUrls.clear();

                    for (int i = 0; i < imageList.size(); i++) {
                        imageUrls.add(imageList.get(i).imgUrl);
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(AddImportanceRemarkAct.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            });

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 实例化展示的view
            View v = mInflater.inflate(R.layout.up_img_item, parent, false);
            // 实例化viewholder
            MyViewHolder viewHolder = new MyViewHolder(v);
            return viewHolder;
        }

    }

    /**
     * Holds the image view and delete control of one image cell so binding does not look them up
     * each time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        TextView iv_delete;


        public MyViewHolder(View view) {
            super(view);
            iv_delete = (TextView) view.findViewById(R.id.iv_delete);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
        }
    }

    private MyYinPinGridViewAdapter myYinPinGridViewAdapter;

    /**
     * Grid adapter for yinPinList: each cell plays its recording on tap and removes it with the
     * delete control.
     */
    private class MyYinPinGridViewAdapter extends MyBaseAdapter<UpImgBean> {


        public MyYinPinGridViewAdapter(Context context, List<UpImgBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the holder stored in the view's tag and builds a new one only for a freshly
            // inflated view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.yinpin_img_item, null);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            }
            convertView.setTag(holder);


            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Server recordings are queued for deletion like images; any playback is
                    // stopped before the item disappears from the list.
                    if ("up".equals(yinPinList.get(position).actionType)) {
                        deleteImageList.add(yinPinList.get(position));
                    }

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }

                    yinPinList.remove(position);
                    // Passes the same list object back so the adapter shows the removal.
                    myYinPinGridViewAdapter.setLists(yinPinList);
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(yinPinList.get(position));
                }
            });
            return convertView;
        }

    }

    static class ViewHolder {

        ImageView iv_img;
        ImageView iv_delete;
    }

    MediaRecorder mediaRecorder;

    String mFileName;
    File outputImage;

    /**
     * Starts capturing from the microphone into a new file under the external storage directory,
     * using a 3GPP container with AMR-WB audio. It switches the button icon and sets the tag to
     * "stop" so the next tap stops. It also starts the 30-second timer that ends the recording on
     * its own.
     */
    private void startRecord() {
        iv_add_yinpin.setImageResource(R.mipmap.icon_luyin2);
        MyToastUtil.showToast(this, "开始录音");
        File file = new File(Environment.getExternalStorageDirectory() + "/makeplay/Img");
        if (!file.exists()) {
            file.mkdirs();
        }

        // A random UUID file name keeps each recording from overwriting an earlier one.
        String imageName = UUID.randomUUID().toString();
        outputImage = new File(file.getAbsolutePath() + "/" + imageName + ".amr");

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFileName = outputImage.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        mediaRecorder.setOutputFile(mFileName);
        iv_add_yinpin.setTag("stop");
        // If prepare or start fails, the exception is only printed; the recorder stays set, so the
        // next stop still releases it.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer.start();
    }


    // 录音最长30秒，到时自动结束
    CountDownTimer timer = new CountDownTimer(1000 * 30, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            stopRecord();
        }
    };

    private void stopRecord() {
        // Works only on the recorder made by startRecord. Stopping also adds the finished file, when
        // one was recorded, as a new "add" item, which is what makes it count toward the
        // 3-recording limit.
        if (mediaRecorder != null) {
            iv_add_yinpin.setImageResource(R.mipmap.icon_luyin);
            MyToastUtil.showToast(this, "结束录音");
            timer.cancel();
            // MediaRecorder.stop throws a RuntimeException when nothing valid was captured, for
            // example on a very quick tap, and that case adds no item.
            boolean recorded = true;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                recorded = false;
            }
            // Reset and release happen whether or not stop succeeded, so the microphone is freed
            // either way.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            iv_add_yinpin.setTag("start");

            if (recorded) {
                UpImgBean bean = new UpImgBean();
                bean.actionType = "add";
                bean.file = outputImage;
                bean.imgUrl = outputImage.getAbsolutePath();
                yinPinList.add(bean);
                myYinPinGridViewAdapter.setLists(yinPinList);
            }
        }
    }

    private MediaPlayer mediaPlayer;

    /**
     * Releases any previous player first, so only one clip plays at a time. Local "add" clips are
     * prepared synchronously from their file and started at once. Server "up" clips are streamed
     * from their URL with prepareAsync and started from onPrepared.
     */
    private void playAudio(UpImgBean bean) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (!"up".equals(bean.actionType)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(bean.file.getPath());
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        } else {
            String url = bean.imgUrl;

            // With no URL it returns after the old player has already been released, so tapping
            // such an item still stops the current playback.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//多媒体音频
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false tells MediaPlayer the error was not handled, so it moves on
                    // to completion handling, and no completion listener is set here.
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                }
            });

            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 删除消息确认
     */
    private void deleteInfo() {
        // Builds the confirm dialog on first use and reuses it afterwards; confirming dismisses it
        // and sends the delete request.
        if (hd == null) {
            hd = new HintDialog(AddImportanceRemarkAct.this, "你确定要删除吗？");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog hintDialog) {
                    hd.dismiss();
                    doDelet();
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


    }

    /**
     * 删除消息
     */
    private void doDelet() {

        // Uses the model's own noticeId and commentId, so it relies on edit mode, the only case in
        // which fillData shows bt_delete.
        RequestParams params = new RequestParams(AppRequestUrl.deleteImportCommentInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("noticeId", model.noticeId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("commentIds", model.commentId);


        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {

                BaseBean model = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // On success it notifies listeners with the same event as a save and closes the
                // screen; a failure only shows the server message.
                if (model != null && model.success) {
                    ZhongYaoBeiZhuEvent event = new ZhongYaoBeiZhuEvent();
                    EventBus.getDefault().post(event);
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, "删除成功");
                    finish();
                } else if (model != null) {
                    MyToastUtil.showToast(AddImportanceRemarkAct.this, model.message);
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

}
