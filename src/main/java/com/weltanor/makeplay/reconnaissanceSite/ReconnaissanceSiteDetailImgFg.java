/*
 * Shows one scene view's photo attachments in a four-column grid, uploads newly picked photos and
 * deletes attachments after the user confirms. onViewCreated builds the grid, reads the read-only
 * flag, then fills imageList either from the server through getData or, when offline, from a cache
 * file; bindData turns the response into list entries that RsdiAdapter draws. Tapping the add row
 * opens a multi-select picker, and onActivityResult starts one upload per chosen path, with the
 * upNum/upTotalNum counters closing the loading dialog after the last request ends. Delete taps
 * store deleteAttachmentId before doDeleteImg runs, and both upload and delete post a
 * ReconnaissanceSiteListEvent.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.AttachmentBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SceneViewDetailBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.bean.eventbus.ReconnaissanceSiteListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Every access to the host casts getActivity() to ReconnaissanceSiteDetailAct, so this fragment
 * only works inside that activity; any other host throws ClassCastException.
 */
public class ReconnaissanceSiteDetailImgFg extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_add;
    private RecyclerView my_recycler_view;
    private RsdiAdapter myAdapter;
    /**
     * Holds the last scene view response, whether it came from the network or from the cache file.
     */
    private BaseBean<SceneViewDetailBean> bb;
    private LayoutInflater mInflater;

    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Single source of rows for the adapter: "up" entries are server attachments with preview
     * URLs, while "add" entries hold the local file path of a photo uploaded in this session.
     */
    private List<UpImgBean> imageList = new ArrayList<>();
    /**
     * Reused buffer, rebuilt on every photo tap, so the preview screen always gets the current
     * list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Batch counters: upTotalNum is the number of picked paths and upNum counts finished requests.
     * For example, picking 3 photos sets upTotalNum to 3, and only the third onFinished raises
     * upNum to 3 and closes the loading dialog.
     */
    private int upTotalNum = 0;
    private int upNum = 0;
    /**
     * Starts as true and is replaced in checkPermission by the stored preference, which also
     * defaults to true when missing.
     */
    private boolean readonly = true;//是否只读

    private HintDialog hd;
    /**
     * Set by a delete tap before the confirm dialog opens, and read again when the delete response
     * arrives, so the entry removed is whichever id is stored at that moment.
     */
    private String deleteAttachmentId = "";//要删除的图片

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        return inflater.inflate(R.layout.fg_reconnaissance_site_detail_img, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        ll_add = (LinearLayout) view.findViewById(R.id.ll_add);

        setListener();
        myAdapter = new RsdiAdapter();
        my_recycler_view.setAdapter(myAdapter);
        // Four columns scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, OrientationHelper.VERTICAL, false);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration("v", 0, 0, 10, 20, 4);
        my_recycler_view.addItemDecoration(spaceItemDecoration);
        my_recycler_view.setLayoutManager(layoutManager);

        // Must run after ll_add is looked up, because it hides that view when the user is
        // read-only.
        checkPermission();

        if (NetUtil.isNetworkAvailable(getContext())) {
            getData();
        } else {//没网的情况从缓存文件获取数据
            // The cache file name is the host's sceneViewId plus "img.txt", the same name getData
            // writes, so offline mode shows the last response saved for this scene view.
            boolean existDataCache = CaCheUtils.isExistDataCache(getContext(), ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId + "img.txt");
            Log.e("xxx", "文件是否存在" + existDataCache);
            if (existDataCache) {
                BaseBean bean = (BaseBean) CaCheUtils.readObject(getContext(), ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId + "img.txt");
                bb = bean;
                if (bean!=null&&bb.success&&bb.data != null) {
                    ((ReconnaissanceSiteDetailAct) getActivity()).attpackId = bb.data.id;
                    bindData(bb.data);
                }
            }
        }
    }

    protected void setListener() {
        ll_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // An empty attpackId means the basic scene view record has no package yet, so
                // photos cannot be attached and a toast asks the user to save first.
                if (TextUtils.isEmpty(((ReconnaissanceSiteDetailAct) getActivity()).attpackId)) {
                    MyToastUtil.showToast(getActivity(), "请先保存勘景基本信息");
                    return;
                }
                // All three permissions must already be granted; otherwise they are requested, and
                // because hasPermission does nothing, the user has to tap again after granting to
                // open the picker.
                if (XXPermissions.isHasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
                    intent.setSelectModel(SelectModel.MULTI); //多选
                    intent.setShowCarema(true); // 显示拍照
                    // Multi-select with a camera entry, up to 99 photos per pick.
                    intent.setMaxTotal(99); // 最多选择照片数量
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    requestPermission();
                }
                break;
            default:
                break;
        }

    }

    private void requestPermission() {
        XXPermissions.with(getActivity())
                // 申请多个权限
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // When any permission is denied, JumpPermissionSet shows its hint dialog.
                        JumpPermissionSet.showHinDialog(getContext());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and within it only the picker code; a cancelled pick or a
        // return from the preview screen does nothing.
        switch (resultCode) {
            case Activity.RESULT_OK: {//选图返回
                switch (requestCode) {
                    case REQUEST_CAMERA_CODE: {//选图或拍照
                        // The picker returns the chosen file paths under the "select_result"
                        // extra.
                        final List<String> paths = data.getStringArrayListExtra("select_result");
                        if (paths != null && paths.size() > 0) {
                            // Counters are reset before the batch, and every upload is then
                            // started at once without waiting for the one before.
                            upNum = 0;//初始化
                            upTotalNum = paths.size();
                            showLoading(getContext(), "上传图片中");

                            for (int i = 0; i < paths.size(); i++) {
                                upImage(paths.get(i));
                            }
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    private void checkPermission() {
        // Read-only hides the add row here and is also checked in the adapter, so images can
        // neither be added nor deleted.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);

        if (readonly) {
            ll_add.setVisibility(View.GONE);
        }
    }

    /**
     * 上传图片
     */
    private void upImage(final String url) {
        // Each picked path becomes its own multipart request; the file part is whatever
        // ImageUtil.getimage returns for the path, not the raw path.
        final RequestParams pp = new RequestParams(AppRequestUrl.uploadAttachment);
        pp.addBodyParameter("crewId", currentCrewId);
        pp.addBodyParameter("userId", currentUserId);
        pp.addBodyParameter("type", "2");
        pp.addBodyParameter("attpackId", ((ReconnaissanceSiteDetailAct) getActivity()).attpackId);
        pp.addBodyParameter("file", ImageUtil.getimage(url));
        pp.setMultipart(true);
        HttpHelper.requestByPost(pp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<AttachmentBean> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType());
                // A successful upload appends an "add" entry whose grid and preview paths are both
                // the local file, with the server's attachmentId kept for later deletion; entries
                // are appended in completion order, not pick order.
                if (bb.data != null && bb.success) {
                    UpImgBean uib = new UpImgBean();
                    uib.actionType = "add";
                    uib.imgUrl = url;
                    uib.imgUrlHd = url;
                    uib.attachmentId = bb.data.attachmentId;
                    imageList.add(uib);
                    myAdapter.notifyDataSetChanged();
                } else {
                    MyToastUtil.showToast(getActivity(), bb.message);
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
                // onFinished runs once per request whether it succeeded, failed or was cancelled,
                // so failed uploads still count toward closing the loading dialog.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    MyToastUtil.showToast(getActivity(), "完成上传");

                    //刷新勘景列表
                    ReconnaissanceSiteListEvent msg = new ReconnaissanceSiteListEvent();
                    // Posted once per batch, after the last request, so the scene view list can
                    // refresh.
                    EventBus.getDefault().post(msg);
                }
            }
        });
    }


    /**
     * 删除图片
     */
    private void doDeleteImg() {
        // The loading dialog opened here is closed in onFinished whatever the outcome.
        showLoading(getContext(), "删除中");
        RequestParams pp = new RequestParams(AppRequestUrl.deleteAttachment);
        pp.addBodyParameter("crewId", currentCrewId);
        pp.addBodyParameter("userId", currentUserId);
        pp.addBodyParameter("attachmentId", deleteAttachmentId);
        HttpHelper.requestByPost(pp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bb != null && bb.success) {
                    // Only the first entry with the matching attachmentId is removed; the grid is
                    // refreshed either way.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (deleteAttachmentId.equals(imageList.get(i).attachmentId)) {
                            imageList.remove(i);
                            break;
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                } else if (bb != null) {
                    MyToastUtil.showToast(getActivity(), bb.message);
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
                //刷新勘景列表
                ReconnaissanceSiteListEvent msg = new ReconnaissanceSiteListEvent();
                // Posted in onFinished, so the list refresh event is sent even when the delete
                // failed.
                EventBus.getDefault().post(msg);

                hideLoading();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView iv_delete;
        ImageView iv_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_delete = (TextView) itemView.findViewById(R.id.iv_delete);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Only an existing record (host action "up") is fetched; for any other action no request
        // is made and the grid stays empty.
        if (!"up".equals(((ReconnaissanceSiteDetailAct) getActivity()).action)) {//只有修改时才请求接口
            return;
        }
        RequestParams pp = new RequestParams(AppRequestUrl.obtainSceneViewInfo);
        pp.addBodyParameter("crewId", currentCrewId);
        pp.addBodyParameter("userId", currentUserId);
        pp.addBodyParameter("sceneViewId", ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId);
        HttpHelper.requestByPost(pp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The response is cached before success is checked, so a failed response also
                // replaces the previous cache file.
                bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SceneViewDetailBean>>() {
                }.getType());
                //处理缓存
                if (CaCheUtils.isExistDataCache(getContext(), ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId + "img.txt")) {//已有缓存文件,要先删除
                    CaCheUtils.delCacheFile(getContext(), ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId + "img.txt");
                }
                CaCheUtils.saveObject(getContext(), bb, ((ReconnaissanceSiteDetailAct) getActivity()).sceneViewId + "img.txt");

                // Only a successful response with data updates attpackId and the grid.
                if (bb.data != null && bb.success) {
                    ((ReconnaissanceSiteDetailAct) getActivity()).attpackId = bb.data.id;
                    bindData(bb.data);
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


    /**
     * Rebuilds the whole list from the response; a null argument returns early and leaves the
     * current rows as they are.
     */
    public void bindData(SceneViewDetailBean sceneViewDetailBean) {
        if (sceneViewDetailBean == null) {
            return;
        }
        // Clearing first keeps a second bind from doubling the rows.
        imageList.clear();

        //照片
        if (sceneViewDetailBean != null) {
            if (sceneViewDetailBean.attachmentList != null) {
                if (sceneViewDetailBean.attachmentList.size() > 0) {
                    for (int i = 0; i < sceneViewDetailBean.attachmentList.size(); i++) {
                        UpImgBean uib = new UpImgBean();
                        uib.actionType = "up";
                        // Server entries use the SD preview in the grid and the HD preview in the
                        // full-screen viewer.
                        uib.imgUrl = sceneViewDetailBean.attachmentList.get(i).sdPreviewUrl;
                        uib.imgUrlHd = sceneViewDetailBean.attachmentList.get(i).hdPreviewUrl;
                        uib.attachmentId = sceneViewDetailBean.attachmentList.get(i).attachmentId;
                        imageList.add(uib);
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }


    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final String imgUrl = imageList.get(position).imgUrl;
            // Server images load from their URL with full disk caching, local uploads load from
            // the file; an entry with any other actionType gets no image request.
            if ("up".equals(imageList.get(position).actionType)) {
                Glide.with(getActivity())
                        .load(imgUrl)
                        .error(R.color.hui_zi)
                        .placeholder(R.color.hui_zi)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .into(holder.iv_img);
            } else if ("add".equals(imageList.get(position).actionType)) {
                Glide.with(getActivity())
                        .load(new File(imgUrl))
                        .error(R.color.hui_zi)
                        .placeholder(R.color.hui_zi)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_img);
            }

            // Read-only mode clears the delete label, and the click handler below also returns
            // early, so nothing can be deleted.
            if (readonly) {
                holder.iv_delete.setText("");
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readonly) {
                        return;
                    }
                    // The id is taken before the dialog opens because doDeleteImg reads the field,
                    // not a parameter.
                    deleteAttachmentId = imageList.get(position).attachmentId;
                    // The dialog and its listener are created once and reused for later taps; this
                    // works because confirm reads deleteAttachmentId at that moment rather than a
                    // value captured at creation.
                    if (hd == null) {
                        hd = new HintDialog(getActivity(), "你确定要删除吗？");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hd.dismiss();
                                doDeleteImg();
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
            });

            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HD list is rebuilt in the same order as imageList, so the tapped
                    // position opens the same photo in the preview.
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        imageUrls.add(imageList.get(i).imgUrlHd);
                    }
                    // 预览照片
                    PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(getActivity());
                    previewIntent.setCurrentItem(position);
                    previewIntent.setPhotoPaths(imageUrls);
                    startActivityForResult(previewIntent, REQUEST_PREVIEW_CODE);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the grid without attaching, so the item keeps the layout params of
            // the RecyclerView.
            View view = mInflater.inflate(R.layout.up_img_item, parent, false);
            return new MyViewHolder(view);
        }
    }

}
