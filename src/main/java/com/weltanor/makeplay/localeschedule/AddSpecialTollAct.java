/*
 * Creates or edits one special prop of a notice: a name, a count, a summary and photos picked in
 * batches capped at six. Photos are kept in imageList, tagged "up" when already on the server or
 * "add" when picked locally, and removed server photos move to deleteImageList. Submitting first
 * saves the text fields. It then uses the attpackId the save returns to upload each added photo
 * and delete each removed one, and upNum/upTotalNum count finished requests so the screen posts a
 * TeShuDaoJuEvent and closes only after the last one. A read-only preference hides the editing
 * controls, and in edit mode the whole prop can be deleted after a confirmation dialog.
 */
package com.weltanor.makeplay.localeschedule;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SpecialToolBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.bean.eventbus.TeShuDaoJuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AddSpecialTollAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private RecyclerView my_recycler_view;
    private LinearLayout ll_add;
    private EditText et_name, et_num, et_zhaiyao;
    private LayoutInflater mInflater;
    /**
     * Every photo shown in the grid, in display order; actionType "up" means imgUrl is a server
     * preview URL with an attachmentId, and "add" means imgUrl is a local file path still to
     * upload.
     */
    private List<UpImgBean> imageList = new ArrayList<>();
    /**
     * Scratch list refilled right before each launch of the picker (local paths only) or the
     * preview (all photos); its contents are stale at other times.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * When true, the add button, the operation buttons and each photo's delete control are hidden.
     */
    private boolean readonly;
    /**
     * Server photos the user removed; each one gets its own deleteAttachment request after a
     * successful save.
     */
    private List<UpImgBean> deleteImageList = new ArrayList<>();
    private String noticeId;
    /**
     * Attachment package id, taken from the model when editing and then overwritten by the save
     * response before any upload sends it.
     */
    private String attpackId;
    /**
     * Number of upload and delete requests a submit starts; upNum counts those finished plus the
     * save request itself, so completion is upNum > upTotalNum. Example: two new photos and one
     * removed give upTotalNum 3, and the fourth onFinished closes the screen.
     */
    private int upTotalNum = 0;
    private int upNum = 0;
    /**
     * Set only once the save succeeded; it tells the save's onFinished whether to join the count
     * or just release the UI.
     */
    private boolean saveOk;
    /**
     * Set when any upload errors, which suppresses the success toast when the last request
     * finishes.
     */
    private boolean upFailed;
    private RsdiAdapter myAdapter;
    private SpecialToolBean.PropListBean model;
    private String action;
    private Button bt_delete, bt_submit;
    //    保存时判断用户是否改动了图片 0 没做  1 做了
    private int picture = 0;
    private LinearLayout ll_operation_btn;


    @Override
    protected void initView() {
        setContentView(R.layout.add_special_toll);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加道具");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        et_name = (EditText) findViewById(R.id.et_name);
        et_num = (EditText) findViewById(R.id.et_num);
        et_zhaiyao = (EditText) findViewById(R.id.et_zhaiyao);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        mInflater = LayoutInflater.from(this);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        bt_submit = (Button) findViewById(R.id.bt_submit);
//     是否只读
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        // Vertical list manager with scrolling turned off, so the RecyclerView does not scroll on
        // its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recycler_view.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void fillData() {


        // getExtras() must be non-null; noticeId is sent with every save, and action picks add
        // mode or edit mode ("up").
        noticeId = getIntent().getExtras().getString("noticeId");
        action = getIntent().getExtras().getString("action");
//        只读不允许编辑
        if (readonly) {
            ll_add.setVisibility(View.GONE);
            ll_operation_btn.setVisibility(View.GONE);
        }


        // Edit mode fills the fields and photos from the serialized PropListBean passed as
        // "model"; the + "" turns each value into text for setText.
        if ("up".equals(action)) {
            tv_title.setText("修改道具");
            bt_delete.setVisibility(View.VISIBLE);
            model = (SpecialToolBean.PropListBean) getIntent().getExtras().getSerializable("model");
            et_name.setText(model.name + "");
            et_num.setText(model.num + "");
            et_zhaiyao.setText(model.comment + "");
            // Each existing attachment becomes an "up" item that keeps its attachmentId, so a
            // later removal can be sent to the server.
            if (model.attachInfoList != null && model.attachInfoList.size() > 0) {
                for (int i = 0; i < model.attachInfoList.size(); i++) {
                    UpImgBean imgBean = new UpImgBean();
                    imgBean.actionType = "up";
                    imgBean.imgUrl = model.attachInfoList.get(i).hdPreviewUrl;
                    imgBean.attachmentId = model.attachInfoList.get(i).attachmentId;
                    imageList.add(imgBean);
                }
                // Six is the photo cap; with six or more already attached, the add button is
                // hidden.
                if (model.attachInfoList.size() >= 6) {
                    ll_add.setVisibility(View.GONE);
                }
            }
            attpackId = model.attpackId;
        }


        myAdapter = new RsdiAdapter();

        my_recycler_view.setAdapter(myAdapter);

        // Four-column grid with spacing decoration; it becomes the RecyclerView's layout manager
        // in place of any one set before.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        my_recycler_view.addItemDecoration(new SpaceItemDecoration("v", 0, 0, 10, 20, 4));
        my_recycler_view.setLayoutManager(mLayoutManager);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_add:
                // Opens the picker only when storage and camera permissions are already granted;
                // otherwise it asks for them, and the user has to tap again.
                if (XXPermissions.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    // Marks the photos as touched so an edit is sent as changed; this happens even
                    // if the picker is then cancelled.
                    picture = 1;
                    // shengyu counts server photos, which stay outside the picker, and the
                    // picker's cap is what is left of six. Example: four server photos and two
                    // local ones give num 2, with both local paths pre-selected.
                    int shengyu = 0;
                    int num = 6;
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        if ("add".equals(imageList.get(i).actionType)) {
                            imageUrls.add(imageList.get(i).imgUrl);
                        } else {
                            shengyu++;
                        }
                    }
                    if (shengyu != 0) {
                        num = 6 - shengyu;
                    }

                    PhotoPickerIntent intent = new PhotoPickerIntent(AddSpecialTollAct.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(num); // 最多选择照片数量
                    intent.setSelectedPaths(imageUrls); // 已选中的照片地址， 用于回显选中状态
                    AddSpecialTollAct.this.startActivityForResult(intent, REQUEST_CAMERA_CODE);

                } else {
                    requestPermission();
                }
                break;

            case R.id.bt_delete:
                deleteInfo();

                break;
            case R.id.bt_submit:
                doSubmit();
                break;
        }
    }

    /**
     * Asks for the three permissions; a grant does nothing more, while a denial shows
     * JumpPermissionSet's hint dialog.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(AddSpecialTollAct.this);
                    }
                });
    }

    /**
     * One grid cell: the photo and its delete control, which is a TextView.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView iv_delete;
        ImageView iv_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_delete = (TextView) itemView.findViewById(R.id.iv_delete);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    private void doDeleteImg(UpImgBean bean) {
        // Removes one server attachment. A failure only shows the server message; onFinished still
        // counts it, so the screen closes anyway once every request of the submit has finished.
        RequestParams rq = new RequestParams(AppRequestUrl.deleteAttachment);
        rq.addBodyParameter("crewId", currentCrewId);
        rq.addBodyParameter("userId", currentUserId);
        rq.addBodyParameter("attachmentId", bean.attachmentId);


        HttpHelper.requestByPost(rq, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, type);
                if (bean != null && !bean.success) {
                    MyToastUtil.showToast(AddSpecialTollAct.this, bean.message);
                }

            }

            @Override
            public void onFinished() {
                // The counter is shared with uploads and the save, so only the request that
                // finishes last passes the check and closes the screen.
                upNum++;
                if (upNum > upTotalNum) {
                    hideLoading();
                    TeShuDaoJuEvent teShuDaoJuEvent = new TeShuDaoJuEvent();
                    EventBus.getDefault().post(teShuDaoJuEvent);
                    AddSpecialTollAct.this.finish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Saves the text fields first and only then, from the save's success callback, starts the
     * photo uploads and deletions, because the uploads need the attpackId the save returns.
     */
    private void doSubmit() {
        String name = et_name.getText().toString();
        String num = et_num.getText().toString();
        String zhaiyao = et_zhaiyao.getText().toString();


        // Only the name is required; an empty count or summary is sent as an empty string.
        if (TextUtils.isEmpty(name)) {
            MyToastUtil.showToast(AddSpecialTollAct.this, "道具名称不能为空");
            return;
        }

        RequestParams rq = new RequestParams(AppRequestUrl.saveClipPropInfo);
        rq.addBodyParameter("crewId", currentCrewId);
        rq.addBodyParameter("userId", currentUserId);
        rq.addBodyParameter("noticeId", noticeId);

        // Editing sends propId and the current attpackId so the server updates the existing prop.
        if ("up".equals(action)) {
            rq.addBodyParameter("propId", model.propId);
            rq.addBodyParameter("attpackId", attpackId);
        }
        rq.addBodyParameter("name", name);
        rq.addBodyParameter("num", num);
        rq.addBodyParameter("comment", zhaiyao);
        showLoading(AddSpecialTollAct.this);


        // isUpdate tells the server whether anything changed. It is always 1 for a new prop. When
        // editing, it is 1 if the name, count or summary differ from the model or the photos were
        // touched. Example: model.num 3 and the field still "3" compare equal as text.
        if ("add".equals(action)) {
            rq.addBodyParameter("isUpdate", "1");  //0无变更 1有变更
        } else {
            if (!model.name.equals(name) || !(model.num + "").equals(num) || !model.comment.equals(zhaiyao) || picture != 0) {
                rq.addBodyParameter("isUpdate", "1");
            } else {
                rq.addBodyParameter("isUpdate", "0");
            }
        }
        Log.e("xxx", "特殊道具---" + rq.toString());
        // Blocks a second submit while requests are running; it is re-enabled when the save fails
        // or on the path that closes the screen.
        bt_submit.setClickable(false);
        saveOk = false;

        // xUtils calls onSuccess or onError before onFinished, so the counters reset in onSuccess
        // are in place before onFinished counts the save itself.
        HttpHelper.commonRequestByPost(rq, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType();
                BaseBean<Map<String, String>> bean = MyGson.getInstance().fromJson(result, type);
                // A null or unsuccessful response leaves saveOk false, so onFinished only hides
                // the loader and re-enables the button.
                if (bean == null || true != bean.success) {
                    if (bean != null) {
                        MyToastUtil.showToast(AddSpecialTollAct.this, bean.message);
                    }
                    return;
                }
                // The returned attpackId replaces the old one, and every upload below sends it.
                attpackId = bean.data.get("attpackId");
                upNum = 0;
                upFailed = false;
                saveOk = true;
                // All requests are counted before any is started, so upTotalNum is final before
                // any callback compares against it.
                upTotalNum = 0;

                for (int i = 0; i < imageList.size(); i++) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        upTotalNum += 1;
                    }
                }
                upTotalNum += deleteImageList.size();

                for (int i = 0; i < imageList.size(); i++) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        upImage(imageList.get(i));

                    }
                }
                for (int i = 0; i < deleteImageList.size(); i++) {
                    doDeleteImg(deleteImageList.get(i));

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(AddSpecialTollAct.this, "保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Failed save: release the loader and the button without counting.
                if (!saveOk) {
                    hideLoading();
                    bt_submit.setClickable(true);
                    return;
                }
                // Counts the save as one finished request. With nothing to upload or delete,
                // upTotalNum is 0 and upNum becomes 1, so the screen closes right here.
                upNum++;
                if (upNum > upTotalNum) {
                    hideLoading();
                    bt_submit.setClickable(true);
                    TeShuDaoJuEvent teShuDaoJuEvent = new TeShuDaoJuEvent();
                    EventBus.getDefault().post(teShuDaoJuEvent);
                    MyToastUtil.showToast(AddSpecialTollAct.this, "保存成功");
                    AddSpecialTollAct.this.finish();
                }
            }
        });
    }


    /**
     * Reads the activity's imageList directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {


        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            String imgUrl = imageList.get(position).imgUrl;

            if (readonly) {
                holder.iv_delete.setVisibility(View.GONE);
            }
            // Server photos load from their URL and local ones from a File path; both show the
            // hui_zi colour while loading or on error.
            if ("up".equals(imageList.get(position).actionType)) {
                Glide.with(AddSpecialTollAct.this).load(imgUrl).error(R.color.hui_zi).placeholder(R.color.hui_zi).centerCrop().crossFade().into(holder.iv_img);
            } else if ("add".equals(imageList.get(position).actionType)) {
                Glide.with(AddSpecialTollAct.this).load(new File(imgUrl)).error(R.color.hui_zi).placeholder(R.color.hui_zi).centerCrop().crossFade().into(holder.iv_img);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a server photo queues it for deletion on submit, while removing a
                    // local photo just drops it; the add button is shown again either way.
                    picture = 1;
                    if ("up".equals(imageList.get(position).actionType)) {
                        deleteImageList.add(imageList.get(position));
                    }

                    // position is the one captured at bind time; notifyDataSetChanged rebinds
                    // every cell, so the listeners get fresh positions.
                    imageList.remove(position);
                    ll_add.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                }
            });
            holder.iv_img.setOnClickListener(new View.OnClickListener() {//查看大图
                @Override
                public void onClick(View v) {
                    // The preview gets every photo, server URLs and local paths mixed, and opens
                    // at the tapped index.
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        imageUrls.add(imageList.get(i).imgUrl);
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(AddSpecialTollAct.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            });

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.up_img_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    /**
     * Uploads one local photo into the attpackId package as a multipart request with a 20 s
     * connect timeout, sending whatever ImageUtil.getimage returns for the path.
     */
    private void upImage(UpImgBean bean) {

        RequestParams rq = new RequestParams(AppRequestUrl.uploadAttachment);
        rq.addBodyParameter("crewId", currentCrewId);
        rq.addBodyParameter("userId", currentUserId);
        rq.addBodyParameter("type", "2");
        rq.addBodyParameter("attpackId", attpackId);
        rq.addBodyParameter("file", ImageUtil.getimage(bean.imgUrl));
        rq.setMultipart(true);
        rq.setConnectTimeout(20 * 1000);


        HttpHelper.requestByPost(rq, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // An error marks the submit as partly failed; onFinished still counts this
                // request.
                upFailed = true;
                MyToastUtil.showToast(AddSpecialTollAct.this, "图片上传失败");
            }

            @Override
            public void myonSuccess(String result) {
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, type);
                if (bean != null && !bean.success) {
                    MyToastUtil.showToast(AddSpecialTollAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Uses the same counter as the save and the deletions; the request that finishes
                // last closes the screen and shows the success toast only if no upload errored.
                upNum++;
                if (upNum > upTotalNum) {
                    hideLoading();
                    TeShuDaoJuEvent teShuDaoJuEvent = new TeShuDaoJuEvent();
                    EventBus.getDefault().post(teShuDaoJuEvent);
                    if (!upFailed) {
                        MyToastUtil.showToast(AddSpecialTollAct.this, "保存成功");
                    }
                    AddSpecialTollAct.this.finish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the lists, then clears ImageUtil's directory on a background thread with any
        // exception ignored, so closing the screen does not wait on file deletion.
        imageList = null;
        imageUrls = null;
        deleteImageList = null;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the full local selection because earlier picks were passed in as
        // pre-selected, so every "add" item is replaced and the "up" items are kept.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA_CODE) {
            if (data.getStringArrayListExtra("select_result") != null) {
                // Walks backwards so removing by index does not skip the next element.
                for (int i = imageList.size() - 1; i >= 0; i--) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        imageList.remove(i);

                    }
                }
                for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                    UpImgBean imgBean = new UpImgBean();
                    imgBean.actionType = "add";
                    imgBean.imgUrl = data.getStringArrayListExtra("select_result").get(i);
                    imageList.add(imgBean);
                }
                // Add button visibility follows the total photo count against the cap of six.
                if (imageList.size() >= 6) {
                    ll_add.setVisibility(View.GONE);
                } else {
                    ll_add.setVisibility(View.VISIBLE);
                }

                myAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Confirmation dialog, created on first use and reused afterwards.
     */
    private HintDialog hd;

    private void deleteInfo() {
        if (hd == null) {
            hd = new HintDialog(AddSpecialTollAct.this, "你确定要删除吗？");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    hd.dismiss();
                    doDelet();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hd.dismiss();
                }
            });
            hd.show();
        } else {
            hd.show();
        }
    }

    /**
     * Deletes the whole prop. It uses model, which fillData sets only in edit mode, the mode in
     * which it makes the delete button visible.
     */
    private void doDelet() {
        showLoading(AddSpecialTollAct.this);
        RequestParams rq = new RequestParams(AppRequestUrl.deleteClipPropInfo);
        rq.addBodyParameter("crewId", currentCrewId);
        rq.addBodyParameter("noticeId", model.noticeId);
        rq.addBodyParameter("userId", currentUserId);
        rq.addBodyParameter("propIds", model.propId);

        HttpHelper.requestByPost(rq, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {


                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = MyGson.getInstance().fromJson(result, type);
                // A null or failed response shows the server message, if any, and keeps the screen
                // open; success posts TeShuDaoJuEvent and closes it.
                if (bean == null || !bean.success) {
                    if (bean != null) {
                        MyToastUtil.showToast(AddSpecialTollAct.this, bean.message);
                    }
                    return;
                }


                TeShuDaoJuEvent teShuDaoJuEvent = new TeShuDaoJuEvent();
                EventBus.getDefault().post(teShuDaoJuEvent);
                MyToastUtil.showToast(AddSpecialTollAct.this, "删除成功");
                AddSpecialTollAct.this.finish();


            }


            @Override
            public void onFinished() {

                // Hides the loader whatever the outcome, including network errors, which myonError
                // leaves without a message.
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }
}
