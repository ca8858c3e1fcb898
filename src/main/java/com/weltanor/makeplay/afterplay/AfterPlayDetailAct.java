/*
 * Shows and edits one continuity photo record: its shot date, series and scene number, major view,
 * location, content summary, and a grid of its photos. fillData starts two requests: getData loads
 * the record and photos, and getSeriesView loads the series/scene tree used by the picker. Picking
 * a date or a series/scene calls savePickInfo, which saves and then reloads through getData.
 * Photos upload one at a time: upImage's onFinished posts an EventBus event, and onEventMainThread
 * either uploads the next picked path or reloads when all are done. Deletion also goes through an
 * event, a confirm dialog and doDeletePicture.
 */
package com.weltanor.makeplay.afterplay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.Gson;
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
import com.weltanor.makeplay.sofa.adapter.AfterPlayPictureAdapter;
import com.weltanor.makeplay.sofa.bean.AfterPlayDetailEventBean;
import com.weltanor.makeplay.sofa.bean.AfterPlayShowEventBean;
import com.weltanor.makeplay.sofa.bean.PickUpDetailBean;
import com.weltanor.makeplay.sofa.bean.SeriesViewBean;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 接戏照片详情
 */
public class AfterPlayDetailAct extends BaseAcitvity implements View.OnClickListener {
    /**
     * Current record values. pickUpId starts as the intent extra and is then replaced by the id in
     * each detail response. attpackId only gets a value from a successful getData, and upImage
     * sends it, so an upload started before that response sends it empty.
     */
    private String pickUpId, viewId, roleId, shotDate, seriesNo, viewNo, majorView,
            mainContent, attpackId, chooseRoleName, chooseRolesId;
    private TextView tv_shotDate, tv_seriesViewNo, tv_majorView, tv_location, tv_mainContent,
            tv_reload;
    private LinearLayout ll_date, ll_no, ll_noData,
            ll_loading, ll_content, ll_reload, ll_add;//上传图片
    private RelativeLayout rl_back;


    private MyGridView gv_afterUp;
    private AfterPlayPictureAdapter adapter;
    private HintDialog hd;
    private int loadNum = 0;
    /**
     * Photos shown by the grid adapter. getData appends to it, so callers clear it before
     * reloading. upImage appends uploaded photos, and doDeletePicture removes them.
     */
    private List<PickUpDetailBean.PickupDetailBean.PicListBean> resultList = new ArrayList<>();
    /**
     * Full preview URLs, rebuilt from resultList on every grid tap so they match the grid's
     * current order.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Cursor for the upload sequence: upNum is the index in li of the photo being uploaded, and
     * upTotalNum is how many were picked.
     */
    private int upTotalNum = 0, upNum = 0;
    private ArrayList<String> roleNames = new ArrayList<>();//角色名数组
    private DateDailog hDate;
    /**
     * Local file paths returned by the photo picker. upImage walks through them by upNum.
     */
    private ArrayList<String> li = null;
    /**
     * Series list from getSeriesView. It stays null until that request succeeds, and ll_no checks
     * it before opening the picker.
     */
    private List<SeriesViewBean.SeriesNoDtoListBean> seriesNoDtoList;
    private ArrayList<String> series = new ArrayList<>();
    private ArrayList<String> view;
    /**
     * Built in parallel with series: views.get(i) holds the scene numbers of series.get(i), which
     * is the two-level shape the options picker takes.
     */
    private ArrayList<ArrayList<String>> views = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_after_play_detail);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_shotDate = (TextView) findViewById(R.id.tv_shotDate);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_seriesViewNo = (TextView) findViewById(R.id.tv_seriesViewNo);
        tv_majorView = (TextView) findViewById(R.id.tv_majorView);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_mainContent = (TextView) findViewById(R.id.tv_mainContent);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_no = (LinearLayout) findViewById(R.id.ll_no);
        gv_afterUp = (MyGridView) findViewById(R.id.gv_afterUp);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

        // The add-photo button is hidden unless the stored "readonly" flag is false. A missing
        // flag counts as read-only.
        boolean readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_no.setOnClickListener(this);
        gv_afterUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is cleared first so repeated taps don't pile up URLs. Each hdStorePath
                // is appended to the preview endpoint, so index j here matches grid position j.
                imageUrls.clear();
                for (int j = 0; j < resultList.size(); j++) {
                    String url = AppRequestUrl.BASEURL + "/fileManager/previewAttachment?address=" + resultList.get(j).hdStorePath;
                    imageUrls.add(url);
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(AfterPlayDetailAct.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imageUrls);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        viewId = intent.getStringExtra("viewId");
        roleId = intent.getStringExtra("roleId");
        pickUpId = intent.getStringExtra("pickUpId");
        // The loading layout shows until getData's callback switches to content (1) or reload (2).
        setShowPageLayout(0);
        getData();//获取接戏照片
        getSeriesView();//获取集场
    }

    /**
     * 获取接戏照片详情
     */
    private void getData() {
        // The request is keyed by crew, user, record id (livePhotosId) and scene id. The response
        // carries the record fields plus its picture list.
        RequestParams params = new RequestParams(AppRequestUrl.PICK_UP_DETAILS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("livePhotosId", pickUpId);
        params.addBodyParameter("viewId", viewId);
        Log.e("xxx", params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "接戏展示--结果---" + result);
                // The content layout shows as soon as any response arrives, even when success is
                // false, which then gives only a toast.
                setShowPageLayout(1);
                hideLoading();
                BaseBean<PickUpDetailBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<PickUpDetailBean>>() {
                }.getType());
                if (baseBean.success) {
                    PickUpDetailBean.PickupDetailBean pickupDetail = baseBean.data.pickupDetail;
                    shotDate = pickupDetail.shotDate;
                    attpackId = pickupDetail.attpackId;
                    // The server's record id replaces the intent value, so later save, upload and
                    // delete calls use it.
                    pickUpId = pickupDetail.id;
                    seriesNo = pickupDetail.seriesNo;
                    viewNo = pickupDetail.viewNo;
                    majorView = pickupDetail.majorView;
                    mainContent = pickupDetail.mainContent;
                    tv_shotDate.setText(pickupDetail.shotDate);
                    tv_location.setText(pickupDetail.shootLocation);

                    // Crew types "1" and "2" show series and scene together. For example, seriesNo
                    // "3" and viewNo "12" give "3 - 12". Any other type, or no stored type, shows
                    // just "12". showSeriesView uses the same rule.
                    if (SharedPreferencesUtils.getString(AfterPlayDetailAct.this, SharedPreferencesUtils.crewType, "").equals("1") ||
                            SharedPreferencesUtils.getString(AfterPlayDetailAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                        tv_seriesViewNo.setText(pickupDetail.seriesNo + " - " + pickupDetail.viewNo);
                    } else {
                        tv_seriesViewNo.setText(pickupDetail.viewNo);
                    }
                    tv_majorView.setText(pickupDetail.majorView);
                    tv_mainContent.setText(pickupDetail.mainContent);

                    // With no pictures, the grid hides and the empty view shows. resultList is
                    // left as the caller cleared it.
                    if (baseBean.data.pickupDetail.picList == null || baseBean.data.pickupDetail.picList.size() <= 0) {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_afterUp.setVisibility(View.GONE);
                    } else {
                        // A new adapter is built on every load with data, so the grid always gets
                        // the freshly filled list.
                        resultList.addAll(baseBean.data.pickupDetail.picList);
                        ll_noData.setVisibility(View.GONE);
                        gv_afterUp.setVisibility(View.VISIBLE);
                        adapter = new AfterPlayPictureAdapter(AfterPlayDetailAct.this, resultList);
                        gv_afterUp.setAdapter(adapter);
                    }
                } else {
                    MyToastUtil.showToast(AfterPlayDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // setShowPageLayout(2) must come first: it looks up tv_reload on its first call,
                // and the listener below needs it. A retry clears resultList before getData,
                // because getData only appends.
                setShowPageLayout(2);
                tv_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowPageLayout(0);
                        resultList.clear();
                        getData();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                //请求结束的回调方法(onSuccess或onError或onCancelled执行后都会调用)
            }
        });
    }

    /**
     * 获取集场
     */
    private void getSeriesView() {
        // Only the series list is kept. A failure hides the loading dialog and shows the server
        // message when one came back; network errors do nothing, so ll_no then says no series
        // exist.
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "筛选获取集场---" + params.toString());
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseBean<SeriesViewBean> baseBean = gson.fromJson(result,
                        new TypeToken<BaseBean<SeriesViewBean>>() {
                        }.getType());
                if (baseBean != null && baseBean.success) {
                    seriesNoDtoList = baseBean.data.getSeriesNoDtoList();
                } else {
                    hideLoading();
                    if (baseBean != null) {
                        MyToastUtil.showToast(AfterPlayDetailAct.this, baseBean.message);
                    }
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
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // Storage and camera permissions are all checked first. If any is missing, only
                // the request is made, and the user has to tap again after granting, because the
                // grant callback does nothing.
                if (!XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
                    requestPermission();
                } else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(AfterPlayDetailAct.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    // Multi-select with the camera option and up to 99 photos. The result comes
                    // back in onActivityResult under REQUEST_CAMERA_CODE.
                    intent.setMaxTotal(99); // 最多选择照片数量
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_date://选日期
                // The shown date, or an empty string, seeds the date dialog. pickDate only uses it
                // the first time it builds the dialog.
                String currentDate = TextUtils.isEmpty(tv_shotDate.getText().toString()) ? "" : tv_shotDate.getText().toString();
                pickDate(currentDate);
                break;
            case R.id.ll_no:
                if (seriesNoDtoList != null && seriesNoDtoList.size() > 0) {
                    showSeriesView();
                } else {
                    MyToastUtil.showToast(AfterPlayDetailAct.this, "暂无集场");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存接戏信息
     */
    private void savePickInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_PICKUP_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // All current field values are sent together, so changing only the date also resends the
        // current series and scene, and the other way round.
        params.addBodyParameter("livePhotosId", pickUpId);
        params.addBodyParameter("shotDate", shotDate);
        params.addBodyParameter("seriesNo", seriesNo);
        params.addBodyParameter("viewNo", viewNo);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "保存接戏照片信息结果---" + result);
                BaseBean baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean>() {
                        }.getType());
                hideLoading();
                if (baseBean.success) {
                    // actionCode 1 on AfterPlayShowEventBean tells other subscribers the record
                    // changed. The page then clears and reloads itself from the server.
                    AfterPlayShowEventBean bean = new AfterPlayShowEventBean();
                    bean.actionCode = 1;
                    EventBus.getDefault().post(bean);

                    if (resultList != null) {
                        resultList.clear();
                    }
                    getData();
                } else {
                    MyToastUtil.showToast(AfterPlayDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed save still reloads, so the screen goes back to the stored values
                // instead of the unsaved choice.
                MyToastUtil.showToast(AfterPlayDetailAct.this, "保存失败");
                if (resultList != null) {
                    resultList.clear();
                }
                getData();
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
     * 显示集场弹框
     */
    private void showSeriesView() {
        // Both lists are rebuilt from seriesNoDtoList each time the picker opens, so the indices
        // the picker returns line up with that list.
        if (series != null) {
            series.clear();
        }
        if (views != null) {
            views.clear();
        }
        // For example, series "1" with scenes "1" and "2", and series "2" with scene "5", give
        // series ["1","2"] and views [["1","2"],["5"]].
        for (int i = 0; i < seriesNoDtoList.size(); i++) {
            series.add(seriesNoDtoList.get(i).getSeriesNo());
            view = new ArrayList<>();
            for (int j = 0; j < seriesNoDtoList.get(i).getViewNoDtoList().size(); j++) {
                view.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
            views.add(view);
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the series and options2 indexes that series' scenes. With the
                // example above, options1=1 and options2=0 give seriesNo "2" and viewNo "5".
                seriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                viewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(options2).getViewNo();
                if (SharedPreferencesUtils.getString(AfterPlayDetailAct.this, SharedPreferencesUtils.crewType, "").equals("1") ||
                        SharedPreferencesUtils.getString(AfterPlayDetailAct.this, SharedPreferencesUtils.crewType, "").equals("2")) {
                    tv_seriesViewNo.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(options2).getViewNo());
                } else {
                    tv_seriesViewNo.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(options2).getViewNo());
                }
                // The choice is saved right away, and the save's success handler reloads the page.
                savePickInfo();

                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(options1).getSeriesNo() + "---" + seriesNoDtoList.get(options1).getViewNoDtoList().get(options2).getViewNo() + "---" + seriesNoDtoList.get(options1).getViewNoDtoList().get(options2).getViewId());
            }
        })
                .setTitleText("请选择集场")
                .setDividerColor(getResources().getColor(R.color.hui_zi))
                .setOutSideCancelable(true)//点击外部dismiss
                .build();
        //二级选择器
        pvOptions.setPicker(series, views);
        pvOptions.show();
    }

    /**
     * 选日期
     *
     * @param shootDate
     */
    private void pickDate(String shootDate) {
        // The dialog is built once and reused, so later opens keep its own state rather than the
        // passed date.
        if (hDate == null) {
            Calendar c = Calendar.getInstance();//获取当前日期
            hDate = new DateDailog(this, shootDate, true, false);
            hDate.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    hDate.dismiss();
                    tv_shotDate.setText(date);
                    shotDate = date;
                    // Confirming saves right away, with the other fields as they are.
                    savePickInfo();
                }

                @Override
                public void onClear() {
                    hDate.dismiss();
                    tv_shotDate.setText("");
                    shotDate = "";
                }
            });
        }
        hDate.show();
    }

    /**
     * 获取相机和内存卡权限
     */
    private void requestPermission() {
        // The grant callback does nothing, so the picker does not open by itself. A denial shows a
        // dialog from JumpPermissionSet.
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(AfterPlayDetailAct.this);
                    }
                });
    }

    /**
     * Handler for AfterPlayDetailEvent. Code 1 asks before deleting the photo whose id is in the
     * event. Code 2 reloads after the last upload. Code 3 uploads li at the already-incremented
     * upNum.
     */
    public void onEventMainThread(final AfterPlayDetailEventBean bpe) {
        if (bpe.actionCode == 1) {/*确定删除该图片吗？*/
            hd = new HintDialog(this, "确定删除图片吗？");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog hintDialog) {
                    // bpe.pickUpId is passed as the attachment id to delete. doDeletePicture
                    // matches it against each photo's attachmentId.
                    doDeletePicture(bpe.pickUpId);
                    hd.dismiss();
                }

                @Override
                public void onCancel(HintDialog hintDialog) {
                    hd.dismiss();
                }
            });
            hd.show();
        } else if (bpe.actionCode == 2) {/*完成最后一张图片上传*/
            if (resultList != null) {
                resultList.clear();
            }
            // The photos appended locally during upload are dropped here and replaced by the
            // server's list.
            getData();
        } else if (bpe.actionCode == 3) {/*继续上传*/
            upImage(li.get(upNum));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Any such result empties the previous selection
        // first, and only REQUEST_CAMERA_CODE starts uploads, so a preview result ends here.
        if (resultCode == RESULT_OK) {
            if (li != null) {
                li.clear();
            }
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    List<String> list = data.getStringArrayListExtra("select_result");
                    li = (ArrayList<String>) list;
                    if (li != null && li.size() > 0) {
                        // The cursor restarts at zero. For example, 3 picked paths give upTotalNum
                        // 3, and the chain uploads indices 0, 1 and 2.
                        upNum = 0;
                        upTotalNum = li.size();
                        showLoading(this, "上传图片中");
                        upImage(li.get(upNum));
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void upImage(final String url) {
        // Multipart upload into the record's attachment package (attpackId). The file part is
        // whatever ImageUtil.getimage returns for the local path.
        RequestParams params = new RequestParams(AppRequestUrl.UPLOAD_PICK_UP_PICTURE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attpackId", attpackId);
        params.addBodyParameter("file", ImageUtil.getimage(url));
        params.setMultipart(true);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "接戏上传图片---" + result);
                BaseBean<AttachmentBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<AttachmentBean>>() {
                        }.getType());
                if (baseBean.data != null && baseBean.success) {
                    PickUpDetailBean.PickupDetailBean.PicListBean bean = new PickUpDetailBean.PickupDetailBean.PicListBean();
                    // The local path is used for both store paths, so the grid can show the photo
                    // before a reload. The server's attachment id is kept so it can be deleted.
                    bean.sdStorePath = url;
                    bean.hdStorePath = url;
                    bean.attachmentId = baseBean.data.attachmentId;//上传接拍照时服务端返回的接戏照片id
                    bean.name = baseBean.data.pickUpName;
                    resultList.add(bean);
                } else {
                    MyToastUtil.showToast(AfterPlayDetailAct.this, baseBean.message);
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
                // onFinished runs after success, error or cancel, so a failed photo is skipped and
                // the chain still goes on. With upTotalNum 3, upNum moves 1, 2, 3, and the third
                // call ends the chain.
                upNum++;
                if (upNum >= upTotalNum) {
                    //结束上传
                    hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_afterUp.setVisibility(View.VISIBLE);
                    // An adapter may not exist yet if the record had no photos when loaded.
                    // Otherwise the existing one is told the list grew.
                    if (adapter == null) {
                        adapter = new AfterPlayPictureAdapter(AfterPlayDetailAct.this, resultList);
                        gv_afterUp.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    MyToastUtil.showToast(AfterPlayDetailAct.this, "完成上传");
                    AfterPlayDetailEventBean bean = new AfterPlayDetailEventBean();
                    // Code 2 makes onEventMainThread clear and reload from the server. Code 3 in
                    // the else branch uploads li.get(upNum) next.
                    bean.actionCode = 2;
                    EventBus.getDefault().post(bean);
                } else {
                    //上传下一张
                    AfterPlayDetailEventBean bean = new AfterPlayDetailEventBean();
                    bean.actionCode = 3;
                    EventBus.getDefault().post(bean);
                }
            }
        });
    }

    /**
     * 删除接戏照片
     */
    private void doDeletePicture(final String pictureId) {
        // The record id and the attachment id are both sent. On success the first matching photo
        // is removed from the local list rather than reloading.
        showLoading(this, "删除中");
        RequestParams params = new RequestParams(AppRequestUrl.DELETE_PICKUP_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", pictureId);//接戏照片ID
        params.addBodyParameter("livePhotosId", pickUpId);
        Log.e("xxx", "删除接戏图片---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean>() {
                        }.getType());
                hideLoading();
                if (baseBean.success) {
                    Log.e("xxx", "删除前---" + resultList.size());
                    for (int i = 0; i < resultList.size(); i++) {
                        if (pictureId.equals(resultList.get(i).attachmentId)) {
                            resultList.remove(i);
                            break;
                        }
                    }
                    Log.e("xxx", "删除后---" + resultList.size());
                    adapter.notifyDataSetChanged();
                    MyToastUtil.showToast(AfterPlayDetailAct.this, "删除成功");
                    // When the adapter's list is empty after the removal, a default
                    // AfterPlayShowEventBean is posted and the page closes.
                    if (adapter.lists.size() == 0) {
                        //返回数据
                        EventBus.getDefault().post(new AfterPlayShowEventBean());
                        finish();
                    }
                } else {
                    MyToastUtil.showToast(AfterPlayDetailAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // A failed delete only hides the loading dialog and shows a toast. The grid is
                // unchanged.
                hideLoading();
                MyToastUtil.showToast(AfterPlayDetailAct.this, "删除失败");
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
     * 设置页面显示情况
     *
     * @param showPageCode1 0 加载中，1 内容，2 重新加载
     */
    private void setShowPageLayout(int showPageCode1) {
        // The state views are looked up on the first call, which is why tv_reload can only be used
        // after this method has run once.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        // Exactly one of loading, content and reload is visible at a time. Codes outside 0 to 2
        // change nothing.
        if (showPageCode1 == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (showPageCode1 == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (showPageCode1 == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
