/*
 * Shows the details of one submitted loan-type receipt and lets its applicant revoke it. fillData
 * reads the receipt id, status, number and tag from the launching intent. getDate then posts a
 * detail request, and its onFinished callback hands the parsed response to bindData. bindData
 * fills the text fields and builds the approval-progress and attachment lists, whose item
 * callbacks open a dial prompt, an image preview or a file download. The read-only flag that
 * initView loads from shared preferences must be set before fillData runs, because fillData
 * unboxes it; together with the status it decides whether the revoke button appears.
 */
package com.weltanor.makeplay.approval;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.weltanor.makeplay.bean.ApprovalMEventBean;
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

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 我的审批的进度
 */
public class MyLaunchProcessingTheClaimAct extends BaseAcitvity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private LinearLayout llContent;
    private TextView mylaunchprocessingtheclaimTvCopyName;//抄送人
    private TextView mylaunchprocessingtheclaimTvNum;//编号
    private TextView mylaunchprocessingtheclaimTvDate;//单据日期
    private TextView mylaunchprocessingtheclaimTvTitle;//标题
    private TextView mylaunchprocessingtheclaimTvName;//申请人
    private TextView mylaunchprocessingtheclaimTvBumen;//部门
    private TextView mylaunchprocessingtheclaimTvJiekuanfang;//借款方
    private TextView mylaunchprocessingtheclaimTvExplain;//说明
    private TextView mylaunchprocessingtheclaimTvYongtu;//用途
    private TextView mylaunchprocessingtheclaimTvJine;//金额
    private TextView mylaunchprocessingtheclaimSpinnerYusuan;//预算
    private Button btnCancelApplay;
    private TextView mylaunchprocessingthecalimbankname;//银行名称
    private TextView mylaunchprocessingthecalimtitleofaccount;//账户名称
    private TextView mylaunchprocessingthecalimtitleofnumber;//账号
    private TextView mylaunchprocessingtheclaimexplain;//说明
    private TextView mylaunchprocessingtheclaimtvApprovalprocess;//审核流程
    private RecyclerView mylaunchprocessingtheclaimRecyclerviewProgress;//审批进度
    private RecyclerView mylaunchprocessingtheclaimRecyclerviewFujian;//我的审批附件的显示
    private LinearLayout llMoneyOrDay;//报销(数量、金额)
    private TextView tvMoneyOrDay;//数量(元)
    private TextView tvDocumentsType;//单据类型
    private LinearLayout mylaunchprocessingLinearlayout;//预算科目
    private HintDialog callDialog;//是否拨打电话
    private HintDialog cancelDialog;//撤销申请的dialog
    private OpenFileUtils openFileUtils = new OpenFileUtils();
    /**
     * Parsed detail response. getDate's success callback writes it, and bindData and the
     * attachment click handler read it. It stays null when the request errors or is cancelled.
     */
    private BaseBean<ApprovalDocumentsBean> approvalDocument;
    /**
     * Receipt id from the intent. It is sent with both the detail request and the revoke request,
     * and the revoke is skipped when it is empty.
     */
    private String receiptId;
    private String copyNames;
    private String copyIds;
    private boolean isItFinance;
    /**
     * Value of the intent's "tag" extra, or 0 when the extra is absent. It is copied unchanged
     * into the ApprovalMEventBean posted after a successful revoke.
     */
    private int tag;
    /**
     * Boxed flag read in initView, where a missing preference yields true. initView and fillData
     * both unbox it, so it must be assigned before either check runs.
     */
    private Boolean readonly;//是否是只读用户
    /**
     * Request code passed when the image preview screen is launched for a result.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private TextView tvReload;
    private TextView tv_reload;
    private TextView tvLoading;
    private ProgressBar loadingBar;
    /**
     * URL list handed to the preview screen. The field is reused across taps and cleared before
     * each image tap rebuilds it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_mylaunchprocessingtheclaim);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        mylaunchprocessingtheclaimRecyclerviewProgress = (RecyclerView) findViewById(R.id.mylaunchprocessingtheclaim_recyclerview_progress);//进度的适配器
        mylaunchprocessingtheclaimTvCopyName = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_copyName);//抄送人
        tvDocumentsType = (TextView) findViewById(R.id.tv_documents_type);//单据类型
        mylaunchprocessingtheclaimTvNum = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_num);//编号
        mylaunchprocessingtheclaimTvDate = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_date);//单据日期
        mylaunchprocessingtheclaimTvTitle = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_title);//标题
        mylaunchprocessingtheclaimTvName = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_name);//申请人
        mylaunchprocessingtheclaimTvBumen = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_bumen);//部门
        llMoneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);//报销(数量、金额)
        tvMoneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);//数量(元)
        mylaunchprocessingtheclaimTvJiekuanfang = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_jiekuanfang);//借款方
        mylaunchprocessingtheclaimTvExplain = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_explain);//说明
        mylaunchprocessingtheclaimTvYongtu = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_yongtu);//用途
        mylaunchprocessingtheclaimTvJine = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_jine);//金额
        mylaunchprocessingtheclaimSpinnerYusuan = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_spinner_yusuan);//预算
        mylaunchprocessingtheclaimRecyclerviewFujian = (RecyclerView) findViewById(R.id.mylaunchprocessingtheclaim_recyclerview_fujian);//我的审批的发起申请的附件
        btnCancelApplay = (Button) findViewById(R.id.btn_cancel_applay);//取消申请
        mylaunchprocessingLinearlayout = (LinearLayout) findViewById(R.id.mylaunchprocessing_linearlayout);//左侧的条目->"预算科目和发票张数"
        mylaunchprocessingtheclaimexplain = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_explain);//报销说明
        mylaunchprocessingthecalimbankname = (TextView) findViewById(R.id.mylaunchprocessingthecalim_bankname);//银行名称
        mylaunchprocessingthecalimtitleofaccount = (TextView) findViewById(R.id.mylaunchprocessingthecalim_titleofaccount);//账户名称
        mylaunchprocessingthecalimtitleofnumber = (TextView) findViewById(R.id.mylaunchprocessingthecalim_titleofnumber);//账号
        mylaunchprocessingtheclaimtvApprovalprocess = (TextView) findViewById(R.id.mylaunchprocessingtheclaim_tv_approvalprocess);//审核流程
        // A missing preference counts as read-only, which hides the revoke button both here and in
        // fillData.
        readonly = SharedPreferencesUtils.getBoolean(this,"readonly",true);//是否是只读用户
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Shows the loading overlay until getDate's success or error callback hides it.
        setShowPageLaoyout(0);
        // fillData can only make the button visible for users who are not read-only, so a
        // read-only user never sees it whatever the receipt status.
        if (readonly){
            btnCancelApplay.setVisibility(View.GONE);
        }
    }



    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //撤销申请的点击事件
        btnCancelApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is built on the first tap and reused on later taps.
                // Confirming dismisses it before the revoke request is sent.
                if (cancelDialog == null) {
                    cancelDialog = new HintDialog(MyLaunchProcessingTheClaimAct.this, "您确定要撤销申请吗？", "确定");
                    cancelDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            cancelDialog.dismiss();
                            doCancelApplay();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            cancelDialog.dismiss();
                        }
                    });
                }
                cancelDialog.show();
            }
        });
    }

    /**
     * 撤销申请
     */
    private void doCancelApplay() {
        // Without a receipt id no request is made, and the already dismissed dialog is the only
        // visible effect.
        if (TextUtils.isEmpty(receiptId)) {
            return;
        }
        RequestParams params = new RequestParams(AppRequestUrl.revokeReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);

        // Posts the same crew, user and receipt triple that the detail request uses, but to the
        // revoke endpoint.
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                BaseBean<Object> bean = MyGson.getInstance().fromJson(s, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // When success is true, the screen notifies subscribers and closes. When success
                // is false, the server message is toasted. A null parse result and network errors
                // produce no feedback because their callbacks are empty.
                if (bean != null && bean.success) {
                    // The event carries only the tag from the launching intent. finish() follows
                    // immediately, so the user returns to the previous screen.
                    ApprovalMEventBean bean2 = new ApprovalMEventBean();
                    bean2.TAG = tag;
                    EventBus.getDefault().post(bean2);
                    finish();
                } else if (bean != null) {
                    MyToastUtil.showToast(MyLaunchProcessingTheClaimAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    protected void fillData() {
        // All four extras come from the launching intent. Of them, only the status affects
        // behaviour, and the receipt number is shown as the title.
        receiptId = getIntent().getStringExtra("receiptId");
        String status = getIntent().getStringExtra("status");
        String type = getIntent().getStringExtra("type");
        String receiptNo = getIntent().getStringExtra("receiptNo");
        // The title bar shows the number before any detail arrives, so it stays set even when the
        // detail request fails.
        tvTitle.setText(receiptNo);
        tag = getIntent().getIntExtra("tag", 0);
        // Only status "2" combined with a user who is not read-only shows the revoke button. Any
        // other case keeps the visibility that the layout and initView gave it.
        if ("2".equals(status)&&!readonly) {
            btnCancelApplay.setVisibility(View.VISIBLE);
        }
        // Must run after receiptId is assigned above, since the request body uses it.
        getDate();
    }

    private void getDate() {
        // Detail request for the receipt, keyed by crew, user and receipt id.
        RequestParams params=new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String s) {
                // The loading layout is hidden on success or error, so only after a cancel does it
                // stay visible over the page.
                setShowPageLaoyout(1);
                approvalDocument = MyGson.getInstance().fromJson(s, new TypeToken<BaseBean<ApprovalDocumentsBean>>(){}.getType());
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                // An error also hides the overlay, so the empty page shows beneath the toast.
                setShowPageLaoyout(1);
                MyToastUtil.showToast(MyLaunchProcessingTheClaimAct.this, "加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // bindData runs from onFinished rather than onSuccess. Its null check covers the
                // paths where no document was parsed.
                bindData();
            }
        });
    }

    private void bindData() {
        // When the response or its data is null, nothing is filled and every view keeps its layout
        // defaults.
        if (approvalDocument!=null && approvalDocument.data!=null){
            mylaunchprocessingtheclaimTvNum.setText(approvalDocument.data.receiptNo);
            mylaunchprocessingtheclaimTvDate.setText(approvalDocument.data.receiptTime);
            mylaunchprocessingtheclaimTvTitle.setText(approvalDocument.data.title);
            mylaunchprocessingtheclaimTvName.setText(approvalDocument.data.applyerName);
            mylaunchprocessingtheclaimexplain.setText(approvalDocument.data.description);
            mylaunchprocessingtheclaimtvApprovalprocess.setText(approvalDocument.data.approvalProcessName);//审批流程
            // Department, payee, summary, use, amount and bank fields are filled only when
            // loanInfo is present. Otherwise those views stay unchanged.
            if (approvalDocument.data.loanInfo != null) {
                mylaunchprocessingtheclaimTvBumen.setText(approvalDocument.data.loanInfo.department);//部门
                mylaunchprocessingtheclaimTvJiekuanfang.setText(approvalDocument.data.loanInfo.payeeName);//借款方
                mylaunchprocessingtheclaimTvExplain.setText(approvalDocument.data.loanInfo.summary);//说明
                // Codes 1, 2 and 3 map to the three labels. Any other value leaves the use field
                // as it was.
                int loanerUse = approvalDocument.data.loanInfo.loanerUse;
                if (loanerUse == 1) {
                    mylaunchprocessingtheclaimTvYongtu.setText("临时借款");//用途
                } else if (loanerUse == 2) {
                    mylaunchprocessingtheclaimTvYongtu.setText("备用金");
                } else if (loanerUse == 3) {
                    mylaunchprocessingtheclaimTvYongtu.setText("押金");
                }
                // money must be a non-null numeric string here, or parseDouble throws. It comes
                // from data, not from loanInfo, but is only read inside this branch.
                Double a = Double.parseDouble(approvalDocument.data.money);
                // The pattern groups thousands and keeps at most two decimals without padding.
                // "12345.678" becomes "12,345.68" and "1000" becomes "1,000", and the currency
                // code is then appended in parentheses.
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(a);
                mylaunchprocessingtheclaimTvJine.setText(format + "(" + approvalDocument.data.currencyCode + ")");//金额
                mylaunchprocessingthecalimbankname.setText(approvalDocument.data.loanInfo.bankName);//银行名称
                mylaunchprocessingthecalimtitleofaccount.setText(approvalDocument.data.loanInfo.bankAccountName);//账户名称
                mylaunchprocessingthecalimtitleofnumber.setText(approvalDocument.data.loanInfo.bankAccountNumber);//账号
            }
            // These three helpers run whenever data is present, whether or not loanInfo exists.
            // Each one reads approvalDocument.data directly.
            Approvalprogress();
            CCperson();
            FileExhibition();
            // The budget-subject row shows only when loanInfo exists and the name is not exactly
            // the empty string. A null name therefore still shows the row.
            if (approvalDocument.data.loanInfo != null && !"".equals(approvalDocument.data.loanInfo.financeSubjName)) {
                mylaunchprocessingLinearlayout.setVisibility(View.VISIBLE);
                mylaunchprocessingtheclaimSpinnerYusuan.setText(approvalDocument.data.loanInfo.financeSubjName);
            }else{
                mylaunchprocessingLinearlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 我发起的申请的附件的显示(下面是我的审批的附件显示)
     */
    private void FileExhibition() {
        // With a null list no adapter is attached, so the attachment list stays empty and no click
        // handling is installed.
        if (approvalDocument.data.attachmentList != null) {
            final List<ApprovalDocumentsBean.AttachmentListBean> attachmentList = approvalDocument.data.attachmentList;
            EnclosureAdapter myApprovalFjAdapter = new EnclosureAdapter(getLayoutInflater(), attachmentList);
            mylaunchprocessingtheclaimRecyclerviewFujian.setLayoutManager(new LinearLayoutManager(this));
            mylaunchprocessingtheclaimRecyclerviewFujian.setAdapter(myApprovalFjAdapter);
            //点击事件
            myApprovalFjAdapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                @Override
                public void ExhibitionEnclosure(String type, final int position, int i) {
                    // The adapter reports i == 2 for image items, which open the preview. Every
                    // other value goes to the file download path.
                    if (i == 2) {
                        // Preview start index. If no image URL matches the tapped item, the
                        // preview opens at the first image.
                        int size = 0;
                        //全部图片集合
                        imageUrls.clear();
                        //点击图片预览下标
                        int point = -1;
                        //判断图片的集合个数是多少
                        for (int j = 0; j < approvalDocument.data.attachmentList.size(); j++) {
                            if (approvalDocument.data.attachmentList.get(j).type == 2) {
                                imageUrls.add(approvalDocument.data.attachmentList.get(j).hdPreviewUrl);
                                point++;
                                // Every image's hdPreviewUrl must be non-null, because equals is
                                // called on it.
                                if (approvalDocument.data.attachmentList.get(j).hdPreviewUrl.equals(approvalDocument.data.attachmentList.get(position).hdPreviewUrl)) {
                                    size = point;
                                }
                            }
                        }
                        //启动预览页面
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(MyLaunchProcessingTheClaimAct.this);
                        intent.setCurrentItem(size);
                        intent.setPhotoPaths(imageUrls);
                        // Sends the full image list plus the start index, so the user can swipe
                        // between every image attachment of the receipt.
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    } else {
                        //点击跳转方法
                        openFileUtils.loadingFile(MyLaunchProcessingTheClaimAct.this, currentUserId, currentCrewId, approvalDocument.data.attachmentList.get(position).attachmentId, approvalDocument.data.attachmentList.get(position).name);
                        // The listener is attached to the shared OpenFileUtils instance after
                        // loadingFile has been called. Its start and end callbacks show and hide a
                        // "下载附件中" loading dialog around the download.
                        openFileUtils.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils openFileUtils) {
                                showLoading(MyLaunchProcessingTheClaimAct.this,"下载附件中");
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

    /**
     * Joins the carbon-copy users into comma-separated id and name strings. Only the names are
     * displayed, and a null or empty list leaves the field unchanged.
     */
    private void CCperson() {
        //获取到抄送人
        if (approvalDocument.data.bonCopyList != null && approvalDocument.data.bonCopyList.size() > 0) {
            // Both strings are rebuilt from empty, each entry appending its value plus a comma,
            // and the trailing comma is then cut. Users (u1, Ann) and (u2, Bob) give "u1,u2" and
            // "Ann,Bob".
            copyIds = "";
            copyNames = "";
            for (int i = 0; i < approvalDocument.data.bonCopyList.size(); i++) {
                copyIds += approvalDocument.data.bonCopyList.get(i).userId + ",";
                copyNames += approvalDocument.data.bonCopyList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(copyNames)) {
                copyNames = copyNames.substring(0, copyNames.length() - 1);
            }
            if (!TextUtils.isEmpty(copyIds)) {
                copyIds = copyIds.substring(0, copyIds.length() - 1);
            }
            mylaunchprocessingtheclaimTvCopyName.setText(copyNames);
        }
    }

    /**
     * 报销审批进度
     */
    private void Approvalprogress() {
        // The approver list is handed to the adapter as is. This runs again on every bindData
        // call, replacing any earlier adapter.
        List<ApprovalDocumentsBean.AllApproverListBean> allApproverList = approvalDocument.data.allApproverList;
        MyLaunchProcessingTheClaimAdapter travelBatchNumberAdapter = new MyLaunchProcessingTheClaimAdapter(this, allApproverList);
        mylaunchprocessingtheclaimRecyclerviewProgress.setLayoutManager(new LinearLayoutManager(this));
        mylaunchprocessingtheclaimRecyclerviewProgress.setAdapter(travelBatchNumberAdapter);
        //拨打电话
        travelBatchNumberAdapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int i, final String name) {
                // A fresh dialog is built on every tap. The string the adapter passes as name
                // appears in the prompt and after "tel:", so it is dialled as the number.
                if (!TextUtils.isEmpty(name)) {
                    callDialog = new HintDialog(MyLaunchProcessingTheClaimAct.this, " 是否拨打电话\n" + name, "立即拨打");
                    callDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            callDialog.dismiss();
                            //判断有没有打电话的权限
                            boolean hasPermission = XXPermissions.isHasPermission(MyLaunchProcessingTheClaimAct.this, Manifest.permission.CALL_PHONE);
                            if (hasPermission) {
                                //直接去拨打电话
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + name);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                //请求打电话权限
                                requestPermission();
                            }
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            callDialog.dismiss();
                        }
                    });
                    callDialog.show();
                }
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Asks for CALL_PHONE. A grant does nothing further here, while a denial shows the hint
        // dialog from JumpPermissionSet.
        XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {

            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // Shown for every denial, whether or not the quick flag is set.
                JumpPermissionSet.showHinDialog(MyLaunchProcessingTheClaimAct.this);
            }
        });
    }

    /**
     * Overlay container, assigned in initView. It must be found before the first
     * setShowPageLaoyout call, which also happens in initView.
     */
    private LinearLayout ll_loading;
    /**
     * 显示加载页面
     *
     * @param showPage type==0 显示加载页面  type==1 显示加载成功页面
     */
    private void setShowPageLaoyout(int showPage) {
        //0加载页面  1加载成功页面
        if (showPage == 0) {
            // 0 shows the overlay and 1 hides it. Any other value leaves its visibility unchanged.
            ll_loading.setVisibility(View.VISIBLE);
        } else if (showPage == 1) {
            ll_loading.setVisibility(View.GONE);
        }

    }
}
