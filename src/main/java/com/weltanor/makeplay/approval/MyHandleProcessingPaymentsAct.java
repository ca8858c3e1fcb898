/*
 * Shows one payment receipt that is awaiting handling. fillData reads the receipt id and receipt
 * number from the launching Intent. getDate posts them, with the current crew and user, to the
 * receipt-detail endpoint, and the request's finish callback then calls bindData. bindData fills
 * the header fields from the parsed response held in ccb, then builds the approval progress list,
 * the expense detail lines, the attachment list and the comma-joined copy-recipient names. Tapping
 * an attachment either opens an image pager over every image attachment or downloads the file
 * through OpenFileUtils; tapping an approver's phone icon leads, after a confirm dialog and a
 * CALL_PHONE check, to the system dialer.
 */
package com.weltanor.makeplay.approval;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.weltanor.makeplay.view.HintDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class MyHandleProcessingPaymentsAct extends BaseAcitvity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView myhandleprocessingpaymentsTvName,  myhandleprocessingpaymentsTvJine, myhandleprocessingpaymentsTvBumen, myhandleprocessingpaymentsTvJiekuanfang, myhandleprocessingpaymentsTxFudanju,
            myhandleprocessingpaymentsexplain,tvAction,myhandleprocessingpaymentsTvDate,myhandleprocessingpaymentsTvNum,myhandleprocessingpaymentsTvCopyName,
            myhandleprocessingpaymentstvapprovalprocess,myhandleprocessingpaymentsbankname,myhandleprocessingpaymentstitleofaccount,
            myhandleprocessingpaymentstitleofnumber,tvMoneyOrDay,tvDocumentsType,myhandleprocessingpaymentsTvTitle,myhandleprocessingpaymentsTextHetong,tv_reload;
    private LinearLayout llMoneyOrDay,ll_loading;
    private RecyclerView myhandleprocessingpaymentsRecyclerviewProgress, myhandleprocessingpaymentssRecyclerviewMingxi, myhandleprocessingpaymentsRecyclerviewFujian;
    private LinearLayout myhandleprocessingpaymentsLinearlayout_hetong;
    /**
     * Receipt whose details are requested; fillData replaces it with the Intent's "receiptId"
     * extra, which is null when that extra is absent.
     */
    private String receiptId = "";
    private HintDialog hd;
    private HintDialog hd2;
    /**
     * Parsed detail response; it is null until a successful response is parsed, and bindData does
     * nothing while it stays null.
     */
    private BaseBean<ApprovalDocumentsBean> ccb;
    private OpenFileUtils ofu = new OpenFileUtils();
    /**
     * Detail rows handed to the detail adapter; getDetailed appends one entry per server row.
     */
    ArrayList<PaymentFinanSubjMapBean> SubjMapBeanlist = new ArrayList<>();
    /**
     * copyIds and copyNames are comma-joined in list order by CCperson, and both stay null when
     * the copy list is missing or empty.
     */
    private String copyIds;
    private String copyNames;
    /**
     * Passed to PaymentApplicationAdapter; nothing in this class sets it to true.
     */
    private boolean is = false;
    private int tag;
    /**
     * Request code used when launching the image preview screen.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Reused on every image tap: it is cleared and refilled with the preview URL of each image
     * attachment.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void initView() {
        // Every view field looked up below must be set before getDate's callbacks run, because
        // those callbacks write into these views.
        setContentView(R.layout.activity_myhandleprocessingpayments);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);
        myhandleprocessingpaymentsRecyclerviewProgress = (RecyclerView) findViewById(R.id.myhandleprocessingpayments_recyclerview_progress);
        myhandleprocessingpaymentsTvCopyName = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_copyName);
        tvDocumentsType = (TextView) findViewById(R.id.tv_documents_type);
        myhandleprocessingpaymentsTvNum = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_num);
        myhandleprocessingpaymentsTvDate = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_date);
        myhandleprocessingpaymentsTvTitle = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_title);
        myhandleprocessingpaymentsTvName = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_name);
        llMoneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);
        tvMoneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);
        myhandleprocessingpaymentsTvJine = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_jine);
        myhandleprocessingpaymentsTvBumen = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_bumen);
        myhandleprocessingpaymentsTvJiekuanfang = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_jiekuanfang);
        myhandleprocessingpaymentssRecyclerviewMingxi = (RecyclerView) findViewById(R.id.myhandleprocessingpaymentss_recyclerview_mingxi);
        myhandleprocessingpaymentsTxFudanju = (TextView) findViewById(R.id.myhandleprocessingpayments_tx_fudanju);
        myhandleprocessingpaymentsRecyclerviewFujian = (RecyclerView) findViewById(R.id.myhandleprocessingpayments_recyclerview_fujian);
        myhandleprocessingpaymentsLinearlayout_hetong = (LinearLayout) findViewById(R.id.myhandleprocessingpayments_linearlayout_hetong);
        myhandleprocessingpaymentsTextHetong = (TextView) findViewById(R.id.myhandleprocessingpayments_text_hetong);
        myhandleprocessingpaymentsexplain = (TextView) findViewById(R.id.myhandleprocessingpayments_explain);
        myhandleprocessingpaymentsbankname = (TextView) findViewById(R.id.pmyhandleprocessingpayments_bankname);
        myhandleprocessingpaymentstitleofaccount = (TextView) findViewById(R.id.myhandleprocessingpayments_titleofaccount);
        myhandleprocessingpaymentstitleofnumber = (TextView) findViewById(R.id.myhandleprocessingpayments_titleofnumber);
        myhandleprocessingpaymentstvapprovalprocess = (TextView) findViewById(R.id.myhandleprocessingpayments_tv_approvalprocess);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Called after ll_loading is assigned. The loading overlay stays visible until a
        // successful or failed response hides it.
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
        receiptId = getIntent().getStringExtra("receiptId");
        getIntent().getStringExtra("status");
        getIntent().getStringExtra("type");
        String receiptNo = getIntent().getStringExtra("receiptNo");
        // The toolbar title shows the receipt number passed by the caller before any network data
        // arrives.
        tvTitle.setText(receiptNo);
        // tag falls back to 0 when the extra is missing.
        tag = getIntent().getIntExtra("tag", 0);

        // Starts the detail request; the page stays covered by the loading overlay until the
        // request answers.
        getDate();
    }

    /**
     * Posts crew, user and receipt id. Only the success path parses the body into ccb. Success
     * and error both hide the loading overlay.
     */
    private void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The overlay is hidden before the body is parsed, so the page is uncovered
                // whatever the parse returns.
                setShowPageLaoyout(1);
                ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // ccb keeps whatever it held before, which is null unless an earlier request
                // succeeded, so the bindData that follows leaves the views unfilled.
                setShowPageLaoyout(1);
                MyToastUtil.showToast(MyHandleProcessingPaymentsAct.this, "加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // In xUtils, onFinished follows both success and error, so binding happens once
                // per request whatever its outcome; the null check in bindData covers the failed
                // case.
                bindData();
            }
        });
    }

    private void bindData() {
        // Once ccb is set, ccb.data is assumed non-null, since every line below dereferences it.
        if (ccb != null) {
            myhandleprocessingpaymentsTvNum.setText(ccb.data.receiptNo);
            myhandleprocessingpaymentsTvDate.setText(ccb.data.receiptTime);
            myhandleprocessingpaymentsTvTitle.setText(ccb.data.title);
            myhandleprocessingpaymentsTvName.setText(ccb.data.applyerName);
            // money must be a numeric string, because parseDouble throws on null or non-numeric
            // text. The pattern groups thousands and keeps at most two decimals with no forced
            // trailing zeros, so 1234567.5 shows as 1,234,567.5 and 1000 as 1,000, followed by the
            // currency code in parentheses.
            Double f = Double.parseDouble(ccb.data.money);
            DecimalFormat df = new DecimalFormat("#,###.##");
            String fuzhi = df.format(f);
            myhandleprocessingpaymentsTvJine.setText(fuzhi + ("(" + ccb.data.currencyCode + ")"));
            myhandleprocessingpaymentsexplain.setText(ccb.data.description);
            myhandleprocessingpaymentstvapprovalprocess.setText(ccb.data.approvalProcessName);
            // Department, payee, bill count and bank fields come only from paymentInfo; when it is
            // null, those views keep their layout text.
            if (ccb.data.paymentInfo != null) {
                myhandleprocessingpaymentsTvBumen.setText(ccb.data.paymentInfo.department);
                myhandleprocessingpaymentsTvJiekuanfang.setText(ccb.data.paymentInfo.payeeName);
                // The bill count is followed by five spaces and a unit character.
                myhandleprocessingpaymentsTxFudanju.setText(ccb.data.paymentInfo.billCount + ("     " + "张"));
                myhandleprocessingpaymentsbankname.setText(ccb.data.paymentInfo.bankName);
                myhandleprocessingpaymentstitleofaccount.setText(ccb.data.paymentInfo.bankAccountName);
                myhandleprocessingpaymentstitleofnumber.setText(ccb.data.paymentInfo.bankAccountNumber);
            }
            // The contract row is made visible only when aimPeopleName is non-null; otherwise it
            // keeps the visibility set in the layout.
            if (ccb.data.aimPeopleName != null) {
                myhandleprocessingpaymentsLinearlayout_hetong.setVisibility(View.VISIBLE);
                myhandleprocessingpaymentsTextHetong.setText(ccb.data.aimPeopleName);
            }
            // Each of the four list builders reads ccb.data directly, and none of them depends on
            // the others.
            Approvalprogress();
            CCperson();
            getDetailed();
            FileExhibition();
        }
    }


    // 明细
    private void getDetailed() {
        // Each server entry is copied into a PaymentFinanSubjMapBean with type "no". money becomes
        // text through string concatenation, so the adapter receives its string form.
        if (ccb.data.paymentFinanSubjMapList != null) {
            for (int i = 0; i < ccb.data.paymentFinanSubjMapList.size(); i++) {
                PaymentFinanSubjMapBean psmb = new PaymentFinanSubjMapBean();
                psmb.type = "no";
                psmb.mapId = ccb.data.paymentFinanSubjMapList.get(i).mapId;
                psmb.financeSubjId = ccb.data.paymentFinanSubjMapList.get(i).financeSubjId;
                psmb.financeSubjName = ccb.data.paymentFinanSubjMapList.get(i).financeSubjName;
                psmb.summary = ccb.data.paymentFinanSubjMapList.get(i).summary;
                psmb.money = ccb.data.paymentFinanSubjMapList.get(i).money + "";
                SubjMapBeanlist.add(psmb);
            }
            // The adapter receives the accumulated SubjMapBeanlist together with the is flag.
            PaymentApplicationAdapter paymentapplicationadapter = new PaymentApplicationAdapter(getLayoutInflater(), SubjMapBeanlist, is);
            myhandleprocessingpaymentssRecyclerviewMingxi.setLayoutManager(new LinearLayoutManager(this));
            myhandleprocessingpaymentssRecyclerviewMingxi.setAdapter(paymentapplicationadapter);
        }
    }

    //附件
    private void FileExhibition() {
        // With a null attachment list, no adapter is set and the attachment view stays empty.
        if (ccb.data.attachmentList != null) {
            List<ApprovalDocumentsBean.AttachmentListBean> attachmentListBeanlist = ccb.data.attachmentList;
            final EnclosureAdapter enclosureadapter = new EnclosureAdapter(getLayoutInflater(), attachmentListBeanlist);
            myhandleprocessingpaymentsRecyclerviewFujian.setLayoutManager(new LinearLayoutManager(this));
            myhandleprocessingpaymentsRecyclerviewFujian.setAdapter(enclosureadapter);
            enclosureadapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                @Override
                public void ExhibitionEnclosure(String attachmentId, int position, int type) {
                    // Type 2 marks an image attachment; any other type is downloaded and opened as
                    // a file.
                    if (type == 2) {// 图片附件
                        // 通过for循环获取所有的网址
                        imageUrls.clear();
                        // index counts the images seen so far, starting at -1 so that the first
                        // image is 0, and p becomes the pager position of the tapped image.
                        // Example: attachments [document, image A, document, image B] with a tap
                        // on position 3 give imageUrls [A, B], and B matches at index 1, so p is
                        // 1. If two images share the tapped URL, the later one wins; if none
                        // matches, p stays 0.
                        int index = -1, p = 0;
                        for (int i = 0; i < ccb.data.attachmentList.size(); i++) {
                            if (ccb.data.attachmentList.get(i).type == 2) {
                                imageUrls.add(ccb.data.attachmentList.get(i).hdPreviewUrl);
                                index++;
                                if (ccb.data.attachmentList.get(i).hdPreviewUrl.equals(ccb.data.attachmentList.get(position).hdPreviewUrl)) {
                                    p = index;
                                }
                            }
                        }
                        // The pager opens at position p over the full image URL list.
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(MyHandleProcessingPaymentsAct.this);
                        intent.setCurrentItem(p);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    } else {
                        // Downloads the file by the tapped attachment's id and name; the listener
                        // below shows a loading dialog when the transfer starts and hides it when
                        // it ends.
                        ofu.loadingFile(MyHandleProcessingPaymentsAct.this, currentUserId, currentCrewId, ccb.data.attachmentList.get(position).attachmentId, ccb.data.attachmentList.get(position).name);
                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils ofu) {
                                showLoading(MyHandleProcessingPaymentsAct.this, "下载附件中");
                            }

                            @Override
                            public void onEnd(OpenFileUtils ofu) {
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
        // A null or empty copy list changes nothing, so the name view keeps its layout text.
        if (ccb.data.bonCopyList != null) {
            if (ccb.data.bonCopyList.size() > 0) {
                copyIds = "";
                copyNames = "";
                // Each id and name gets a trailing comma, and the last comma is cut off after the
                // loop; ids u1 and u2 give "u1,u2," and then "u1,u2".
                for (int i = 0; i < ccb.data.bonCopyList.size(); i++) {
                    copyIds += ccb.data.bonCopyList.get(i).userId + ",";
                    copyNames += ccb.data.bonCopyList.get(i).userName + ",";

                }
                if (!TextUtils.isEmpty(copyNames)) {
                    copyNames = copyNames.substring(0, copyNames.length() - 1);
                }
                if (!TextUtils.isEmpty(copyIds)) {
                    copyIds = copyIds.substring(0, copyIds.length() - 1);
                }
                myhandleprocessingpaymentsTvCopyName.setText(copyNames);
            }
        }
    }

    // 审批进度
    private void Approvalprogress() {
        // The approver list from the response is handed to the adapter as it is; the adapter reads
        // its size, so the list must be present.
        List<ApprovalDocumentsBean.AllApproverListBean> allApproverListBeanList = ccb.data.allApproverList;
        MyHandleProcessingPaymentsAdapter myhandleprocessingpaymentsadapter = new MyHandleProcessingPaymentsAdapter(this, allApproverListBeanList);
        myhandleprocessingpaymentsRecyclerviewProgress.setLayoutManager(new LinearLayoutManager(this));
        myhandleprocessingpaymentsRecyclerviewProgress.setAdapter(myhandleprocessingpaymentsadapter);
        // The adapter reports a tap on an approver's phone icon with that approver's phone number.
        myhandleprocessingpaymentsadapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int position, final String tel) {
                // A tap whose number is null or empty does nothing.
                if (!TextUtils.isEmpty(tel)) {
                    // Each tap puts a new dialog in hd; the listener dismisses through the field,
                    // which holds the dialog just shown.
                    hd = new HintDialog(MyHandleProcessingPaymentsAct.this, " 是否拨打电话" + "\n" + tel, "立即拨打");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog confirmDialog) {
                            // Dismissing first removes the dialog whether the dialer opens next or
                            // a permission request follows.
                            hd.dismiss();

                            // ACTION_DIAL only puts the number into the dialer, and the user still
                            // places the call. When CALL_PHONE is not held, this tap requests it
                            // and does not open the dialer, so another tap is needed after the
                            // grant.
                            if (XXPermissions.isHasPermission(MyHandleProcessingPaymentsAct.this, Manifest.permission.CALL_PHONE)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri uri = Uri.parse("tel:" + tel);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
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

    private void requestPermission() {
        // The granted callback does nothing, and any denial, permanent or not, shows the hint
        // dialog from JumpPermissionSet.
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(MyHandleProcessingPaymentsAct.this);

                    }
                });
    }


    /**
     * Code 0 shows the loading overlay and code 1 hides it; any other code leaves it unchanged.
     */
    private void setShowPageLaoyout(int code) {
        switch (code) {
            case 0:
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case 1:

                ll_loading.setVisibility(View.GONE);
                break;

        }
    }
}
