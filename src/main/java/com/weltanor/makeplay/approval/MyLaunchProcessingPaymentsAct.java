/*
 * Shows the details of a payment or write-off document that the current user submitted, and lets
 * them revoke it. fillData reads the document id, status, type, number and tag from the launching
 * Intent, then getDate posts a detail request. The parsed response is kept in ccb, and onFinished
 * hands it to bindData. bindData fills the header fields and then builds the line-item,
 * approval-progress, CC and attachment sections from the same ccb.data. Revoking asks for
 * confirmation, posts a revoke request and, on success, publishes an ApprovalMEventBean carrying
 * the tag before closing.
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
 * 我发起的付款单据详情
 */
public class MyLaunchProcessingPaymentsAct extends BaseAcitvity {

    /**
     * Request code used when the photo preview screen is started for an image attachment.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvAction;
    private LinearLayout llContent;
    private RecyclerView mylaunchprocessingpaymentsRecyclerviewProgress;//审批进度
    private RecyclerView mylaunchprocessingpaymentsRecyclerviewMingxi;//付款申请单明细
    private TextView mylaunchprocessingpaymentsTvCopyName;//抄送人
    private TextView tvDocumentsType;//单据类型
    private TextView mylaunchprocessingpaymentsTvNum;//单据编号
    private TextView mylaunchprocessingpaymentsTvDate;//付款申请时间
    private TextView mylaunchprocessingpaymentsTvTitle;//付款申请标题
    private TextView mylaunchprocessingpaymentsTvName;//申请人
    private TextView mylaunchprocessingpaymentsTvBumen;//所属部门
    private LinearLayout llMoneyOrDay;//判断显示天数还是金额
    private TextView tvMoneyOrDay;//天数还是金额
    private TextView mylaunchprocessingpaymentsTvJiekuanfang;//收款方
    private TextView mylaunchprocessingpaymentsTvJine;//金额
    private RecyclerView mylaunchprocessingpaymentsRecyclerviewFujian;//附件
    private Button btnCancelApplay;//取消申请
    private ProgressBar loadingBar;//加载进度
    private TextView tvLoading;//加载文字
    private TextView tvReload;//重新加载

    private TextView mylaunchprocessingpaymentsTxFudanju;//附单据
    private LinearLayout mylaunchprocessingpaymentsLinearlayout_hetong;//合同
    private TextView mylaunchprocessingpaymentsTextHetong;//合同名称
    private TextView mylaunchprocessingpaymentsexplain;//申请说明
    private TextView mylaunchprocessingpaymentsbankname;//银行名称
    private TextView mylaunchprocessingpaymentstitleofaccount;//银行账号名称
    private TextView mylaunchprocessingpaymentstitleofnumber;//银行账号
    private TextView mylaunchprocessingpaymentstvApprovalprocess;//审批流程



    /**
     * Comma-joined user ids of the CC list, built in CCperson with no trailing comma.
     */
    private String copyIds;//抄送人的ID
    /**
     * Comma-joined display names of the CC list, built the same way as copyIds and shown in
     * mylaunchprocessingpaymentsTvCopyName.
     */
    private String copyNames;//抄送人的名字
    private OpenFileUtils ofu = new OpenFileUtils();
    /**
     * Parsed detail response. It stays null until getDate succeeds, and also if parsing yields
     * nothing; bindData checks it before any use.
     */
    private BaseBean<ApprovalDocumentsBean> ccb; //数据
    private String receiptId;//单据ID
    /**
     * Read from SharedPreferences in initView with a default of true, so the revoke button stays
     * hidden when the key was never stored.
     */
    private Boolean readonly;//判断是否可操作
    private LinearLayout ll_loading;
    private TextView tv_reload;
    /**
     * Taken from the Intent extra "tag" (default 0) and copied into the event posted after a
     * successful revoke.
     */
    private int tag;
    /**
     * Line-item rows copied from the response in getDetailed and handed to
     * PaymentApplicationAdapter.
     */
    ArrayList<PaymentFinanSubjMapBean> SubjMapBeanlist=new ArrayList<>();//付款明细
    /**
     * Passed to PaymentApplicationAdapter as its flag; nothing in this class changes it from
     * false.
     */
    private boolean is = false;
    /**
     * Phone-call confirmation dialog, recreated on every tap so it shows the tapped number.
     */
    private HintDialog hd;//电话拨打框
    /**
     * Revoke confirmation dialog, created on the first tap and reused on later taps.
     */
    private HintDialog hd2;//撤销框
    /**
     * Preview URLs of all image attachments, rebuilt on each image tap so the previewer can page
     * through them.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();


    /**
     * Binds every view, shows the loading layout before any request starts, and reads the
     * read-only flag. fillData uses that flag, so it must be set here first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mylaunchprocessingpayments);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);
        llContent = (LinearLayout) findViewById(R.id.ll_content);

        mylaunchprocessingpaymentsRecyclerviewProgress = (RecyclerView) findViewById(R.id.mylaunchprocessingpayments_recyclerview_progress);
        mylaunchprocessingpaymentsRecyclerviewMingxi = (RecyclerView) findViewById(R.id.mylaunchprocessingpayments_recyclerview_mingxi);
        mylaunchprocessingpaymentsTvCopyName = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_copyName);
        tvDocumentsType = (TextView) findViewById(R.id.tv_documents_type);
        mylaunchprocessingpaymentsTvNum = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_num);
        mylaunchprocessingpaymentsTvDate = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_date);
        mylaunchprocessingpaymentsTvTitle = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_title);
        mylaunchprocessingpaymentsTvName = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_name);
        mylaunchprocessingpaymentsTvBumen = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_bumen);
        llMoneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);
        tvMoneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);
        mylaunchprocessingpaymentsTvJiekuanfang = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_jiekuanfang);
        mylaunchprocessingpaymentsTvJine = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_jine);
        mylaunchprocessingpaymentsRecyclerviewFujian = (RecyclerView) findViewById(R.id.mylaunchprocessingpayments_recyclerview_fujian);
        btnCancelApplay = (Button) findViewById(R.id.btn_cancel_applay);//取消申请
        //加载进度条
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvReload = (TextView) findViewById(R.id.tv_reload);

        mylaunchprocessingpaymentsTxFudanju = (TextView) findViewById(R.id.mylaunchprocessingpayments_tx_fudanju);
        mylaunchprocessingpaymentsLinearlayout_hetong = (LinearLayout) findViewById(R.id.mylaunchprocessingpayments_linearlayout_hetong);
        mylaunchprocessingpaymentsTextHetong = (TextView) findViewById(R.id.mylaunchprocessingpayments_text_hetong);
        mylaunchprocessingpaymentsexplain = (TextView) findViewById(R.id.mylaunchprocessingpayments_explain);
        mylaunchprocessingpaymentsbankname = (TextView) findViewById(R.id.mylaunchprocessingpayments_bankname);
        mylaunchprocessingpaymentstitleofaccount = (TextView) findViewById(R.id.mylaunchprocessingpayments_titleofaccount);
        mylaunchprocessingpaymentstitleofnumber = (TextView) findViewById(R.id.mylaunchprocessingpayments_titleofnumber);
        mylaunchprocessingpaymentstvApprovalprocess = (TextView) findViewById(R.id.mylaunchprocessingpayments_tv_approvalprocess);

        // tv_reload and tvReload are bound to the same view id; getDate's error path works through
        // tvReload.
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        setShowPageLaoyout(0);

        // A true value hides the revoke button here. fillData can only make it visible again when
        // the flag is false.
        readonly=SharedPreferencesUtils.getBoolean(MyLaunchProcessingPaymentsAct.this,"readonly",true);
        if(readonly){
            btnCancelApplay.setVisibility(View.GONE);//是否新建或操作此流程
        }
    }

    /**
     * Back closes the screen. The revoke button opens a confirmation dialog, and only its confirm
     * button triggers the network call.
     */
    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCancelApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消申请的处理
                if (hd2 == null) {
                    hd2 = new HintDialog(MyLaunchProcessingPaymentsAct.this, "您确定要撤销申请吗？", "确定");
                    hd2.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd2.dismiss();
                            //取消申请
                            doCancelApplay();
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
    }

    //取消申请
    private void doCancelApplay() {
        // Returns without doing anything when no document id is known, for example when the Intent
        // carried no "receiptId" extra.
        if (TextUtils.isEmpty(receiptId))
            return;
        // The body carries the crew id and user id inherited from the base activity, plus this
        // document's id.
        RequestParams rp = new RequestParams(AppRequestUrl.revokeReceipt);
        rp.addBodyParameter("crewId", currentCrewId);//任务组id
        rp.addBodyParameter("userId", currentUserId);//用户id
        rp.addBodyParameter("receiptId", receiptId);//流程id
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> btb = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<Object>>() {
                        }.getType());

                // On success, the event carries this screen's tag to any EventBus subscribers and
                // the activity finishes. A failed result shows the server message as a toast.
                // Network errors and an unparseable body are silently ignored.
                if (btb != null && btb.success) {
                    ApprovalMEventBean atb=new ApprovalMEventBean();
                    atb.TAG=tag;
                    EventBus.getDefault().post(atb);
                    finish();
                } else if (btb != null) {
                    MyToastUtil.showToast(MyLaunchProcessingPaymentsAct.this,btb.message);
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

    @Override
    protected void fillData() {
        // Every value comes from the launching Intent; the document number becomes the screen
        // title.
        receiptId = getIntent().getStringExtra("receiptId");
        String status = getIntent().getStringExtra("status");//是否可操作的状态
        String type = getIntent().getStringExtra("type");//单据类型
        String receiptNo = getIntent().getStringExtra("receiptNo");//单据编号
        tvTitle.setText(receiptNo);//进入后的标题
        tag= getIntent().getIntExtra("tag",0);//写一个标志，修改进度
        // The "type" extra must be present. "2" labels the document as a write-off, and any other
        // value labels it as a payment.
        if (type.equals("2")) {
            tvDocumentsType.setText("冲销");
        }else {
            tvDocumentsType.setText("付款");
        }
        //处理状态按钮是否显示
        if("2".equals(status)&&!readonly){//撤销按钮是否显示
            btnCancelApplay.setVisibility(View.VISIBLE);
        }
        getDate();
    }
    //获取数据
    private void getDate() {
        // Posts the same three ids as the revoke request. Success only parses the response;
        // binding happens in onFinished so that it runs after the callback.
        RequestParams rp = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        rp.addBodyParameter("crewId", currentCrewId);//任务组id
        rp.addBodyParameter("userId", currentUserId);//用户id
        rp.addBodyParameter("receiptId", receiptId);//流程id
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Writes the whole raw response to the error log under the tag "shuju".
                Log.e("shuju", result);
                // The loading layout is hidden on success or error. After a cancel it stays
                // visible.
                setShowPageLaoyout(1);
                ccb = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                        }.getType());
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On failure, a reload link is shown. Tapping it hides the link, shows the loading
                // layout again and repeats this request.
                setShowPageLaoyout(1);
                tvReload.setVisibility(View.VISIBLE);
                tvReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvReload.setVisibility(View.GONE);
                        setShowPageLaoyout(0);
                        getDate();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error. After an error ccb is normally still null, so
                // bindData draws nothing.
                bindData();
            }
        });
    }

    //一级数据显示
    private void bindData() {
        // Everything below dereferences ccb.data, so the section builders are only reached inside
        // this guard.
        if (ccb != null && ccb.data != null) {
            mylaunchprocessingpaymentsTvNum.setText(ccb.data.receiptNo);//编码
            mylaunchprocessingpaymentsTvDate.setText(ccb.data.receiptTime);//时间
            mylaunchprocessingpaymentsTvTitle.setText(ccb.data.title);//标题
            mylaunchprocessingpaymentsTvName.setText(ccb.data.applyerName);//名字
            // money arrives as a string and must be numeric, or parseDouble throws. The pattern
            // groups thousands and keeps at most two decimals without trailing zeros. For example,
            // "1234567.891" with code "CNY" shows "1,234,567.89(CNY)", and "12.50" shows
            // "12.5(CNY)".
            Double money = Double.parseDouble(ccb.data.money);
            DecimalFormat df = new DecimalFormat("#,###.##");
            String number = df.format(money);
            mylaunchprocessingpaymentsTvJine.setText(number + "(" + ccb.data.currencyCode + ")");//金额
            mylaunchprocessingpaymentsexplain.setText(ccb.data.description);//申请说明
            mylaunchprocessingpaymentstvApprovalprocess.setText(ccb.data.approvalProcessName);//审批流程
            // Department, payee, bill count and bank details are filled only when the response
            // includes paymentInfo.
            if (ccb.data.paymentInfo!=null){
                mylaunchprocessingpaymentsTvBumen.setText(ccb.data.paymentInfo.department);
                mylaunchprocessingpaymentsTvJiekuanfang.setText(ccb.data.paymentInfo.payeeName);
                // The bill count is followed by spaces and the unit 张, so 3 displays as "3     张".
                mylaunchprocessingpaymentsTxFudanju.setText(ccb.data.paymentInfo.billCount+"     张");
                mylaunchprocessingpaymentsbankname.setText(ccb.data.paymentInfo.bankName);
                mylaunchprocessingpaymentstitleofaccount.setText(ccb.data.paymentInfo.bankAccountName);
                mylaunchprocessingpaymentstitleofnumber.setText(ccb.data.paymentInfo.bankAccountNumber);

            }

            // The contract row is made visible only when a name is present; otherwise it keeps its
            // layout visibility.
            if (ccb.data.aimPeopleName!=null) {
                mylaunchprocessingpaymentsLinearlayout_hetong.setVisibility(View.VISIBLE);
                mylaunchprocessingpaymentsTextHetong.setText(ccb.data.aimPeopleName);//合同
            }
            // Each of these reads ccb.data, which the enclosing guard has already checked for
            // null.
            getDetailed();
            Approvalprogress();
            CCperson();//抄送人
            FileExhibition();//附件
        }
    }

    //得到付款明细信息
    private void getDetailed() {
        // Copies each response entry into a PaymentFinanSubjMapBean with type "no", turning money
        // into its string form through concatenation. No adapter is attached when the list is
        // absent.
        if (ccb.data.paymentFinanSubjMapList!=null){

            for (int i = 0; i < ccb.data.paymentFinanSubjMapList.size(); i++) {
                PaymentFinanSubjMapBean bean = new PaymentFinanSubjMapBean();
                bean.type = "no";
                bean.mapId = ccb.data.paymentFinanSubjMapList.get(i).mapId;
                bean.financeSubjId = ccb.data.paymentFinanSubjMapList.get(i).financeSubjId;
                bean.financeSubjName = ccb.data.paymentFinanSubjMapList.get(i).financeSubjName;
                bean.summary = ccb.data.paymentFinanSubjMapList.get(i).summary;
                bean.money = ccb.data.paymentFinanSubjMapList.get(i).money + "";
                SubjMapBeanlist.add(bean);
            }
            PaymentApplicationAdapter paymentApplicationAdapter = new PaymentApplicationAdapter(getLayoutInflater(), SubjMapBeanlist, is);
            mylaunchprocessingpaymentsRecyclerviewMingxi.setLayoutManager(new LinearLayoutManager(this));
            mylaunchprocessingpaymentsRecyclerviewMingxi.setAdapter(paymentApplicationAdapter);
        }
    }

    //附件展示
    private void FileExhibition() {
        // The adapter reports a tap with the attachment id, its position in
        // ccb.data.attachmentList, and its type.
        if (ccb.data.attachmentList!=null){
            List<ApprovalDocumentsBean.AttachmentListBean> dataList = ccb.data.attachmentList;
            EnclosureAdapter enclosureAdapter = new EnclosureAdapter(getLayoutInflater(),dataList);
            mylaunchprocessingpaymentsRecyclerviewFujian.setLayoutManager(new LinearLayoutManager(this));
            mylaunchprocessingpaymentsRecyclerviewFujian.setAdapter(enclosureAdapter);

            enclosureAdapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                @Override
                public void ExhibitionEnclosure(String attachmentId, int position, int type) {
                    // Type 2 opens the image previewer. Any other type downloads and opens the
                    // file through OpenFileUtils.
                    if (type == 2) {//图片
                        //遍历所有type为2的附件
                        imageUrls.clear();
                        // imageIndex counts the images passed so far, starting at -1. imageIndex2
                        // records which of them has the same URL as the tapped one. For example,
                        // with attachments [file, image A, file, image B] and a tap at position 3,
                        // imageUrls becomes [A, B] and imageIndex2 is 1. If several images share
                        // one URL, the last match wins.
                        int imageIndex = -1;//当前图片在图片列表中的序号
                        int imageIndex2 = 0;//所选图片在图片列表中的序号
                        for (int i = 0; i < ccb.data.attachmentList.size(); i++) {
                            if (ccb.data.attachmentList.get(i).type == 2) {
                                imageUrls.add(ccb.data.attachmentList.get(i).hdPreviewUrl);
                                imageIndex++;
                                if (ccb.data.attachmentList.get(i).hdPreviewUrl.equals(ccb.data.attachmentList.get(position).hdPreviewUrl)) {
                                    imageIndex2 = imageIndex;
                                }
                            }
                        }
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(MyLaunchProcessingPaymentsAct.this);
                        intent.setCurrentItem(imageIndex2);

                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);


                    } else {//文件
                        // Passes the tapped attachment's id and name together with the user and
                        // crew ids. The listener shows a loading dialog while the download runs
                        // and hides it when it ends.
                        ofu.loadingFile(MyLaunchProcessingPaymentsAct.this, currentUserId, currentCrewId, ccb.data.attachmentList.get(position).attachmentId, ccb.data.attachmentList.get(position).name);
                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils ofu) {
                                showLoading(MyLaunchProcessingPaymentsAct.this, "下载附件中");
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
        //抄送人
        if (ccb.data.bonCopyList != null && ccb.data.bonCopyList.size() > 0) {
            // Each entry appends its value and a comma, and the last comma is cut off afterwards.
            // For example, users (u1, Li) and (u2, Wang) give copyIds "u1,u2" and copyNames
            // "Li,Wang".
            copyIds = "";
            copyNames = "";
            for (int i = 0; i < ccb.data.bonCopyList.size(); i++) {
                copyIds += ccb.data.bonCopyList.get(i).userId+",";
                copyNames += ccb.data.bonCopyList.get(i).userName+",";
            }
            // With at least one entry the string always ends in a comma, so trimming one character
            // is enough.
            if (!TextUtils.isEmpty(copyNames)){
                copyNames = copyNames.substring(0,copyNames.length()-1);
            }
            if (!TextUtils.isEmpty(copyIds)){
                copyIds = copyIds.substring(0,copyIds.length()-1);
            }
            mylaunchprocessingpaymentsTvCopyName.setText(copyNames);
        }
    }

    //审批流程
    private void Approvalprogress() {
        // The approver list goes to the adapter exactly as received. The adapter's call callback
        // is typed by ProgressTheClaimRecyAdapter's Makeacall interface.
        List<ApprovalDocumentsBean.AllApproverListBean> dataList = ccb.data.allApproverList;
        MyLaunchProcessingPaymentsAdapter myLaunchProcessingPaymentsAdapter = new MyLaunchProcessingPaymentsAdapter(this, dataList);
        mylaunchprocessingpaymentsRecyclerviewProgress.setLayoutManager(new LinearLayoutManager(this));
        mylaunchprocessingpaymentsRecyclerviewProgress.setAdapter(myLaunchProcessingPaymentsAdapter);
        myLaunchProcessingPaymentsAdapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int position, final String contactPhone) {
                //拨打电话的回调

                if (!TextUtils.isEmpty(contactPhone)) {
                    // Only a non-empty phone number opens the prompt; an empty one makes the tap
                    // do nothing.
                    hd = new HintDialog(MyLaunchProcessingPaymentsAct.this," 是否拨打电话\n"+contactPhone,"立即拨打");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd.dismiss();
                            // 拨打电话的处理
                            // 检查这个权限是否已经授权过
                            if (XXPermissions.isHasPermission(MyLaunchProcessingPaymentsAct.this, Manifest.permission.CALL_PHONE)) {
                                // 直接执行相应操作代码
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself. It runs only when CALL_PHONE has
                                // already been granted.
                                Uri data = Uri.parse("tel:" + contactPhone);
                                intent.setData(data);
                                startActivity(intent);

                            } else {
                                // 进行权限请求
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
     * Granting the permission does nothing further, so the user has to tap the phone number again.
     * A denial opens a dialog that offers to go to the app's permission settings.
     */
    private void requestPermission() {
        // 申请单个权限
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // 权限被拒绝时提示跳转到应用权限设置页面
                        JumpPermissionSet.showHinDialog(MyLaunchProcessingPaymentsAct.this);
                    }
                });
    }

    /**
     * Only 0 (show the loading layout) and 1 (hide it) have an effect; any other value leaves the
     * layout unchanged.
     */
    private void setShowPageLaoyout(int pageLoadStatus) {
        //0 正在加载 1 成功
        if (pageLoadStatus == 0) {
            ll_loading.setVisibility(View.VISIBLE);
        }
        if (pageLoadStatus == 1) {
            ll_loading.setVisibility(View.GONE);
        }
    }
}
