/*
 * Shows one payment receipt to an approver and lets them agree to it or reject it. The intent's
 * receipt id and tag go to getData, which posts a detail request and parses the reply into ccb;
 * bindData then fills the header fields and builds the progress, payment-row, copy-recipient and
 * attachment lists from ccb. Agree and Reject each open a confirm dialog, then JudgeIsItFinance
 * packs the rows and the contract into fields that submit posts. Finance users can pick a
 * different contract or a different budget account per row in other screens, and onActivityResult
 * writes those picks back into the shared fields and the row adapter.
 */
package com.weltanor.makeplay.approval;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.xutils.http.RequestParams;

/*
  审核-付款单-处理页面
 */
public class ProcessingPaymentsAct extends BaseAcitvity{

    //支付账户
    ArrayList<PaymentFinanSubjMapBean> SubjMapBeanlist=new ArrayList<>();

    /**
     * Toggle for linking a contract; its listener in setListener shows the contract row when it is
     * checked and hides it when it is not.
     */
    private SlideButton processingpaymentslidebutton;//是否关联合同
    private SlideButton processingpaymentSlidebutton;
    /**
     * Row that shows the contract object; tapping it opens the contract picker, but only for
     * finance users when the page is not read-only.
     */
    private LinearLayout processingpaymentcontractobject;//合同对象布局
    private LinearLayout processingpaymentContractobject;
    private TextView processingpaymentsbankname,processingpaymentstitleofaccount,processingpaymentstitleofnumber,processingpaymentsexplain,processingpaymentstvapprovalprocess;//银行，户名，账号，说明，审批流程

    private EditText processingpaymentsDtOpinion;//审批意见
    private RecyclerView processingpaymentsRecyclerviewJindu,processingpaymentsRecyclerviewMingxi;//进度，明细
    private Button btnReturn, btnAgree, btnRefuse, btnFinish;//同意，拒绝

    private RelativeLayout rlBack;
    private TextView tvTitle;

    /**
     * hd is the call-confirm dialog and is built again for each tap; hd1 (agree) and hd2 (reject)
     * are built on the first tap and reused after that.
     */
    private HintDialog hd,hd1,hd2;
    /**
     * receiptId comes from the intent and keys both requests; copyIds and copyNames hold
     * comma-joined values built by CCperson.
     */
    private String receiptId,copyIds="",copyNames="";
    private OpenFileUtils ofu=new OpenFileUtils();
    /**
     * Read from the intent extra "tag" (default 0) and sent back in the ApprovalMEventBean posted
     * after a successful approval.
     */
    private int tag;
    /**
     * Parsed receipt detail; it stays null until the detail request succeeds, and bindData,
     * JudgeIsItFinance and the attachment callbacks all read from it.
     */
    private BaseBean<ApprovalDocumentsBean> ccb;
    private TextView processingpaymentsTvNum;//编号
    private TextView processingpaymentsTvDate;//时间
    private TextView processingpaymentsTvApprovalTitle;//标题
    private TextView processingpaymentsTvCopyName;//抄送人
    private TextView processingpaymentsTvShenqingren;//申请人
    private TextView processingpaymentsTvZongjinen;//总金额
    private TextView processingpaymentsTvBumen;//申请人部门
    private LinearLayout llMoneyOrDay,llWOpinion,llOperationBtn;//金额/时长布局,审批意见，审批操作按钮
    private TextView tvMoneyOrDay;//金额/时长
    private TextView processingpaymentsTvShoukuanfang;//收款方
    private TextView tvDocumentsType;//单据类型

    private TextView processingpaymentsTxFudanju,processingpaymentHetongduixiang,paymentapplicationYuansuan;//附单据,合同对象,预算

    /**
     * SubclassType and SubclassId are the contract values that submit sends; bindData and
     * JudgeIsItFinance set them.
     */
    private int SubclassType;
    private String SubclassId="";
    /**
     * Read from shared preferences in initView, default false; decides where each row's subject
     * and budget come from and whether the contract row can be tapped.
     */
    private boolean isItFinance;//是否为财务
    private ProcessingPaymentsAccountAdapter paymentApplicationAdapter;

    private TextView textviewid;//接收资金账号id
    private RecyclerView processingpaymentsRecyclerviewFujin;
    private ImageView processingpaymentImageHetong;
    private LinearLayout processingpaymentsLinearGuanlian,ll_loading;//关联合同是否显示,加载成功/失败布局
    /**
     * The lower-case subclassId, subclassName and subclassType hold the contract chosen in
     * PayMentsContractAct, or the contract that bindData preset for finance users; BudgetId and
     * BudgetName hold the last budget account returned and are also passed to the row adapter.
     */
    private String SubclassName = "",subclassId="", subclassName="",BudgetName="",BudgetId="";//合同名称,品目

    /**
     * Read from shared preferences under the key "readonly", default false; when true, initView
     * hides the action buttons and the contract section.
     */
    private boolean readonly;//是否只读;true是只读 false不是
    private TextView tv_reload;//重新加载

    private ArrayList <StorageAccountId> StorageId=new ArrayList<>();//资金账号id
    /**
     * Rebuilt by JudgeIsItFinance before each submit: five fields per row joined by "##", with
     * each row ending in "&&".
     */
    private String paymentsubjmapstr="";
    /**
     * One entry per payment row, keyed by positionid, which is the row index, and holding the
     * subject id and name chosen for that row; it is handed to the row adapter through setadd.
     */
    private ArrayList <StorageAccountId> list=new ArrayList<>();
    /**
     * Scratch value used while building finance rows; when no list entry matches a row, it keeps
     * whatever it held before.
     */
    private String financeSubjId="";//科目ID
    private int subclassType;
    private int yusuankemuid;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Rebuilt on each image tap so it contains only the image attachments, in list order.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Binds every view, reads the finance and read-only flags, and shows the loading layout until
     * the detail request answers.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_processingpayments);
        processingpaymentslidebutton = (SlideButton) findViewById(R.id.processingpayment_slidebutton);
        processingpaymentcontractobject = (LinearLayout) findViewById(R.id.processingpayment_contractobject);
        processingpaymentslidebutton.setBigCircleModel(Color.parseColor("#e6e6e6"), Color.parseColor("#5bd45e"),Color.parseColor("#e6e6e6"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("审批进度");
        processingpaymentsRecyclerviewJindu = (RecyclerView) findViewById(R.id.processingpayments_recyclerview_jindu);
        processingpaymentsTvCopyName = (TextView) findViewById(R.id.processingpayments_tv_copyName);
        tvDocumentsType = findViewById(R.id.tv_documents_type);
        processingpaymentsTvNum = (TextView) findViewById(R.id.processingpayments_tv_num);
        processingpaymentsTvDate = (TextView) findViewById(R.id.processingpayments_tv_date);
        processingpaymentsTvApprovalTitle = (TextView) findViewById(R.id.processingpayments_tv_approvalTitle);
        processingpaymentsTvShenqingren = (TextView) findViewById(R.id.processingpayments_tv_shenqingren);
        processingpaymentsTvZongjinen = (TextView) findViewById(R.id.processingpayments_tv_zongjinen);
        processingpaymentsTvBumen = (TextView) findViewById(R.id.processingpayments_tv_bumen);
        llMoneyOrDay = findViewById(R.id.ll_moneyOrDay);
        tvMoneyOrDay = findViewById(R.id.tv_moneyOrDay);
        processingpaymentsTvShoukuanfang = (TextView) findViewById(R.id.processingpayments_tv_shoukuanfang);
        processingpaymentsRecyclerviewMingxi = (RecyclerView) findViewById(R.id.processingpayments_recyclerview_mingxi);
        processingpaymentsRecyclerviewFujin = (RecyclerView) findViewById(R.id.processingpayments_recyclerview_fujin);
        llWOpinion = findViewById(R.id.ll_w_opinion);
        processingpaymentsDtOpinion = (EditText) findViewById(R.id.processingpayments_dt_opinion);
        llOperationBtn = findViewById(R.id.ll_operation_btn);
        btnReturn = (Button) findViewById(R.id.btn_return);
        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        processingpaymentImageHetong = (ImageView) findViewById(R.id.processingpayment_image_hetong);
        processingpaymentsTxFudanju = (TextView) findViewById(R.id.processingpayments_tx_fudanju);
        processingpaymentsLinearGuanlian = (LinearLayout) findViewById(R.id.processingpayments_linear_guanlian);
        processingpaymentHetongduixiang = (TextView) findViewById(R.id.processingpayment_hetongduixiang);
        processingpaymentsbankname = (TextView) findViewById(R.id.processingpayments_bankname);
        processingpaymentstitleofaccount = (TextView) findViewById(R.id.processingpayments_titleofaccount);
        processingpaymentstitleofnumber = (TextView) findViewById(R.id.processingpayments_titleofnumber);
        processingpaymentsexplain = (TextView) findViewById(R.id.processingpayments_explain);
        processingpaymentstvapprovalprocess = (TextView) findViewById(R.id.processingpayments_tv_approvalprocess);
        // Must be read before setListener and bindData run, because both branch on it.
        isItFinance= SharedPreferencesUtils.getBoolean(ProcessingPaymentsAct.this,SharedPreferencesUtils.isFinance,false);
        tv_reload = findViewById(R.id.tv_reload);
        ll_loading = findViewById(R.id.ll_loading);
        setShowPageLaoyout(0);//显示正在加载页面
        readonly=SharedPreferencesUtils.getBoolean(ProcessingPaymentsAct.this,"readonly",false);//是否是只读

        // Hides the actions and the contract link here already, before the data arrives; bindData
        // may hide the contract row as well.
        if(readonly){
            llOperationBtn.setVisibility(View.GONE);
            processingpaymentsLinearGuanlian.setVisibility(View.GONE);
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

        // Only changes visibility; the contract that is sent still comes from subclassId or
        // paymentInfo in JudgeIsItFinance.
        processingpaymentslidebutton.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                if(isChecked){
                    processingpaymentcontractobject.setVisibility(View.VISIBLE);
                    if(isItFinance){
                        processingpaymentcontractobject.setVisibility(View.VISIBLE);
                    }
                }else {
                    processingpaymentcontractobject.setVisibility(View.GONE);
                }
            }
        });

        // Sends the current pick so the picker can start from it; request code 2 comes back to
        // onActivityResult with result code 1001.
        processingpaymentcontractobject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(readonly)return;
                if(isItFinance){
                    Intent intent =new Intent(ProcessingPaymentsAct.this, PayMentsContractAct.class);
                    intent.putExtra("Subclassid",subclassId);
                    intent.putExtra("Subclassname",subclassName);
                    intent.putExtra("Subclasstype",subclassType);
                    startActivityForResult(intent,2);
                }
            }
        });

        //同意
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once on the first tap and reused; the listener closes over hd1 itself
                // rather than the dialog argument.
                if (hd1 == null) {
                    hd1 = new HintDialog(ProcessingPaymentsAct.this, "同意此申请单？", "确定");
                    hd1.setListener(new HintDialog.HintDialogListener() {

                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd1.dismiss();
                            // Must run before submit, because submit reads paymentsubjmapstr,
                            // SubclassId and SubclassType, which JudgeIsItFinance fills; "1" marks
                            // an agree.
                            JudgeIsItFinance();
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

        //拒绝
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hd2 == null) {
                    hd2 = new HintDialog(ProcessingPaymentsAct.this, "驳回此申请单？", "确定");
                    hd2.setListener(new HintDialog.HintDialogListener() {

                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd2.dismiss();
                            // Same order as for agree: the rows and the contract are packed first,
                            // then submit sends them with "2" to reject.
                            JudgeIsItFinance();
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

        // While the opinion text can scroll, asks the parent not to intercept, so a drag scrolls
        // the text rather than the page; on ACTION_UP it gives control back to the parent.
        // Returning false lets the EditText still handle the event itself.
        processingpaymentsDtOpinion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.processingpayments_dt_opinion:
                        // 解决scrollview中嵌套EditText导致不能上下滑动的问题
                        if (canVerticalScroll(processingpaymentsDtOpinion)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * EditText竖直方向能否够滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // scrollRange is the text layout height minus the height left for content after the top
        // and bottom compound padding. With a layout of 300, a view of 200 and padding of 10 and
        // 10, the range is 300 - 180 = 120, so the box counts as scrollable when scrollY > 0 or
        // scrollY < 119. When the text fits, the range is zero or negative and the result is false
        // while scrollY is 0.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Builds paymentsubjmapstr with one entry per SubjMapBeanlist row. The summary and money are
     * read from each row's item view, so edits the user made in the list are sent. Finance users
     * send the subject id from list and the budget text from the row view; other users send the
     * subject id and name stored on the bean. The method also picks which contract is sent.
     */
    private void JudgeIsItFinance() {
        // Reset first, because a cancelled and then repeated confirm runs this again and would
        // otherwise append the rows a second time.
        paymentsubjmapstr="";
        if(isItFinance){
            for (int i=0;i<SubjMapBeanlist.size();i++){
                // The item view at position i is taken from the layout manager, so rows and views
                // are paired by index.
                View mingxi = processingpaymentsRecyclerviewMingxi.getLayoutManager().findViewByPosition(i);
                TextView paymentapplicationSummary=(TextView)mingxi.findViewById(R.id.paymentapplication_summary);
                TextView paymentapplicationMoney=(TextView)mingxi.findViewById(R.id.paymentapplication_money);
                TextView paymentapplicationYuansuan=(TextView)mingxi.findViewById(R.id.paymentapplication_yusuan);
                // Looks for the entry whose positionid equals the row index; if several match, the
                // last one wins.
                for (int j=0;j<list.size();j++){
                    if(list.get(j).getPositionid()==i){
                        financeSubjId=list.get(j).getId();
                    }
                }

                String mapId=SubjMapBeanlist.get(i).mapId;
                String budgetid=paymentapplicationYuansuan.getText().toString().trim();
                String summarys=paymentapplicationSummary.getText().toString().trim();
                String moneys=paymentapplicationMoney.getText().toString().trim();
                // Example: mapId m1, summary "rent", subject s1, budget b1 and money 100 give
                // "m1##rent##s1##b1##100&&".
                paymentsubjmapstr+=mapId+"##"+summarys+"##"+financeSubjId+"##"+budgetid+"##"+moneys+"&&";
            }

            // subclassId starts as "" and is preset by bindData when a contract exists, so the
            // paymentInfo fallback runs only when the picker's result had no "Subclassid" extra.
            if(subclassId!=null){
                SubclassId=subclassId;
                SubclassType= subclassType;
                SubclassName=subclassName;
            }else if(ccb.data.paymentInfo!=null){
                SubclassId=ccb.data.paymentInfo.contractId;
                SubclassType=ccb.data.paymentInfo.contractType;
                SubclassName=ccb.data.aimPeopleName;
            }

        }else {
            for (int i=0;i<SubjMapBeanlist.size();i++){
                View mingxi = processingpaymentsRecyclerviewMingxi.getLayoutManager().findViewByPosition(i);
                TextView paymentapplicationSummary=(TextView)mingxi.findViewById(R.id.paymentapplication_summary);
                TextView paymentapplicationMoney=(TextView)mingxi.findViewById(R.id.paymentapplication_money);

                String mapId=SubjMapBeanlist.get(i).mapId;
                // This local shadows the field; here the subject comes straight from the row bean
                // and not from list.
                String financeSubjId=SubjMapBeanlist.get(i).financeSubjId;
                String budgetid=SubjMapBeanlist.get(i).financeSubjName;
                String summarys=paymentapplicationSummary.getText().toString().trim();
                String moneys=paymentapplicationMoney.getText().toString().trim();
                paymentsubjmapstr+=mapId+"##"+summarys+"##"+financeSubjId+"##"+budgetid+"##"+moneys+"&&";
            }
            // Users who are not finance cannot change the contract, so the receipt's own contract
            // is sent again.
            if(ccb.data.paymentInfo!=null){
                SubclassId=ccb.data.paymentInfo.contractId;
                SubclassType=ccb.data.paymentInfo.contractType;
            }

        }

    }

    //同意、拒绝接口
    private void submit(String resultType) {
        // When paymentsubjmapstr ends with the two-character "&&" that JudgeIsItFinance puts
        // after every row, that last one is cut off. For example,
        // "m1##a##s1##b1##10&&m2##c##s2##b2##5&&" is sent as
        // "m1##a##s1##b1##10&&m2##c##s2##b2##5".
        String paymentsubjmapstr1=paymentsubjmapstr.endsWith("&&")?paymentsubjmapstr.substring(0,paymentsubjmapstr.length()-2):paymentsubjmapstr;
        // Posts the decision with the crew, user, receipt, contract, packed rows and opinion text;
        // resultType is "1" or "2" as passed in by the dialogs.
        RequestParams params = new RequestParams(AppRequestUrl.approveReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("resultType", resultType);
        params.addBodyParameter("contractId", SubclassId);//SubclassId
        params.addParameter("contractType", SubclassType);//SubclassType
        params.addParameter("paymentSubjMapStr", paymentsubjmapstr1);

        params.addBodyParameter("comment", processingpaymentsDtOpinion.getText().toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // On success it shows a toast, posts two EventBus events and closes the page; when
                // success is false it shows the server's message. A null parse, an error or a
                // cancel does nothing visible.
                BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {}.getType());
                if (baseBean != null) {
                    if (baseBean.success) {
                        MyToastUtil.showToast(ProcessingPaymentsAct.this, "审批成功");
                        ApprovalMEventBean eventBean = new ApprovalMEventBean();
                        // Carries the tag that this page received in its intent.
                        eventBean.TAG = tag;
                        EventBus.getDefault().post(eventBean);

                        CrewFgEvent event = new CrewFgEvent();
                        event.actionCode = 2;
                        EventBus.getDefault().post(event);
                        ProcessingPaymentsAct.this.finish();
                    } else {
                        MyToastUtil.showToast(ProcessingPaymentsAct.this, baseBean.message);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    @Override
    protected void fillData() {
        // These extras must be present before getData, which sends receiptId.
        receiptId = getIntent().getStringExtra("receiptId");
        getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag", 0);
        getData();
    }

    //审批单据信息
    private void getData() {
        // bindData runs from onFinished, so it also runs after an error or a cancel; ccb is still
        // null then, so it does nothing and the loading layout stays visible.
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","审批详情结果---"+result);
                setShowPageLaoyout(1);//显示加载成功页面
                // The loading layout is hidden before parsing, once any success reply arrives.
                ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {}.getType());
            }
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {}

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                bindData();
            }
        });
    }

    /**
     * Fills the header and bank fields, builds the four lists, then sets how the contract section
     * looks in one of three modes: read-only, editable by finance, or editable by a user who is
     * not finance.
     */
    private void bindData() {
        if (ccb != null) {
            processingpaymentsTvNum.setText(ccb.data.receiptNo);
            processingpaymentsTvDate.setText(ccb.data.receiptTime);
            processingpaymentsTvApprovalTitle.setText(ccb.data.title);
            processingpaymentsTvShenqingren.setText(ccb.data.applyerName);
            processingpaymentsexplain.setText(ccb.data.description);
            processingpaymentstvapprovalprocess.setText(ccb.data.approvalProcessName);

            // The money string is parsed and shown with grouping and at most two decimals:
            // "1234567.891" becomes "1,234,567.89" and "1000" becomes "1,000", followed by the
            // currency code in parentheses.
            Double ddmoney=Double.parseDouble(ccb.data.money);
            DecimalFormat df = new DecimalFormat("#,###.##");
            String cmoney=df.format(ddmoney);
            processingpaymentsTvZongjinen.setText(cmoney+"("+ccb.data.currencyCode+")");

            if(ccb.data.paymentInfo!=null){
                processingpaymentsTvBumen.setText(ccb.data.paymentInfo.department);
                processingpaymentsTvShoukuanfang.setText(ccb.data.paymentInfo.payeeName);//收款方
                // The bill count is followed by a fixed gap and the unit.
                processingpaymentsTxFudanju.setText(ccb.data.paymentInfo.billCount+"     张");
                processingpaymentsbankname.setText(ccb.data.paymentInfo.bankName);//银行
                processingpaymentstitleofaccount.setText(ccb.data.paymentInfo.bankAccountName);//户名
                processingpaymentstitleofnumber.setText(ccb.data.paymentInfo.bankAccountNumber);//账号
            }
            Approvalprogress(); //审批进展
            getDetailed();
            CCperson();//抄送人
            FileExhibition();//展示附件

            // In read-only mode a linked contract is only shown as text; the toggle section stays
            // hidden, as initView already set.
            if(readonly){//只读
                // When paymentInfo is present, its contractId must be non-null. A missing paymentInfo
                // or an empty contractId means no contract is linked, so the whole contract section is hidden.
                if (ccb.data.paymentInfo!=null && !ccb.data.paymentInfo.contractId.equals("")){
                    processingpaymentcontractobject.setVisibility(View.VISIBLE);
                    SubclassId=ccb.data.paymentInfo.contractId;//SubclassId
                    SubclassType=ccb.data.paymentInfo.contractType;//SubclassType
                    processingpaymentHetongduixiang.setText(ccb.data.aimPeopleName);//合同对象
                }else {
                    processingpaymentsLinearGuanlian.setVisibility(View.GONE);
                    processingpaymentcontractobject.setVisibility(View.GONE);
                }
            }else {//不是只读
                // Finance users see the toggle section, checked, with the contract preset.
                if(isItFinance){
                    if(ccb.data.paymentInfo!=null && !ccb.data.paymentInfo.contractId.equals("")){
                        processingpaymentcontractobject.setVisibility(View.VISIBLE);
                        processingpaymentsLinearGuanlian.setVisibility(View.VISIBLE);//关联合同总布局
                        processingpaymentslidebutton.setChecked(true);//关联合同按钮

                        SubclassId=ccb.data.paymentInfo.contractId;//SubclassId
                        SubclassType=ccb.data.paymentInfo.contractType;//SubclassType
                        // Preset so that an agree or reject without a new pick still sends the
                        // receipt's current contract through JudgeIsItFinance.
                        subclassId=ccb.data.paymentInfo.contractId;
                        subclassType=ccb.data.paymentInfo.contractType;
                        subclassName=ccb.data.aimPeopleName;
                        processingpaymentHetongduixiang.setText(ccb.data.aimPeopleName);//合同对象
                    }else {
                        processingpaymentcontractobject.setVisibility(View.GONE);
                    }
                }else{
                    // Other users see the contract as text, but the toggle section is hidden, so
                    // they cannot change it.
                    if(ccb.data.paymentInfo!=null && !ccb.data.paymentInfo.contractId.equals("")){
                        processingpaymentcontractobject.setVisibility(View.VISIBLE);
                        processingpaymentsLinearGuanlian.setVisibility(View.GONE);
                        SubclassId=ccb.data.paymentInfo.contractId;//SubclassId
                        SubclassType=ccb.data.paymentInfo.contractType;//SubclassType
                        processingpaymentHetongduixiang.setText(ccb.data.aimPeopleName);//合同对象
                    }else {
                        processingpaymentsLinearGuanlian.setVisibility(View.GONE);
                        processingpaymentcontractobject.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //审批进展
    private void Approvalprogress(){
        // Lists every approver; tapping a phone number asks first, then opens the dialer if
        // CALL_PHONE is granted and otherwise asks for that permission. An empty phone number does
        // nothing.
        final List<ApprovalDocumentsBean.AllApproverListBean>allApproverList =ccb.data.allApproverList;
        final ProcessingPaymentsAdapter adapter=new ProcessingPaymentsAdapter(ProcessingPaymentsAct.this,allApproverList);
        processingpaymentsRecyclerviewJindu.setLayoutManager(new LinearLayoutManager(this));
        processingpaymentsRecyclerviewJindu.setAdapter(adapter);
        adapter.setMakeacall(new ProgressTheClaimRecyAdapter.Makeacall() {
            @Override
            public void Makeacall(int position, final String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    hd = new HintDialog(ProcessingPaymentsAct.this, " 是否拨打电话\n" + phone, "立即拨打");
                    hd.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog2) {
                            hd.dismiss();
                            if (XXPermissions.isHasPermission(ProcessingPaymentsAct.this, "android.permission.CALL_PHONE")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }else {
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
     * Copies each server payment row into a PaymentFinanSubjMapBean with type "no" and money
     * turned into a string, then shows the rows with an adapter told whether the user is in
     * finance. Nothing happens when the server list is null.
     */
    private void getDetailed() {//款项信息
        if(ccb.data.paymentFinanSubjMapList!=null){
            for (int i=0;i<ccb.data.paymentFinanSubjMapList.size();i++){
                PaymentFinanSubjMapBean bean =new PaymentFinanSubjMapBean();
                bean.type="no";
                bean.mapId=ccb.data.paymentFinanSubjMapList.get(i).mapId;
                bean.financeSubjId=ccb.data.paymentFinanSubjMapList.get(i).financeSubjId;
                bean.financeSubjName=ccb.data.paymentFinanSubjMapList.get(i).financeSubjName;
                bean.summary=ccb.data.paymentFinanSubjMapList.get(i).summary;
                bean.money=ccb.data.paymentFinanSubjMapList.get(i).money+"";
                SubjMapBeanlist.add(bean);
            }
            paymentApplicationAdapter=new ProcessingPaymentsAccountAdapter(ProcessingPaymentsAct.this,SubjMapBeanlist,isItFinance,BudgetId,BudgetName);
            processingpaymentsRecyclerviewMingxi.setLayoutManager(new LinearLayoutManager(this));
            processingpaymentsRecyclerviewMingxi.setAdapter(paymentApplicationAdapter);

            // Rebuilt with one entry per row index holding that row's current subject, which
            // JudgeIsItFinance later reads by positionid.
            list.clear();
            if(ccb.data.paymentFinanSubjMapList!=null){
                for (int i=0;i<ccb.data.paymentFinanSubjMapList.size();i++){
                    StorageAccountId account=new StorageAccountId();
                    account.setPositionid(i);
                    account.setId(ccb.data.paymentFinanSubjMapList.get(i).financeSubjId);
                    account.setName(ccb.data.paymentFinanSubjMapList.get(i).financeSubjName);
                    list.add(account);
                }
                paymentApplicationAdapter.setadd(list);
            }else {
                StorageAccountId account=new StorageAccountId();
                account.setPositionid(-1);
                account.setId(BudgetId);
                account.setName(BudgetName);
                list.add(account);
                paymentApplicationAdapter.setadd(list);
            }

            // Opens BudgetAccountAct for one row with request code 3; the chosen account returns
            // with result code 1002 and replaces that row's entry in list.
            paymentApplicationAdapter.setOpenBudgetAccount(new ProcessingPaymentsAccountAdapter.OpenBudgetAccount() {
                @Override
                public void OpenBudgetAccount(int position,String budgetid,String budgetname) {
                    Intent intent =new Intent(ProcessingPaymentsAct.this, BudgetAccountAct.class);
                    intent.putExtra("positionid",position);
                    intent.putExtra("budgetid",budgetid);
                    intent.putExtra("budgetname",budgetname);
                    startActivityForResult(intent,3);
                }
            });
        }
    }

    /**
     * Joins user ids and names with commas and drops the trailing comma, so users A and B give
     * "A,B". A null or empty list leaves the text view unchanged.
     */
    private void CCperson() {//抄送人
        if (ccb.data.bonCopyList != null && ccb.data.bonCopyList.size() > 0) {
            copyIds = "";
            copyNames = "";
            for (int j = 0; j < ccb.data.bonCopyList.size(); j++) {
                copyIds += ccb.data.bonCopyList.get(j).userId + ",";
                copyNames += ccb.data.bonCopyList.get(j).userName + ",";
            }
            if (!TextUtils.isEmpty(copyNames)) {
                copyNames = copyNames.substring(0, copyNames.length() - 1);
            }
            if (!TextUtils.isEmpty(copyIds)) {
                copyIds = copyIds.substring(0, copyIds.length() - 1);
            }
            processingpaymentsTvCopyName.setText(copyNames);
        }
    }

    /**
     * Shows the attachments; tapping an image opens a preview of every image, and tapping any
     * other file downloads and opens it through OpenFileUtils.
     */
    private void FileExhibition() {//展示附件
        if(ccb.data.attachmentList!=null){
            List<ApprovalDocumentsBean.AttachmentListBean>attachmentList=ccb.data.attachmentList;
            EnclosureAdapter Eadapter =new EnclosureAdapter(getLayoutInflater(),attachmentList);
            processingpaymentsRecyclerviewFujin.setLayoutManager(new LinearLayoutManager(this));
            processingpaymentsRecyclerviewFujin.setAdapter(Eadapter);

            Eadapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                @Override
                public void ExhibitionEnclosure(String tobiaoid, int Position, int fileFormat) {
                    // Position counts within all attachments, while the preview counts only
                    // images, so the tapped image is found again by its preview URL. Example:
                    // attachments [doc, imgA, imgB] with index 2 tapped give imageUrls [A, B] and
                    // ipposition 1. Two images with the same URL resolve to the later one.
                    if(fileFormat==2){
                        imageUrls.clear();
                        int position=-1;
                        int ipposition=0;
                        for (int i=0;i<ccb.data.attachmentList.size();i++){
                            if(ccb.data.attachmentList.get(i).type==2){
                                imageUrls.add(ccb.data.attachmentList.get(i).hdPreviewUrl);
                                position=position+1;
                                if(ccb.data.attachmentList.get(i).hdPreviewUrl.equals(ccb.data.attachmentList.get(Position).hdPreviewUrl)){
                                    ipposition=position;
                                }
                            }
                        }
                        PhotoPreviewIntent intent = new PhotoPreviewIntent(ProcessingPaymentsAct.this);
                        intent.setCurrentItem(ipposition);
                        intent.setPhotoPaths(imageUrls);
                        startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                    }else {
                        // The attachment is found by the tapped index; the loading hint is shown
                        // from onStart until onEnd.
                        ofu.loadingFile(ProcessingPaymentsAct.this, currentUserId, currentCrewId, ccb.data.attachmentList.get(Position).attachmentId,ccb.data.attachmentList.get(Position).name);

                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils openFileUtils) {
                                showLoading(ProcessingPaymentsAct.this,"下载附件中");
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
     * Asks for CALL_PHONE; a denial shows a dialog that points to the settings. A grant does not
     * dial, so the user taps again.
     */
    private void requestPermission() {//拨打电话权限：
        XXPermissions.with(this).permission("android.permission.CALL_PHONE").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {

            }
            @Override
            public void noPermission(List<String> denied, boolean never) {
                JumpPermissionSet.showHinDialog(ProcessingPaymentsAct.this);//弹出自定义设置弹窗
            }
        });
    }

    /**
     * Result 1001 from request 2 is a contract pick that updates the contract shown. Result 1002
     * from request 3 is a budget account for one row: the old entry for that row is removed and a
     * new one is appended, then the adapter is refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1001){
            if(requestCode==2){
                subclassId = data.getStringExtra("Subclassid");
                subclassName = data.getStringExtra("SubclassName");
                subclassType=data.getIntExtra("Subclasstype",0);
                processingpaymentHetongduixiang.setText(subclassName);
            }
        }
        if(resultCode==1002){
            if(requestCode==3){
                BudgetId = data.getStringExtra("budgetid");
                BudgetName = data.getStringExtra("budgetname");
                // The default of 0 means a result with no position updates the first row.
                int positionid=data.getIntExtra("positionid",0);
                // Entries are matched by positionid, not by their place in the list, because new
                // entries are always appended at the end.
                for (int i=0;i<list.size();i++){
                    if(positionid==list.get(i).getPositionid()){
                        list.remove(i);
                    }
                }
                StorageAccountId id=new StorageAccountId ();
                id.setPositionid(positionid);
                id.setId(BudgetId);
                id.setName(BudgetName);
                list.add(id);
                paymentApplicationAdapter.setadd(list);
                paymentApplicationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 0 shows the loading layout and 1 hides it; any other value changes nothing.
     */
    private void setShowPageLaoyout(int flag){
        if (flag == 0) { //正在加载
            ll_loading.setVisibility(View.VISIBLE);
        } else if (flag == 1) { //加载成功
            ll_loading.setVisibility(View.GONE);
        }
    }

}
