/*
 * Loads and shows one approval document, a loan-type claim, that the current user handles.
 * fillData takes the receipt id from the launching intent and getData posts it to the
 * receipt-detail endpoint. The JSON reply is parsed into approvalDocument, and bindData copies it
 * into the views once the request has finished. Three helpers fill the approval steps, copy
 * recipients and attachments from that same parsed document. Taps on those rows open the phone
 * dialer, an image previewer or a file download. getData's callbacks use the loading and reload
 * views that initView looks up.
 */
package com.weltanor.makeplay.approval;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalDocumentsBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.OpenFileUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 我的-我处理的(报销单)
 */

public class MyHandleProcessingTheClaimAct extends BaseAcitvity {
    private RelativeLayout rlBack;
    private TextView tvTitle, tvAction;
    private LinearLayout llContent;
    private ProgressBar loadingBar;
    private TextView tv_reload;
    private TextView tvLoading, tvReload, tvDocumentsType;
    private LinearLayout ll_loading;

    private ImageView myhandleprocessingtheclaimImageYusuan;//预算
    private RecyclerView myhandleprocessingtheclaimRecyclerviewProgress, myhandleprocessingtheclaimRecyclerviewFujian;//审批进度，附件
    private LinearLayout llMoneyOrDay, myhandleprocessingtheclaimLinearlayout;//外出事由/借款，预算
    private TextView mylaunchprocessingtheclaimTvNum, mylaunchprocessingtheclaimTvDate;//申请编号，日期
    private TextView myhandleprocessingtheclaimTvTitle, myhandleprocessingtheclaimTvName, myhandleprocessingtheclaimTvBumen, tvMoneyOrDay, myhandleprocessingtheclaimTvJiekuanfang, myhandleprocessingtheclaimTvExplain, myhandleprocessingtheclaimTvYongtu, myhandleprocessingtheclaimTvJine, myhandleprocessingtheclaimSpinnerYusuan, myhandleprocessingtheclaimexplain;//标题，申请人，部门，外出事由/借款，借款方，事项，用途，金额，预算科目，描述
    private TextView myhandleprocessingtheclaimbankname, myhandleprocessingtheclaimtitleofaccount, myhandleprocessingtheclaimtitleofnumber, myhandleprocessingtheclaimTvCopyName, myhandleprocessingtheclaimtvapprovalprocess;//开户银行，银行户名，银行账号 ，抄送人,审批流程
    /**
     * Parsed reply of the detail request; it stays null until a success callback sets it, which is
     * how bindData tells a loaded document from none.
     */
    private BaseBean<ApprovalDocumentsBean> approvalDocument;
    private String receiptId;
    private HintDialog hintDialog, hintDialogSecond;//是否拨打电话
    /**
     * Read from the "tag" intent extra, with 0 when the extra is absent.
     */
    private int tag;
    /**
     * Comma-joined ids and names of the copy recipients, rebuilt by CCperson; both start empty so
     * they stay empty when the document has no recipients.
     */
    private String copyIds = "", copyNames = "";
    /**
     * One instance serves every file tap, and each tap replaces the listener it reports start and
     * end to.
     */
    private OpenFileUtils openFileUtils = new OpenFileUtils();
    /**
     * Request code passed with the image-preview intent so a result from that screen can be told
     * apart.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Set in initView from shared preferences; bindData's budget-row logic checks it.
     */
    private boolean readonly;
    /**
     * Preview paths for the image viewer; cleared and refilled on every image tap, so it only ever
     * holds the current document's images.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();//图片列表


    @Override
    protected void initView() {
        setContentView(R.layout.activity_myhandleprocessingtheclaim);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvAction = findViewById(R.id.tv_action);
        llContent = findViewById(R.id.ll_content);
        myhandleprocessingtheclaimRecyclerviewProgress = findViewById(R.id.myhandleprocessingtheclaim_recyclerview_progress);//审批进度
        myhandleprocessingtheclaimTvCopyName = findViewById(R.id.myhandleprocessingtheclaim_tv_copyName);//抄送人
        tvDocumentsType = findViewById(R.id.tv_documents_type);//单据类型
        mylaunchprocessingtheclaimTvNum = findViewById(R.id.mylaunchprocessingtheclaim_tv_num);//申请编号
        mylaunchprocessingtheclaimTvDate = findViewById(R.id.mylaunchprocessingtheclaim_tv_date);//日期
        myhandleprocessingtheclaimTvTitle = findViewById(R.id.myhandleprocessingtheclaim_tv_title);//标题
        myhandleprocessingtheclaimTvName = findViewById(R.id.myhandleprocessingtheclaim_tv_name);//申请人
        myhandleprocessingtheclaimTvBumen = findViewById(R.id.myhandleprocessingtheclaim_tv_bumen);//部门
        llMoneyOrDay = findViewById(R.id.ll_moneyOrDay);//外出事由/借款
        tvMoneyOrDay = findViewById(R.id.tv_moneyOrDay);
        myhandleprocessingtheclaimTvJiekuanfang = findViewById(R.id.myhandleprocessingtheclaim_tv_jiekuanfang);//借款方
        myhandleprocessingtheclaimTvExplain = findViewById(R.id.myhandleprocessingtheclaim_tv_explain);//事项
        myhandleprocessingtheclaimTvYongtu = findViewById(R.id.myhandleprocessingtheclaim_tv_yongtu);//用途
        myhandleprocessingtheclaimTvJine = findViewById(R.id.myhandleprocessingtheclaim_tv_jine);//金额
        myhandleprocessingtheclaimSpinnerYusuan = findViewById(R.id.myhandleprocessingtheclaim_spinner_yusuan);//预算科目
        myhandleprocessingtheclaimRecyclerviewFujian = findViewById(R.id.myhandleprocessingtheclaim_recyclerview_fujian);//附件
        myhandleprocessingtheclaimLinearlayout = findViewById(R.id.myhandleprocessingtheclaim_linearlayout);//预算LinearLayout
        myhandleprocessingtheclaimImageYusuan = findViewById(R.id.myhandleprocessingtheclaim_image_yusuan);//预算ImageView
        myhandleprocessingtheclaimexplain = findViewById(R.id.myhandleprocessingtheclaim_explain);//描述
        myhandleprocessingtheclaimbankname = findViewById(R.id.myhandleprocessingtheclaim_bankname);//开户银行
        myhandleprocessingtheclaimtitleofaccount = findViewById(R.id.myhandleprocessingtheclaim_titleofaccount);//银行户名
        myhandleprocessingtheclaimtitleofnumber = findViewById(R.id.myhandleprocessingtheclaim_titleofnumber);//银行账号
        myhandleprocessingtheclaimtvapprovalprocess = findViewById(R.id.myhandleprocessingtheclaim_tv_approvalprocess);//审批流程
        // The stored "readonly" flag defaults to true when the key has never been written.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);

        //组件
        tv_reload = findViewById(R.id.tv_reload);
        ll_loading = findViewById(R.id.ll_loading);
        //0正在加载，1加载完成
        setShowPageLaoyout(0);
    }


    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // receiptId must be set before getData, which sends it as the "receiptId" body parameter.
        receiptId = getIntent().getStringExtra("receiptId");
        getIntent().getStringExtra("type");
        String receiptNo = getIntent().getStringExtra("receiptNo");
        // The receipt number from the intent becomes the screen title straight away, before the
        // detail request returns.
        tvTitle.setText(receiptNo);
        tag = getIntent().getIntExtra("tag", 0);
        getData();
    }

    //获取数据
    private void getData() {
        // Posts crew id, user id and receipt id to the receipt-detail URL; the reply arrives
        // through the callback below.
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On failure the loading panel is hidden and a reload link is shown instead of the
                // content.
                setShowPageLaoyout(1);
                MyToastUtil.showToast(MyHandleProcessingTheClaimAct.this, "加载失败，请重试");
                tv_reload.setVisibility(View.VISIBLE);
                tv_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on reload hides the link, shows the loading panel again and
                        // repeats the same request with the same receiptId.
                        tv_reload.setVisibility(View.GONE);
                        setShowPageLaoyout(0);
                        getData();
                    }
                });
            }


            @Override
            public void myonSuccess(String result) {
                Log.e("数据xxxx", result);
                // The loading panel is hidden on success or error; after a cancel it stays
                // visible.
                setShowPageLaoyout(1);
                //解析
                approvalDocument = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // bindData runs here, not in myonSuccess, so it is also reached after an error or
                // a cancel; its null check makes it do nothing when no document was parsed.
                bindData();
            }
        });
    }

    /**
     * Copies the parsed document into the views; every field below is read from
     * approvalDocument.data, so data must be non-null whenever approvalDocument is.
     */
    private void bindData() {
        if (approvalDocument != null) {
            mylaunchprocessingtheclaimTvNum.setText(approvalDocument.data.receiptNo);//申请编号
            mylaunchprocessingtheclaimTvDate.setText(approvalDocument.data.receiptTime);//日期
            myhandleprocessingtheclaimTvTitle.setText(approvalDocument.data.title);//标题
            myhandleprocessingtheclaimTvName.setText(approvalDocument.data.applyerName);//申请人
            myhandleprocessingtheclaimexplain.setText(approvalDocument.data.description);//描述
            myhandleprocessingtheclaimtvapprovalprocess.setText(approvalDocument.data.approvalProcessName);//审批流程
            // Department, payee, summary, purpose, amount and bank details are only filled when
            // the document carries loanInfo; otherwise those views keep their layout text.
            if (approvalDocument.data.loanInfo != null) {//借款
                myhandleprocessingtheclaimTvBumen.setText(approvalDocument.data.loanInfo.department);//部门
                myhandleprocessingtheclaimTvJiekuanfang.setText(approvalDocument.data.loanInfo.payeeName);//借款方
                myhandleprocessingtheclaimTvExplain.setText(approvalDocument.data.loanInfo.summary);//事项
                // Purpose code 1, 2 or 3 picks one of three fixed labels; any other code leaves
                // the purpose view unchanged.
                if (approvalDocument.data.loanInfo.loanerUse == 1) {//用途
                    myhandleprocessingtheclaimTvYongtu.setText("临时借款");
                } else if (approvalDocument.data.loanInfo.loanerUse == 2) {//用途
                    myhandleprocessingtheclaimTvYongtu.setText("备用金");
                } else if (approvalDocument.data.loanInfo.loanerUse == 3) {//用途
                    myhandleprocessingtheclaimTvYongtu.setText("押金");
                }
                //总额
                Double aDouble = Double.parseDouble(approvalDocument.data.money);
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
                String format = decimalFormat.format(aDouble);
                myhandleprocessingtheclaimTvJine.setText(format + "(" + approvalDocument.data.currencyCode + ")");//币种
                myhandleprocessingtheclaimbankname.setText(approvalDocument.data.loanInfo.bankName);//开户银行
                myhandleprocessingtheclaimtitleofaccount.setText(approvalDocument.data.loanInfo.bankAccountName);//银行户名
                myhandleprocessingtheclaimtitleofnumber.setText(approvalDocument.data.loanInfo.bankAccountNumber);//银行账号
            }

            // These helpers read approvalDocument.data without their own null check and rely on
            // the check at the top of bindData.
            Approvalprogress();//审批进度
            CCperson();//抄送人
            FileExhibition();//附件

            // In either readonly state the budget row is shown, with its image hidden, only when
            // loanInfo exists and financeSubjName is not empty; in every other case the whole row
            // is hidden.
            if (readonly) {
                // financeSubjName is compared with equals, so it must be non-null whenever
                // loanInfo is present.
                if (approvalDocument.data.loanInfo != null && !approvalDocument.data.loanInfo.financeSubjName.equals("")) {
                    myhandleprocessingtheclaimLinearlayout.setVisibility(View.VISIBLE);
                    myhandleprocessingtheclaimImageYusuan.setVisibility(View.GONE);
                    myhandleprocessingtheclaimSpinnerYusuan.setText(approvalDocument.data.loanInfo.financeSubjName);//预算科目
                } else {
                    myhandleprocessingtheclaimLinearlayout.setVisibility(View.GONE);
                }
            } else if (approvalDocument.data.loanInfo != null && !approvalDocument.data.loanInfo.financeSubjName.equals("")) {
                myhandleprocessingtheclaimLinearlayout.setVisibility(View.VISIBLE);
                myhandleprocessingtheclaimImageYusuan.setVisibility(View.GONE);
                myhandleprocessingtheclaimSpinnerYusuan.setText(approvalDocument.data.loanInfo.financeSubjName);//预算科目
            } else {
                myhandleprocessingtheclaimLinearlayout.setVisibility(View.GONE);
            }
        }
    }


    //附件
    private void FileExhibition() {

        // Without an attachment list the attachment RecyclerView gets no adapter and stays empty.
        if (approvalDocument.data.attachmentList != null) {
            final List<ApprovalDocumentsBean.AttachmentListBean> attachmentList = approvalDocument.data.attachmentList;
            final EnclosureAdapter enclosureAdapter = new EnclosureAdapter(getLayoutInflater(), attachmentList);
            myhandleprocessingtheclaimRecyclerviewFujian.setLayoutManager(new LinearLayoutManager(this));
            myhandleprocessingtheclaimRecyclerviewFujian.setAdapter(enclosureAdapter);
            enclosureAdapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                @Override
                public void ExhibitionEnclosure(String profileImageUrl, int posion, int type) {
                    // Type 2 marks an image. Every image in the list goes to the previewer, so the
                    // viewer can page through all of them starting at the tapped one.
                    if (type == 2) {//图片
                        int currentItem = 0;
                        imageUrls.clear();
                        int imageIndex = -1;
                        // Example: with attachments [file, image A, file, image B] and a tap at
                        // position 3, A gets image index 0 and B index 1, so currentItem becomes
                        // 1.
                        for (int i = 0; i < approvalDocument.data.attachmentList.size(); i++) {

                            if (approvalDocument.data.attachmentList.get(i).type == 2) {//2是图片
                                imageIndex++;
                                imageUrls.add(approvalDocument.data.attachmentList.get(i).hdPreviewUrl);
                                // Matching is by preview URL, not position, so if two images share
                                // a URL the later one's index wins.
                                if (approvalDocument.data.attachmentList.get(i).hdPreviewUrl.equals(approvalDocument.data.attachmentList.get(posion).hdPreviewUrl)) {
                                    currentItem = imageIndex;
                                }
                            }
                        }
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(MyHandleProcessingTheClaimAct.this);
                        intent.setCurrentItem(currentItem);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    } else {//文件
                        //附件下载
                        openFileUtils.loadingFile(MyHandleProcessingTheClaimAct.this, currentUserId, currentCrewId, approvalDocument.data.attachmentList.get(posion).attachmentId, approvalDocument.data.attachmentList.get(posion).name);
                        // The listener shows a progress dialog while the attachment downloads and
                        // hides it when OpenFileUtils reports the end.
                        openFileUtils.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils openFileUtils) {
                                showLoading(MyHandleProcessingTheClaimAct.this, "下载附件中");
                            }

                            @Override
                            public void onEnd(OpenFileUtils openFileUtils) {
                                hideLoading();
                            }
                        });
                    }

                }
            });
        }
    }

    //抄送人
    private void CCperson() {
        // A null or empty copy list leaves the copy-name view and both joined strings as they
        // were.
        if (approvalDocument.data.bonCopyList != null && approvalDocument.data.bonCopyList.size() > 0) {
            copyIds = "";
            copyNames = "";
            for (int i = 0; i < approvalDocument.data.bonCopyList.size(); i++) {
                copyIds += approvalDocument.data.bonCopyList.get(i).userId + ",";
                copyNames += approvalDocument.data.bonCopyList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(copyNames)) {
                // The loop appends a comma after every entry, so the last character is cut off:
                // names A and B become "A,B" rather than "A,B,".
                copyNames = copyNames.substring(0, copyNames.length() - 1);
            }
            if (!TextUtils.isEmpty(copyIds)) {
                copyIds = copyIds.substring(0, copyIds.length() - 1);
            }

            myhandleprocessingtheclaimTvCopyName.setText(copyNames);
        }

    }

    //审批进度
    private void Approvalprogress() {
        // The adapter receives the approver list as parsed; a tap on a row reports a phone string
        // through the Makeacall callback.
        final List<ApprovalDocumentsBean.AllApproverListBean> allApproverList = approvalDocument.data.allApproverList;
        MyHandleProcessingTheClaimAdapter myHandleProcessingTheClaimAdapter = new MyHandleProcessingTheClaimAdapter(this, allApproverList);//审批进度
        myhandleprocessingtheclaimRecyclerviewProgress.setLayoutManager(new LinearLayoutManager(this));
        myhandleprocessingtheclaimRecyclerviewProgress.setAdapter(myHandleProcessingTheClaimAdapter);

        //接口回调
        myHandleProcessingTheClaimAdapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int posion, final String tag) {
                // An empty phone string is ignored, so rows without a number open no dialog.
                if (!TextUtils.isEmpty(tag)) {
                    hintDialog = new HintDialog(MyHandleProcessingTheClaimAct.this, " 是否拨打电话\n" + tag, "立即拨打");
                    hintDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            // The callback's parameter shadows the field, so the field is named
                            // through the outer class to dismiss the dialog created above.
                            MyHandleProcessingTheClaimAct.this.hintDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            MyHandleProcessingTheClaimAct.this.hintDialog.dismiss();
                            // With CALL_PHONE granted the dialer opens prefilled with "tel:" plus
                            // the number. ACTION_DIAL only fills in the number; the user still
                            // presses call.
                            if (XXPermissions.isHasPermission(MyHandleProcessingTheClaimAct.this, Manifest.permission.CALL_PHONE)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + tag));
                                startActivity(intent);
                            } else {
                                // Without the permission no dialer is opened on this tap; the
                                // permission request runs instead.
                                requestPermission();
                            }
                        }
                    });
                    hintDialog.show();
                }
            }
        });
    }


    private void requestPermission() {
        // Requests CALL_PHONE through XXPermissions. A grant does nothing further, so the user
        // taps the number again to dial, while a denial calls JumpPermissionSet's hint dialog.
        XXPermissions.with(MyHandleProcessingTheClaimAct.this)
                // 申请单个权限
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(MyHandleProcessingTheClaimAct.this);
                    }
                });
    }


    /**
     * @param status 0正在加载，1加载完成
     */
    private void setShowPageLaoyout(int status) {
        // Status 0 shows the loading panel and 1 hides it; any other value leaves its visibility
        // unchanged.
        switch (status) {
            case 0:
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_loading.setVisibility(View.GONE);
                break;
        }
    }
}
