/*
 * Shows one photo album as a four-column grid, loaded from the server by the group id in the
 * launching intent, and lets a user who is not readonly add photos, select photos to rename,
 * download, move or delete them, and edit or delete the album itself. imageList is the adapter's
 * backing list and selecteMap holds one selected flag per adapter position; when not readonly,
 * position 0 is an add-photo tile, so every picture sits one position later than its index in the
 * server list. Multi-photo operations start one request per photo, and each request's finish
 * callback bumps the shared counter upNum; the loading dialog closes when it reaches upTotalNum.
 * Changes to the album post a PhotoAlbumListEvent on EventBus, and a PhotoAlbumEvent makes the
 * screen reload. fillData and the click listeners use the views that initView looks up, so
 * initView has to run before them.
 */
package com.weltanor.photoAbum;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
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
import com.weltanor.makeplay.bean.PhotoAlbumDetailBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.bean.eventbus.PhotoAlbumEvent;
import com.weltanor.makeplay.bean.eventbus.PhotoAlbumListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.UriToPathUtil;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

// 相册详情页
public class PhotoAlbumDetailAct extends BaseAcitvity {
    private TextView tv_title;
    private RelativeLayout rl_back;
    private TextView tv_action;
    private RecyclerView my_recycler_view;
    private GridLayoutManager gridLayoutManager;
    private RsdiAdapter myAdapter;
    private LayoutInflater mInflater;
    /**
     * Besides the visible mode flag, bind shows the selection overlay only when this is 1, and
     * tile taps toggle a selection in mode 1 but open the preview in mode 0.
     */
    private int editType = 0;// 0-浏览，1-选择
    /**
     * Keyed by adapter position, true when that tile is selected. The loops that read it run from
     * 0 to size() - 1, so the keys must stay contiguous from 0; getData and initializationData
     * rebuild it whenever imageList changes shape.
     */
    private HashMap<Integer, Boolean> selecteMap = new HashMap<>();
    private LinearLayout ll_edit, ll_operation_btn;

    private CheckBox tv_up_name, tv_download, tv_move, tv_delete;
    /**
     * Adapter data. Photos from the server carry actionType "up" and remote URLs; photos uploaded
     * in this session are added as "add" and keep their local file path. The non-readonly
     * placeholder at index 0 has no attachmentId.
     */
    public List<UpImgBean> imageList = new ArrayList<>();
    /**
     * Reused buffer of HD URLs handed to the preview screen; it is cleared and refilled on every
     * preview tap.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Preview results come back with this code, but onActivityResult does nothing with them.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private Intent intent;
    /**
     * upTotalNum and upNum are shared by upload, download, move and delete. Each operation resets
     * upNum to 0 and sets upTotalNum to the number of requests it starts, so only one such batch
     * should run at a time, or the two would share the count.
     */
    private int upTotalNum = 0;
    private int upNum = 0;
    /**
     * Read from the intent extras in fillData; groupId goes to every group request and, with the
     * name and password, to the move and edit screens.
     */
    private String groupId, groupName, groupPwd;
    private Button bt_delete_group, bt_edit_group;
    /**
     * Taken from the album detail response and sent with uploads and renames, so those rely on
     * getData having succeeded first.
     */
    private String attpackId;
    /**
     * Kept as a field so upPhotoName can close it after a successful rename; a new dialog is built
     * for every rename.
     */
    private Dialog reNameDialog;
    private BaseBean<PhotoAlbumDetailBean> baseBean;
    /**
     * Comma-joined attachment ids of the photos sent to the move screen, kept until its result
     * arrives so those photos can be taken out of the grid.
     */
    private String moveIds = "";


    @Override
    protected void initView() {
        // The layout has to be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.photo_album_detail_layout);
        mInflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("选择");
        // Stays hidden until getData finds at least one photo, so there is nothing to select in an
        // empty album.
        tv_action.setVisibility(View.GONE);

        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_up_name = (CheckBox) findViewById(R.id.tv_up_name);
        tv_download = (CheckBox) findViewById(R.id.tv_download);
        tv_move = (CheckBox) findViewById(R.id.tv_move);
        tv_delete = (CheckBox) findViewById(R.id.tv_delete);
        bt_delete_group = (Button) findViewById(R.id.bt_delete_group);
        bt_edit_group = (Button) findViewById(R.id.bt_edit_group);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Switches between browse and select mode. Selections are cleared first, so each switch
        // starts with nothing selected. Select mode hides the album buttons and shows the photo
        // action bar; browse mode does the reverse. The adapter is refreshed because bind decides
        // overlay visibility from editType.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initializationData();
                if (editType == 0) {
                    editType = 1;
                    tv_action.setText("完成");
                    ll_operation_btn.setVisibility(View.GONE);
                    ll_edit.setVisibility(View.VISIBLE);
                } else {
                    editType = 0;
                    ll_edit.setVisibility(View.GONE);
                    tv_action.setText("选择");
                    ll_operation_btn.setVisibility(View.VISIBLE);
                }
                myAdapter.notifyDataSetChanged();
            }
        });

        // 重命名
        tv_up_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected tiles and remembers the last one; renaming needs exactly
                // one. Example: only position 3 selected gives count 1 and cosId 3, and
                // imageList.get(3) is that tile's photo, because both collections use adapter
                // positions.
                int count = 0;
                int cosId = 0;
                for (int i = 0; i < selecteMap.size(); i++) {
                    if (selecteMap.get(i)) {
                        count++;
                        cosId = i;
                    }
                }
                if (count <= 0) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "请选择要重命名的图片");
                } else if (count > 1) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "只能选择一张进行重命名");
                } else {
                    String attachmentId = imageList.get(cosId).attachmentId;
                    uPPhotoNameDialog(attachmentId);
                }
            }
        });

        // 下载
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both counters so the final toast reflects only this batch. Example: three
                // selected photos set upTotalNum to 3, and the dialog closes after the third save
                // callback.
                upNum = 0;
                saveFailNum = 0;
                int count = 0;
                for (int i = 0; i < selecteMap.size(); i++) {
                    if (selecteMap.get(i)) {
                        count++;
                    }
                }
                upTotalNum = count;
                if (upTotalNum <= 0) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "请选择要下载的图片");
                } else {
                    if (upTotalNum > 0) {
                        showLoading(PhotoAlbumDetailAct.this, "下载中");
                    }
                    for (int i = 0; i < selecteMap.size(); i++) {
                        if (selecteMap.get(i)) {
                            // The HD URL is saved, not the grid thumbnail.
                            saveImg(imageList.get(i).imgUrlHd);
                        }
                    }
                }
            }
        });

        // 移动
        tv_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected attachment ids. Example: selected ids "a1" and "b2" build
                // "a1,b2," and the trailing comma is cut off below, giving "a1,b2".
                upNum = 0;
                moveIds = "";
                int count = 0;
                for (int i = 0; i < selecteMap.size(); i++) {
                    if (selecteMap.get(i)) {
                        moveIds = moveIds + imageList.get(i).attachmentId + ",";
                        count++;
                    }
                }
                upTotalNum = count;
                if (upTotalNum <= 0) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "请选择要移动的图片");
                } else {
                    if (!TextUtils.isEmpty(moveIds)) {
                        moveIds = moveIds.substring(0, moveIds.length() - 1);
                        intent = new Intent(PhotoAlbumDetailAct.this, MovePhotoAlbumAct.class);
                        intent.putExtra("moveIds", moveIds);
                        intent.putExtra("len", count);
                        intent.putExtra("currentGroupId", groupId);
                        intent.putExtra("groupName", groupName);
                        // Request code 101 is matched in onActivityResult together with result
                        // code 100 from the move screen.
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });

        // 删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upNum = 0;
                int count = 0;
                for (int i = 0; i < selecteMap.size(); i++) {
                    if (selecteMap.get(i)) {
                        count++;
                    }
                }
                upTotalNum = count;
                if (upTotalNum <= 0) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "请选择要删除的图片");
                } else {
                    // The confirmation dialog is built on first use and reused afterwards. Its
                    // listener reads selecteMap when the user confirms, not when it was built, so
                    // a reused dialog still deletes the current selection.
                    if (photoHintDialog == null) {
                        photoHintDialog = new HintDialog(PhotoAlbumDetailAct.this, "你确定要删除相片吗？");
                        photoHintDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                photoHintDialog.dismiss();
                                // One delete request is started per selected photo; doDeleteImg's
                                // finish callback counts them against upTotalNum and closes this
                                // dialog after the last.
                                showLoading(PhotoAlbumDetailAct.this, "删除中");
                                for (int i = 0; i < selecteMap.size(); i++) {
                                    if (selecteMap.get(i)) {
                                        doDeleteImg(imageList.get(i).attachmentId);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                photoHintDialog.dismiss();
                            }
                        });
                        photoHintDialog.show();
                    } else {
                        photoHintDialog.show();
                    }
                }
            }
        });

        // 相册编辑
        bt_edit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album form in update mode ("up") filled with this album's id, name and
                // password.
                intent = new Intent(PhotoAlbumDetailAct.this, CreatePhotoAlbum.class);
                intent.putExtra("action", "up");
                intent.putExtra("groupId", groupId);
                intent.putExtra("name", groupName);
                intent.putExtra("pwd", groupPwd);
                startActivity(intent);
            }
        });

        // 删除分组
        bt_delete_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once and reused, the same way as the photo delete dialog; confirming runs
                // deleteGroup.
                if (groupHintDialog == null) {
                    groupHintDialog = new HintDialog(PhotoAlbumDetailAct.this, "你确定要删除该分组吗？");
                    groupHintDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            groupHintDialog.dismiss();
                            deleteGroup();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            groupHintDialog.dismiss();
                        }
                    });
                    groupHintDialog.show();
                } else {
                    groupHintDialog.show();
                }
            }
        });
    }

    /**
     * Read in fillData, and true when the preference is missing. When true there is no add tile
     * and positions match picture indexes; when false, every picture is shifted one position by
     * the placeholder.
     */
    private boolean readonly;

    @Override
    protected void fillData() {
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
        } else {
            // The placeholder is added before loading so the add tile shows while the request is
            // running.
            UpImgBean myImg = new UpImgBean();
            imageList.add(myImg);
            selecteMap.put(0, false);
        }

        // The launching intent must carry an extras bundle; groupPwd is only passed on to the edit
        // screen.
        groupId = getIntent().getExtras().getString("groupId");
        groupName = getIntent().getExtras().getString("groupName");
        groupPwd = getIntent().getExtras().getString("groupPwd");
        tv_title.setText(groupName);

        myAdapter = new RsdiAdapter();
        my_recycler_view.setAdapter(myAdapter);
        // Four columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        my_recycler_view.addItemDecoration(new SpaceItemDecoration("v", 0, 0, 10, 20, 4));
        my_recycler_view.setLayoutManager(gridLayoutManager);

        // The adapter must exist before getData runs, because its finish callback refreshes it.
        getData();

    }

    // 申请权限
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(PhotoAlbumDetailAct.this);
                    }
                });
    }

    /**
     * Fetches the album detail for crewId, userId and groupId, then rebuilds imageList and
     * selecteMap from the response.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCrewPictureGroupDetail);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pictureGroupId", groupId);
        Log.e("xxx", "相册---" + params.toString());
        HttpHelper.commonRequestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, whether it worked or not. With the placeholder
                // present, a size above 1 means at least one real photo; readonly users never see
                // the select button.
                if (imageList.size() > 1 && !readonly) {
                    tv_action.setVisibility(View.VISIBLE);
                } else {
                    tv_action.setVisibility(View.GONE);
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "相册-结果--" + result);
                baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<PhotoAlbumDetailBean>>() {
                }.getType());
                // On failure the server's message is shown if the body parsed, otherwise a generic
                // one, and the current list stays as it was.
                if (baseBean == null || !baseBean.success) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, baseBean != null ? baseBean.message : "请求失败");
                } else {
                    attpackId = baseBean.data.attpackId;
                    // Both collections are rebuilt from scratch, and the placeholder is put back
                    // first so it stays at position 0.
                    imageList.clear();
                    selecteMap.clear();
                    if (!readonly) {
                        UpImgBean myImg = new UpImgBean();
                        imageList.add(myImg);
                        selecteMap.put(0, false);
                    }

                    if (baseBean.data.pictureList != null && baseBean.data.pictureList.size() > 0) {
                        for (int i = 0; i < baseBean.data.pictureList.size(); i++) {
                            // Shifts every picture past the placeholder when not readonly.
                            // Example: server pictures 0, 1 and 2 land at positions 1, 2 and 3,
                            // with selecteMap keys 0 through 3.
                            int index = 0;
                            if (readonly) {
                                index = i;
                            } else {
                                index = i + 1;
                            }
                            selecteMap.put(index, false);
                            UpImgBean upImgBean = new UpImgBean();
                            // "up" tells bind to load imgUrl as a remote URL: the SD preview for
                            // the grid, while imgUrlHd keeps the HD preview for viewing and
                            // download.
                            upImgBean.actionType = "up";
                            upImgBean.imgUrl = baseBean.data.pictureList.get(i).sdPreviewUrl;
                            upImgBean.imgUrlHd = baseBean.data.pictureList.get(i).hdPreviewUrl;
                            upImgBean.attachmentId = baseBean.data.pictureList.get(i).attachmentId;
                            upImgBean.name = baseBean.data.pictureList.get(i).name;
                            imageList.add(upImgBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus handler for PhotoAlbumEvent, run on the main thread. It takes the new name when one
     * is given and reloads the whole album.
     */
    public void onEventMainThread(PhotoAlbumEvent photoAlbumEvent) {
        if (!TextUtils.isEmpty(photoAlbumEvent.photoAbumName)) {
            tv_title.setText(photoAlbumEvent.photoAbumName);
        }
        getData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results come back under "select_result". Each path is uploaded by its own
        // request, and upTotalNum is set to the number of paths so the dialog closes after the
        // last upload. Example: three photos start three uploads and close at upNum 3.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                if (photos != null && photos.size() > 0) {
                    upNum = 0;
                    upTotalNum = photos.size();
                    showLoading(this, "上传图片中");
                    for (int i = 0; i < photos.size(); i++) {
                        upImage(photos.get(i));
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == 100) {
            ll_edit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(moveIds)) {
                String[] idLisrs = moveIds.split(",");
                // Walks backwards so that removing item i does not shift the items still to be
                // checked. Each item is removed at most once, after the first id that matches.
                for (int i = imageList.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < idLisrs.length; j++) {
                        if (idLisrs[j].equals(imageList.get(i).attachmentId)) {
                            imageList.remove(i);
                            break;
                        }
                    }
                }
                // selecteMap is rebuilt to match the shorter list before the adapter redraws.
                initializationData();
                myAdapter.notifyDataSetChanged();
            }
            // The select button stays only while at least one real photo is left; otherwise the
            // action bar is hidden as well.
            if (imageList.size() > 1) {
                tv_action.setVisibility(View.VISIBLE);
            } else {
                ll_edit.setVisibility(View.GONE);
                tv_action.setVisibility(View.GONE);
            }
        }
    }

    // 上传图片
    private void upImage(final String url) {
        // Multipart upload of one photo to the album's attachment package; type "2" is sent as
        // given. The file comes from ImageUtil.getimage for the picked path, and its name becomes
        // the tile label.
        RequestParams params = new RequestParams(AppRequestUrl.uploadAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("attpackId", attpackId);
        File imageUrl = ImageUtil.getimage(url);
        final String fileName = imageUrl.getName();
        params.addBodyParameter("file", imageUrl);
        params.setMultipart(true);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Counts every finished upload, successful or not. The last one hides the dialog,
                // updates the select button, redraws the grid and posts PhotoAlbumListEvent to any
                // subscribers.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "完成上传");
                    if (imageList.size() > 1) {
                        tv_action.setVisibility(View.VISIBLE);
                    } else {
                        tv_action.setVisibility(View.GONE);
                    }
                    myAdapter.notifyDataSetChanged();

                    PhotoAlbumListEvent albumListEvent = new PhotoAlbumListEvent();
                    EventBus.getDefault().post(albumListEvent);

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<AttachmentBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType());
                // A response without data is treated as a failure as well, since the new
                // attachmentId is needed to add the tile.
                if (baseBean == null || baseBean.data == null || !baseBean.success) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, baseBean != null ? baseBean.message : "请求失败");
                } else {
                    // A successful upload is added locally as an "add" item that points at the
                    // local path, so bind loads it from the file without another fetch.
                    UpImgBean upImgBean = new UpImgBean();
                    upImgBean.actionType = "add";
                    upImgBean.imgUrl = url;
                    upImgBean.imgUrlHd = url;
                    upImgBean.attachmentId = baseBean.data.attachmentId;
                    upImgBean.name = fileName;
                    imageList.add(upImgBean);
                    // The new item's selection key is its position. Example: after the add, a list
                    // of size 5 puts key 4.
                    int len = imageList.size() - 1;
                    selecteMap.put(len, false);

                }
            }
        });
    }

    // 删除图片
    private void doDeleteImg(final String attachmentId) {
        // Deletes one attachment. On success the matching entry is removed from imageList, and the
        // finish callback counts it toward the batch.
        RequestParams params = new RequestParams(AppRequestUrl.deleteAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", attachmentId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The last finished delete rebuilds selecteMap for the shorter list, closes the
                // dialog, redraws, leaves the action bar and notifies list subscribers.
                upNum++;
                if (upNum >= upTotalNum) {
                    initializationData();
                    hideLoading();
                    myAdapter.notifyDataSetChanged();
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "完成删除");
                    if (imageList.size() > 1) {
                        tv_action.setVisibility(View.VISIBLE);
                    } else {
                        tv_action.setVisibility(View.GONE);
                    }
                    ll_edit.setVisibility(View.GONE);

                    PhotoAlbumListEvent albumListEvent = new PhotoAlbumListEvent();
                    EventBus.getDefault().post(albumListEvent);
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean == null || !baseBean.success) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, baseBean != null ? baseBean.message : "请求失败");
                } else {
                    // Matches by attachmentId, so the placeholder, which has none, is never
                    // removed.
                    for (int i = 0; i < imageList.size(); i++) {
                        if (attachmentId.equals(imageList.get(i).attachmentId)) {
                            imageList.remove(i);
                        }
                    }
                }

            }
        });
    }

    /**
     * Looked up once on the first save and reused for later ones.
     */
    private ContentResolver contentResolver;
    /**
     * dirStr holds the folder of the most recent saved image and pathStr its absolute path; both
     * keep their values between batches.
     */
    private String dirStr = "";
    private String pathStr = "";
    private int saveFailNum = 0;

    //下载图片
    private void saveImg(final String imgUrl) {
        try {
            Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                try {
                                    if (contentResolver == null) {
                                        contentResolver = getContentResolver();
                                    }
                                    // The current time in milliseconds is used as the gallery
                                    // title, so saves made at different moments get different
                                    // titles.
                                    String title = String.valueOf(System.currentTimeMillis());
                                    // insertImage returns the new image's URI as a string, or null
                                    // if the insert failed. In that case pathStr keeps its
                                    // previous value and the photo counts as a failed save.
                                    Bitmap saveBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                    String url = MediaStore.Images.Media.insertImage(contentResolver, saveBitmap, title, "");
                                    if (!TextUtils.isEmpty(url)) {
                                        Uri uri = Uri.parse(url);
                                        pathStr = UriToPathUtil.getImageAbsolutePath(PhotoAlbumDetailAct.this, uri);
                                    } else {
                                        saveFailNum++;
                                    }
                                    // The copy is not used after the insert, so its memory is
                                    // released right away; the loaded bitmap stays with the loader.
                                    if (saveBitmap != null && !saveBitmap.isRecycled()) {
                                        saveBitmap.recycle();
                                    }
                                    // From API 19 on, only the single saved file is scanned; older
                                    // versions broadcast ACTION_MEDIA_MOUNTED for the whole
                                    // external storage, which apps may not send on 19 and later.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        Uri uri = Uri.parse("file://" + pathStr);
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                    } else {
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("lulu", "" + e.toString());
                                    saveFailNum++;
                                } finally {
                                    upNum++;
                                    if (upNum >= upTotalNum) {
                                        initializationData();
                                        hideLoading();
                                        if (!TextUtils.isEmpty(pathStr)) {
                                            // Example: "/a/b/c.jpg" gives "/a/b"; the check keeps
                                            // an empty path from reaching lastIndexOf.
                                            dirStr = pathStr.substring(0, pathStr.lastIndexOf("/"));
                                        }
                                        MyToastUtil.showToast(PhotoAlbumDetailAct.this, saveFailNum > 0 ? "完成下载,部分图片保存失败" : "完成下载,图片已保存到相册");
                                        myAdapter.notifyDataSetChanged();

                                    }
                                }
                            } else {
                                // A null bitmap counts as a failed save and still finishes its
                                // share of the batch.
                                saveFailNum++;
                                upNum++;
                                if (upNum >= upTotalNum) {
                                    initializationData();
                                    hideLoading();
                                    if (!TextUtils.isEmpty(pathStr)) {
                                        dirStr = pathStr.substring(0, pathStr.lastIndexOf("/"));
                                    }
                                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, saveFailNum > 0 ? "完成下载,部分图片保存失败" : "完成下载,图片已保存到相册");
                                    myAdapter.notifyDataSetChanged();

                                }
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load still counts toward the batch so the dialog can close.
                            // It is also counted as a failed save for the final toast.
                            saveFailNum++;
                            upNum++;
                            if (upNum >= upTotalNum) {
                                initializationData();
                                hideLoading();
                                MyToastUtil.showToast(PhotoAlbumDetailAct.this, saveFailNum > 0 ? "完成下载,部分图片保存失败" : "完成下载,图片已保存到相册");
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every selection and rebuilds selecteMap from imageList using the same readonly offset
     * as getData, so select mode starts empty and a change in list length is reflected in the
     * keys.
     */
    private void initializationData() {
        selecteMap.clear();
        if (!readonly) {
            selecteMap.put(0, false);
        }
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                int index = 0;
                if (readonly) {
                    index = i;
                } else {
                    index = i + 1;
                }
                selecteMap.put(index, false);
            }
        }
    }

    /**
     * Both confirmation dialogs are created lazily by their buttons and reused afterwards.
     */
    private HintDialog photoHintDialog;
    private HintDialog groupHintDialog;

    /**
     * Holds one grid cell: the thumbnail, the overlay shown on selected tiles, and the name label.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_photo_album_name;
        ImageView iv_photo_d;
        RelativeLayout rl_selete;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_photo_d = (ImageView) itemView.findViewById(R.id.iv_photo_d);
            rl_selete = (RelativeLayout) itemView.findViewById(R.id.rl_selete);
            tv_photo_album_name = (TextView) itemView.findViewById(R.id.tv_photo_album_name);
        }
    }

    /**
     * Draws imageList as grid cells, one cell per list entry, including the add tile when it is
     * present.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View myviews = mInflater.inflate(R.layout.photo_album_detail_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(myviews);
            return myViewHolder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // An empty attachmentId marks the add tile: it shows the static icon and never shows a
            // selection overlay.
            if (TextUtils.isEmpty(imageList.get(position).attachmentId)) {
                Glide.with(PhotoAlbumDetailAct.this)
                        .load(R.mipmap.icon_photo_from_picture)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_photo_d);
                holder.rl_selete.setVisibility(View.GONE);
            } else {
                if ("up".equals(imageList.get(position).actionType)) {
                    // Remote photos load by URL with a grey placeholder and error colour. The
                    // listener returns false from both callbacks, which lets Glide carry on with
                    // its default display and error handling.
                    Glide.with(PhotoAlbumDetailAct.this)
                            .load(imageList.get(position).imgUrl)
                            .error(R.color.hui_zi)
                            .placeholder(R.color.hui_zi)
                            .centerCrop()
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .crossFade()
                            .into(holder.iv_photo_d);
                } else if ("add".equals(imageList.get(position).actionType)) {
                    // Photos added in this session load from their local file path.
                    Glide.with(PhotoAlbumDetailAct.this)
                            .load(new File(imageList.get(position).imgUrl))
                            .error(R.color.hui_zi)
                            .placeholder(R.color.hui_zi)
                            .centerCrop()
                            .crossFade()
                            .into(holder.iv_photo_d);
                }

                // Hidden first because recycled cells may still show an old overlay; it is shown
                // again only in select mode when this position is selected.
                holder.rl_selete.setVisibility(View.GONE);
                if (editType == 1) {
                    for (int i = 0; i < selecteMap.size(); i++) {
                        if (selecteMap.get(position)) {
                            holder.rl_selete.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            // 第一个为添加图片入口，其余为图片
            holder.iv_photo_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When not readonly, position 0 is the add tile. The picker allows many photos
                    // (up to 99) and the camera. Before it opens, the screen drops back to browse
                    // mode with nothing selected, because uploads add items that need fresh
                    // selection keys.
                    if (!readonly && position == 0) {
                        if (XXPermissions.isHasPermission(PhotoAlbumDetailAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                            PhotoPickerIntent intent = new PhotoPickerIntent(PhotoAlbumDetailAct.this);
                            intent.setSelectModel(SelectModel.MULTI);
                            intent.setShowCarema(true);
                            intent.setMaxTotal(99);
                            startActivityForResult(intent, REQUEST_CAMERA_CODE);
                            initializationData();
                            editType = 0;
                            ll_edit.setVisibility(View.GONE);
                            tv_action.setText("选择");
                            ll_operation_btn.setVisibility(View.VISIBLE);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            requestPermission();
                        }
                    } else {
                        // 预览图片
                        if (editType == 0) {
                            // The preview gets only real photos, so the placeholder is skipped and
                            // the tapped position is moved back by one. Example: not readonly,
                            // tapping position 3 opens preview index 2, which is imageUrls[2] and
                            // came from imageList[3].
                            imageUrls.clear();
                            int start = 0;
                            if (readonly) {
                                start = 0;
                            } else {
                                start = 1;
                            }
                            for (int i = start; i < imageList.size(); i++) {
                                imageUrls.add(imageList.get(i).imgUrlHd);
                            }
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(PhotoAlbumDetailAct.this);
                            int id = 0;
                            if (readonly) {
                                id = position;
                            } else {
                                id = position - 1;
                            }
                            intent.setCurrentItem(id);
                            intent.setPhotoPaths(imageUrls);
                            startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                        } else {
                            // In select mode a tap flips this position's flag, and the full redraw
                            // updates the overlay.
                            boolean select = selecteMap.get(position);
                            selecteMap.put(position, !select);
                            myAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
            holder.tv_photo_album_name.setText(imageList.get(position).name);
        }

        @Override
        public int getItemCount() {
            // Counts every entry, including the placeholder when it is present.
            return imageList.size();
        }
    }

    /**
     * Deletes the whole album. On success it notifies list subscribers, shows a toast and closes
     * this screen; on failure the screen stays open with the server message.
     */
    private void deleteGroup() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteCrewPictureGroup);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pictureGroupId", groupId);
        HttpHelper.commonRequestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean == null || !baseBean.success) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, baseBean != null ? baseBean.message : "请求失败");
                } else {
                    PhotoAlbumListEvent albumListEvent = new PhotoAlbumListEvent();
                    EventBus.getDefault().post(albumListEvent);
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "删除成功");
                    finish();
                }

            }
        });

    }

    // 重命名
    private void uPPhotoNameDialog(final String attachmentId) {
        // A new dialog is built on every rename so each one starts with an empty field for the
        // given attachment.
        reNameDialog = new Dialog(this, R.style.hintDialogStyle);
        View reNameDialog_view = mInflater.inflate(R.layout.photo_album_detail_rename_dialog, null);
        TextView tv_confirm = (TextView) reNameDialog_view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) reNameDialog_view.findViewById(R.id.tv_cancel);
        final EditText et_name = (EditText) reNameDialog_view.findViewById(R.id.et_name);

        reNameDialog.setContentView(reNameDialog_view);
        WindowManager.LayoutParams params = reNameDialog.getWindow().getAttributes();
        // The width is 80% of the stored window width. Example: 1080 px gives 864 px; the height
        // follows the content.
        params.width = (int) (MyAppConfig.windowWidth * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        reNameDialog.getWindow().setAttributes(params);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                // An empty name is rejected here, before any request is made.
                if (TextUtils.isEmpty(name)) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "请输入相片名");
                } else {
                    // The EditText is passed along so it can be cleared after a successful rename.
                    upPhotoName(name, attachmentId, et_name);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reNameDialog.dismiss();
                AndroidUtils.hideInputMethod(PhotoAlbumDetailAct.this);
            }
        });
        reNameDialog.show();
    }

    /**
     * Sends the new name with the attachment and package ids. On success the dialog closes, the
     * keyboard hides, the screen goes back to browse mode and the album reloads so the new label
     * appears; on failure the dialog stays open for another try.
     */
    private void upPhotoName(String name, String attachmentId, final EditText et_name) {
        RequestParams params = new RequestParams(AppRequestUrl.updateAttachmentPictureName);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", attachmentId);
        params.addBodyParameter("attachmentName", name);
        params.addBodyParameter("attpackId", attpackId);

        HttpHelper.commonRequestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean == null || !baseBean.success) {
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, baseBean != null ? baseBean.message : "请求失败");
                } else {
                    et_name.setText("");
                    reNameDialog.dismiss();
                    AndroidUtils.hideInputMethod(PhotoAlbumDetailAct.this);
                    MyToastUtil.showToast(PhotoAlbumDetailAct.this, "修改成功");
                    editType = 0;
                    ll_edit.setVisibility(View.GONE);
                    tv_action.setText("选择");
                    ll_operation_btn.setVisibility(View.VISIBLE);
                    getData();
                }
            }
        });

    }
}
