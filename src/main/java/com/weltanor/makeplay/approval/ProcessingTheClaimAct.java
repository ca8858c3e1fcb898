/*
 * Shows one approval receipt and lets the current user approve or reject it. fillData reads the
 * receipt id and tag from the launching intent, and getData posts to the detail endpoint. The
 * parsed response is kept in ccb, and bindData fills the views and calls the helpers for the
 * approver list, the copied users and the attachments. The agree and reject buttons confirm
 * through a dialog and then call submit, which sends the result code, the opinion text and the
 * budget subject held in BudgetId and BudgetName. Those two fields start from the receipt and can
 * be replaced by the budget picker's result in onActivityResult.
 */
package com.weltanor.makeplay.approval;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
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
 * 审批单据
 */
public class ProcessingTheClaimAct extends BaseAcitvity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvAction;
    private TextView tvDocumentsType;//单据类型
    private LinearLayout llContent;
    private RecyclerView processingtheclaimRecyclerviewProgress;//审批进度
    private TextView processingtheclaimTvCopyName;//抄送人
    private TextView processingtheclaimTvNum;//编号
    private TextView processingtheclaimTvDate;//日期
    private TextView processingtheclaimTvTitle;//主题
    private TextView processingtheclaimTvName;//申请人
    private TextView processingtheclaimTvBumen;//部门
    private TextView processingtheclaimTvPayeename;//收款人
    private LinearLayout llMoneyOrDay;//金额或天数布局
    private TextView tvMoneyOrDay;//金额或天数布局文字顶替显示
    private TextView processingtheclaimTvExplain;//说明
    private TextView processingtheclaimTvYongtu;//用途

    private TextView processingtheclaimTvMoney;//金额
    private TextView processingtheclaimSpinnerYusuan;//预算科目
    private LinearLayout processingtheclaimLinearlayout;

    private RecyclerView processingtheclaimRecyclerviewFujian;
    private LinearLayout llWOpinion;//填写意见
    private EditText processingtheclaimDtOpinion;//意见

    private LinearLayout llOperationBtn;
    private Button btnReturn;
    private Button btnAgree;
    private Button btnRefuse;
    private Button btnFinish;
    private HintDialog hd;
    private HintDialog hd1;
    private HintDialog hd2;
    private TextView processingtheclaimapprovalinstructions;//审批说明
    private TextView processingtheclaimtvapprovalprocess;//审批流程
    /**
     * Comma-joined ids and names of the copied users, built by CCperson; only the names are put on
     * screen.
     */
    private String copyIds;
    private String copyNames;
    /**
     * Read from the intent extra "receiptId" in fillData and sent with both the detail request and
     * the approval request.
     */
    private String receiptId;//单据id
    /**
     * Intent int extra "tag", 0 when absent; submit copies it into the ApprovalMEventBean it posts
     * after a successful approval.
     */
    private int tag;
    /**
     * Last parsed detail response, null until getData's success callback parses one. bindData
     * checks ccb and ccb.data; the helper methods it calls read ccb.data without checking, because
     * bindData only calls them after that check.
     */
    private BaseBean<ApprovalDocumentsBean> ccb;

    /**
     * Read once in initView. bindData uses it to decide whether the budget row opens the picker or
     * is display-only.
     */
    private boolean isItFinance;//是否是财务 来决定 预算科目是否可以改变

    /**
     * One instance serves every attachment download; each non-image tap sets a new listener on it.
     */
    private OpenFileUtils ofu = new OpenFileUtils();

    /**
     * Budget subject sent by submit. These fields start as empty strings, so submit sends empty
     * values unless bindData or the picker result fills them.
     */
    private String BudgetName = "";
    private String BudgetId = "";
    private TextView processingtheclaimbankname;
    private TextView processingtheclaimtitleofaccount;
    private TextView processingtheclaimtitleofnumber;
    /**
     * Reused on every image tap and cleared first, so it holds only the image URLs of the current
     * receipt in attachment order.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Request code for the photo preview; onActivityResult ignores results carrying it.
     */
    private static final int REQUEST_PREVIEW_CODE = 0x16;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private ProgressBar loadingBar;
    private TextView tvLoading;
    private TextView tvReload;
    /**
     * Preference key "readonly". When true, the action buttons are hidden and the budget row is
     * shown without a click handler.
     */
    private boolean readonly;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_processingtheclaim);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("审批进度");
        tvAction = (TextView) findViewById(R.id.tv_action);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        processingtheclaimRecyclerviewProgress = (RecyclerView) findViewById(R.id.processingtheclaim_recyclerview_progress);
        processingtheclaimTvCopyName = (TextView) findViewById(R.id.processingtheclaim_tv_copyName);
        tvDocumentsType = (TextView) findViewById(R.id.tv_documents_type);
        processingtheclaimTvNum = (TextView) findViewById(R.id.processingtheclaim_tv_num);
        processingtheclaimTvDate = (TextView) findViewById(R.id.processingtheclaim_tv_date);
        processingtheclaimTvTitle = (TextView) findViewById(R.id.processingtheclaim_tv_title);
        processingtheclaimTvName = (TextView) findViewById(R.id.processingtheclaim_tv_name);
        processingtheclaimTvBumen = (TextView) findViewById(R.id.processingtheclaim_tv_bumen);
        processingtheclaimTvPayeename = (TextView) findViewById(R.id.processingtheclaim_tv_payeename);
        llMoneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);
        tvMoneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);
        processingtheclaimTvExplain = (TextView) findViewById(R.id.processingtheclaim_tv_explain);
        processingtheclaimTvYongtu = (TextView) findViewById(R.id.processingtheclaim_tv_yongtu);
        processingtheclaimTvMoney = (TextView) findViewById(R.id.processingtheclaim_tv_money);
        processingtheclaimSpinnerYusuan = (TextView) findViewById(R.id.processingtheclaim_spinner_yusuan);
        processingtheclaimRecyclerviewFujian = (RecyclerView) findViewById(R.id.processingtheclaim_recyclerview_fujian);
        llWOpinion = (LinearLayout) findViewById(R.id.ll_w_opinion);
        processingtheclaimDtOpinion = (EditText) findViewById(R.id.processingtheclaim_dt_opinion);
        llOperationBtn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        btnReturn = (Button) findViewById(R.id.btn_return);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        processingtheclaimLinearlayout = (LinearLayout) findViewById(R.id.processingtheclaim_linearlayout);
        processingtheclaimapprovalinstructions = (TextView) findViewById(R.id.processingtheclaim_approvalinstructions);
        processingtheclaimbankname = (TextView) findViewById(R.id.processingtheclaim_bankname);
        processingtheclaimtitleofaccount = (TextView) findViewById(R.id.processingtheclaim_titleofaccount);
        processingtheclaimtitleofnumber = (TextView) findViewById(R.id.processingtheclaim_titleofnumber);
        processingtheclaimtvapprovalprocess = (TextView) findViewById(R.id.processingtheclaim_tv_approvalprocess);
       // Read before the detail request, so bindData can rely on it when the response arrives.
       isItFinance = SharedPreferencesUtils.getBoolean(this, SharedPreferencesUtils.isFinance, false);

        tv_reload = (TextView) findViewById(R.id.tv_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        // The loading overlay stays visible until the detail request succeeds.
        setShowPageLaoyout(0);

         readonly = SharedPreferencesUtils.getBoolean(this, "readonly", false);
        // Only the button bar is hidden; the opinion box stays on screen.
        if (readonly) {
            llOperationBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused on later taps, together with its
                // listener.
                if (hd1 == null) {
                    hd1 = new HintDialog(ProcessingTheClaimAct.this, "同意此申请单？", "确定");
                    hd1.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd1.dismiss();
                            // "1" becomes resultType in submit for approval; the reject dialog
                            // passes "2".
                            submit("1");
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            hd1.dismiss();
                        }
                    });
                }
                hd1.show();
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built lazily and reused, the same way as the agree dialog.
                if (hd2 == null) {
                    hd2 = new HintDialog(ProcessingTheClaimAct.this, "驳回此申请单？", "确定");
                    hd2.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd2.dismiss();
                            submit("2");
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            hd2.dismiss();
                        }
                    });
                }
                hd2.show();
            }
        });


        // Lets a long opinion text scroll inside the EditText when it sits within a scrolling
        // parent.
        processingtheclaimDtOpinion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.processingtheclaim_dt_opinion) {
                    // Only when the text can scroll does the EditText claim the gesture; otherwise
                    // the parent keeps scrolling the page as usual.
                    if (canVerticalScroll(processingtheclaimDtOpinion)) {
                        // Stops the parent from intercepting the move events, so the drag scrolls
                        // the text and not the page.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Lifting the finger returns touch handling to the parent for the next
                            // gesture.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the EditText handle the event itself, so cursor placement
                // and text scrolling still work.
                return false;
            }
        });
    }

    /**
     * EditText竖直方向能否够滚动
     * @param editText 须要推断的EditText
     * @return true：能够滚动   false：不能够滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content exactly as tall as the visible area cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: a layout height of 500 and a view height of 300 with paddings of 10 and 10 give
        // an extent of 280 and a difference of 220, so scrollY 0 returns true because 0 < 219.
        // With content of 200 the difference is -80, and scrollY 0 returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * i is the resultType code, "1" from the agree dialog and "2" from the reject dialog.
     */
    private void submit(String i) {
        RequestParams params = new RequestParams(AppRequestUrl.approveReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("resultType", i);
        // Either the receipt's own subject, the subject picked in the budget screen, or the
        // initial empty string.
        params.addBodyParameter("financeSubjId", BudgetId); //预算科目id
        params.addBodyParameter("financeSubjName", BudgetName);//预算科目名
        // The opinion is optional; an empty box sends an empty comment.
        params.addBodyParameter("comment", processingtheclaimDtOpinion.getText().toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Only a parsed response whose success flag is set counts as approved.
                if (baseBean != null && baseBean.success) {
                    MyToastUtil.showToast(ProcessingTheClaimAct.this, "审批成功");
                    // Carries the intent's tag to EventBus subscribers.
                    ApprovalMEventBean approvalMEventBean = new ApprovalMEventBean();
                    approvalMEventBean.TAG = tag;
                    EventBus.getDefault().post(approvalMEventBean);

                    // A second event with actionCode 2 goes out before the screen closes.
                    CrewFgEvent crewFgEvent = new CrewFgEvent();
                    crewFgEvent.actionCode = 2;
                    EventBus.getDefault().post(crewFgEvent);
                    // The screen closes only after both events have been posted.
                    finish();

                } else if (baseBean != null) {
                    // A rejected request shows the server message and keeps the screen open.
                    // Network errors show a short failure message.
                    MyToastUtil.showToast(ProcessingTheClaimAct.this, baseBean.message);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ProcessingTheClaimAct.this, "审批提交失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    @Override
    protected void fillData() {
        // Fields are read before getData, because getData sends receiptId.
        receiptId = getIntent().getStringExtra("receiptId");
        getIntent().getStringExtra("type");
        // The tag is stored for the event submit posts later.
        tag = getIntent().getIntExtra("tag", 0);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The overlay is hidden only here; after an error it stays visible and the failure
                // toast is shown.
                setShowPageLaoyout(1);
                ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());
            }

            @Override
            public void onFinished() {
                // Binding runs when the request completes rather than in myonSuccess; bindData's
                // null check skips a response that never parsed.
                bindData();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(ProcessingTheClaimAct.this, "加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * Fills the header fields, then the loan block, then the approver, copy and attachment lists,
     * then the budget row, whose behaviour depends on loanInfo, readonly and isItFinance.
     */
    private void bindData() {
        if (ccb != null && ccb.data != null) {
            // Responses without data are skipped.
            processingtheclaimTvTitle.setText(ccb.data.title);
            processingtheclaimTvName.setText(ccb.data.applyerName);
            processingtheclaimapprovalinstructions.setText(ccb.data.description);
            processingtheclaimtvapprovalprocess.setText(ccb.data.approvalProcessName);
            // Department, payee, summary, amount, use and bank fields exist only when loanInfo is
            // present; otherwise those views keep their layout text.
            if (ccb.data.loanInfo != null) {
                processingtheclaimTvBumen.setText(ccb.data.loanInfo.department);
                processingtheclaimTvPayeename.setText(ccb.data.loanInfo.payeeName);
                processingtheclaimTvExplain.setText(ccb.data.loanInfo.summary);
                // The money string is formatted to group thousands and show at most two decimals;
                // for example "1234567.5" displays as "1,234,567.5(CNY)" when currencyCode is CNY.
                Double aDouble = Double.parseDouble(ccb.data.money);//double数据
                DecimalFormat format = new DecimalFormat("#,###.##");
                String tempString = format.format(aDouble);
                processingtheclaimTvMoney.setText(tempString + "(" + ccb.data.currencyCode + ")");
                // Maps the use code to a label: 1 is 临时借款, 2 is 备用金 and 3 is 押金; any other value
                // leaves the view unchanged.
                int loanerUse = ccb.data.loanInfo.loanerUse;
                if (loanerUse == 1) {
                    processingtheclaimTvYongtu.setText("临时借款");
                } else if (loanerUse == 2) {
                    processingtheclaimTvYongtu.setText("备用金");
                } else if (loanerUse == 3) {
                    processingtheclaimTvYongtu.setText("押金");
                }
                processingtheclaimbankname.setText(ccb.data.loanInfo.bankName);
                processingtheclaimtitleofaccount.setText(ccb.data.loanInfo.bankAccountName);
                processingtheclaimtitleofnumber.setText(ccb.data.loanInfo.bankAccountNumber);
            }
            // Number and date are set for every receipt, with or without loan info.
            processingtheclaimTvNum.setText(ccb.data.receiptNo);
            processingtheclaimTvDate.setText(ccb.data.receiptTime);

            //拼接审核流程
            Approvalprogress();

            //抄送人
            CCperson();

            //附件展示
            FileExhibition();

            if (ccb.data.loanInfo == null) {
                // Receipts without loan info carry no budget subject.
                processingtheclaimLinearlayout.setVisibility(View.GONE);
            } else if(!readonly) {
                // Finance users get a clickable row that opens the budget picker with request code
                // 3, prefilled with the current subject.
                if (isItFinance) {
                    // A receipt that already has a subject shows it and seeds BudgetId and
                    // BudgetName, so approving without changes sends the same subject back.
                    if (!ccb.data.loanInfo.financeSubjId.equals("")) {
                        processingtheclaimLinearlayout.setVisibility(View.VISIBLE);
                        processingtheclaimSpinnerYusuan.setText(ccb.data.loanInfo.financeSubjName);
                        BudgetId = ccb.data.loanInfo.financeSubjId;
                        BudgetName = ccb.data.loanInfo.financeSubjName;
                        processingtheclaimLinearlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(ProcessingTheClaimAct.this, BudgetAccountAct.class);
                                it.putExtra("budgetid", BudgetId);
                                it.putExtra("budgetname", BudgetName);
                                // The picker's choice comes back through onActivityResult with
                                // request code 3.
                                startActivityForResult(it, 3);
                            }
                        });
                    } else {
                        //预算科目 点击事件 去 科目界面 选择
                        processingtheclaimLinearlayout.setOnClickListener(new View.OnClickListener() {
                            // With no subject on the receipt, the row keeps its layout visibility
                            // and opens the picker with empty id and name.
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(ProcessingTheClaimAct.this, BudgetAccountAct.class);
                                it.putExtra("budgetid", BudgetId);
                                it.putExtra("budgetname", BudgetName);
                                startActivityForResult(it, 3);
                            }
                        });
                    }
                } else {
                    // Users without the finance role see an existing subject as plain text; with
                    // no subject the row is hidden.
                    if (!ccb.data.loanInfo.financeSubjId.equals("")) {
                        processingtheclaimLinearlayout.setVisibility(View.VISIBLE);
                        processingtheclaimSpinnerYusuan.setText(ccb.data.loanInfo.financeSubjName);
                        BudgetId = ccb.data.loanInfo.financeSubjId;
                        BudgetName = ccb.data.loanInfo.financeSubjName;
                    } else {
                        processingtheclaimLinearlayout.setVisibility(View.GONE);
                    }
                }
            }else if(readonly){
                if (!ccb.data.loanInfo.financeSubjId.equals("")) {
                    processingtheclaimLinearlayout.setVisibility(View.VISIBLE);
                    processingtheclaimSpinnerYusuan.setText(ccb.data.loanInfo.financeSubjName);
                    BudgetId = ccb.data.loanInfo.financeSubjId;
                    BudgetName = ccb.data.loanInfo.financeSubjName;
                } else {
                    processingtheclaimLinearlayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Lists attachments when the response has any. Image taps open a swipeable preview of all
     * images, and other taps download and open the file.
     */
    private void FileExhibition() {
        if (ccb.data.attachmentList != null) {
            List<ApprovalDocumentsBean.AttachmentListBean> attachmentList = ccb.data.attachmentList;
            EnclosureAdapter enclosureAdapter = new EnclosureAdapter(getLayoutInflater(), attachmentList);
            processingtheclaimRecyclerviewFujian.setLayoutManager(new LinearLayoutManager(ProcessingTheClaimAct.this));
            processingtheclaimRecyclerviewFujian.setAdapter(enclosureAdapter);
            //点击事件
            enclosureAdapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                //附件的点击事件
                @Override
                public void ExhibitionEnclosure(String s, int type, int Click) {
                    // Click 2 marks an image tap; type is the tapped item's index in
                    // attachmentList and is used that way in both branches.
                    if (Click == 2) {
                        int position = 0;
                        int itemPosition = -1;
                        imageUrls.clear();
                        // Collects only type 2 attachments and finds where the tapped one falls
                        // among them. Example: [file, imageA, file, imageB] with index 3 tapped
                        // gives imageUrls [A, B] and position 1.
                        for (int i = 0; i < ccb.data.attachmentList.size(); i++) {
                            if (ccb.data.attachmentList.get(i).type == 2) {
                                imageUrls.add(ccb.data.attachmentList.get(i).hdPreviewUrl);
                                ++itemPosition;
                                // Matching is by URL, so when several images share a URL the last
                                // one matching is selected.
                                if (ccb.data.attachmentList.get(i).hdPreviewUrl.equals(
                                        ccb.data.attachmentList.get(type).hdPreviewUrl)) {
                                    position = itemPosition;
                                }
                            }

                        }
                        // The preview opens on the tapped image and can page through every image
                        // of the receipt.
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(ProcessingTheClaimAct.this);
                        intent.setCurrentItem(position);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    } else {
                        // The download is keyed by attachmentId; the name is passed along with it.
                        ofu.loadingFile(ProcessingTheClaimAct.this, currentUserId, currentCrewId, ccb.data.attachmentList.get(type).attachmentId, ccb.data.attachmentList.get(type).name);
                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils openFileUtils) {
                                // The loading dialog is shown while the download runs and hidden
                                // when OpenFileUtils reports its end.
                                showLoading(ProcessingTheClaimAct.this, "下载附件中");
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
     * Joins copied users into comma-separated strings. Example: users 7 "Li" and 9 "Wang" give
     * copyIds "7,9" and copyNames "Li,Wang". An empty or null list leaves the view untouched.
     */
    private void CCperson() {
        if (ccb.data.bonCopyList != null && ccb.data.bonCopyList.size() > 0) {
            copyIds = "";
            copyNames = "";
            for (int k = 0; k < ccb.data.bonCopyList.size(); k++) {
                copyIds = copyIds + ccb.data.bonCopyList.get(k).userId + ",";
                copyNames = copyNames + ccb.data.bonCopyList.get(k).userName + ",";
            }
            // Removes the trailing comma left by the loop.
            if (!TextUtils.isEmpty(copyNames)) {
                copyNames = copyNames.substring(0, copyNames.length() - 1);
            }
            if (!TextUtils.isEmpty(copyIds)) {
                copyIds = copyIds.substring(0, copyIds.length() - 1);
            }
            processingtheclaimTvCopyName.setText(copyNames);
        }
    }

    /**
     * Lists every approver in order. A phone tap asks for confirmation, then opens the dialer or
     * requests the call permission.
     */
    private void Approvalprogress() {
        List<ApprovalDocumentsBean.AllApproverListBean> allApproverList = ccb.data.allApproverList;
        ProgressTheClaimRecyAdapter progressTheClaimRecyAdapter = new ProgressTheClaimRecyAdapter(this, allApproverList);
        processingtheclaimRecyclerviewProgress.setLayoutManager(new LinearLayoutManager(this));
        processingtheclaimRecyclerviewProgress.setAdapter(progressTheClaimRecyAdapter);
        progressTheClaimRecyAdapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int position, String phone) {
                // Approvers without a phone number do nothing on tap.
                if (!TextUtils.isEmpty(phone)) {
                    // A new dialog is created for each tap, so it always shows the tapped number.
                    hd = new HintDialog(ProcessingTheClaimAct.this, " 是否拨打电话\n" + phone, "立即拨打");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog2) {
                            hd.dismiss();
                            // With CALL_PHONE granted, ACTION_DIAL opens the dialer with the
                            // number filled in; the user still places the call.
                            boolean hasPermission = XXPermissions.isHasPermission(ProcessingTheClaimAct.this, Manifest.permission.CALL_PHONE);
                            if (hasPermission) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + phone);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                // Without the permission no dialer opens on this tap; the user
                                // must tap again after granting it.
                                requestPermission();
                            }
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            hd.dismiss();
                        }
                    });
                    hd.show();
                }
            }
        });
    }

    /**
     * 申请 电话权限
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    // A grant does nothing here; the next phone tap then finds the permission
                    // held.
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // On denial, JumpPermissionSet.showHinDialog is shown.
                        JumpPermissionSet.showHinDialog(ProcessingTheClaimAct.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the budget picker's result, code 1002 for request 3, is handled. It replaces the
        // subject that submit will send.
        if (resultCode == 1002 && requestCode == 3) {
            BudgetId = data.getStringExtra("budgetid");
            BudgetName = data.getStringExtra("budgetname");
            processingtheclaimSpinnerYusuan.setText("" + BudgetName);
        }
    }

    //0代表加载中，1代表加载完毕
    private void setShowPageLaoyout(int location) {
        // Any value other than 0 or 1 leaves the overlay as it is.
        if (location == 0) {
            ll_loading.setVisibility(View.VISIBLE);
        } else if (location == 1) {
            ll_loading.setVisibility(View.GONE);
        }
    }
}
