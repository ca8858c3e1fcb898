/*
 * Shows and edits one live-photo record: fillData reads the record, view and role ids from the
 * launching Intent, then loads the record's details and pictures alongside the list of series and
 * views the user can pick from. The user can change the shot date and series/view, save them, then
 * add or delete pictures. Saving must come first for a new record, because it returns the
 * attpackId that picture uploads need. Uploads run one file at a time, chained through EventBus
 * events that this class also handles. resultList is the single picture list shared by the grid
 * adapter, the loader, the uploader and the delete handler.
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
import com.weltanor.makeplay.afterplay.bean.SavePickUpBean;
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

import org.xutils.http.RequestParams;

/**
 * Callbacks from the picker, preview and date dialogs and from network requests all come back here
 * and update the shared fields below.
 */
public class AddAfterPlayAct extends BaseAcitvity implements View.OnClickListener {
    private TextView tv_action;
    private RelativeLayout rl_back;
    private TextView tv_shotDate;
    private LinearLayout ll_add;
    private HintDialog hd;
    private LinearLayout ll_date;
    private String viewId;
    private String roleId;
    private String pickUpId;
    private TextView tv_seriesViewNo;
    private TextView tv_majorView;
    private TextView tv_location;
    private TextView tv_mainContent;
    /**
     * seriesNo, viewNo and shotDate hold the values savePickInfo sends; they start from the loaded
     * record and change when the user picks new ones.
     */
    private String seriesNo;
    private String viewNo;
    private String shotDate;
    private String majorView;
    private String mainContent;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private int loadNum = 0;
    private DateDailog hDate;
    private MyGridView gv_afterUp;
    private LinearLayout ll_noData;
    private AfterPlayPictureAdapter adapter;

    /**
     * The same list object is handed to AfterPlayPictureAdapter, so adding or removing items here
     * followed by notifyDataSetChanged updates the grid without a new adapter.
     */
    private List<PickUpDetailBean.PickupDetailBean.PicListBean> resultList = new ArrayList<>();
    /**
     * Rebuilt from resultList on every grid tap so the preview's page order matches the grid's
     * item order.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * upTotalNum is the number of files picked and upNum is the index of the next file to upload;
     * together they drive the one-at-a-time upload chain.
     */
    private int upTotalNum = 0;
    private int upNum = 0;
    /**
     * Attachment package id for this record; empty until a load or save supplies it, and the
     * add-picture tap is refused while it is empty.
     */
    private String attpackId;
    private ArrayList<String> roleNames = new ArrayList<>();
    /**
     * Local paths returned by the photo picker for the current upload batch; null until the first
     * pick.
     */
    private ArrayList<String> li = null;
    /**
     * Series list from getSeriesView; stays null until that request succeeds, and the series/view
     * row checks for that before opening the picker.
     */
    private List<SeriesViewBean.SeriesNoDtoListBean> seriesNoDtoList = null;
    private LinearLayout ll_no;
    /**
     * series holds one label per series and views holds the matching view labels at the same
     * index, the two-level shape OptionsPickerView.setPicker expects.
     */
    private ArrayList<String> series = new ArrayList<>();
    private ArrayList<ArrayList<String>> views = new ArrayList<>();
    private ArrayList<String> view;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_after_play_detail);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("保存");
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

        // The preference defaults to true, so when "readonly" has never been stored the
        // add-picture row stays hidden.
        if(SharedPreferencesUtils.getBoolean(AddAfterPlayAct.this, "readonly", true)) {
            ll_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_no.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        gv_afterUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageUrls.clear();
                for(int i = 0;i < resultList.size();i++){
                    // hdStorePath is used so the preview shows the high-definition copy; for
                    // pictures uploaded in this session it is the local file path set in upImage.
                    imageUrls.add(resultList.get(i).hdStorePath);
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(AddAfterPlayAct.this);
                // position comes from the grid, and imageUrls was just built in the same order, so
                // it picks the tapped picture.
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

        // This also finds the loading, content and reload views, so it must run before getData's
        // error handler uses tv_reload.
        setShowPageLayout(0);
        getData();
        // Runs alongside getData; the two requests do not depend on each other, and their
        // callbacks may arrive in either order.
        getSeriesView();
    }

    /**
     * Fetches the record named by pickUpId and fills the text rows and the picture grid.
     * resultList is appended to, not replaced, so every caller clears it first to avoid duplicate
     * pictures.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.PICK_UP_DETAILS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("livePhotosId", pickUpId);
        Log.e("xxx", params.toString());  //接戏展示
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "接戏展示--结果---" + result);
                setShowPageLayout(1);
                BaseAcitvity.hideLoading();
                BaseBean<PickUpDetailBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<PickUpDetailBean>>() {
                }.getType());

                if (bean.success) {
                    // The loaded values are stored in fields as well as shown, so saving without
                    // edits sends the record's current date, series and view back unchanged.
                    PickUpDetailBean.PickupDetailBean pickupDetail = bean.data.pickupDetail;
                    shotDate = pickupDetail.shotDate;
                    attpackId = pickupDetail.attpackId;
                    seriesNo = pickupDetail.seriesNo;
                    viewNo = pickupDetail.viewNo;
                    majorView = pickupDetail.majorView;
                    mainContent = pickupDetail.mainContent;

                    tv_shotDate.setText(pickupDetail.shotDate);
                    tv_location.setText(pickupDetail.shootLocation);
                    //crewType 不是 1 或 2 时只显示场号
                    if (!(SharedPreferencesUtils.getString(AddAfterPlayAct.this, SharedPreferencesUtils.crewType, "")).equals("1") && !(SharedPreferencesUtils.getString(AddAfterPlayAct.this, SharedPreferencesUtils.crewType, "")).equals("2")) {
                        tv_seriesViewNo.setText(pickupDetail.viewNo);
                    } else {
                        tv_seriesViewNo.setText(pickupDetail.seriesNo + " - " + pickupDetail.viewNo);
                    }
                    tv_majorView.setText(pickupDetail.majorView);
                    tv_mainContent.setText(pickupDetail.mainContent);

                    // A new adapter is built on each successful load with pictures; an empty or
                    // null list shows the no-data view and hides the grid instead.
                    if (bean.data.pickupDetail.picList != null && bean.data.pickupDetail.picList.size() > 0) {
                        resultList.addAll(bean.data.pickupDetail.picList);
                        ll_noData.setVisibility(View.GONE);
                        gv_afterUp.setVisibility(View.VISIBLE);
                        adapter = new AfterPlayPictureAdapter(AddAfterPlayAct.this, resultList);
                        gv_afterUp.setAdapter(adapter);
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_afterUp.setVisibility(View.GONE);
                    }
                } else {
                    MyToastUtil.showToast(AddAfterPlayAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean z) {
                // Switches to the reload view; the listener set next clears resultList and repeats
                // the same request, so each retry starts from an empty list.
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
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads every series with its views for the series/view picker and only stores the result; the
     * picker lists are built later, in showSeriesView.
     */
    private void getSeriesView() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.ji_chang_list);     //集场列表
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "筛选获取集场---" + requestParams.toString());
        HttpHelper.commonRequestByPost(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("xxx", "筛选获取集场结果---" + s);
                BaseBean<SeriesViewBean> bean = new Gson().fromJson(s, new TypeToken<BaseBean<SeriesViewBean>>() {
                }.getType());
                if (bean != null && bean.success) {
                    // Storing the list is what enables the series/view row; until this point a tap
                    // there only shows a toast.
                    seriesNoDtoList = bean.data.getSeriesNoDtoList();
                } else {
                    BaseAcitvity.hideLoading();
                    if (bean != null) {
                        MyToastUtil.showToast(AddAfterPlayAct.this, bean.message);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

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

            case R.id.tv_action:    //保存
                savePickInfo();
                break;

            case R.id.ll_add:  //添加图片
                // Needs write storage, read storage and camera together; if any is missing,
                // requestPermission asks for them, and a grant does not open the picker by itself,
                // so the picker opens on the next tap.
                if (XXPermissions.isHasPermission(AddAfterPlayAct.this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")) {

                    // Uploads are sent under attpackId, so a record that has never been saved
                    // cannot take pictures yet.
                    if (TextUtils.isEmpty(attpackId)) {
                        MyToastUtil.showToast(AddAfterPlayAct.this, "请先保存基本信息！");
                        return;
                    }

                    PhotoPickerIntent intent = new PhotoPickerIntent(AddAfterPlayAct.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    // Caps one selection at 9 files, which also caps the length of one upload
                    // batch.
                    intent.setMaxTotal(9); // 最多选择照片数量
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    requestPermission();
                }

                break;

            case R.id.ll_date:  //拍摄日期
                // Passes the current date label, or "" when it is empty, as the dialog's starting
                // value.
                pickDate(!TextUtils.isEmpty(tv_shotDate.getText().toString()) ? tv_shotDate.getText().toString() : "");
                break;

            case R.id.ll_no:    //集场
                if (seriesNoDtoList != null && seriesNoDtoList.size() > 0) {
                    showSeriesView();
                } else {
                    MyToastUtil.showToast(AddAfterPlayAct.this, "暂无集场");
                }
                break;
        }
    }

    //保存接戏照片信息
    private void savePickInfo() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.SAVE_PICKUP_INFO);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("livePhotosId", pickUpId);
        requestParams.addBodyParameter("shotDate", shotDate);
        requestParams.addBodyParameter("seriesNo", seriesNo);
        requestParams.addBodyParameter("viewNo", viewNo);

        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "保存接戏照片信息结果---" + result);
                BaseBean<SavePickUpBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SavePickUpBean>>() {
                }.getType());
                BaseAcitvity.hideLoading();
                if (bean.success) {
                    //第一次保存的时候赋值，添加图片才有用
                    pickUpId = bean.data.livePhotosInfo.id;
                    attpackId = bean.data.livePhotosInfo.attpackId;

                    //调用EventBus 刷新列表
                    AfterPlayShowEventBean apsb = new AfterPlayShowEventBean();
                    apsb.actionCode = 1;
                    // actionCode 1 is posted for subscribers of AfterPlayShowEventBean so they can
                    // refresh their list; this class has no handler for that type.
                    EventBus.getDefault().post(apsb);

                    //重新展示  第一次保存信息后 刷新列表重新展示
                    if (resultList != null) {
                        // Cleared before the reload because getData appends to resultList.
                        resultList.clear();
                    }
                    getData();

                } else {
                    MyToastUtil.showToast(AddAfterPlayAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean z) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //选择集场
    private void showSeriesView() {
        if (series != null) {
            series.clear();
        }
        if (views != null) {
            views.clear();
        }
        for (int i = 0; i < seriesNoDtoList.size(); i++) {
            series.add(seriesNoDtoList.get(i).getSeriesNo());
            view = new ArrayList<>();
            for (int j = 0; j < seriesNoDtoList.get(i).getViewNoDtoList().size(); j++) {
                view.add(seriesNoDtoList.get(i).getViewNoDtoList().get(j).getViewNo());
            }
            views.add(view);
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the series and option2 indexes a view inside that series,
                // matching the order the lists were built in. With the example above, options1 = 1
                // and option2 = 0 select the second series and its first view.
                seriesNo = seriesNoDtoList.get(options1).getSeriesNo();
                viewNo = seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo();

                //crewType 不是 1 或 2 时只显示场号
                if (!(SharedPreferencesUtils.getString(AddAfterPlayAct.this, SharedPreferencesUtils.crewType, "")).equals("1") && !(SharedPreferencesUtils.getString(AddAfterPlayAct.this, SharedPreferencesUtils.crewType, "")).equals("2")) {
                    tv_seriesViewNo.setText(seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                } else {
                    tv_seriesViewNo.setText(seriesNoDtoList.get(options1).getSeriesNo() + " - " + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo());
                }
                Log.e("xxx", "选择的集场--" + seriesNoDtoList.get(options1).getSeriesNo() + "---" + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewNo() + "---" + seriesNoDtoList.get(options1).getViewNoDtoList().get(option2).getViewId());
            }
        })
                .setTitleText("请选择集场")
                .setDividerColor(getResources().getColor(R.color.hui_zi))
                .setOutSideCancelable(true)
                .build();

        // The views list must hold one inner list for each entry in series, in the same order, or
        // the second wheel shows the wrong views.
        pvOptions.setPicker(series, views);
        pvOptions.show();
    }

    //日期选择
    private void pickDate(String myTime) {
        if (hDate == null) {
            Calendar calendar = Calendar.getInstance();
            hDate = new DateDailog(this, myTime, true, false);
            hDate.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    hDate.dismiss();
                    tv_shotDate.setText(date);
                    // The field is updated along with the label because savePickInfo sends the
                    // field, not the label text.
                    shotDate = date;
                }

                @Override
                public void onClear() {
                    hDate.dismiss();
                    tv_shotDate.setText("");
                    // Clearing leaves an empty date, which is what the next save sends.
                    shotDate = "";
                }
            });
        }
        hDate.show();
    }

    //权限
    private void requestPermission() {
        XXPermissions.with(AddAfterPlayAct.this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // On denial the only response is a dialog from JumpPermissionSet; nothing
                        // is retried here.
                        JumpPermissionSet.showHinDialog(AddAfterPlayAct.this);
                    }
                });
    }

    /**
     * EventBus calls onEventMainThread on the main thread for each posted
     * AfterPlayDetailEventBean, so the UI changes below run on that thread. actionCode picks the
     * action: 1 asks before deleting, 2 reloads the pictures, and 3 continues an upload batch.
     */
    public void onEventMainThread(AfterPlayDetailEventBean bpe) {
        if (bpe.actionCode == 1) {       //删除图片
            hd = new HintDialog(this, "确定删除图片吗？");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog hintDialog) {
                    // The event's pickUpId field is passed as the picture's attachment id;
                    // doDeletePicture sends it as attachmentId and matches it against resultList
                    // entries.
                    doDeletePicture(bpe.pickUpId);
                    hd.dismiss();
                }

                @Override
                public void onCancel(HintDialog hintDialog) {
                    hd.dismiss();
                }
            });
            hd.show();
        } else if (bpe.actionCode == 2) {    //刷新图片列表
            if (resultList != null) {
                resultList.clear();
            }
            // Reached after an upload batch finishes, so the grid is replaced by the server's
            // list, with its stored paths, instead of the local paths added during upload.
            getData();
        } else if (bpe.actionCode == 3) {     //上传下一张图片
            // upNum was already advanced in upImage's onFinished, so this uploads the next file.
            // For example, with 3 files the chain uploads indexes 0, 1 and 2.
            upImage(li.get(upNum));
        }
    }

    //返回选择的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Clears the previous batch's list before the new result replaces it.
            if(li != null) {
                li.clear();
            }
            if (requestCode == REQUEST_CAMERA_CODE) {
                // The picker returns the chosen local paths under "select_result"; a null or empty
                // selection starts no upload.
                li = data.getStringArrayListExtra("select_result");

                if (li != null && li.size() > 0) {
                    // Resets the counters for a new batch, shows the loading dialog once for the
                    // whole batch, and starts with the first file.
                    upNum = 0;
                    upTotalNum = li.size();
                    showLoading(AddAfterPlayAct.this, "上传图片中");
                    upImage(li.get(upNum));
                }
            }
        }
    }

    //上传接戏图片
    private void upImage(final String url) {
        RequestParams requestParams = new RequestParams(AppRequestUrl.UPLOAD_PICK_UP_PICTURE);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("attpackId", attpackId);
        // The part's content is whatever ImageUtil.getimage returns for the local path, not the
        // path string itself.
        requestParams.addBodyParameter("file", ImageUtil.getimage(url));//文件

        requestParams.setMultipart(true);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "接戏上传图片---" + result);
                BaseBean<AttachmentBean> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AttachmentBean>>() {
                }.getType());
                if (bean.data != null && bean.success) {
                    PickUpDetailBean.PickupDetailBean.PicListBean picListBean = new PickUpDetailBean.PickupDetailBean.PicListBean();
                    // The local path is used for both paths so the new picture can be previewed
                    // right away, before the list is reloaded from the server.
                    picListBean.sdStorePath = url;
                    picListBean.hdStorePath = url;
                    picListBean.attachmentId = bean.data.attachmentId;
                    picListBean.name = bean.data.pickUpName;
                    resultList.add(picListBean);
                } else {
                    MyToastUtil.showToast(AddAfterPlayAct.this, bean.message);
                }
            }

            @Override
            public void onFinished() {
                // Counting happens here rather than in myonSuccess, so the chain still moves on to
                // the next file when the success branch showed an error toast. For example, with
                // upTotalNum 3 the counter goes 1, 2, 3, and only the third pass ends the batch.
                upNum += 1;
                if (upNum >= upTotalNum) {
                    BaseAcitvity.hideLoading();
                    ll_noData.setVisibility(View.GONE);
                    gv_afterUp.setVisibility(View.VISIBLE);
                    // The adapter is null when the record had no pictures at load time, so the
                    // first upload batch creates it here.
                    if (adapter == null) {
                        adapter = new AfterPlayPictureAdapter(AddAfterPlayAct.this, resultList);
                        gv_afterUp.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    MyToastUtil.showToast(AddAfterPlayAct.this, "完成上传");

                    //刷新图片列表
                    AfterPlayDetailEventBean bpe = new AfterPlayDetailEventBean();
                    bpe.actionCode = 2;
                    // actionCode 2 triggers the reload branch of onEventMainThread, which replaces
                    // the locally added entries with the server's list.
                    EventBus.getDefault().post(bpe);
                } else {
                    //上传下一张
                    AfterPlayDetailEventBean bpe = new AfterPlayDetailEventBean();
                    // Posting an event instead of calling upImage directly routes the next upload
                    // through onEventMainThread on the main thread.
                    bpe.actionCode = 3;
                    EventBus.getDefault().post(bpe);
                }
            }

            @Override
            public void myonError(Throwable e, boolean z) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }
        });
    }

    //删除接戏图片
    private void doDeletePicture(final String pictureId) {
        showLoading(AddAfterPlayAct.this, "删除中");

        RequestParams requestParams = new RequestParams(AppRequestUrl.DELETE_PICKUP_INFO);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("attachmentId", pictureId);
        requestParams.addBodyParameter("livePhotosId", pickUpId);
        Log.e("xxx", "删除接戏图片---" + requestParams.toString());
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                BaseAcitvity.hideLoading();
                if (bean.success) {
                    Log.e("xxx", "删除前---" + resultList.size());
                    // Removes only the first entry whose attachmentId matches and stops there, so
                    // the loop never keeps going over indexes shifted by the removal. If nothing
                    // matches, the list is left as it was.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (pictureId.equals(resultList.get(i).attachmentId)) {
                            resultList.remove(i);
                            break;
                        }
                    }
                    Log.e("xxx", "删除后---" + resultList.size());
                    adapter.notifyDataSetChanged();
                    MyToastUtil.showToast(AddAfterPlayAct.this, "删除成功");
                    // When the last picture is gone, the grid is hidden and the no-data view is
                    // shown, matching what getData shows for a record with no pictures.
                    if(adapter.lists.size() == 0){
                        ll_noData.setVisibility(View.VISIBLE);
                        gv_afterUp.setVisibility(View.GONE);
                    }
                } else {
                    MyToastUtil.showToast(AddAfterPlayAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean z) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //加载数据状态时的展示
    private void setShowPageLayout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (type == 0) {   //加载中
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {    //请求成功
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {    //请求失败
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
