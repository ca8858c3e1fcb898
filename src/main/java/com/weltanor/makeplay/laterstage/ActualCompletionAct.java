/*
 * Screen for creating or editing one "actual completion" record (job content, workload, start and
 * end dates, note) and managing the attachment pack linked to it. The intent extras pick the mode:
 * without "addactualcompletion" the record is edited and its attachments are loaded through
 * Exhibition; with it, only the first-save button shows. A successful first save stores the
 * server's itemId and attpackId in the addsuccessfullymodified… fields, and from then on save,
 * delete, upload and reload use those instead of the intent ids. New attachments come from the
 * popup menu, through onActivityResult, into Uploadfiles or upImage, and each success reloads the
 * list. setShowPageLaoyout switches the page between loading, content and reload states during
 * every request.
 */
package com.weltanor.makeplay.laterstage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.OpenFileUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ActualCompletionAct extends BaseAcitvity {

    private RelativeLayout rlBack;
    private  ImageView rlBackImg;
    private TextView tvTitle;
    private TextView tvAction;
    private EditText actualcompletionJoncontent;
    private EditText actualcompletionWorkload;
    private TextView actualcompletionStartplancycle;
    private TextView actualcompletionStopplancycle;
    private EditText actualcompletionNote;
    private LinearLayout actualcompletionLinearlayout;
    private ImageView actualcompletionImageadd;
    private RecyclerView actualcompletionRecyclerview;
    /**
     * Save button for an existing record; visible in edit mode, after a first save, and whenever
     * setShowPageLaoyout shows content.
     */
    private Button actualcompletionPreservation;
    private Button actualcompletionDelete;
    /**
     * First-save button, shown only in create mode; setShowPageLaoyout hides it in every state, so
     * it never reappears once a load starts.
     */
    private Button actualcompletion_determine;
    /**
     * Record id passed by the edit-mode launcher; null in create mode.
     */
    private String itemId;
    /**
     * Info id for edit mode; create mode uses addinfoId instead.
     */
    private String updateinfoid;
    private String name;
    private String workload;
    private String startTiem;
    private String endTime;
    private String note;
    /**
     * Only checked against null: any non-null value selects create mode in initData.
     */
    private String addactualcompletion;
    private String addinfoId;
    /**
     * Created lazily on the first pickDate call and reused for both date fields.
     */
    private DateDailog dateDailog;
    private int dateType = 0;//1 开始时间，2 结束时间
    private  List<UpImgBean> fileLists = new ArrayList<UpImgBean>();
    private  List<UpImgBean> deleteImageList = new ArrayList<UpImgBean>();
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell the file
     * chooser's result from the photo picker's.
     */
    private static final int FILE_SELECT_CODE = 0x21;
    private static final int REQUEST_CAMERA_CODE = 0x0B; // 打开相机
    /**
     * Used for the image preview; onActivityResult has no branch for it, so the preview's result
     * is ignored.
     */
    private static final int  REQUEST_PREVIEW_CODE=0x16;//预览返回

    /**
     * Rebuilt on each tap of the add button; itemsOnClick dismisses it before handling the choice.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Kept as a field because opening a non-image attachment both starts the download and attaches
     * the start/end listener on this one instance.
     */
    private OpenFileUtils ofu = new OpenFileUtils();
    /**
     * Null until Actual_First_Save succeeds; after that it takes precedence over itemId for saving
     * and deleting.
     */
    private String addsuccessfullymodifieditemId;
    /**
     * Set together with the field above; once non-null, uploads, deletions and reloads of
     * attachments target this pack instead of attpackId.
     */
    private String addsuccessfullymodifiedattpackId;
    private TextView tvReload;

    /**
     * Loading and reload panels, toggled only through setShowPageLaoyout.
     */
    private LinearLayout ll_loading, ll_reload;
    private ScrollView actualcompletion_scrollview;
    /**
     * Anchor for the attachment popup; hidden together with the add button in read-only mode.
     */
    private RelativeLayout jobdetails_relativeLayout4;
    private RelativeLayout jobdetailsRelativeLayout4;
    private View jobdetailsView1;
    private BaseBean<ApprovalDocumentsBean> ccb;
    /**
     * Attachment pack of an existing record, from the intent; used while no first save has
     * happened on this screen.
     */
    private String attpackId;
    /**
     * setShowPageLaoyout hides this in all three states.
     */
    private LinearLayout layout_content_top3;
    private LinearLayout llwrapfujian;
    private LayoutInflater mInflater;
    /**
     * Reset to 0 when Exhibition starts and increased in that request's onFinished. myonError
     * reacts only while it is still 0, so each load shows the reload screen at most once.
     */
    private int  loadNum  =  0;//重新加载之用

    /**
     * Binds every view before initData runs, because initData writes text and visibility into
     * them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_actual_completion);

        rlBack = findViewById(R.id.rl_back);
        rlBackImg = findViewById(R.id.rl_back_img);
        tvTitle = findViewById(R.id.tv_title);
        tvAction = findViewById(R.id.tv_action);
        actualcompletionJoncontent = findViewById(R.id.actualcompletion_joncontent);
        actualcompletionWorkload = findViewById(R.id.actualcompletion_workload);
        actualcompletionStartplancycle = findViewById(R.id.actualcompletion_startplancycle);
        actualcompletionStopplancycle = findViewById(R.id.actualcompletion_stopplancycle);
        actualcompletionNote = findViewById(R.id.actualcompletion_note);
        actualcompletionLinearlayout = findViewById(R.id.actualcompletion_linearlayout);
        actualcompletionImageadd = findViewById(R.id.actualcompletion_imageadd);
        actualcompletionRecyclerview = findViewById(R.id.actualcompletion_recyclerview);
        actualcompletionPreservation = findViewById(R.id.actualcompletion_preservation);
        actualcompletionDelete = findViewById(R.id.actualcompletion_delete);
        actualcompletion_determine = findViewById(R.id.actualcompletion_determine);
        layout_content_top3 = findViewById(R.id.layout_content_top3);
        ll_reload = findViewById(R.id.ll_reload);
        ll_loading = findViewById(R.id.ll_loading);
        actualcompletion_scrollview = findViewById(R.id.actualcompletion_scrollview);
        jobdetails_relativeLayout4 = findViewById(R.id.jobdetails_relativeLayout4);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        mInflater = LayoutInflater.from(this);

        tvTitle.setText("实际完成情况");

        // In read-only mode, hiding the add button and the popup's anchor layout removes the only
        // way to add attachments; save and delete are not affected here.
        if(SharedPreferencesUtils.getBoolean(this, "readonly", false)){
            actualcompletionImageadd.setVisibility(View.GONE);
            jobdetails_relativeLayout4.setVisibility(View.GONE);
        }

        initData();
    }

    /**
     * Copies every extra into fields, so the rest of the screen reads fields and never the intent.
     */
    private void initData() {
        itemId=getIntent().getStringExtra("itemId");
        updateinfoid=getIntent().getStringExtra("updateinfoid");
        name=getIntent().getStringExtra("name");
        workload=getIntent().getStringExtra("workload");
        startTiem=getIntent().getStringExtra("startTiem");
        endTime=getIntent().getStringExtra("endTime");
        note=getIntent().getStringExtra("note");
        addactualcompletion=getIntent().getStringExtra("addactualcompletion");
        addinfoId=getIntent().getStringExtra("addinfoId");
        attpackId=getIntent().getStringExtra("attpackId");

        // A null "addactualcompletion" means edit mode: the record already exists on the server,
        // so its values are shown and its attachment pack can be loaded.
        if(addactualcompletion==null){
            actualcompletionLinearlayout.setVisibility(View.VISIBLE);
            actualcompletionPreservation.setVisibility(View.VISIBLE);
            actualcompletion_determine.setVisibility(View.GONE);
            actualcompletionDelete.setVisibility(View.VISIBLE);

            actualcompletionJoncontent.setText(name);
            actualcompletionWorkload.setText(workload);
            actualcompletionStartplancycle.setText(startTiem);
            actualcompletionStopplancycle.setText(endTime);
            actualcompletionNote.setText(note);

            // Overrides the button visibility set just above: the loading state hides save and
            // delete until Exhibition succeeds, which shows them again, or fails, which shows the
            // reload panel.
            setShowPageLaoyout(0);
            //附件展示
            Exhibition(attpackId);
        }else {

            // Create mode hides the attachment section because no attachment pack exists before
            // the first save; Actual_First_Save reveals it once the server returns a pack id.
            actualcompletionLinearlayout.setVisibility(View.GONE);
            actualcompletionPreservation.setVisibility(View.GONE);
            actualcompletion_determine.setVisibility(View.VISIBLE);
            actualcompletionDelete.setVisibility(View.GONE);
        }

    }

    @Override
    protected void fillData() {

    }

    /**
     * Registers every click handler. The date fields share one dialog, and save, delete and reload
     * each choose between the intent ids and the ids from a first save.
     */
    @Override
    protected void setListener() {

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //开始时间
        actualcompletionStartplancycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateType tells the shared dialog listener which field to fill when the user
                // confirms or clears.
                dateType =1;
                String startdate = actualcompletionStartplancycle.getText().toString() ;
                pickDate(startdate);
            }
        });
        //结束时间
        actualcompletionStopplancycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType =2;
                String enddate =actualcompletionStopplancycle.getText().toString();
                pickDate(enddate);
            }
        });

        //保存
        actualcompletionPreservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = actualcompletionJoncontent.getText().toString().trim();
                String workload = actualcompletionWorkload.getText().toString().trim();
                String startTime = actualcompletionStartplancycle.getText().toString().trim();
                String endTime = actualcompletionStopplancycle.getText().toString().trim();
                String note = actualcompletionNote.getText().toString().trim();

                // After a first save on this screen, the new itemId is paired with addinfoId,
                // because updateinfoid is null in create mode. Otherwise both ids come from the
                // intent. Only the job content is required; workload, dates and note may be empty.
                if(addsuccessfullymodifieditemId!=null){
                    if (!name.equals("")) {
                        Actual_Modify(addsuccessfullymodifieditemId, addinfoId, name, workload, startTime, endTime, note);
                    } else {
                        MyToastUtil.showToast(ActualCompletionAct.this, "内容不能为空");
                    }
                }else {
                    if (!name.equals("")) {
                        Actual_Modify(itemId, updateinfoid, name, workload, startTime, endTime, note);
                    } else {
                        MyToastUtil.showToast(ActualCompletionAct.this, "内容不能为空");
                    }
                }
            }
        });


        //确定，首次保存
        actualcompletion_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same validation as the save button, but no item id exists yet, so the request
                // creates the record.
                String name = actualcompletionJoncontent.getText().toString().trim();
                String workload = actualcompletionWorkload.getText().toString().trim();
                String startTime = actualcompletionStartplancycle.getText().toString().trim();
                String endTime = actualcompletionStopplancycle.getText().toString().trim();
                String note = actualcompletionNote.getText().toString().trim();
                if (!name.equals("")) {
                    Actual_First_Save(name, workload, startTime, endTime, note);
                } else {
                    MyToastUtil.showToast(ActualCompletionAct.this, "内容不能为空");
                }
            }
        });

        // Opens the choice between picking a file and taking or picking photos; itemsOnClick
        // handles the choice.
        actualcompletionImageadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(ActualCompletionAct.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.jobdetails_relativeLayout4),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });


        // Asks for confirmation, then deletes the record saved on this screen if there is one,
        // otherwise the one passed in the intent.
        actualcompletionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ActualCompletionAct.this)
                        .setTitle("是否确认删除")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(addsuccessfullymodifieditemId!=null) {
                                    delete(addsuccessfullymodifieditemId);
                                }else {
                                    delete(itemId);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击“取消”后不做任何操作
                            }
                        }).show();

            }
        });

        // Resets the error gate and shows the loading state before reloading the same pack the
        // rest of the screen uses.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                loadNum = 0;
                setShowPageLaoyout(0);
                if(addsuccessfullymodifiedattpackId==null){
                    Exhibition(attpackId);
                }else {
                    Exhibition(addsuccessfullymodifiedattpackId);
                }

            }
        });

    }
    // 删除实际完成记录
    private void delete(String itemId) {
        // The single id goes in the "itemIds" parameter. The screen closes only when the server
        // reports success; a failure or network error only shows a toast.
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_DELETE);
        params.addParameter("itemIds", itemId);
        params.addParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompleAddDateBean> typeToken = new TypeToken<ActualCompleAddDateBean>() {
                };
                ActualCompleAddDateBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn.isSuccess() == true) {

                    finish();
                } else {
                    MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    // 删除附件包
    private void DeleteAccessoryPackage(String attpackId) {
        // Posts the crew and pack ids, and closes the screen when the parsed response reports
        // success.
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_DELETE_ACCESSORY_PACKAGE);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("attpackId", attpackId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompleAddDateBean> typeToken = new TypeToken<ActualCompleAddDateBean>() {
                };
                ActualCompleAddDateBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn != null && demn.isSuccess() == true) {
                    finish();
                } else {
                    MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Uses the same endpoint as Actual_First_Save with itemId added. On success the screen closes;
     * otherwise the server's message is shown and the user can edit and retry.
     */
    private void Actual_Modify(String itemIds, String infoIds, String name, String workload, String startTime, String endTime, String note) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLE_ADD);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("itemId", itemIds);
        params.addParameter("infoId", infoIds);
        params.addParameter("name", name);
        params.addParameter("workload", workload);
        // Every hyphen becomes a slash, so a hyphen-separated value from the date dialog is sent
        // slash-separated; empty strings stay empty.
        params.addParameter("startTime", startTime.replaceAll("-","/"));
        params.addParameter("endTime", endTime.replaceAll("-","/"));
        params.addParameter("note", note);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Runs before the response is parsed, so the attachment section becomes visible
                // even when the save is rejected.
                actualcompletionLinearlayout.setVisibility(View.VISIBLE);
                TypeToken<ActualCompleAddDateBean> typeToken = new TypeToken<ActualCompleAddDateBean>() {
                };
                ActualCompleAddDateBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn.isSuccess()) {
                    finish();
                } else {
                    Toast.makeText(ActualCompletionAct.this, "" + demn.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    /**
     * Creates the record under addinfoId. On success the screen stays open and switches to edit
     * behaviour instead of closing.
     */
    private void Actual_First_Save(String name, String workload, String startTime, String endTime, String note) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLE_ADD);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("infoId", addinfoId);
        params.addParameter("name", name);
        params.addParameter("workload", workload);
        params.addParameter("startTime", startTime.replaceAll("-","/"));
        params.addParameter("endTime", endTime.replaceAll("-","/"));
        params.addParameter("note", note);
        // Disabling the button keeps a second tap from sending a second create request while this
        // one is pending; onFinished enables it again.
        actualcompletion_determine.setEnabled(false);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompleAddDateBean> typeToken = new TypeToken<ActualCompleAddDateBean>() {
                };
                ActualCompleAddDateBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn.isSuccess()) {


                    // The returned ids become the current record and pack. Every later save,
                    // delete, upload and reload checks these fields first, so a second save
                    // updates this record instead of creating another.
                    ActualCompleAddDateBean.DataBean data = demn.getData();

                    String itemId = data.getItemId();
                    String attpackId = data.getAttpackId();

                    addsuccessfullymodifieditemId = itemId;
                    addsuccessfullymodifiedattpackId = attpackId;

                    // Shows the attachment section and swaps the first-save button for save and
                    // delete. The list stays empty until the first upload, because Exhibition is
                    // not called here.
                    actualcompletionLinearlayout.setVisibility(View.VISIBLE);
                    actualcompletionPreservation.setVisibility(View.VISIBLE);
                    actualcompletion_determine.setVisibility(View.GONE);
                    actualcompletionDelete.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(ActualCompletionAct.this, "" + demn.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the button is usable again either way; on
                // success it is already hidden.
                actualcompletion_determine.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    //为主菜单添加事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed first so the popup is gone before a permission dialog, chooser or picker
            // appears.
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.btn_pick_photo:
                    // With both storage permissions the file chooser opens at once. Otherwise
                    // permissions are requested, and because hasPermission does nothing, the user
                    // has to tap the option again after granting.
                    if (XXPermissions.isHasPermission(ActualCompletionAct.this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
                        showFileChooser();

                    } else {
                        requestPermission(new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE});
                    }
                    break;
                case R.id.btn_take_photo:
                    // The camera option also needs CAMERA. It opens a multi-select picker with a
                    // camera tile and a limit of 99; the chosen paths come back under
                    // REQUEST_CAMERA_CODE.
                    if (XXPermissions.isHasPermission(ActualCompletionAct.this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)) {

                        PhotoPickerIntent intent = new PhotoPickerIntent(ActualCompletionAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(99); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);

                    } else {
                        requestPermission(new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA});
                    }

                    break;
            }

        }

    };


    /**
     * Requests the given permissions. Granting does nothing further; a denial shows
     * JumpPermissionSet's hint dialog.
     */
    private void requestPermission(String[] str) {

        XXPermissions.with(ActualCompletionAct.this)
                .permission(str)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        JumpPermissionSet.showHinDialog(ActualCompletionAct.this);
                    }
                });
    }




    //从SD卡中获取一个文件
    private void showFileChooser() {
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream. If no app can handle the chooser, a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            MyToastUtil.showToast(this, "打开文件管理器失败");

        }
    }

    //附件展示
    private void Exhibition(final String attachmentPackId) {
        // Reset before the request so this load's first error can still switch to the reload
        // panel.
        loadNum = 0;

        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD_EXHIBITION);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("attpackId", attachmentPackId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompletionUploadExhibitionBean> typeToken = new TypeToken<ActualCompletionUploadExhibitionBean>() {};
                final ActualCompletionUploadExhibitionBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                // On success the content state is shown again, which also restores the save and
                // delete buttons hidden while loading.
                if (demn.isSuccess() ) {
                    setShowPageLaoyout(1);
                    final List<ActualCompletionUploadExhibitionBean.DataBean.AttachmentListBean> attachmentList = demn.getData().getAttachmentList();

                    final ActualCompletionAdapter adapter = new ActualCompletionAdapter(ActualCompletionAct.this,attachmentList);
                    actualcompletionRecyclerview.setLayoutManager(new LinearLayoutManager(ActualCompletionAct.this));
                    actualcompletionRecyclerview.setAdapter(adapter);
                    adapter.setDisplaypicturedocument(new ActualCompletionAdapter.Displaypicturedocument() {
                        @Override
                        public void Displaypicturedocument(String hdStorePath, int type,String fileName) {

                            // Type 2 marks images, the same code onActivityResult and upImage
                            // send. The preview list holds only type-2 items, and the counter
                            // finds the tapped one's index among them. Example: items [file, image
                            // A, image B] and a tap on B: posintion goes from -1 to 0 at A and to
                            // 1 at B, so positon is 1 of 2 URLs. Without a match the preview opens
                            // at 0.
                            if (type == 2) {//打开图片
                                int    posintion = -1;
                                int    positon  =  0;
                                // Cleared first so previews from earlier taps do not pile up in
                                // the shared list.
                                imageUrls.clear();
                                for (int i = 0; i < attachmentList.size(); i++) {
                                    if(attachmentList.get(i).getType()==2){
                                        imageUrls.add(AppRequestUrl.BASEURL + "/fileManager/previewAttachment?address=" + attachmentList.get(i).getHdStorePath());
                                        posintion++;
                                        if(  hdStorePath.equals(attachmentList.get(i).getHdStorePath())){
                                            positon  =  posintion;
                                        }
                                    }
                                }
                                PhotoPreviewIntent intent=new PhotoPreviewIntent(ActualCompletionAct.this);

                                intent.setCurrentItem(positon);
                                intent.setPhotoPaths(imageUrls);
                               startActivityForResult(intent,REQUEST_PREVIEW_CODE);


                            } else {//打开文件
                                // Any other type is downloaded and opened through OpenFileUtils;
                                // its listener covers the download with a loading dialog.
                                ofu.loadingFilehouqi(ActualCompletionAct.this,currentUserId,
                                        currentCrewId,fileName,hdStorePath);
                                ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                                    @Override
                                    public void onStart(OpenFileUtils ofu) {
                                        showLoading(ActualCompletionAct.this, "下载附件中");
                                    }

                                    @Override
                                    public void onEnd(OpenFileUtils ofu) {
                                        hideLoading();
                                    }
                                });

                            }
                        }
                    });

                    // Confirms before deleting one attachment; deleteattachment then reloads the
                    // list.
                    adapter.setDeleteattachment(new ActualCompletionAdapter.Deleteattachment() {
                        @Override
                        public void Deleteattachment(final String attachmentid) {
                            new AlertDialog.Builder(ActualCompletionAct.this)
                                    .setTitle("是否确认删除")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteattachment(attachmentid);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 点击“取消”后不做任何操作
                                        }
                                    }).show();
                        }
                    });


                } else {
                    // A response that is not a success shows the server message and the reload
                    // panel, so the user can retry through tvReload.
                    Toast.makeText(ActualCompletionAct.this, "" + demn.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

                // 网络请求失败，显示重新加载按钮
                if(loadNum==0){
                    if (ex instanceof HttpException) {
                        setShowPageLaoyout(2);
                    } else {
                        if(!isOnCallback){
                            setShowPageLaoyout(2);
                        }
                    }
                }

            }

            @Override
            public void onFinished() {
                // Makes later error calls for this load ignored, and Exhibition resets the count
                // for the next load.
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });


    }

    /**
     * Deletes one attachment by id. On success it shows the loading state and reloads the current
     * pack; on failure it shows a toast and leaves the list as it is.
     */
    private void deleteattachment(final String attachmentId) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_DELETE_EXHIBITION);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("attachmentId", attachmentId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompleAddDateBean> typeToken = new TypeToken<ActualCompleAddDateBean>() {
                };
                ActualCompleAddDateBean demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn != null && demn.isSuccess() == true) {

                    if(addsuccessfullymodifiedattpackId==null) {
                        setShowPageLaoyout(0);
                        Exhibition(attpackId);
                    }else {
                        setShowPageLaoyout(0);
                        Exhibition(addsuccessfullymodifiedattpackId);
                    }

                } else {
                    MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    //输入框时间选择
    private void pickDate(String showDate) {

        // The dialog is built once, so showDate only sets its starting value on the first opening.
        // The listener reads dateType when the user confirms, which lets both fields share it.
        if (dateDailog == null) {
            dateDailog = new DateDailog(this, showDate, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        actualcompletionStartplancycle.setText(date);
                    } else {
                        actualcompletionStopplancycle.setText(date);
                    }

                    String start = actualcompletionStartplancycle.getText().toString();
                    String end = actualcompletionStopplancycle.getText().toString();
                    // This is plain string ordering, so it orders dates correctly only when both
                    // fields use the same zero-padded layout. For example "09" sorts before "10",
                    // but "9" would sort after "10".
                    int nowDate1 = start.compareTo(end);

                    //比较开始时间和结束时间  开始时间要   小于等于结束时间
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) &&nowDate1>0 ) {
                        MyToastUtil.showToast(ActualCompletionAct.this,"开始时间需小于等于结束时间");
                        if (dateType == 1) {
                            actualcompletionStartplancycle.setText("");
                        } else if (dateType == 2) {
                            actualcompletionStopplancycle.setText("");
                        }
                    }

                }

                @Override
                public void onClear() {
                    // Clearing empties only the field that opened the dialog.
                    dateDailog.dismiss();
                    if (dateType == 1) {
                        actualcompletionStartplancycle.setText("");
                    } else if (dateType == 2) {
                        actualcompletionStopplancycle.setText("");
                    }
                }

            });
        }
        dateDailog.show();


    }

    /**
     * Launcher for edit mode. It leaves out "addactualcompletion", so initData fills the form and
     * loads the attachments. The "startTiem" key must match the spelling read in initData.
     */
    public static Intent newIntent(LaterStageJobDetailsAct context,
                                   String itemId, String updateinfoid, String name, String workload, String startTiem, String endTime, String note,
                                   String attpackId) {
        Intent intent = new Intent(context, ActualCompletionAct.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("updateinfoid", updateinfoid);
        intent.putExtra("name", name);
        intent.putExtra("workload", workload);
        intent.putExtra("startTiem", startTiem);
        intent.putExtra("endTime", endTime);
        intent.putExtra("note", note);
        intent.putExtra("attpackId", attpackId);
        return intent;
    }

    /**
     * Launcher for create mode. A non-null addactualcompletion selects it, and addinfoId is the
     * parent the new record is added to; passing null for addactualcompletion would open edit mode
     * with empty fields.
     */
    public static Intent newIntent(LaterStageJobDetailsAct context,
                                   String addactualcompletion, String addinfoId) {

        Intent intent = new Intent(context, ActualCompletionAct.class);
        intent.putExtra("addactualcompletion", addactualcompletion);
        intent.putExtra("addinfoId", addinfoId);

        return intent;
    }

    /**
     * Rebuilt on each image tap from the current attachment list and handed to the preview intent.
     */
    private ArrayList<String> imageUrls=new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 文件选择界面的返回
        if (resultCode == Activity.RESULT_OK && requestCode == FILE_SELECT_CODE) {
            Uri uri = data.getData();
            ContentResolver cR = getContentResolver();
            // Get the path
            String path = null;
            try {
                // If PathUtils cannot resolve the URI, the exception is only logged, the path
                // stays null, and nothing is uploaded.
                path = PathUtils.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("ssss", String.valueOf(path));
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {

                    // Integer division drops the remainder, so the size is compared in whole
                    // megabytes. A 16,000,000-byte file gives 15,625 KB, which is 15 MB, and
                    // passes; only files of 16 MB or more are rejected.
                    long fileS = file.length() / 1024 / 1024;
                    if (fileS > 15) {
                        MyToastUtil.showToast(this, "只能上传小于15MB的文件");

                    } else {

                        // The MIME type from the ContentResolver decides the upload code: image
                        // types are sent as "2" so the list opens them in the preview, and
                        // anything else or an unknown type is sent as "99".
                        String mimeType = cR.getType(uri);
                        if (mimeType != null && mimeType.startsWith("image/")) {//上传图片
                            if (addsuccessfullymodifiedattpackId == null) {
                                setShowPageLaoyout(0);
                                Uploadfiles(file, "2", attpackId);
                            } else {
                                setShowPageLaoyout(0);
                                Uploadfiles(file, "2", addsuccessfullymodifiedattpackId);
                            }
                        } else {//上传文件
                            if (addsuccessfullymodifiedattpackId == null) {
                                setShowPageLaoyout(0);
                                Uploadfiles(file, "99", attpackId);
                            } else {
                                setShowPageLaoyout(0);
                                Uploadfiles(file, "99", addsuccessfullymodifiedattpackId);
                            }
                        }

                    }


                }
            }
        }

        // 拍照界面的返回
        else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA_CODE) {

            // Each selected photo is sent in its own request, and each success reloads the whole
            // list through Exhibition, so several photos cause several reloads.
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
            if (selectedPhotos != null) {
                for (int i = 0; i < selectedPhotos.size(); i++) {

                    if (addsuccessfullymodifiedattpackId == null) {
                        setShowPageLaoyout(0);
                        upImage(selectedPhotos.get(i), "2", attpackId);
                    } else {
                        setShowPageLaoyout(0);
                        upImage(selectedPhotos.get(i), "2", addsuccessfullymodifiedattpackId);
                    }

                }
            }

        }
    }

    //上传文件
    private void Uploadfiles(File file, String type, final String attpackId) {
        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);
        params.addBodyParameter("file", file);
        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompletionUploadDataDemn> typeToken = new TypeToken<ActualCompletionUploadDataDemn>() {
                };
                ActualCompletionUploadDataDemn demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn != null && demn.isSuccess() == true) {

                    // Inside this callback attpackId is the parameter, so with no first save on
                    // this screen the list reloads the same pack the file was sent to.
                    if (addsuccessfullymodifiedattpackId == null) {
                        Exhibition(attpackId);
                    } else {
                        Exhibition(addsuccessfullymodifiedattpackId);
                    }

                } else {
                    // The content state is restored because the caller switched to loading before
                    // sending; without this the page would stay on the loading panel.
                    MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                    setShowPageLaoyout(1);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                setShowPageLaoyout(1);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });

    }

    //照片上传
    private void upImage(String file, String type, final String attpackId) {

        RequestParams params = new RequestParams(AppRequestUrl.HUOQI_ACTUAL_COMPLETION_UPLOAD);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);
        params.addBodyParameter("file", ImageUtil.getimage(file));
        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                TypeToken<ActualCompletionUploadDataDemn> typeToken = new TypeToken<ActualCompletionUploadDataDemn>() {
                };
                ActualCompletionUploadDataDemn demn = MyGson.getInstance().fromJson(result, typeToken.getType());
                if (demn != null && demn.isSuccess() == true) {

                    if (addsuccessfullymodifiedattpackId == null) {
                        Exhibition(attpackId);
                    } else {
                        Exhibition(addsuccessfullymodifiedattpackId);
                    }

                } else {

                    MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                    setShowPageLaoyout(1);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ActualCompletionAct.this, "失败");
                setShowPageLaoyout(1);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }


    /**
     * 0 加载中，1 展示内容，2 重新加载
     */
    private void setShowPageLaoyout(int i){
        switch (i){
            case 0:
                layout_content_top3.setVisibility(View.GONE);
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.VISIBLE);
                actualcompletion_scrollview.setVisibility(View.GONE);
                actualcompletion_determine.setVisibility(View.GONE);
                actualcompletionPreservation.setVisibility(View.GONE);
                actualcompletionDelete.setVisibility(View.GONE);
                break;
            case 1 :
                layout_content_top3.setVisibility(View.GONE);
                ll_reload.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                actualcompletion_scrollview.setVisibility(View.VISIBLE);
                actualcompletion_determine.setVisibility(View.GONE);
                actualcompletionPreservation.setVisibility(View.VISIBLE);
                actualcompletionDelete.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_loading.setVisibility(View.GONE);
                layout_content_top3.setVisibility(View.GONE);
                ll_reload.setVisibility(View.VISIBLE);
                actualcompletion_scrollview.setVisibility(View.GONE);
                actualcompletion_determine.setVisibility(View.GONE);
                actualcompletionPreservation.setVisibility(View.GONE);
                actualcompletionDelete.setVisibility(View.GONE);
                break;
        }
    }

}
