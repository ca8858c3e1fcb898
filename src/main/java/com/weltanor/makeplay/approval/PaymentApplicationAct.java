package com.weltanor.makeplay.approval;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.foamtrace.photopicker.intent.PhotoPreviewIntent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Screen state lives in these fields and is shared by the network callbacks and view listeners
 * below: parsed responses, the comma-joined approver and copy strings, the detail-row list and the
 * attachment list. initView must run before fillData, because fillData and the callbacks it starts
 * write into the views that initView looks up.
 */
public class PaymentApplicationAct extends BaseAcitvity{
    private EditText paymentapplicationEtTitle;
    private EditText paymentapplicationEtMoney;
    /**
     * 审批人
     */
    private TextView paymentapplicationTvProvalPername;
    /**
     * 抄送人
     */
    private TextView paymentapplicationTvCopyPername;
    private Intent intent;
    private EditText paymentapplicationSummary;
    private Spinner paymentapplicationBizhong;
    private EditText paymentapplicationMoney;
    private RecyclerView paymentapplicationRecyclerview;
    private RelativeLayout paymentapplicationDetailedadd;
    private EditText paymentapplicationBillcount;
    private RecyclerView myRecyclerView;
    private LinearLayout ll_wrap_jindu;
    private LinearLayout ll_wrap_jindu_top;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private LinearLayout llCopyPer;
    private LinearLayout llMorenProvalPer;
    private RelativeLayout llAddPicture;
    private LinearLayout llOperationBtn;
    private Button btnSave;
    private Button btnSubmit;
    private Button btnDelete;
    private ArrayList<Integer> list = new ArrayList<>();
    /**
     * Read from shared preferences in initView, defaulting to true, so the form is view-only
     * unless the preference was stored as false; it also gates the selector launches and the
     * delete button.
     */
    private Boolean readonly;
    private PopupWindow popupWindow;
    private LayoutInflater layoutinflater;
    private LinearLayout pup_money_type;
    private View approvalmoneylayout;
    private Spinner paymentapplicationSpinnerProcess;
    /**
     * Set when a template is picked in the process spinner and sent as approvalProcessId; it stays
     * 0 when approvers are chosen by hand.
     */
    private int approvalprocessid;
    private ImageView paymentapplicationImageShenpiren;
    private ImageView paymentapplicationImagePername;
    private LinearLayout llMoneyOrDay;
    /**
     * 拍照
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * 从相册拍照
     */
    private final static int REQUEST_CAMERA_CODE = 0x000b;
    /**
     * 预览
     */
    private static final int REQUEST_PREVIEW_CODE = 0x0016;
    /**
     * Request code for the system file chooser started by showFileChooser, matched with RESULT_OK
     * in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 0x0021;
    private int pendingCount = 0;
    private int pendingIndex = 0;
    /**
     * Attachment rows shown by sunFile. Entries with actionType "up" come from the server through
     * bindData and carry an attachmentId; "add" entries are local picks whose name holds the path
     * that upfiles sends after a save. A type of "2" marks an image.
     */
    private List<UpImgBean> fileLists = new ArrayList<UpImgBean>();
    private String receiptType;
    /**
     * Empty or null means a new document; after a successful save it is replaced with the server's
     * id, so the next save or the delete button targets that same document.
     */
    private String receiptId = "";
    //单据Id
    private String fromPage;
    /**
     * Comma-joined approver ids sent as approverIds; each builder appends "id," and then cuts the
     * last character, so two approvers 7 and 9 end up as "7,9".
     */
    private String approverIds = "";
    //审批人Id
    private String approverNames = "";
    //审批人名字
    private String copyIds = "";
    //抄送人Id
    private String copyNames = "";
    //抄送人名字
    private String id;
    /**
     * Taken from the "tag" intent extra and copied into the ApprovalMEventBean posts so the
     * receiver can tell which list posted.
     */
    private int tag;
    private String action;
    private String mapid = "";
    private String financeSubjId = "";
    private String financeSubjName = "";
    private String currency;
    private String submoney;
    /**
     * Currency-list response; submitPage searches its codes for the selected currency to find the
     * id it sends as currencyId.
     */
    private BaseBean<MoneyTypeBean> moneyccb;
    /**
     * Document-detail response, null for a new document or after a failed request; getMoneyTyoe
     * reads it to preselect the stored currency when the detail arrived first.
     */
    private BaseBean<ApprovalDocumentsBean> requestccb;
    private EditText paymentapplicationtitleofaccount;
    private EditText paymentapplicationtitleofnumber;
    private EditText paymentapplicationbankname;
    private EditText paymentapplicationexplain;
    private String receiptNo = "";//返回的receiptNo
    private String moneyid;
    private String attpackId = "";//返回的attpackId
    private LinearLayout llimagepayee;
    private LinearLayout llimagedepartment;
    /**
     * Hand-picked approvers, handed to SelectReviewerAct as its initial selection and replaced by
     * that screen's result in onActivityResult.
     */
    public List<ApprovalDocumentsBean.ApproverListBean> approverList = new ArrayList<>();//选中的审批人数组
    public List<ApprovalDocumentsBean.BonCopyListBean> copyList = new ArrayList<>();//选中的抄送人的数组
    private OpenFileUtils ofu = new OpenFileUtils();
    /**
     * upTotalNum counts the save itself plus its "add" attachments, and upNum counts the callbacks
     * finished since the save began.
     */
    private int upTotalNum;
    private int upNum;
    /**
     * Approvers of the template picked in the process spinner; while non-null, submitPage rebuilds
     * approverIds from it by comparing the amount with each approver's money threshold.
     */
    private List<QueryApproverConfigBean.DataBean.ApproverTmpListBean.ApproverListBean> approverList1;
    private EditText paymentapplicationEtPayee;
    private EditText paymentapplicationEtDepartment;
    /**
     * Process type from the approval config: 0 turns on the hand-picking rows, any other value
     * shows the template spinner. bindData reads it, so if the detail arrives before the config it
     * still sees the default 0.
     */
    private int queryprocessType;
    private ImageView paymentapplicationImagePayee;
    private ImageView paymentapplicationImageDepartment;
    /**
     * Rebuilt by sunmingxi; the add-row listener reuses it to animate an insert once the list
     * already has rows.
     */
    private PaymentApplicationAddAdapter paymentApplicationAdapter;
    /**
     * Detail rows flattened by submitPage as mapId##summary##subjectId##subjectName##money, joined
     * with &&; reset to empty at the start of each submit.
     */
    private String paymentsubjmapstr = "";
    ArrayList<String> currencyarraylist = new ArrayList<>();
    /**
     * Detail rows behind the payment recyclerview; every row built here has type "yes". The delete
     * callback in sunmingxi keeps at least one row.
     */
    ArrayList<PaymentFinanSubjMapBean> SubjMapBeanlist = new ArrayList<PaymentFinanSubjMapBean>();
    /**
     * Passed to PaymentApplicationAddAdapter by sunmingxi; nothing in this class assigns it after
     * its false initial value.
     */
    private boolean is = false;
    /**
     * Image paths handed to the photo preview; cleared and refilled on each image tap so its order
     * matches the preview's currentItem.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private HintDialog hd;

    /**
     * Binds the layout's views and inflates the popup content used by the payee and department
     * pickers, then hides the save/submit/delete bar, the add-detail row and the add-picture row
     * when the form is readonly.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_paymentapplication);
        paymentapplicationEtTitle = (EditText) findViewById(R.id.paymentapplication_et_title);
        paymentapplicationEtMoney = (EditText) findViewById(R.id.paymentapplication_et_money);
        paymentapplicationTvProvalPername = (TextView) findViewById(R.id.paymentapplication_tv_proval_pername);
        paymentapplicationTvCopyPername = (TextView) findViewById(R.id.paymentapplication_tv_copy_pername);
        paymentapplicationEtDepartment = (EditText) findViewById(R.id.paymentapplication_et_department);
        paymentapplicationImageDepartment = (ImageView) findViewById(R.id.paymentapplication_image_department);
        paymentapplicationEtPayee = (EditText) findViewById(R.id.paymentapplication_et_payee);
        paymentapplicationImagePayee = (ImageView) findViewById(R.id.paymentapplication_image_payee);
        paymentapplicationRecyclerview = (RecyclerView) findViewById(R.id.paymentapplication_recyclerview);
        paymentapplicationDetailedadd = (RelativeLayout) findViewById(R.id.paymentapplication_detailedadd);
        paymentapplicationSpinnerProcess = (Spinner) findViewById(R.id.paymentapplication_spinner_process);
        paymentapplicationImageShenpiren = (ImageView) findViewById(R.id.paymentapplication_image_shenpiren);
        paymentapplicationImagePername = (ImageView) findViewById(R.id.paymentapplication_image_pername);
        paymentapplicationBillcount = (EditText) findViewById(R.id.paymentapplication_billcount);
        paymentapplicationBizhong = (Spinner) findViewById(R.id.paymentapplication_bizhong);
        myRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        llOperationBtn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        llMorenProvalPer = (LinearLayout) findViewById(R.id.ll_moren_proval_per);
        llCopyPer = (LinearLayout) findViewById(R.id.ll_copy_per);
        llAddPicture = (RelativeLayout)findViewById(R.id.ll_add_picture);
        llMoneyOrDay=(LinearLayout)findViewById(R.id.ll_moneyOrday);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ll_wrap_jindu_top = (LinearLayout) findViewById(R.id.ll_wrap_jindu_top);
        ll_wrap_jindu = (LinearLayout) findViewById(R.id.ll_wrap_jindu);
        layoutinflater = LayoutInflater.from(this);
        // The popup content is inflated once; both getLoanSlipUnit and getDepartmentName clear and
        // refill pup_money_type inside it, so only one list is shown at a time.
        approvalmoneylayout = layoutinflater.inflate(R.layout.paymentapplication_department_type, null);
        pup_money_type = (LinearLayout) approvalmoneylayout.findViewById(R.id.pup_money_type);
        //详细说明
        paymentapplicationexplain = (EditText) findViewById(R.id.paymentapplication_explain);
        //银行名称
        paymentapplicationbankname= (EditText) findViewById(R.id.paymentapplication_bankname);
        //账户名称
        paymentapplicationtitleofaccount= (EditText) findViewById(R.id.paymentapplication_titleofaccount);
        //账户号码
        paymentapplicationtitleofnumber= (EditText) findViewById(R.id.paymentapplication_titleofnumber);
        llimagepayee = (LinearLayout) findViewById(R.id.ll_image_payee);
        llimagedepartment = (LinearLayout) findViewById(R.id.ll_image_department);
        // The true default means a missing preference gives a view-only screen.
        readonly = SharedPreferencesUtils.getBoolean(PaymentApplicationAct.this, "readonly", true);
        if (readonly) {
            llOperationBtn.setVisibility(View.GONE);
            paymentapplicationDetailedadd.setVisibility(View.GONE);
            llAddPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the add-detail row, back, attachment menu, save, submit, delete, department and payee
     * pickers, and the scrolling of the description box.
     */
    @Override
    protected void setListener() {
        //添加明细
        paymentapplicationDetailedadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows the adapter may not be attached yet, so sunmingxi builds it;
                // otherwise the row is appended and only its position is notified, keeping the
                // existing row views and their typed text.
                if (SubjMapBeanlist.size() == 0) {
                    PaymentFinanSubjMapBean bean = new PaymentFinanSubjMapBean();
                    bean.type = "yes";//为是显示到页面上
                    bean.mapId = "";
                    bean.financeSubjId = "";
                    bean.financeSubjName = "";
                    bean.summary = "";
                    bean.money = "";
                    SubjMapBeanlist.add(bean);
                    sunmingxi();
                } else {
                    PaymentFinanSubjMapBean bean = new PaymentFinanSubjMapBean();
                    bean.type = "yes";//为是显示到页面上
                    bean.mapId = "";
                    bean.financeSubjId = "";
                    bean.financeSubjName = "";
                    bean.summary = "";
                    bean.money = "";
                    SubjMapBeanlist.add(bean);
                    paymentApplicationAdapter.notifyItemInserted(SubjMapBeanlist.size() - 1);
                }
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu window is built on every tap and wired to itemsOnClick, which routes
                // to the photo picker or the file chooser.
                menuWindow = new SelectPicPopupWindow(PaymentApplicationAct.this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.paymentapplication_popu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operateType "1" saves; unlike "2" it goes ahead even when no template approver
                // matches the amount.
                submitPage("1");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operateType "2" submits; submitPage stops it with a toast when a process
                // template is in use and no approver qualifies for the amount.
                submitPage("2");
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is built on the first tap and reused; confirming
                // dismisses it and calls deleteDocument.
                if (hd2 == null) {
                    hd2 = new HintDialog(PaymentApplicationAct.this, "您确定要删除此单据吗？", "确定");
                    hd2.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            hd2.dismiss();
                            deleteDocument();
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
        llimagedepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDepartmentName();
            }
        });
        llimagepayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoanSlipUnit();
            }
        });
        //详细说明设置可以滑动
        paymentapplicationexplain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the text box can still scroll, the parent is asked not to steal the
                // gesture; the request is dropped on ACTION_UP. Returning false leaves the event
                // to the EditText's own handling.
                if (v.getId() == R.id.paymentapplication_explain) {
                    if (canVerticalScroll(paymentapplicationexplain)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == event.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding.
     * Example: text 500 px, view 300 px with 20 px top and bottom padding gives an extent of 260
     * and a diff of 240; at scrollY 0 the check 0 < 239 holds, so it returns true. Text shorter
     * than the box gives a negative diff and returns false at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDiff = scrollRange - scrollExtent;
        if (scrollDiff == 0) return false;
        // True once the box is scrolled down at all or while it has room left to scroll; a diff of
        // zero was already excluded above.
        return (scrollY > 0 || scrollY < scrollDiff - 1) ? true : false;

    }

    /**
     * Reads the launch extras and starts the loads. receiptType must be present, since equals is
     * called on it directly; receiptId, fromPage and action may be absent.
     */
    @Override
    protected void fillData() {
        receiptType = getIntent().getStringExtra("type");
        receiptId = getIntent().getStringExtra("receiptId");
        fromPage = getIntent().getStringExtra("fromPage");
        tag = getIntent().getIntExtra("tag", 0);
        action =  getIntent().getStringExtra("action");
        if (receiptType.equals("2")) {
            tvTitle.setText("冲销申请");
        } else {
            tvTitle.setText("付款申请");
        }
        // These two requests run alongside getDocumentData, so neither the process spinner nor the
        // currency spinner can be assumed ready when bindData runs; setSpinnerDefaultValue returns
        // early when a spinner has no adapter yet.
        getApprovalProcess();//获取审批流程
        getMoneyTyoe();//获取币种
        if (!TextUtils.isEmpty(receiptId)) {
            getDocumentData();
        } else {
            // A new document starts with one blank detail row so the user has a row to fill
            // without tapping add.
            PaymentFinanSubjMapBean bean = new PaymentFinanSubjMapBean();
            bean.type = "yes";//为是显示到页面上
            bean.mapId = "";
            bean.financeSubjId = "";
            bean.financeSubjName = "";
            bean.summary = "";
            bean.money = "";
            SubjMapBeanlist.add(bean);
            sunmingxi();
        }
    }

    /**
     * 收款人获取银行信息
     */
    private void getBankInformation(String underTheNameName) {
        RequestParams params = new RequestParams(AppRequestUrl.OBTAINLATES_BANKACCOUNTINFO);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("payeeName", underTheNameName);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                //数据解析
                ObtainLatestBankAccountBean ob = MyGson.getInstance().fromJson(result, new TypeToken<ObtainLatestBankAccountBean>() {
                }.getType());
                // Clearing first means a payee with no stored account leaves the bank fields empty
                // instead of showing the previous payee's details.
                paymentapplicationbankname.setText("");
                paymentapplicationtitleofaccount.setText("");
                paymentapplicationtitleofnumber.setText("");
                if (ob.isSuccess()) {
                    if(ob.getData().getBankAccountInfo() != null){
                        paymentapplicationbankname.setText(ob.getData().getBankAccountInfo().getBankName());//银行名称
                        paymentapplicationtitleofaccount.setText(ob.getData().getBankAccountInfo().getBankAccountName());//账户名称
                        paymentapplicationtitleofnumber.setText(ob.getData().getBankAccountInfo().getBankAccountNumber());//账户号码
                    }

                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 获取收款人
     */
    private void getLoanSlipUnit() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERT_PAYEE_AND_BORROWER);
        params.addParameter("userId", currentUserId);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("includePayment", true);
        params.addParameter("includeLoan", false);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                //数据解析
                final ObtainAimPeopleBean ob = MyGson.getInstance().fromJson(result, new TypeToken<ObtainAimPeopleBean>() {
                }.getType());
                if (ob == null) return;
                if (ob.isSuccess()) {
                    // The container is shared with the department picker, so old rows are removed
                    // before the names are added.
                    pup_money_type.removeAllViews();
                    for (int i = 0; i < ob.getData().getAimPeople().size(); i++) {
                        View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                        TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                        tv_node.setText(ob.getData().getAimPeople().get(i));
                        v.setTag(i);
                        // Copied into a final local so each click listener keeps its own index;
                        // the loop variable cannot be captured.
                        final int fianlI = i;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pup_money_type.addView(v, params2);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paymentapplicationEtPayee.setText(ob.getData().getAimPeople().get(fianlI));
                                //获取收款人的银行信息
                                getBankInformation(ob.getData().getAimPeople().get(fianlI));
                                popupWindow.dismiss();
                            }
                        });
                        // The popup is created once and reused by both pickers; showing it happens
                        // inside the loop, so an empty name list adds no rows and never opens it.
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(approvalmoneylayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                        }
                        popupWindow.showAsDropDown(paymentapplicationEtPayee, 0, 0);
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });
    }


    /**
     * 获取审核流程
     */
    private void getApprovalProcess() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_APPROVER_CONFIG);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                //数据解析
                final QueryApproverConfigBean ob = MyGson.getInstance().fromJson(result, new TypeToken<QueryApproverConfigBean>() {
                }.getType());
                if (ob.isSuccess()) {
                    if (ob.getData().getApproverConfig() != null) {
                        queryprocessType = ob.getData().getApproverConfig().getProcessType();
                        // Hand-picking mode: the two rows open selector screens with request codes
                        // 2 (copy) and 1 (approver), whose results come back as result codes 1002
                        // and 1001.
                        if (queryprocessType == 0) {
                            paymentapplicationImageShenpiren.setVisibility(View.VISIBLE);
                            paymentapplicationImagePername.setVisibility(View.VISIBLE);
                            llCopyPer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!readonly) {
                                        //选人
                                        intent = new Intent(PaymentApplicationAct.this, SeleteCopyPerAct.class);
                                        // The current list is passed as the selector's starting
                                        // selection; the cast to Serializable requires the list's
                                        // runtime type to be serializable.
                                        intent.putExtra("seleteMoel", (Serializable) copyList);
                                        intent.putExtra("source", "InitiateApplyAct");
                                        intent.putExtra("action", "1");
                                        startActivityForResult(intent, 2);
                                    }
                                }
                            });
                            llMorenProvalPer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!readonly) {
                                        //审批人
                                        intent = new Intent(PaymentApplicationAct.this, SelectReviewerAct.class);
                                        intent.putExtra("seleteMoel", (Serializable) approverList);
                                        intent.putExtra("source", "InitiateApplyAct");
                                        intent.putExtra("action", "1");
                                        intent.putExtra("id", id);
                                        intent.putExtra("receiptType", receiptType);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            });
                        } else {
                            // Template mode: the spinner lists template names in server order, and
                            // picking one fills the approver and copy text from that template.
                            llMoneyOrDay.setVisibility(View.VISIBLE);
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < ob.getData().getApproverTmpList().size(); i++) {
                                list.add(ob.getData().getApproverTmpList().get(i).getProcessName());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaymentApplicationAct.this, android.R.layout.simple_spinner_item, list);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            paymentapplicationSpinnerProcess.setAdapter(adapter);
                            paymentapplicationSpinnerProcess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                //AdapterView<?> parent, View view, int position, long id)：点击的Item所在的AdapterView。Item的View。点击的Item的位置。
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The template is found by name, not by position, and the
                                    // joined strings are reset first so a new pick does not append
                                    // to the old one.
                                    String name = paymentapplicationSpinnerProcess.getItemAtPosition(position).toString();
                                    approverNames="";
                                    approverIds="";
                                    copyIds="";
                                    copyNames = "";
                                    paymentapplicationTvCopyPername.setText("");
                                    paymentapplicationTvProvalPername.setText("");
                                    for (int i = 0; i < ob.getData().getApproverTmpList().size(); i++) {
                                        if (ob.getData().getApproverTmpList().get(i).getProcessName().equals(name)) {
                                            // If two templates share a name, the last match's id
                                            // and approver list win while both matches' names are
                                            // appended.
                                            approvalprocessid = ob.getData().getApproverTmpList().get(i).getId();
                                            approverList1 = ob.getData().getApproverTmpList().get(i).getApproverList();
                                            for (int j = 0; j < ob.getData().getApproverTmpList().get(i).getApproverList().size(); j++) {
                                                // Only names are collected here; approverIds is left
                                                // empty and submitPage derives it from approverList1
                                                // by amount.
                                                approverNames = approverNames + ob.getData().getApproverTmpList().get(i).getApproverList().get(j).getApproverName() + ",";
                                            }
                                            for (int j = 0; j < ob.getData().getApproverTmpList().get(i).getCopyList().size(); j++) {
                                                copyNames = copyNames + ob.getData().getApproverTmpList().get(i).getCopyList().get(j).getCopyName() + ",";
                                                copyIds = copyIds + ob.getData().getApproverTmpList().get(i).getCopyList().get(j).getCopyId() + ",";
                                            }
                                        }

                                    }
                                    if (!TextUtils.isEmpty(copyIds)) {
                                        // Cuts the trailing comma: copy ids 3 and 8 build "3,8,"
                                        // and become "3,8".
                                        copyIds = copyIds.substring(0, copyIds.length() - 1);
                                    }
                                    if (!TextUtils.isEmpty(copyNames)) {
                                        copyNames = copyNames.substring(0, copyNames.length() - 1);
                                        paymentapplicationTvCopyPername.setText(copyNames);
                                    }
                                    if (!TextUtils.isEmpty(approverNames)) {
                                        approverNames = approverNames.substring(0, approverNames.length() - 1);
                                        paymentapplicationTvProvalPername.setText(approverNames);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });
    }



    /**
     * Fetches the crew's department list and shows its role names in the shared popup under the
     * department field; picking one writes that name into the field.
     */
    private void getDepartmentName() {
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_CREW_DEPARTMENT_LISTPAY);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                //数据解析
                final ObtainCrewDepartmenBean ob = MyGson.getInstance().fromJson(result, new TypeToken<ObtainCrewDepartmenBean>() {
                }.getType());
                // A failed response or a missing department list leaves the popup untouched.
                if (ob.isSuccess() && ob.getData().getDepartmentList() != null) {
                    pup_money_type.removeAllViews();
                    for (int i = 0; i < ob.getData().getDepartmentList().size(); i++) {
                        View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                        TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                        tv_node.setText(ob.getData().getDepartmentList().get(i).getRoleName());
                        v.setTag(i);
                        final int fianlI = i;
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pup_money_type.addView(v, params2);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paymentapplicationEtDepartment.setText(ob.getData().getDepartmentList().get(fianlI).getRoleName());
                                popupWindow.dismiss();
                            }
                        });
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(approvalmoneylayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                        }
                        popupWindow.showAsDropDown(paymentapplicationEtDepartment, 0, 0);
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Loads the currency codes into the currency spinner and keeps currency equal to the selected
     * code, which submitPage turns into currencyId.
     */
    private void getMoneyTyoe() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCurrencyList);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                //数据解析
                moneyccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MoneyTypeBean>>() {
                }.getType());
                if (moneyccb.success) {
                    if (moneyccb.data.currencyList != null) {
                        for (int i = 0; i < moneyccb.data.currencyList.size(); i++) {
                            // The codes are appended to the field list without clearing it, which
                            // keeps them unique because fillData requests them once.
                            currencyarraylist.add(moneyccb.data.currencyList.get(i).code);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PaymentApplicationAct.this, android.R.layout.simple_spinner_item, currencyarraylist);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        paymentapplicationBizhong.setAdapter(adapter);
                        // Covers the case where the document detail arrived before the currencies:
                        // the stored currency is selected now, since bindData's own attempt found
                        // no adapter.
                        if (requestccb != null && requestccb.data != null) {
                            setSpinnerDefaultValue(paymentapplicationBizhong, requestccb.data.currencyCode);
                        }
                        paymentapplicationBizhong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                currency = paymentapplicationBizhong.getItemAtPosition(position).toString();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                }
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
     * Loads an existing document by receiptId; bindData runs from onFinished, so it runs after
     * success, error or cancel alike and copes with requestccb still null.
     */
    private void getDocumentData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                Log.e("数据xxx",result);
                //数据解析
                requestccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());
                if (requestccb != null && requestccb.success) {
                    // The delete button appears only when a document was loaded and the form is
                    // editable.
                    if(!readonly){
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinished() {
                bindData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Copies the loaded document into the form: approver and copy lists and strings, the optional
     * progress list, title, amount, description, bank and payee fields, spinner selections, detail
     * rows and server attachments.
     */
    private void bindData() {
        if (requestccb != null) {
            approverIds = "";
            approverNames = "";
            copyIds = "";
            copyNames = "";
            if (requestccb.data.approverList != null && requestccb.data.approverList.size() > 0) {
                for (int i = 0; i < requestccb.data.approverList.size(); i++) {
                    // Server approvers are flagged isMove and appended, not replacing, so bindData
                    // must run once per load or the approver list would hold duplicates.
                    requestccb.data.approverList.get(i).isMove = true;
                    approverList.add(requestccb.data.approverList.get(i));
                }
            }
            if (requestccb.data.allApproverList != null && requestccb.data.allApproverList.size() > 0) {
                allApproverList = requestccb.data.allApproverList;
            }
            // The copy list is replaced by the server's list, which may be null when the document
            // has no copy recipients.
            copyList = requestccb.data.bonCopyList;
            if (requestccb.data.bonCopyList != null && requestccb.data.bonCopyList.size() > 0) {
                for (int i = 0; i < requestccb.data.bonCopyList.size(); i++) {
                    copyIds = copyIds + requestccb.data.bonCopyList.get(i).userId + ",";
                    copyNames = copyNames + requestccb.data.bonCopyList.get(i).userName + ",";
                }
                if (!TextUtils.isEmpty(copyNames)) {
                    copyNames = copyNames.substring(0, copyNames.length() - 1);
                }
                if (!TextUtils.isEmpty(copyIds)) {
                    copyIds = copyIds.substring(0, copyIds.length() - 1);
                }
            }
            if (requestccb.data.showApprovalProgress) {
                ll_wrap_jindu_top.setVisibility(View.VISIBLE);
                tvTitle.setText(requestccb.data.receiptNo);
                // binApprovalPer clears approverIds and approverNames, which is why the approver
                // strings are built after this call and not before.
                binApprovalPer();
            }
            //标题
            paymentapplicationEtTitle.setText(requestccb.data.title);
            //总金额
            paymentapplicationEtMoney.setText(CommonUtils.formatTosepara(Double.parseDouble(requestccb.data.money)));
            //详细说明
            paymentapplicationexplain.setText(requestccb.data.description);

            //审批人
            for (int i = 0; i < approverList.size(); i++) {
                // Appends "name," and "id," for each approver; the trailing commas are cut after
                // the bank fields are filled.
                approverNames = approverNames + approverList.get(i).userName + ",";
                approverIds = approverIds + approverList.get(i).userId + ",";
            }
            //获取银行公司信息
            if (requestccb.data.paymentInfo != null) {
                //银行名称
                paymentapplicationbankname.setText(requestccb.data.paymentInfo.bankName);
                //账户名称
                paymentapplicationtitleofaccount.setText(requestccb.data.paymentInfo.bankAccountName);
                //账户号码
                paymentapplicationtitleofnumber.setText(requestccb.data.paymentInfo.bankAccountNumber);
                //附件总张数
                paymentapplicationBillcount.setText(requestccb.data.paymentInfo.billCount+"");
                //部门
                paymentapplicationEtDepartment.setText(requestccb.data.paymentInfo.department);
                //收款人
                paymentapplicationEtPayee.setText(requestccb.data.paymentInfo.payeeName);
            }
            if (!TextUtils.isEmpty(approverNames)) {
                approverNames = approverNames.substring(0, approverNames.length() - 1);
            }
            if (!TextUtils.isEmpty(approverIds)) {
                approverIds = approverIds.substring(0, approverIds.length() - 1);
            }
            //币种
            setSpinnerDefaultValue(paymentapplicationBizhong, requestccb.data.currencyCode);

            // In template mode the stored process is selected by name, and the spinner's listener
            // rebuilds the names from that template; otherwise the joined names from the document
            // are shown directly.
            if (queryprocessType == 1) {
                setSpinnerDefaultValue(paymentapplicationSpinnerProcess, requestccb.data.approvalProcessName);
            } else {
                //审核人，和抄送人
                paymentapplicationTvProvalPername.setText(approverNames);
                paymentapplicationTvCopyPername.setText(copyNames);
            }
        }
        //渲染付款明细
        if (requestccb != null && requestccb.data.paymentFinanSubjMapList != null) {
            // The server's rows replace whatever is in the list, so the detail view matches the
            // stored document.
            SubjMapBeanlist.clear();
            for (int i = 0; i < requestccb.data.paymentFinanSubjMapList.size(); i++) {
                PaymentFinanSubjMapBean bean = new PaymentFinanSubjMapBean();
                bean.type = "yes";
                bean.mapId = requestccb.data.paymentFinanSubjMapList.get(i).mapId;
                bean.financeSubjId = requestccb.data.paymentFinanSubjMapList.get(i).financeSubjId;
                bean.financeSubjName = requestccb.data.paymentFinanSubjMapList.get(i).financeSubjName;
                bean.summary = requestccb.data.paymentFinanSubjMapList.get(i).summary;
                // Concatenating with "" turns the server money into the string the adapter edits.
                bean.money = requestccb.data.paymentFinanSubjMapList.get(i).money + "";
                SubjMapBeanlist.add(bean);
            }
            sunmingxi();
        }
        //上传附件
        if (requestccb != null && requestccb.data.attachmentList != null) {
            for (int i = 0; i < requestccb.data.attachmentList.size(); i++) {
                UpImgBean bean = new UpImgBean();
                // Server attachments are marked "up": tapping one downloads it by attachmentId,
                // and deleting one also calls the server.
                bean.actionType = "up";
                bean.type = String.valueOf(requestccb.data.attachmentList.get(i).type);
                bean.attachmentId = requestccb.data.attachmentList.get(i).attachmentId;
                bean.name = requestccb.data.attachmentList.get(i).name;
                bean.imgUrl = requestccb.data.attachmentList.get(i).hdPreviewUrl;
                fileLists.add(bean);
            }
            sunFile();
        }
    }
    //审批进度数据
    private List<ApprovalDocumentsBean.AllApproverListBean> allApproverList;
    /**
     * Rebuilds the progress list, one inflated row per step. resultType 0, 1, 2 and 3 pick the
     * initiated, in-review, rejected and agreed icon, colour and label; any other value keeps the
     * row layout's defaults.
     */
    private void binApprovalPer() {
        if (allApproverList == null) {
            return;
        }
        ll_wrap_jindu.removeAllViews();
        approverIds = "";
        approverNames = "";
        for (int i = 0; i < allApproverList.size(); i++) {
            View view = layoutinflater.inflate(R.layout.approval_documents_item, null);
            ImageView iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            View v_line = view.findViewById(R.id.v_line);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
            if (allApproverList.get(i).resultType == 0) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setText(allApproverList.get(i).roleName + "-" +  allApproverList.get(i).userName + "    (发起)");
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
            } else if (allApproverList.get(i).resultType == 1) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
                tv_name.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_yijian.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_name.setText(allApproverList.get(i).roleName + "-" +  allApproverList.get(i).userName + "    (审批中)");
            } else if (allApproverList.get(i).resultType == 2) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_reject));
                tv_name.setTextColor(getResources().getColor(R.color.red));
                tv_yijian.setTextColor(getResources().getColor(R.color.red));
                tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    (驳回)");
            } else if (allApproverList.get(i).resultType == 3) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
                tv_name.setText(allApproverList.get(i).roleName + "-" +  allApproverList.get(i).userName + "    (同意)");
            }

            if (!TextUtils.isEmpty(allApproverList.get(i).comment)) {
                tv_yijian.setText(allApproverList.get(i).comment);
            }
            if (!TextUtils.isEmpty(allApproverList.get(i).approvalTime)) {
                String times = allApproverList.get(i).approvalTime;

                // The last three characters of approvalTime are cut before display.
                tv_date.setText(times.substring(0, times.length() - 3));
            }
            // The final step has no connector line, and its comment line is hidden when it has no
            // comment.
            if (i == allApproverList.size() - 1) {
                v_line.setVisibility(View.GONE);
                if (TextUtils.isEmpty(allApproverList.get(i).comment)) {
                    tv_yijian.setVisibility(View.GONE);
                }
            }

            final int finalI = i;
            // Tapping the phone icon asks for confirmation and opens the dialer with a tel: URI
            // when CALL_PHONE is held; otherwise it requests the permission, whose grant callback
            // does nothing, so dialing waits for the next tap.
            iv_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(allApproverList.get(finalI).phone)) {
                        final HintDialog telDialog = new HintDialog(PaymentApplicationAct.this, " 是否拨打电话\n" + allApproverList.get(finalI).phone, "立即拨打");
                        telDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                telDialog.dismiss();
                                if (XXPermissions.isHasPermission(PaymentApplicationAct.this, Manifest.permission.CALL_PHONE)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + allApproverList.get(finalI).phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                } else {
                                    //没有打电话权限
                                    requestPermission();
                                }
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                telDialog.dismiss();
                            }
                        });
                        telDialog.show();
                    }

                }
            });
            ll_wrap_jindu.addView(view);
        }
    }

    /**
     * Builds a new adapter and layout manager over SubjMapBeanlist, then registers the row-delete
     * callback; calling it again replaces the adapter that the add-row listener notifies.
     */
    private void sunmingxi() {
        paymentApplicationAdapter = new PaymentApplicationAddAdapter(getLayoutInflater(), SubjMapBeanlist,is);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(PaymentApplicationAct.this);
        paymentapplicationRecyclerview.setLayoutManager(linearLayoutManager1);
        paymentapplicationRecyclerview.setAdapter(paymentApplicationAdapter);
        paymentApplicationAdapter.setDeletePaymentApplicationTupi(new PaymentApplicationAddAdapter.DeletePaymentApplicationTupi() {
            @Override
            public void DeletePaymentApplicationTupi(int position) {
                // At least one row is kept. After removal the rows below shift up, so the range
                // change refreshes their positions: with 4 rows, deleting position 1 leaves 3 and
                // refreshes positions 1 and 2.
                if (SubjMapBeanlist.size() > 1) {
                    SubjMapBeanlist.remove(position);
                    paymentApplicationAdapter.notifyItemRemoved(position);
                    //通知移除动画
                    paymentApplicationAdapter.notifyItemRangeChanged(position, SubjMapBeanlist.size() - position);
                    //这条语句是通知recyclerView 更新position位置
                }
            }
        });

    }

    //设置附件
    private void sunFile() {
        // Rebuilds the attachment list over fileLists with a fresh adapter each time; bindData and
        // onActivityResult call it after changing the list.
        final InitiateApplyAdapter initiateApplyAdapter = new InitiateApplyAdapter(getLayoutInflater(), fileLists, readonly);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PaymentApplicationAct.this);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setAdapter(initiateApplyAdapter);
        initiateApplyAdapter.setExhibitionInitiateApply(new InitiateApplyAdapter.ExhibitionInitiateApply() {
            @Override
            public void ExhibitionInitiateApply(String imgUrl, String action, int postion, String type) {
                //只要是图片都可以点击操作，除过 文件，只要点击查看
                if (type.equals("2")) {
                    // xa counts images seen so far, so currentItem becomes the tapped image's
                    // index among images only. Example: fileLists [file, image A, image B], tap
                    // position 2: imageUrls becomes [A, B] and currentItem 1. Matching is by
                    // imgUrl, so equal paths resolve to the last match.
                    int xa = -1;
                    imageUrls.clear();
                    int currentItem = 0;
                    for (int i = 0; i < fileLists.size(); i++) {
                        if (fileLists.get(i).type.equals("2")) {
                            Log.e("wjh",fileLists.get(i).imgUrl);
                            imageUrls.add(fileLists.get(i).imgUrl);
                            xa++;
                            if (fileLists.get(i).imgUrl.equals(fileLists.get(postion).imgUrl)) {
                                currentItem = xa;
                            }
                        }
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(PaymentApplicationAct.this);
                    intent.setCurrentItem(currentItem);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                } else {
                    // Files marked "up" are on the server and are downloaded before opening; "add"
                    // files are already on the device and are opened from imgUrl.
                    if (action.equals("up")) {
                        // postion indexes fileLists, whose server-side entries carry the
                        // attachmentId and name that bindData copied into them.
                        ofu.loadingFile(PaymentApplicationAct.this, currentUserId, currentCrewId, fileLists.get(postion).attachmentId, fileLists.get(postion).name);
                        // The loading view is shown on start and hidden on end of the download.
                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils ofu) {
                                showLoading(PaymentApplicationAct.this, "下载附件中");
                            }

                            @Override
                            public void onEnd(OpenFileUtils ofu) {
                                hideLoading();
                            }
                        });
                    } else {
                        // For local files imgUrl is the path resolved by PathUtilsExhibition or
                        // the picker's path; a failure to open shows a toast instead of throwing.
                        File file = new File(imgUrl);
                        try {
                            OpenFileUtils.openFile(PaymentApplicationAct.this, file);
                        } catch (Exception e) {
                            MyToastUtil.showToast(PaymentApplicationAct.this, "打开文件失败");
                        }
                    }
                }
            }
        });
        //删除选中的
        initiateApplyAdapter.setDeleteInitiateApply(new InitiateApplyAdapter.DeleteInitiateApply() {
            @Override
            public void DeleteInitiateApply(String type, final int postion) {
                // Server attachments need a confirmation and a delete request before leaving the
                // list; local "add" entries are simply dropped, so nothing is uploaded for them.
                if ("up".equals(fileLists.get(postion).actionType)) {
                    new AlertDialog.Builder(PaymentApplicationAct.this)
                            .setTitle("是否确认删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // doDeleteImg's onFinished also advances upNum; after an
                                    // earlier save has reached its total, that check passes again
                                    // and the number dialog can reappear.
                                    doDeleteImg(fileLists.get(postion));
                                    fileLists.remove(postion);
                                    initiateApplyAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                } else {
                    fileLists.remove(postion);
                    initiateApplyAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * Collects the form, maps the currency code to its id, flattens the detail rows, checks the
     * title, derives template approvers by amount, then posts the save with operateType "1" or
     * "2"; attachment uploads start only from the save's success callback.
     */
    private void submitPage(String type) {
        paymentsubjmapstr = "";
        String title = paymentapplicationEtTitle.getText().toString().trim();
        // Commas from the formatted display are removed, so "1,234.50" is sent as "1234.50".
        String money = paymentapplicationEtMoney.getText().toString().trim().replaceAll(",", "");
        String billcount = paymentapplicationBillcount.getText().toString().trim();
        String department = paymentapplicationEtDepartment.getText().toString().trim();
        String payeeName = paymentapplicationEtPayee.getText().toString().trim();
        String description = paymentapplicationexplain.getText().toString().trim();
        //银行名称
        String bankName = paymentapplicationbankname.getText().toString().trim();
        //账户名称
        String bankAccountName = paymentapplicationtitleofaccount.getText().toString().trim();
        //账户号码
        String bankAccountNumber = paymentapplicationtitleofnumber.getText().toString().trim();


        // If no code matches the selected currency, moneyid keeps its previous value, which is
        // null before the first match.
        if (moneyccb != null && moneyccb.data != null && moneyccb.data.currencyList != null) {
            for (int i = 0; i < moneyccb.data.currencyList.size(); i++) {
                if (moneyccb.data.currencyList.get(i).code.equals(currency)) {
                    moneyid = moneyccb.data.currencyList.get(i).id;
                }
            }
        }

        for (int i = 0; i < SubjMapBeanlist.size(); i++) {
            // Row text is read from the row views, not from SubjMapBeanlist, so every row must be
            // attached; findViewByPosition returns null for a position without a view.
            View view = paymentapplicationRecyclerview.getLayoutManager().findViewByPosition(i);
            //保存金额
            paymentapplicationSummary = (EditText) view.findViewById(R.id.paymentapplication_summary);
            paymentapplicationMoney = (EditText) view.findViewById(R.id.paymentapplication_money);
            mapid = SubjMapBeanlist.get(i).mapId;
            financeSubjId = SubjMapBeanlist.get(i).financeSubjId;
            financeSubjName = SubjMapBeanlist.get(i).financeSubjName;
            String summary = paymentapplicationSummary.getText().toString().trim();
            String money1 = paymentapplicationMoney.getText().toString().trim().replaceAll(",", "");
            // Two rows give "m1##rent##s1##Rent##100&&##fee##s2##Fee##20&&", where a new row has
            // an empty mapId; the trailing "&&" is cut below.
            paymentsubjmapstr = paymentsubjmapstr + mapid + "##" + summary + "##" + financeSubjId + "##" + financeSubjName + "##" + money1 + "&&";
        }

        if (!TextUtils.isEmpty(paymentsubjmapstr)) {
            // Removes the final two-character "&&" separator; an empty list leaves the string
            // empty.
            paymentsubjmapstr = paymentsubjmapstr.substring(0, paymentsubjmapstr.length() - 2);
        }

        // The title is the only field checked before sending; the flattened rows are already built
        // by this point.
        if (TextUtils.isEmpty(title)) {
            MyToastUtil.showToast(this, "请填写标题");
            return;
        }
        // Template mode: only the integer part of the amount is compared, "1234.56" becomes "1234"
        // and an empty amount becomes "0". An approver with threshold 0 is always included, others
        // when the amount is at least their threshold; thresholds [0, 1000, 5000] with 3000 select
        // the first two.
        if (approverList1 != null) {
            approverIds="";
            if(money.indexOf(".") == -1){
                submoney =money;
            }else{
                submoney =money.substring(0,money.indexOf("."));
            }
            if (TextUtils.isEmpty(submoney)) {
                submoney = "0";
            }
            for (int i = 0; i < approverList1.size(); i++) {
                if (Long.valueOf(approverList1.get(i).getMoney()) == 0) {
                    approverIds = approverIds + approverList1.get(i).getApproverId() + ",";
                } else {
                    if (Long.valueOf(submoney) >= Long.valueOf(approverList1.get(i).getMoney())) {
                        approverIds = approverIds + approverList1.get(i).getApproverId() + ",";
                    }
                }
            }
            // No qualifying approver blocks a submit ("2") with a toast, while a save ("1")
            // continues with an empty approverIds.
            if (!TextUtils.isEmpty(approverIds)) {
                approverIds = approverIds.substring(0, approverIds.length() - 1);
            }else{
                if(type.equals("2")){
                    MyToastUtil.showToast(this, "当前单据金额匹配不到审批人!请重新选择.");
                    return;
                }

            }
        }

        // receiptId is empty or null for a new document and holds the saved id afterwards, so
        // later posts update the same document.
        RequestParams params = new RequestParams(AppRequestUrl.saveReceiptInfo);
        params.addParameter("money", money);//金额
        params.addParameter("bonCopyIds", copyIds);//抄送人
        params.addParameter("receiptType", receiptType);
        params.addParameter("billCount", billcount);
        params.addParameter("operateType", type);
        params.addParameter("paymentSubjMapStr", paymentsubjmapstr);
        params.addParameter("title", title);
        params.addParameter("userId", currentUserId);
        params.addParameter("approverIds", approverIds);//审批人员
        params.addParameter("currencyId", moneyid);
        params.addParameter("receiptId", receiptId);
        params.addParameter("crewId", currentCrewId);
        params.addParameter("department", department);
        params.addParameter("payeeName", payeeName);
        params.addParameter("approvalProcessId", approvalprocessid);
        params.addParameter("description", description);
        //银行名称
        params.addParameter("bankName", bankName);
        //账户名称
        params.addParameter("bankAccountName", bankAccountName);
        //账户号码
        params.addParameter("bankAccountNumber", bankAccountNumber);

        // The loading view stays up until the upNum counter reaches upTotalNum in one of the
        // completion callbacks.
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                final BaseBean<Map<String, String>> bb1 = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (bb1 != null && bb1.success) {
                    //保存成功 之后的数据直接饭后上去
                    receiptNo = bb1.data.get("receiptNo");
                    receiptId = bb1.data.get("receiptId");
                    attpackId = bb1.data.get("attpackId");
                    upNum = 0;
                    upTotalNum = 1;

                    // The total is counted before the first upload starts, so every upload
                    // callback compares against the final number. Two "add" files give upTotalNum
                    // 3: the save's onFinished plus two uploads.
                    for (int i = 0; i < fileLists.size(); i++) {
                        if ("add".equals(fileLists.get(i).actionType)) {
                            upTotalNum += 1;
                        }
                    }

                    for (int i = 0; i < fileLists.size(); i++) {
                        if ("add".equals(fileLists.get(i).actionType)) {
                            // Images are sent with type "2" after passing the path through
                            // ImageUtil.getimage; other files go as a plain File with type "99".
                            if (fileLists.get(i).type.equals("2")) {
                                upfiles(fileLists.get(i), "2");
                            } else {
                                upfiles(fileLists.get(i), "99");
                            }
                        }
                    }
                } else {
                    MyToastUtil.showToast(PaymentApplicationAct.this, bb1.message);
                }
            }

            @Override
            public void onFinished() {
                // This counter is shared with the upload and attachment-delete callbacks. With no
                // "add" attachments, upTotalNum is 1, so the first increment reaches it at once.
                // The number dialog then appears as soon as the save finishes, provided a
                // receiptNo came back.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        // With no uploads this callback reaches the total, so it posts
                        // ApprovalMEventBean; when uploads are pending, the last upload callback
                        // posts ApprovallListEvent instead.
                        ApprovalMEventBean bean2 = new ApprovalMEventBean();
                        bean2.TAG = tag;
                        EventBus.getDefault().post(bean2);
                        showNumDialog();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private HintDialog hd2;

    //显示生成的编号
    private void showNumDialog() {
        if (hd == null) {
            hd = new HintDialog(PaymentApplicationAct.this, "", "操作成功\n当前单据编号：" + receiptNo, "", "确定", false, false);
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    hd.dismiss();
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hd.dismiss();
                }
            });
        }
        hd.show();
    }

    /**
     * 上传附件
     */
    private void upfiles(UpImgBean upimg, final String type) {
        RequestParams params = new RequestParams(AppRequestUrl.uploadAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);
        // name holds the local path stored by onActivityResult; images go through
        // ImageUtil.getimage first, other files are sent as they are.
        if("2".equals(type)){
            params.addBodyParameter("file", ImageUtil.getimage(upimg.name));
        }else{
            params.addBodyParameter("file", new File(upimg.name));
        }
        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                final BaseBean bb1 = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // A failed upload only shows the server message; onFinished still counts it, so
                // the number dialog still appears once the count completes.
                if (bb1 == null || !bb1.success) {
                    MyToastUtil.showToast(PaymentApplicationAct.this, bb1.message);
                }
            }

            @Override
            public void onFinished() {

                // Posts ApprovallListEvent with actionCode 100 and shows the receipt number, but
                // only once every callback of the save has finished and a receiptNo came back.
                upNum++;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent bean2 = new ApprovallListEvent();
                        bean2.actionCode = 100;
                        EventBus.getDefault().post(bean2);
                        showNumDialog();
                    }
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 删除附件
     */
    private void doDeleteImg(UpImgBean upimg) {
        RequestParams params = new RequestParams(AppRequestUrl.deleteAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", upimg.attachmentId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                final BaseBean<Map<String, String>> bb1 = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (bb1 == null ) {
                    MyToastUtil.showToast(PaymentApplicationAct.this, "删除附件失败");
                }else {
                    if ( true != bb1.success) {
                        MyToastUtil.showToast(PaymentApplicationAct.this, bb1.message);
                    }
                }
            }

            @Override
            public void onFinished() {

                // Shares upNum with the save and the uploads; with upTotalNum still at its value
                // from the last save, this increment alone can pass the check.
                upNum++;
                //等所有上传都完成后再显示单据编号
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent bean2 = new ApprovallListEvent();
                        bean2.actionCode = 100;
                        EventBus.getDefault().post(bean2);
                        showNumDialog();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    //删除单据
    private void deleteDocument() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                final BaseBean bb1 = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (bb1 != null && bb1.success) {
                    MyToastUtil.showToast(PaymentApplicationAct.this, "删除成功");
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                } else {
                    MyToastUtil.showToast(PaymentApplicationAct.this, bb1.message);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name = "";
        String ids = "";
        if (resultCode == 1001 && requestCode == 1) {
            //审批人的数据传递
            approverIds = "";
            approverNames = "";
            // The selector's list replaces the current one and the strings are rebuilt from it; an
            // empty list leaves both strings empty.
            approverList = (List<ApprovalDocumentsBean.ApproverListBean>) data.getExtras().getSerializable("seleteMoel");
            for (int i = 0; i < approverList.size(); i++) {
                ids = ids + approverList.get(i).userId + ",";
                name = name + approverList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                approverIds = ids.substring(0, ids.length() - 1);
            }
            if (!TextUtils.isEmpty(name)) {
                approverNames = name.substring(0, name.length() - 1);
            }
            paymentapplicationTvProvalPername.setText(approverNames);
        } else if (resultCode == 1002 && requestCode == 2) {
            //抄送人的数据传递
            copyIds = "";
            copyNames = "";
            copyList = (List<ApprovalDocumentsBean.BonCopyListBean>) data.getExtras().getSerializable("seleteMoel");
            for (int i = 0; i < copyList.size(); i++) {
                ids = ids +  copyList.get(i).userId + ",";
                name = name + copyList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                copyIds = ids.substring(0, ids.length() - 1);
            }
            if (!TextUtils.isEmpty(name)) {
                copyNames = name.substring(0, name.length() - 1);
            }
            paymentapplicationTvCopyPername.setText(copyNames);
        } else if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            String path = null;
            try {
                path = PathUtils.getPath(PaymentApplicationAct.this, uri);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(path)){
                File file = new File(path);
                // Integer division floors the size to whole MiB before comparing, so 5.9 MiB gives
                // 5 and passes while 6 MiB gives 6 and is rejected. When no path can be resolved
                // the check is skipped and the file is still added.
                if(file.exists() && file.length()/1024/1024 > 5){
                    MyToastUtil.showToast(this,"只能上传小于5MB的文件");
                    return;
                }
            }
            // Resolved separately and kept as imgUrl for display and opening, while path goes into
            // name as the file upload source.
            String path1 = null;
            try {
                path1 = PathUtilsExhibition.getPath(PaymentApplicationAct.this,uri);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (cr.getType(uri).startsWith("image")) {
                UpImgBean upimg = new UpImgBean();
                upimg.actionType = "add";
                upimg.type = "2";
                upimg.name = path;
                upimg.imgUrl = path1;
                fileLists.add(upimg);
            } else {
                UpImgBean upimg = new UpImgBean();
                upimg.actionType = "add";
                upimg.type = "99";
                upimg.name = path;
                upimg.imgUrl = path1;
                fileLists.add(upimg);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            // Each selected photo path serves as both the upload source and the display URL.
            if (data.getStringArrayListExtra("select_result") != null) {
                for (int j = 0; j < data.getStringArrayListExtra("select_result").size(); j++) {
                    UpImgBean upimg = new UpImgBean();
                    upimg.actionType = "add";
                    upimg.type = "2";
                    upimg.name = data.getStringArrayListExtra("select_result").get(j);
                    upimg.imgUrl = data.getStringArrayListExtra("select_result").get(j);
                    fileLists.add(upimg);
                }
            }
        }
        // Runs after every result, cancelled ones included, so the attachment list is rebuilt from
        // fileLists each time.
        sunFile();
    }

    //在activity中
    private void requestPermission(String[] permissions) {
        XXPermissions.with(this)
                // 申请多个权限
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        //弹框提示
                        //被拒绝权限，弹出dialog提示用户去设置开启权限
                        JumpPermissionSet.showHinDialog(PaymentApplicationAct.this);
                    }

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                    }
                });
    }

    /**
     * 打开文件选择器
     */
    private void showFileChooser() {
        // Accepts any MIME type and only openable content, wrapped in a chooser; with no activity
        // to handle it a toast is shown.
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

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Dismisses the menu first, then routes: the photo button needs storage and camera
        // permissions and opens a multi-select picker with camera, up to 99 photos; the pick
        // button needs storage permissions and opens the file chooser.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (XXPermissions.isHasPermission(PaymentApplicationAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(PaymentApplicationAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(99); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        //请求3个权限
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                    }
                    break;
                case R.id.btn_pick_photo:
                    if (XXPermissions.isHasPermission(PaymentApplicationAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showFileChooser();
                    } else {
                        //请求2个权限
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Selects the first adapter item whose text equals value, comparing with TextUtils.equals so a
     * null value matches nothing; no adapter, or no match, leaves the spinner unchanged.
     */
    private void setSpinnerDefaultValue(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter();
        if (apsAdapter == null) {
            return;
        }
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (TextUtils.equals(value, apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }

    }

    //在activity中
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        //弹框提示
                        //被拒绝权限，弹出dialog提示用户去设置开启权限
                        JumpPermissionSet.showHinDialog(PaymentApplicationAct.this);
                    }

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }
                });
    }

}
