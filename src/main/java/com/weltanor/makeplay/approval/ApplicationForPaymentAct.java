/*
 * Drives a form for creating, editing, saving, submitting or deleting a loan-type receipt. The
 * form holds a title, reason, purpose, currency, amount, department, payee bank details,
 * approvers, copy recipients and attachments. fillData reads the launch extras and fires
 * independent requests for the approval configuration, the currency list and, when a receiptId was
 * passed, the stored receipt. Because these responses can arrive in either order, both the spinner
 * callbacks and bindData restore spinner values from requestccb. Saving posts the form and then
 * uploads each locally added attachment under the returned attpackId. The shared counters upNum
 * and upTotalNum decide when the loading view is hidden and the receipt-number dialog is shown.
 * fileLists is the single attachment list that onActivityResult, bindData and the list adapter
 * built in sunFile all read and change.
 */
package com.weltanor.makeplay.approval;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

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
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.MoneyTypeBean;
import com.weltanor.makeplay.bean.UpImgBean;
import com.weltanor.makeplay.bean.eventbus.ApprovallListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.laterstage.PathUtils;
import com.weltanor.makeplay.laterstage.PathUtilsExhibition;
import com.weltanor.makeplay.laterstage.SelectPicPopupWindow;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.ImageUtil;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.OpenFileUtils;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

/**
 * currentUserId, currentCrewId, showLoading and hideLoading are not declared here and come from
 * BaseAcitvity; every request below sends the two ids. setListener and fillData dereference views
 * looked up in initView, so initView has to run first.
 */
public class ApplicationForPaymentAct extends BaseAcitvity {

    /**
     * Code of the currency spinner's current item, set only by that spinner's listener; submitPage
     * turns it into moneyid by matching it against the loaded currency list, and stays null until
     * the spinner reports a selection.
     */
    private String currency;
    private RecyclerView myRecyclerView;
    private SelectPicPopupWindow menuWindow;
    /**
     * Request code for the multi-photo picker; onActivityResult reads its "select_result" paths
     * into fileLists as images.
     */
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Request code for the image preview screen; onActivityResult has no branch for it, so
     * returning from preview only rebuilds the list through sunFile.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    private ArrayList<String> pathList;
    /**
     * Rebuilt on every image tap so that it holds only the image attachments' URLs, in fileLists
     * order, for the preview screen.
     */
    private ArrayList<String> imageUrls = new ArrayList<>(); //图片列表
    private RelativeLayout rlBack;
    private TextView tvtitle;
    private TextView tvTitle;
    private ScrollView scContent;
    private EditText applicationforpaymentEtTitle;
    private Spinner applicationforpaymentSpinnerProcess;
    private TextView applicationforpaymentTvPername;
    private TextView applicationforpaymentCopyPername;
    private LinearLayout applicationforpaymentLinearChaosongren;
    private EditText applicationforpaymentTvAbstract;
    private Spinner applicationforpaymentSpinnerPurpose;
    private Spinner applicationforpaymentSpinnerCurrency;
    private EditText applicationforpaymentTvMoney;
    private EditText applicationforpaymentEtDepartment;
    private EditText applicationforpaymentEtPayee;
    private ImageView applicationforpaymentIamgeShenpiren, applicationforpaymentIamgePername, applicationforpaymentImageDepartment, applicationforpaymenImagePayee;
    /**
     * Filled from the currency response in server order and used directly as the currency
     * spinner's adapter data.
     */
    ArrayList<String> currencyarraylist = new ArrayList<>();
    private LinearLayout llAddPicture;
    private LinearLayout llOperationBtn;
    private LinearLayout llMoneyOrDay;
    private LinearLayout llContent;
    private Button btnSave;
    private Button btnSubmit;
    private Button btnDelete;
    /**
     * Holds both server attachments (actionType "up", added by bindData) and local picks
     * (actionType "add", added by onActivityResult); type "2" marks an image and "99" anything
     * else, and submitPage uploads only the "add" entries.
     */
    private List<UpImgBean> fileLists = new ArrayList<>(); //附件列表
    /**
     * Launch extra "type", sent both as approverType when fetching the approval configuration and
     * as receiptType when saving.
     */
    private String receiptType; //公用的申请类型
    /**
     * Empty for a new receipt, then replaced by the launch extra and later by the id the save
     * response returns, so a second save updates the same receipt instead of creating another.
     */
    private String receiptId = "";
    /**
     * Comma-joined ids with the trailing comma trimmed, e.g. "a,b"; rebuilt by bindData, by the
     * approver selector result and, in fixed-process mode, by submitPage from approverList1.
     */
    private String approverIds = "";//审批人ids
    private String approverNames = "";//审批人名字
    private String copyIds = "";//抄送人ids
    private String copyNames = "";//抄送人名字
    /**
     * Both dialogs are created on first use and then reused; hd is the success dialog with the
     * receipt number and hd2 confirms deleting the receipt.
     */
    private HintDialog hd, hd2;
    private LayoutInflater layoutinflater;
    /**
     * Popup content inflated once and shared by the department and payee pickers; each picker
     * empties pup_money_type before adding its own rows.
     */
    private View approvalmoneylayout; //弹出列表的布局
    private LinearLayout pup_money_type;
    /**
     * Created lazily by whichever picker runs first, then reused by both; outside taps dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Kept after the currency response so submitPage can map the selected code back to a currency
     * id.
     */
    private BaseBean<MoneyTypeBean> moneyccb; //币种列表
    /**
     * The loaded receipt; null until getDocumentData answers, which is why the process and
     * currency spinner callbacks check it before restoring a value.
     */
    private BaseBean<ApprovalDocumentsBean> requestccb; //请求的实体
    private LinearLayout llimagepayee, llimagedepartment;
    private TextView tvAction;
    /**
     * Launch extra copied into every ApprovalMEventBean this screen posts.
     */
    private int tag;
    /**
     * Counts finished requests in one save round: the save request itself and each upload, plus
     * any attachment delete that finishes meanwhile; compared against upTotalNum in every
     * onFinished.
     */
    private int upNum; //已结束的请求数
    private int upTotalNum; //上传的所有的总数
    private String receiptNo="";//单据编号
    private LinearLayout llProvalPer;
    /**
     * Read in initView with a default of true, so the form stays read-only unless the preference
     * is stored as false; it hides the buttons and the attach row, blocks approver and copy
     * selection, and is passed to the attachment adapter.
     */
    private Boolean readonly;
    /**
     * processType value 0 selects the custom flow, where the user picks approvers and copy
     * recipients by hand.
     */
    private int zeroValue = 0;
    /**
     * processType value 1 selects the fixed flow, where a named template supplies approvers and
     * copy recipients.
     */
    private int oneValue = 1;  //0 自定义流程；1 固定流程
    /**
     * Approvers for the custom flow; sent to the selector as the preselection and replaced by its
     * result, while bindData appends the receipt's stored approvers to it.
     */
    public List<ApprovalDocumentsBean.ApproverListBean> approverList = new ArrayList<>(); //审批人
    public List<ApprovalDocumentsBean.BonCopyListBean> copyList = new ArrayList<>(); //抄送人
    private List<UpImgBean> deleteImageList = new ArrayList<>(); //删除的img列表
    private List<UpImgBean> deleteFileList = new ArrayList<>(); //删除的file列表
    private OpenFileUtils ofu = new OpenFileUtils();
    private LinearLayout llMorenProvalPer;
    /**
     * Attachment package id from the save response; every upload in that round sends it so the
     * files attach to the saved receipt.
     */
    private String attpackId = ""; //附件id
    private Intent intent; //审批人跳转
    /**
     * Stays 0 until the configuration response arrives, so a receipt bound before then is treated
     * as the custom flow and its names go straight into the text views.
     */
    private int queryProcessType; //流程
    /**
     * Id of the fixed template chosen in the process spinner; remains 0 in the custom flow and is
     * sent as approvalProcessId.
     */
    private int approvalprocessid; //选择固定审批类型的id
    /**
     * Approvers of the selected fixed template, each with a money threshold; non-null only after a
     * template is selected, and submitPage picks from it by amount.
     */
    private List<QueryApproverConfigBean.DataBean.ApproverTmpListBean.ApproverListBean> approverList1;
    private EditText applicationforpaymentBankname, applicationforpaymentTitleofaccount, applicationforpaymentTitleofnumber; //银行卡信息
    /**
     * Full approval trail of a loaded receipt, rendered by binApprovalPer as a progress list.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> allApproverList; //审批信息
    private String id;
    private String fromPage;
    /**
     * 1, 2 or 3 according to the purpose spinner (temporary loan, petty cash, deposit); stays 0
     * until the spinner reports a selection.
     */
    private int usageid = 0; //借款用途的id
    private String usage;
    private ArrayList<String> usagelist; //借款类型
    private LinearLayout ll_wrap_jindu; //进度
    private LinearLayout ll_wrap_jindu_top; //进度
    private TextView tvLoading;
    private ProgressBar loadingBar;
    private TextView tvReload;
    private ArrayList<String> obtainCrewDepartmenlist;//部门列表
    private String action;
    private TextView tvMoneyOrDay;
    private EditText applicationforpaymentexplain;
    private int imageFileDifferencesId;
    private LinearLayout llCopyPer;
    private ImageView ivCopyPer;

    @Override
    protected void initView() {
        // Everything below looks views up in this layout, so the content view must be set first.
        setContentView(R.layout.activity_applicationforpayment);
        //后退键
        rlBack = findViewById(R.id.rl_back);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvtitle.setText("请款申请");
        applicationforpaymentEtTitle = findViewById(R.id.applicationforpayment_et_title);
        applicationforpaymentSpinnerProcess = findViewById(R.id.applicationforpayment_spinner_process);
        applicationforpaymentTvPername = findViewById(R.id.applicationforpayment_tv_pername);
        applicationforpaymentCopyPername = findViewById(R.id.applicationforpayment_copy_pername);
        applicationforpaymentEtDepartment = findViewById(R.id.applicationforpayment_et_department);
        applicationforpaymentImageDepartment = findViewById(R.id.applicationforpayment_image_department);
        applicationforpaymentEtPayee = findViewById(R.id.applicationforpayment_et_payee);
        applicationforpaymenImagePayee = findViewById(R.id.applicationforpayment_image_payee);
        applicationforpaymentTvAbstract = findViewById(R.id.applicationforpayment_tv_abstract);
        applicationforpaymentSpinnerPurpose = findViewById(R.id.applicationforpayment_spinner_purpose);
        applicationforpaymentSpinnerCurrency = findViewById(R.id.applicationforpayment_spinner_currency);
        applicationforpaymentTvMoney = findViewById(R.id.applicationforpayment_tv_money);
        applicationforpaymentLinearChaosongren = findViewById(R.id.applicationforpayment_linear_chaosongren);
        applicationforpaymentIamgeShenpiren = findViewById(R.id.applicationforpayment_iamge_shenpiren);
        applicationforpaymentIamgePername = findViewById(R.id.applicationforpayment_image_pername);
        llAddPicture = (LinearLayout) findViewById(R.id.ll_add_picture);//添加图片

        myRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        llOperationBtn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        btnSave = (Button) findViewById(R.id.btn_save); //保存
        btnSubmit = (Button) findViewById(R.id.btn_submit); //提交
        btnDelete = (Button) findViewById(R.id.btn_delete); //删除
        tvReload = (TextView) findViewById(R.id.tv_reload); //重新加载
        applicationforpaymentBankname = findViewById(R.id.applicationforpayment_bankname); //银行名称
        applicationforpaymentTitleofaccount = findViewById(R.id.applicationforpayment_titleofaccount); //开户名
        applicationforpaymentTitleofnumber = findViewById(R.id.applicationforpayment_titleofnumber); //开户账号
        llimagepayee = findViewById(R.id.ll_image_payee);
        llimagedepartment = findViewById(R.id.ll_image_department);
        llMoneyOrDay = findViewById(R.id.ll_moneyOrDay);
        llMorenProvalPer = findViewById(R.id.ll_moren_proval_per);
        ll_wrap_jindu_top = findViewById(R.id.ll_wrap_jindu_top);
        ll_wrap_jindu = findViewById(R.id.ll_wrap_jindu);
        layoutinflater = LayoutInflater.from(this);
        // Inflated with no parent because it becomes the content of a PopupWindow rather than part
        // of the activity layout.
        approvalmoneylayout = layoutinflater.inflate(R.layout.paymentapplication_department_type, null);
        pup_money_type = approvalmoneylayout.findViewById(R.id.pup_money_type); //弹出列表的容器
        applicationforpaymentexplain = findViewById(R.id.applicationforpayment_explain);
        // When read-only, the save, submit and delete buttons and the add-attachment row are
        // hidden; getDocumentData also keeps the delete button hidden in this case.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly == true) {
            llOperationBtn.setVisibility(View.GONE);
            llAddPicture.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        //点击事件
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPage("1"); //1 保存
            }
        });
//提交
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPage("2"); //2提交
            }
        });
//删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is built once; later taps show the same instance, and
                // confirming dismisses it before sending the delete request.
                if (hd2 == null) {
                    hd2 = new HintDialog(ApplicationForPaymentAct.this, "您确定要删除此单据吗？", "确定");
                    hd2.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            hd2.dismiss();
                            deleteDocument();
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            hd2.dismiss();
                        }
                    });
                }
                hd2.show();
            }
        });
//添加图片
        llAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh chooser popup is built on every tap; itemsOnClick handles its camera and
                // file buttons.
                menuWindow = new SelectPicPopupWindow(ApplicationForPaymentAct.this, itemsOnClick);
                //在页面底部居中显示选择窗口
                menuWindow.showAtLocation((View) findViewById(R.id.applicationforpayment_popu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
//部门点击
        llimagedepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDepartmentName();
            }
        });
//收款单位
        llimagepayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoanSlipUnit();
            }
        });
        // When the reason field has content to scroll, the parent ScrollView is told not to
        // intercept the touch so the field scrolls on its own; the lock is released on ACTION_UP.
        // Returning false lets the EditText still handle the touch itself, for focus and cursor
        // placement.
        applicationforpaymentexplain.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // This listener is attached only to the reason field, so the id check always
                // matches.
                int id = v.getId();
                if (id == R.id.applicationforpayment_explain) {
                    if (canVerticalScroll(applicationforpaymentexplain)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动 false：不可以滚动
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
        // An exact fit means there is nothing to scroll; a negative difference also falls through
        // to false when scrollY is 0, because 0 is not below -2.
        if (scrollDifference == 0) {
            return false;
        }

        // Any positive scroll offset counts as scrollable, so once the field has moved it keeps
        // the parent from intercepting.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void fillData() {
        // receiptType and receiptId must be read before the requests below, because those requests
        // send them as parameters.
        receiptType = getIntent().getStringExtra("type"); //类型
        receiptId = getIntent().getStringExtra("receiptId"); //id
        fromPage = getIntent().getStringExtra("fromPage");
        tag = getIntent().getIntExtra("tag", 0);
        action = getIntent().getStringExtra("action");
        // These requests run concurrently and their responses may come back in any order; the
        // spinner restores in the callbacks and in bindData cover each ordering.
        getApprovalProcess(); //1.获取审批流程
        SetUsage(); //2.获取借款用途
        getMoneyTyoe(); //3.获取币种
        // TextUtils.isEmpty treats a missing extra (null) like an empty string, so only an
        // existing receipt is fetched.
        if (!TextUtils.isEmpty(receiptId)) {
            getDocumentData(); //4.获取单据
        }
    }

    /**
     * 1.获取审批流程
     */
    private void getApprovalProcess() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.QUERY_APPROVER_CONFIG);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final QueryApproverConfigBean ccb = MyGson.getInstance().fromJson(result, new TypeToken<QueryApproverConfigBean>() {
                }.getType());
                // With no approverConfig in the response nothing is set up, so neither the
                // selector rows nor the process spinner become active.
                if (ccb.isSuccess() && ccb.getData().getApproverConfig() != null) {
                    queryProcessType = ccb.getData().getApproverConfig().getProcessType();
                    // Custom flow: shows the selector arrows and makes the approver and copy rows
                    // open selection screens, whose results come back through onActivityResult
                    // with request codes 1 and 2.
                    if (queryProcessType == zeroValue) {//自定义流程
                        applicationforpaymentIamgeShenpiren.setVisibility(View.VISIBLE);
                        applicationforpaymentIamgePername.setVisibility(View.VISIBLE);
                        //点击审批人
                        llMorenProvalPer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (readonly != true) { //false代表 可编辑
                                    // Passes the current approverList so the selector opens with
                                    // the existing choice; the result arrives with resultCode
                                    // 1001.
                                    intent = new Intent(ApplicationForPaymentAct.this, SelectReviewerAct.class);
                                    intent.putExtra("seleteMoel", (Serializable) approverList);
                                    intent.putExtra("source", "InitiateApplyAct");
                                    intent.putExtra("action", "1");
                                    intent.putExtra("id", id);
                                    intent.putExtra("receiptType", receiptType);
                                    startActivityForResult(intent, 1);
                                }
                            }
                        });

                        //点击抄送人
                        applicationforpaymentLinearChaosongren.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (readonly != true) { //false代表 可编辑
                                    // Passes the current copyList as the preselection; the
                                    // selector answers with resultCode 1002.
                                    intent = new Intent(ApplicationForPaymentAct.this, SeleteCopyPerAct.class);
                                    intent.putExtra("seleteMoel", (Serializable) copyList);
                                    intent.putExtra("source", "InitiateApplyAct");
                                    intent.putExtra("action", "1");
                                    startActivityForResult(intent, 2);
                                }
                            }
                        });
                    } else {
                        // Fixed flow: reveals the process row and fills the spinner with the
                        // template names in server order.
                        llMoneyOrDay.setVisibility(View.VISIBLE);
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < ccb.getData().getApproverTmpList().size(); i++) {
                            list.add(ccb.getData().getApproverTmpList().get(i).getProcessName());
                        }
                        ArrayAdapter dataAdapter = new ArrayAdapter(ApplicationForPaymentAct.this, android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        applicationforpaymentSpinnerProcess.setAdapter(dataAdapter);
                        applicationforpaymentSpinnerProcess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking a template clears the shown names and copy ids and
                                // rebuilds them from every template whose name equals the
                                // selection. The id and approverList1 come from the last such
                                // match. When the adapter is first set the spinner reports its
                                // first item, so the first template fills the fields until another
                                // one is chosen.
                                String fixedprocess = applicationforpaymentSpinnerProcess.getItemAtPosition(i).toString();
                                approverNames = "";
                                copyIds = "";
                                copyNames = "";
                                applicationforpaymentCopyPername.setText("");
                                applicationforpaymentTvPername.setText("");
                                for (int j = 0; j < ccb.getData().getApproverTmpList().size(); j++) {
                                    if (ccb.getData().getApproverTmpList().get(j).getProcessName().equals(fixedprocess)) {
                                        approvalprocessid = ccb.getData().getApproverTmpList().get(j).getId(); //审批流程类型的id
                                        approverList1 = ccb.getData().getApproverTmpList().get(j).getApproverList();
                                        for (int k = 0; k < ccb.getData().getApproverTmpList().get(j).getApproverList().size(); k++) {
                                            // Approver names are only displayed here; the ids
                                            // actually sent are chosen later in submitPage from
                                            // approverList1 by amount.
                                            approverNames += ccb.getData().getApproverTmpList().get(j).getApproverList().get(k).getApproverName() + ",";
                                        }
                                        //抄送人
                                        for (int n = 0; n < ccb.getData().getApproverTmpList().get(j).getCopyList().size(); n++) {
                                            copyNames += ccb.getData().getApproverTmpList().get(j).getCopyList().get(n).getCopyName() + ",";
                                            copyIds += ccb.getData().getApproverTmpList().get(j).getCopyList().get(n).getCopyId() + ",";
                                        }
                                    }
                                }
                                // Trims the trailing comma the loops leave behind, e.g. "x,y,"
                                // becomes "x,y"; an empty template leaves the fields empty.
                                if (!TextUtils.isEmpty(copyIds)) {
                                    copyIds = copyIds.substring(0, copyIds.length() - 1);
                                }
                                if (!TextUtils.isEmpty(copyNames)) {
                                    copyNames = copyNames.substring(0, copyNames.length() - 1);
                                    applicationforpaymentCopyPername.setText(copyNames);
                                }
                                if (!TextUtils.isEmpty(approverNames)) {
                                    approverNames = approverNames.substring(0, approverNames.length() - 1);
                                    applicationforpaymentTvPername.setText(approverNames);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Covers the case where the receipt arrived before this configuration;
                        // when the receipt comes later, bindData selects the template instead,
                        // because queryProcessType is then 1.
                        if (requestccb != null && requestccb.success && requestccb.data != null) {
                            setSpinnerDefaultValue(applicationforpaymentSpinnerProcess, requestccb.data.approvalProcessName);
                        }
                    }

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 2.获取部门名字
     */

    private void getDepartmentName() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.OBTAIN_CREW_DEPARTMENT_LISTLOAN);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final ObtainCrewDepartmenBean ccb = MyGson.getInstance().fromJson(result, new TypeToken<ObtainCrewDepartmenBean>() {
                }.getType());
                // Rows are rebuilt from scratch on each response so earlier department or payee
                // entries never remain in the shared popup.
                if (ccb.isSuccess() && ccb.getData().getDepartmentList()!=null) {
                    pup_money_type.removeAllViews(); //先清空一下
                    for (int i = 0; i < ccb.getData().getDepartmentList().size(); i++) {
                        // Captured as a final copy so each row's click handler reads its own
                        // department.
                        final int finalI = i;
                        View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                        TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                        tv_node.setText(ccb.getData().getDepartmentList().get(i).getRoleName());
                        v.setTag(i);
                        LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pup_money_type.addView(v, pams);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the department name into the field; the value is read
                                // back from the field when the form is saved.
                                applicationforpaymentEtDepartment.setText(ccb.getData().getDepartmentList().get(finalI).getRoleName());
                                popupWindow.dismiss();
                            }
                        });
                        // Built only on the first pass through either picker; later passes reuse
                        // the same window and content view.
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(approvalmoneylayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);// 点击外部可关闭
                        }
                        // Anchors the popup under the department field; the call sits inside the
                        // loop, so an empty department list shows nothing.
                        popupWindow.showAsDropDown(applicationforpaymentEtDepartment, 0, 0);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 3.获取收款单位
     */
    private void getLoanSlipUnit() {
        // These fields go through addParameter, unlike the body parameters of the other requests;
        // includeLoan true and includePayment false are the query flags for this borrowing form.
        RequestParams requestParams = new RequestParams(AppRequestUrl.QUERT_PAYEE_AND_BORROWER);
        requestParams.addParameter("userId", currentUserId);
        requestParams.addParameter("crewId", currentCrewId);
        requestParams.addParameter("includePayment", false);
        requestParams.addParameter("includeLoan", true);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final ObtainAimPeopleBean ccb = MyGson.getInstance().fromJson(result, new TypeToken<ObtainAimPeopleBean>() {
                }.getType());
                if (ccb != null && ccb.isSuccess()) {
                    pup_money_type.removeAllViews(); //先清空一下
                    for (int i = 0; i < ccb.getData().getAimPeople().size(); i++) {
                        final int finalI = i;
                        View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                        TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                        tv_node.setText(ccb.getData().getAimPeople().get(i));
                        v.setTag(i);
                        LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pup_money_type.addView(v, pams);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing a payee fills the field and immediately looks up that
                                // payee's most recent bank account.
                                applicationforpaymentEtPayee.setText(ccb.getData().getAimPeople().get(finalI));
                                getBankInformation(ccb.getData().getAimPeople().get(finalI)); //5.根据收款人，获取开户行信息
                                popupWindow.dismiss();
                            }
                        });
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(approvalmoneylayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);// 点击外部可关闭
                        }
                        // Anchors the shared popup under the payee field; with no entries the loop
                        // does not run and no popup appears.
                        popupWindow.showAsDropDown(applicationforpaymentEtPayee, 0, 0);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 5.根据收款人，获取开户信息
     */
    private void getBankInformation(String payeename) {
        RequestParams requestParams = new RequestParams(AppRequestUrl.OBTAINLATES_BANKACCOUNTINFOFORLOAN);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("payeeName", payeename);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final ObtainLatestBankAccountBean ccb = MyGson.getInstance().fromJson(result, new TypeToken<ObtainLatestBankAccountBean>() {
                }.getType());
                // Clears the three bank fields first, so that a payee with no stored account does
                // not keep the previous payee's details.
                applicationforpaymentBankname.setText("");
                applicationforpaymentTitleofaccount.setText("");
                applicationforpaymentTitleofnumber.setText("");
                if (ccb.isSuccess() && (ccb.getData().getBankAccountInfo() != null)) {
                    applicationforpaymentBankname.setText(ccb.getData().getBankAccountInfo().getBankName());
                    applicationforpaymentTitleofaccount.setText(ccb.getData().getBankAccountInfo().getBankAccountName());
                    applicationforpaymentTitleofnumber.setText(ccb.getData().getBankAccountInfo().getBankAccountNumber());
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fills the purpose spinner with three fixed labels. The same labels must match exactly in
     * bindData, which maps loanerUse 1, 2 and 3 back to them.
     */
    private void SetUsage() {
        usagelist = new ArrayList<String>();
        usagelist.add("临时借款");
        usagelist.add("备用金");
        usagelist.add("押金");
        ArrayAdapter dataAdapter = new ArrayAdapter(ApplicationForPaymentAct.this, android.R.layout.simple_spinner_item, usagelist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        applicationforpaymentSpinnerPurpose.setAdapter(dataAdapter);
        applicationforpaymentSpinnerPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Turns the label into the usageid sent as loanerUse; e.g. selecting the second
                // entry sets usageid to 2.
                String purose = applicationforpaymentSpinnerPurpose.getItemAtPosition(i).toString();
                if (purose.equals("临时借款")) {
                    usageid = 1;
                } else if (purose.equals("备用金")) {
                    usageid = 2;
                } else if (purose.equals("押金")) {
                    usageid = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 4.获取币种类型
     */
    private void getMoneyTyoe() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.obtainCurrencyList);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                moneyccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MoneyTypeBean>>() {
                }.getType());
                if (moneyccb.success) {
                    if (moneyccb.data.currencyList != null) {
                        for (int i = 0; i < moneyccb.data.currencyList.size(); ++i) {
                            // Only the currency codes are shown in the spinner; the ids stay in
                            // moneyccb for the lookup in submitPage.
                            currencyarraylist.add(moneyccb.data.currencyList.get(i).code);
                        }
                        ArrayAdapter dataAdapter = new ArrayAdapter(ApplicationForPaymentAct.this, android.R.layout.simple_spinner_item, currencyarraylist);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        applicationforpaymentSpinnerCurrency.setAdapter(dataAdapter);
                        applicationforpaymentSpinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Records the shown code; submitPage converts it to an id when
                                // saving.
                                currency = applicationforpaymentSpinnerCurrency.getItemAtPosition(i).toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Restores the receipt's currency when the receipt loaded first; when this
                        // list arrives first, bindData restores it instead.
                        if (requestccb != null && requestccb.success && requestccb.data != null) {
                            setSpinnerDefaultValue(applicationforpaymentSpinnerCurrency, requestccb.data.currencyCode);
                        }
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Currency id found in submitPage by matching currency against the list. If nothing matches it
     * keeps its earlier value, which is null on the first save.
     */
    private String moneyid;

    /**
     * 5.根据id获取单据
     */
    private void getDocumentData() {
        RequestParams requestParams = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Stored for bindData and for the spinner callbacks that may still be pending.
                requestccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());
                if (requestccb != null) {
                    if (requestccb.success == true) {
                        // The delete button appears only for a successfully loaded receipt on an
                        // editable form.
                        if (readonly != true) {
                            btnDelete.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // bindData runs from onFinished, so it is reached after errors and cancellations
                // too; its own check on requestccb skips binding in those cases.
                bindData();
            }
        });
    }

    /**
     * 数据赋值 绑定数据
     */
    private void bindData() {
        // Everything below assumes a successful response with data; otherwise the form keeps its
        // empty defaults.
        if (requestccb != null && requestccb.success && requestccb.data != null) {
            // These strings are rebuilt below from the loaded lists, so any earlier values are
            // cleared first.
            approverIds = "";
            approverNames = "";
            copyIds = "";
            copyNames = "";
            if (requestccb.data.approverList != null && requestccb.data.approverList.size() > 0) {
                for (int i = 0; i < requestccb.data.approverList.size(); i++) {
                    // Each stored approver gets isMove set to true before being appended to
                    // approverList, which is not cleared first.
                    requestccb.data.approverList.get(i).isMove = true;
                    approverList.add(requestccb.data.approverList.get(i));
                }
            }
            if (requestccb.data.allApproverList != null && requestccb.data.allApproverList.size() > 0) {
                allApproverList = requestccb.data.allApproverList;
            }
            // Replaces copyList with the server list even when it is null; the copy selector then
            // receives that value as its preselection.
            copyList = requestccb.data.bonCopyList;
            if (requestccb.data.bonCopyList != null && requestccb.data.bonCopyList.size() > 0) {
                for (int i = 0; i < requestccb.data.bonCopyList.size(); i++) {
                    copyIds += requestccb.data.bonCopyList.get(i).userId + ",";
                    copyNames += requestccb.data.bonCopyList.get(i).userName + ",";
                }
                if (!TextUtils.isEmpty(copyNames)) {
                    copyNames = copyNames.substring(0, copyNames.length() - 1);
                }
                if (!TextUtils.isEmpty(copyIds)) {
                    copyIds = copyIds.substring(0, copyIds.length() - 1);
                }
            }
            //显示的进程
            if (requestccb.data.showApprovalProgress == true) {
                ll_wrap_jindu_top.setVisibility(View.VISIBLE);
                tvtitle.setText(requestccb.data.receiptNo);
                binApprovalPer();
            }
            for (int i = 0; i < approverList.size(); i++) {
                approverNames += approverList.get(i).userName + ",";
                approverIds += approverList.get(i).userId + ",";
            }
//审批人
            if (!TextUtils.isEmpty(approverNames)) {
                approverNames = approverNames.substring(0, approverNames.length() - 1);
            }
            if (!TextUtils.isEmpty(approverIds)) {
                approverIds = approverIds.substring(0, approverIds.length() - 1);
            }
//标题
            applicationforpaymentEtTitle.setText(requestccb.data.title);
            applicationforpaymentexplain.setText(requestccb.data.description);
//摘要
            if (requestccb.data.loanInfo != null && !TextUtils.isEmpty(requestccb.data.loanInfo.summary)) {
                applicationforpaymentTvAbstract.setText(requestccb.data.loanInfo.summary);
            }
            if (requestccb.data.loanInfo != null) {
//金额
                applicationforpaymentTvMoney.setText(CommonUtils.formatTosepara(Double.parseDouble(requestccb.data.loanInfo.money)));
//部门
                applicationforpaymentEtDepartment.setText(requestccb.data.loanInfo.department);
//收款单位
                applicationforpaymentEtPayee.setText(requestccb.data.loanInfo.payeeName);
//借款用途
                if (requestccb.data.loanInfo.loanerUse == 1) {
                    setSpinnerDefaultValue(applicationforpaymentSpinnerPurpose, "临时借款");
                } else if (requestccb.data.loanInfo.loanerUse == 2) {
                    setSpinnerDefaultValue(applicationforpaymentSpinnerPurpose, "备用金");
                } else if (requestccb.data.loanInfo.loanerUse == 3) {
                    setSpinnerDefaultValue(applicationforpaymentSpinnerPurpose, "押金");
                }
//开户银行
                applicationforpaymentBankname.setText(requestccb.data.loanInfo.bankName);
//开户名
                applicationforpaymentTitleofaccount.setText(requestccb.data.loanInfo.bankAccountName);
//开户账号
                applicationforpaymentTitleofnumber.setText(requestccb.data.loanInfo.bankAccountNumber);
            }
//        币别
            setSpinnerDefaultValue(applicationforpaymentSpinnerCurrency, requestccb.data.currencyCode);
//审批人，抄送人
            if (queryProcessType == oneValue) {
                setSpinnerDefaultValue(applicationforpaymentSpinnerProcess, requestccb.data.approvalProcessName);
            } else {
                applicationforpaymentTvPername.setText(approverNames);
                applicationforpaymentCopyPername.setText(copyNames);
            }

            // Server attachments are marked "up" so they are never uploaded again; imgUrl takes
            // the high-definition preview URL, and the numeric type becomes the string compared
            // against "2".
            if (requestccb.data.attachmentList != null) {
                for (int i = 0; i < requestccb.data.attachmentList.size(); i++) {
                    UpImgBean upImgBean = new UpImgBean();
                    upImgBean.actionType = "up";
                    upImgBean.type = String.valueOf(requestccb.data.attachmentList.get(i).type);
                    upImgBean.attachmentId = requestccb.data.attachmentList.get(i).attachmentId;
                    upImgBean.name = requestccb.data.attachmentList.get(i).name;
                    upImgBean.imgUrl = requestccb.data.attachmentList.get(i).hdPreviewUrl;
                    fileLists.add(upImgBean);
                }
                sunFile();
            }
        }
    }

    /**
     * 审批意见
     */
    private void binApprovalPer() {
        // Without a trail from the server the container stays untouched and approverIds and
        // approverNames are not cleared.
        if (allApproverList == null) {
            return;
        }
        // Clearing first keeps repeated binding from stacking duplicate rows.
        ll_wrap_jindu.removeAllViews();
        approverIds = "";
        approverNames = "";
        for (int j = 0; j < allApproverList.size(); j++) {
            View vi = layoutinflater.inflate(R.layout.approval_documents_item, null);
            ImageView iv_jindu = (ImageView) vi.findViewById(R.id.iv_jindu);
            View v_line = vi.findViewById(R.id.v_line);
            TextView tv_name = (TextView) vi.findViewById(R.id.tv_name);
            ImageView iv_tel = (ImageView) vi.findViewById(R.id.iv_tel);
            TextView tv_date = (TextView) vi.findViewById(R.id.tv_date);
            TextView tv_yijian = (TextView) vi.findViewById(R.id.tv_yijian);
            // resultType 0, 1, 2 and 3 pick the icon, colour and status suffix; any other value
            // leaves the row's default icon, text and colours.
            if (allApproverList.get(j).resultType == 0) { //0 发起
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setText(allApproverList.get(j).roleName + "-" + allApproverList.get(j).userName + "    (发起)");
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
            } else if (allApproverList.get(j).resultType == 1) { //1是 审批中
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
                tv_name.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_yijian.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_name.setText(allApproverList.get(j).roleName + "-" + allApproverList.get(j).userName + "    (审批中)");
            } else if (allApproverList.get(j).resultType == 2) { //2是驳回
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_reject));
                tv_name.setTextColor(getResources().getColor(R.color.red));
                tv_yijian.setTextColor(getResources().getColor(R.color.red));
                tv_name.setText(allApproverList.get(j).roleName + "-" + allApproverList.get(j).userName + "    (驳回)");
            } else if (allApproverList.get(j).resultType == 3) {//3是同意
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
                tv_name.setText(allApproverList.get(j).roleName + "-" + allApproverList.get(j).userName + "    (同意)");
            }
            if (!TextUtils.isEmpty(allApproverList.get(j).comment)) {
                tv_yijian.setText(allApproverList.get(j).comment);
            }
            if (!TextUtils.isEmpty(allApproverList.get(j).approvalTime)) {
                String time = allApproverList.get(j).approvalTime;
                // Shows approvalTime without its last three characters, so a 19-character value
                // shows its first 16.
                tv_date.setText(time.substring(0, time.length() - 3));
            }
            // The final entry has no connector line below it, and its empty comment line is hidden
            // as well.
            if (j == allApproverList.size() - 1) { //最后一条
                v_line.setVisibility(View.GONE);
                if (TextUtils.isEmpty(allApproverList.get(j).comment)) {
                    tv_yijian.setVisibility(View.GONE);
                }
            }

            final int finalJ = j;
            iv_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries without a phone number do nothing when tapped; otherwise a
                    // confirmation dialog shows the number first.
                    if (!TextUtils.isEmpty(allApproverList.get(finalJ).phone)) {
                        final HintDialog hd = new HintDialog(ApplicationForPaymentAct.this, " 是否拨打电话\n" + allApproverList.get(finalJ).phone, "立即拨打");
                        hd.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog hintDialog) {
                                hd.dismiss();
                                // With CALL_PHONE granted, the dialer opens with the number filled
                                // in. Otherwise only the permission request runs, and the user has
                                // to tap again after granting.
                                if (XXPermissions.isHasPermission(ApplicationForPaymentAct.this, Permission.CALL_PHONE)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + allApproverList.get(finalJ).phone));
                                    startActivity(intent);
                                } else {
//去申请权限
                                    requestPermission();
                                }
                            }

                            @Override
                            public void onCancel(HintDialog hintDialog) {
                                hd.dismiss();
                            }
                        });
                        hd.show();
                    }
                }
            });
//添加到容器里面
            ll_wrap_jindu.addView(vi);
        }
    }

    /**
     * 6.新增、修改申请单
     */

    private String submoney;

    private void submitPage(final String action) {
        String title = applicationforpaymentEtTitle.getText().toString().trim(); //标题
        String summary = applicationforpaymentTvAbstract.getText().toString().trim(); //摘要
        // Strips thousands separators, so a bound amount such as "1,234.50" is sent as "1234.50".
        String money = applicationforpaymentTvMoney.getText().toString().trim().replaceAll(",", ""); //金额
        String payeename = applicationforpaymentEtPayee.getText().toString().trim(); //收款单位
        String department = applicationforpaymentEtDepartment.getText().toString().trim(); //部门
        String leaveContent = applicationforpaymentexplain.getText().toString().trim(); //事由
        String bankname = applicationforpaymentBankname.getText().toString().trim(); //银行名称
        String titleofaccount = applicationforpaymentTitleofaccount.getText().toString().trim(); //开户名
        String titleofnumber = applicationforpaymentTitleofnumber.getText().toString().trim(); //开户账号
        //币种
        for (int i = 0; moneyccb != null && moneyccb.data != null && moneyccb.data.currencyList != null && i < moneyccb.data.currencyList.size(); i++) {
            if (moneyccb.data.currencyList.get(i).code.equals(currency)) {
                moneyid = moneyccb.data.currencyList.get(i).id;
            }
        }
        // Only the title and the amount are required; every other field may be sent empty.
        if (TextUtils.isEmpty(title)) {
            MyToastUtil.showToast(ApplicationForPaymentAct.this, "请填写标题");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            MyToastUtil.showToast(ApplicationForPaymentAct.this, "请填写金额");
            return;
        }

        // Fixed flow only: approvers are picked from the selected template by comparing the amount
        // with each approver's threshold.
        if (approverList1 != null) {
            approverIds = "";
            // Keeps only the integer part, e.g. "3000.50" becomes "3000"; the result must parse
            // with Long.valueOf, so an amount starting with "." leaves an empty string that will
            // not parse.
            if (money.indexOf(".") == -1) {
                submoney = money;
            } else {
                submoney = money.substring(0, money.indexOf("."));
            }

            for (int i = 0; i < approverList1.size(); i++) {
                // A threshold of 0 always includes the approver; otherwise the approver is
                // included once the amount reaches the threshold. With thresholds 0, 1000 and 5000
                // and submoney 3000, the first two are included.
                if ((Long.valueOf(approverList1.get(i).getMoney()) == 0) || (Long.valueOf(submoney)) >= Long.valueOf(approverList1.get(i).getMoney())) {
                    approverIds += approverList1.get(i).getApproverId() + ",";
                }
            }
            if (!TextUtils.isEmpty(approverIds)) {
                approverIds = approverIds.substring(0, approverIds.length() - 1);
            } else {
                // An empty approver match blocks submitting but still allows saving, in which case
                // approverIds is sent empty.
                if (action.equals("2")) {  //2提交,1保存
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, "当前单据金额匹配不到审批人!请重新选择.");
                    return;
                }
            }
        }


        RequestParams params = new RequestParams(AppRequestUrl.saveReceiptInfo);
        params.addParameter("money", money); //金额
        params.addParameter("bonCopyIds", copyIds);
        params.addParameter("receiptType", receiptType);
        // Remains 0 in the custom flow, where approvers are sent directly as approverIds instead
        // of through a template.
        params.addParameter("approvalProcessId", approvalprocessid);
        params.addParameter("operateType", action); //1保存,2提交
        params.addParameter("title", title); //标题
        params.addParameter("userId", currentUserId);
        params.addParameter("summary", summary);
        params.addParameter("loanerUse", usageid);
        params.addParameter("approverIds", approverIds);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("currencyId", moneyid);
        // Empty for a new receipt; after the first successful save it holds the server's id, so
        // later saves edit that receipt.
        params.addParameter("receiptId", receiptId);
        params.addParameter("department", department);
        params.addParameter("payeeName", payeename);
        // The reason text is added as a body parameter, while the other fields use addParameter.
        params.addBodyParameter("description", leaveContent); //事由
        params.addParameter("bankName", bankname);
        params.addParameter("bankAccountName", titleofaccount);
        params.addParameter("bankAccountNumber", titleofnumber);
        // The loading view stays up until the counter check in one of the onFinished callbacks
        // hides it.
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (ccb != null && ccb.success) {
                    receiptNo=ccb.data.get("receiptNo"); //用于提示语句显示：操作成功，当前单据编号：
                    receiptId=ccb.data.get("receiptId"); //如果是新增，更新当前的id
                    attpackId=ccb.data.get("attpackId"); //附件组id
                    upNum = 0;
                    upTotalNum = 1;
                    // The total starts at 1 for the save request's own onFinished. Count the "add"
                    // items before starting any upload, so upTotalNum is final before an upload's
                    // onFinished compares against it. Of the attachments, only locally added items
                    // are counted; "up" items are already on the server.
                    for (int i = 0; i < fileLists.size(); i++) {
                        if ("add".equals(fileLists.get(i).actionType)) {
                            upTotalNum++;
                        }
                    }
                    for (int i = 0; i < fileLists.size(); i++) {
                        if ("add".equals(fileLists.get(i).actionType)) {
                            // Images upload as type "2" and are prepared with ImageUtil.getimage;
                            // everything else uploads as "99" from the raw file.
                            if (fileLists.get(i).type.equals("2")) { // 2图片，99其他
                                upfiles(fileLists.get(i), "2");
                            } else {
                                upfiles(fileLists.get(i), "99");
                            }
                        }
                    }
                } else {
                    // On failure the server's message is shown and nothing is uploaded; onFinished
                    // still runs afterwards.
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, ccb.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The save request's own onFinished counts as one finished request, alongside
                // every upload. With no new attachments, upTotalNum is 1, so this first increment
                // (upNum 1 >= 1) hides the loading view at once. It also shows the receipt-number
                // dialog when the server returned a receiptNo.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    //是否显示审批单号
                    if (!TextUtils.isEmpty(receiptNo)) {
                        // Posts an ApprovalMEventBean carrying tag before the dialog appears;
                        // confirming the dialog posts another one.
                        ApprovalMEventBean bean = new ApprovalMEventBean();
                        bean.TAG = tag;
                        EventBus.getDefault().post(bean);
                        showNumDialog();
                    }
                }
            }
        });
    }

    /**
     * 删除附件
     */
    private void doDeleteImg(UpImgBean upImgBean) {
        // Deletes a server attachment as soon as the user confirms, separately from saving the
        // form.
        RequestParams params = new RequestParams(AppRequestUrl.deleteAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", upImgBean.attachmentId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> bean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (bean != null && true == bean.success) {
                } else {
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, bean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Shares the save round's counters, so a delete finishing during a save is counted
                // like an upload and can also end the loading view.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    //是否显示审批单号
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent e = new ApprovallListEvent();
                        e.actionCode = 100;
                        EventBus.getDefault().post(e);
                        showNumDialog();
                    }
                }
            }
        });
    }

    /**
     * 删除单据
     */
    private void deleteDocument() {
        // Deletes the whole receipt identified by receiptId; on success it shows a toast, posts an
        // ApprovalMEventBean with tag and closes the screen.
        RequestParams params = new RequestParams(AppRequestUrl.deleteReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> cfbl = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (cfbl != null && true == cfbl.success) {
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, "删除成功");
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                } else {
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, cfbl.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传图片
     */
    private void upfiles(UpImgBean src, String type) { //type 2是图片，99其他
        // Each call uploads one attachment into the package identified by attpackId, so it must
        // only run after a successful save has set that id.
        RequestParams params = new RequestParams(AppRequestUrl.uploadAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);
        if ("2".equals(type)) {
            // For images, name holds the local path that ImageUtil.getimage works from; other
            // files are sent as a File built from the same path.
            params.addBodyParameter("file", ImageUtil.getimage(src.name));
        } else {
            params.addBodyParameter("file", new File(src.name));
        }
        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final BaseBean<Object> req = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (req != null && true == req.success) {
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, "上传成功");
                } else {
                    MyToastUtil.showToast(ApplicationForPaymentAct.this, req.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Once every upload and the save request have finished, the loading view is
                // hidden, an ApprovallListEvent with actionCode 100 is posted and the
                // receipt-number dialog opens.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    //是否显示审批单号
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent event = new ApprovallListEvent();
                        event.actionCode = 100;
                        EventBus.getDefault().post(event);
                        showNumDialog();
                    }
                }
            }
        });
    }

    /**
     * 显示单号警告dialog
     */
    private void showNumDialog() {
        // Built only once, so the message carries the receiptNo in effect when the dialog was
        // first created; later calls show the same dialog.
        if (hd == null) {
            hd = new HintDialog(this, "", "操作成功\n当前单据编号：" + receiptNo, "", "确定", false, false);
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog hintDialog) {
                    // Confirming posts an ApprovalMEventBean and closes the screen; cancelling
                    // only dismisses the dialog and leaves the form open.
                    hd.dismiss();
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                }

                @Override
                public void onCancel(HintDialog hintDialog) {
                    hd.dismiss();
                }
            });
        }
        hd.show();
    }

    /**
     * 显示列表
     */
    private void sunFile() {
        // A new adapter is built on each call over the same fileLists object, so deletions made
        // through it update this activity's list directly.
        final InitiateApplyAdapter initiateApplyAdapter = new InitiateApplyAdapter(getLayoutInflater(), fileLists, readonly);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(ApplicationForPaymentAct.this));
        myRecyclerView.setAdapter(initiateApplyAdapter);

        initiateApplyAdapter.setExhibitionInitiateApply(new InitiateApplyAdapter.ExhibitionInitiateApply() {
            @Override
            public void ExhibitionInitiateApply(String domain, String type, int position, String fileType) {
                // For an image tap, every image in fileLists is collected and the preview opens at
                // the tapped one. For example, entries [image a, document, image b] with position
                // 2 give imageUrls [a, b] and currentIndex 1. When two images share a URL, the
                // later one sets the index.
                if (fileType.equals("2")) {//2图片
                    imageUrls.clear();
                    int index = -1;
                    int currentIndex = 0;
                    for (int i = 0; i < fileLists.size(); i++) {
                        if (fileLists.get(i).type.equals("2")) {
                            imageUrls.add(fileLists.get(i).imgUrl);
                            index++;
                            if (fileLists.get(i).imgUrl.equals(fileLists.get(position).imgUrl)) {
                                currentIndex = index;
                            }
                        }
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(ApplicationForPaymentAct.this);
                    intent.setCurrentItem(currentIndex);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                } else if (type.equals("up")) {
                    //下载已上传的附件
                    ofu.loadingFile(ApplicationForPaymentAct.this, currentUserId, currentCrewId, fileLists.get(position).attachmentId, fileLists.get(position).name);
                    ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                        @Override
                        public void onStart(OpenFileUtils ofu) {
                            showLoading(ApplicationForPaymentAct.this, "下载附件中");
                        }

                        @Override
                        public void onEnd(OpenFileUtils ofu) {
                            hideLoading();
                        }
                    });
                } else {
                    //打开文件
                    try {
                        // A locally picked non-image is opened from the path the adapter passes as
                        // domain; any exception becomes a toast.
                        OpenFileUtils.openFile(ApplicationForPaymentAct.this, new File(domain));
                    } catch (Exception e) {
                        MyToastUtil.showToast(ApplicationForPaymentAct.this, "打开文件失败");
                    }
                }
            }
        });
        initiateApplyAdapter.setDeleteInitiateApply(new InitiateApplyAdapter.DeleteInitiateApply() {
            @Override
            public void DeleteInitiateApply(String fileType, final int position) {
                // A server attachment is deleted on the server after confirmation and then removed
                // from the list; a local pick is simply dropped from the list without any request.
                if ("up".equals(fileLists.get(position).actionType)) {
                    new AlertDialog.Builder(ApplicationForPaymentAct.this).setTitle("是否确认删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doDeleteImg(fileLists.get(position));
                                    fileLists.remove(position);
                                    initiateApplyAdapter.notifyDataSetChanged();
                                }

                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    fileLists.remove(position);
                    initiateApplyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The chooser popup is dismissed before any branch runs, so it also closes when a
            // permission is missing.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // 动态申请一个权限
                    if (XXPermissions.isHasPermission(ApplicationForPaymentAct.this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(ApplicationForPaymentAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        // Allows multiple selection of up to 99 photos, with a camera tile in the
                        // grid; results come back under REQUEST_CAMERA_CODE.
                        intent.setMaxTotal(99); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        requestPermission(new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.CAMERA});
                    }
                    break;
                case R.id.btn_pick_photo:
                    // The file picker only needs storage access; a missing permission triggers a
                    // request instead of opening the picker.
                    if (XXPermissions.isHasPermission(ApplicationForPaymentAct.this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
                        showFileChooser();
                    } else {
                        requestPermission(new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 权限请求
     */
    private void requestPermission(String[] permission) {
        // Nothing happens after a grant; a denial shows the settings hint dialog from
        // JumpPermissionSet.
        XXPermissions.with(this)
                // 申请权限
                .permission(permission)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(ApplicationForPaymentAct.this);
                    }
                });

    }

    /**
     * 帮助文件选择
     */
    private static final int FILE_SELECT_CODE = 33;

    /**
     * Asks for any openable content type with multiple selection allowed; the picks come back
     * under FILE_SELECT_CODE.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // 多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            MyToastUtil.showToast(ApplicationForPaymentAct.this, "打开文件管理器失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every item added here is marked "add" so the next save uploads it.
        String actionType_up = "add";
        // The approver selector answers with resultCode 1001; the returned list replaces
        // approverList, and its ids and names are joined with commas and trimmed.
        if (resultCode == 1001 && requestCode == 1) { //返回审批人
            approverIds = "";
            approverNames = "";
            approverList = (List<ApprovalDocumentsBean.ApproverListBean>) data.getExtras().getSerializable("seleteMoel");
            String approverId="";
            String approverName="";
            for (int i = 0; i < approverList.size(); i++) {
                approverId += approverList.get(i).userId + ",";
                approverName += approverList.get(i).userName + ",";

            }
            if (!TextUtils.isEmpty(approverId)) {
                approverIds = approverId.substring(0, approverId.length() - 1);
            }
            if (!TextUtils.isEmpty(approverName)) {
                approverNames = approverName.substring(0, approverName.length() - 1);
            }
            applicationforpaymentTvPername.setText(approverNames);
        } else if (resultCode == 1002 && requestCode == 2) { //返回抄送人
            copyIds = "";
            copyNames = "";
            copyList = (List<ApprovalDocumentsBean.BonCopyListBean>) data.getExtras().getSerializable("seleteMoel");
            String copyUserId="";
            String copyUserName="";
            for (int i = 0; i < copyList.size(); i++) {
                copyUserId += copyList.get(i).userId + ",";
                copyUserName += copyList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(copyUserId)) {
                copyIds = copyUserId.substring(0, copyUserId.length() - 1);
            }
            if (!TextUtils.isEmpty(copyUserName)) {
                copyNames = copyUserName.substring(0, copyUserName.length() - 1);
            }
            applicationforpaymentCopyPername.setText(copyNames);
        } else if (resultCode == RESULT_OK && requestCode == FILE_SELECT_CODE) {
            ClipData clipData = data.getClipData();
            // A multi-pick arrives as ClipData with no single URI, so three picks loop three
            // times; a single pick comes through getData and loops once.
            int uriCount = data.getData() == null && clipData != null ? clipData.getItemCount() : 1;
            for (int c = 0; c < uriCount; c++) {
            Uri uri = data.getData() == null && clipData != null ? clipData.getItemAt(c).getUri() : data.getData();
            if (uri == null) {
                continue;
            }
            ContentResolver resolver = this.getContentResolver();
            String path = null;
            try {
                path = PathUtils.getPath(ApplicationForPaymentAct.this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A URI that cannot be resolved to a file path is skipped with a toast, and the loop
            // moves on to the next pick.
            if (TextUtils.isEmpty(path)) {
                MyToastUtil.showToast(ApplicationForPaymentAct.this, "打开文件失败");
                continue;
            }
            if (!TextUtils.isEmpty(path)) {
                File file=new File(path);
                if(file.exists()){
                    // Integer division rounds down whole megabytes, so a 5.9 MB file gives 5 and
                    // is accepted, while a 6 MB file gives 6 and is rejected.
                    if(file.length()/1024/1024>5){
                        MyToastUtil.showToast(ApplicationForPaymentAct.this, "只能上传小于5MB的文件");
                        continue;
                    }
                }
            }
            String path2 = null;
            try {
                // path2 is kept as imgUrl for display, while path becomes name, the value that
                // upfiles sends.
                path2 = PathUtilsExhibition.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The resolver's MIME type decides the category: types starting with "image" become
            // "2", and everything else, including an unknown type, becomes "99".
            String type = resolver.getType(uri);
            if (type != null && type.startsWith("image")) {
                UpImgBean upImgBean = new UpImgBean();
                upImgBean.actionType = actionType_up;
                upImgBean.type = "2";
                upImgBean.name = path;
                upImgBean.imgUrl = path2;
                fileLists.add(upImgBean);
            } else {
                UpImgBean upImgBean = new UpImgBean();
                upImgBean.actionType = actionType_up;
                upImgBean.type = "99";
                upImgBean.name = path;
                upImgBean.imgUrl = path2;
                fileLists.add(upImgBean);
            }
            }
        } else if (RESULT_OK == resultCode && REQUEST_CAMERA_CODE == requestCode) {
            // Each returned path serves as both the upload source and the preview URL.
            if (data.getStringArrayListExtra("select_result") != null) {
                for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                    final UpImgBean upImgBean = new UpImgBean();
                    upImgBean.actionType = actionType_up;
                    upImgBean.type = "2";
                    upImgBean.name = data.getStringArrayListExtra("select_result").get(i);
                    upImgBean.imgUrl = data.getStringArrayListExtra("select_result").get(i);
                    fileLists.add(upImgBean);
                }
            }
        }
        // The list is rebuilt after every result, including cancellations and request codes with
        // no branch above.
        sunFile();
    }

    /**
     * 把真实路径转成uri
     */
    public Uri getImageContentUri(Context context, String imagePath) {
        // Looks for a MediaStore image row whose DATA column equals the path; when found, a
        // content URI is built from its _ID.
        String filePath = imagePath;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file gets a newly inserted row and that row's URI
            // is returned; a missing file yields null.
            if (new File(filePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 通过图片路径查询图片URI
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Matches on the file name alone (the text after the last "/"), so when images in
        // different folders share a name, the first row returned wins; null is returned when
        // nothing matches.
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(
                    mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
        }
        cursor.close();
        return uri;
    }

    /**
     * Selects the first adapter item whose text equals value; a null value or no match leaves the
     * selection unchanged.
     */
    private void setSpinnerDefaultValue(Spinner s, String value) {
        SpinnerAdapter apsAdapter = s.getAdapter();
        // A spinner whose data has not arrived yet has no adapter; the later response restores the
        // value itself.
        if (apsAdapter == null) {
            return;
        }
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (TextUtils.equals(value, apsAdapter.getItem(i).toString())) {
                // When the position changes, the spinner's listener runs, so restoring the process
                // template also refills the approver and copy fields.
                s.setSelection(i, true);
                break;
            }
        }
    }


    /**
     * Requests only CALL_PHONE for the dial button; a grant does nothing further and a denial
     * shows the settings hint dialog.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                // 申请权限
                .permission(Permission.CALL_PHONE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(ApplicationForPaymentAct.this);

                    }
                });

    }

}
