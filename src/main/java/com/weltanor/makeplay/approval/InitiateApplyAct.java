/*
 * Runs the screen for creating, editing or viewing one approval receipt, whose form depends on the
 * receipt type passed in the intent. fillData sets up the form, then asks the server for the
 * approver configuration and, when a receiptId is given, for the saved receipt, which bindData
 * copies into the fields and the fileLists attachment list. Approvers and copy recipients come
 * back from picker activities through onActivityResult, or from a chosen process template in the
 * spinner. submitPage saves the receipt first; only after it succeeds does it start the attachment
 * uploads and deletions. Each of those requests, and the save itself, counts toward the shared
 * upNum and upTotalNum counters, and the one that finishes last closes the loading view and shows
 * the result dialog. A readonly flag from shared preferences decides whether any editing control
 * works at all.
 */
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.weltanor.makeplay.bean.ApprovalTmpBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.InitiateApplyPerBean;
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
import com.weltanor.makeplay.utils.AndroidUtils;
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
 * Registers itself as the click listener for the back, currency, add-attachment, save, submit and
 * delete controls, so onClick switches on the view id to tell them apart.
 */
public class InitiateApplyAct extends BaseAcitvity implements OnClickListener {
    private LinearLayout ll_wrap_jindu_top, ll_wrap_jindu, ll_proval_per, ll_add, ll_proval_per1, ll_copy_per;
    private LinearLayout ll_operation_btn, ll_money_type, ll_moneyOrDay, ll_approvalprocess;
    private TextView tv_title, tv_proval_pername, tv_money_type, tv_moneyOrDay, tv_copy_pername;
    private TextView tv_reload;
    private EditText et_money, et_explain, et_title;
    private ImageView iv_proval_per, iv_selete_money, iv_copy_per;
    private RecyclerView my_recycler_view;
    private LayoutInflater mInflater;
    private RsdiAdapter myAdapter;
    private ScrollView sc_content;
    private InitiateApplyAdapter initiateApplyAdapter;
    private SelectPicPopupWindow menuWindow;
    private LinearLayout ll_add_picture, ll_wrap_fujian;
    private RelativeLayout rl_back;
    private LinearLayout ll_loading, ll_content, ll_reload;
    private Button btn_save, btn_submit,btn_delete;
    private Intent intent;
    private HintDialog hintDialog,deleteDialog;
    private String id;
    private String action;
    private View view_approvalprocess;
    private Spinner initiateapplySpinnerProcess;
    /**
     * Stays 0 unless a project process is chosen in the spinner, and it is sent as
     * approvalProcessId on every save either way.
     */
    private int approvalprocessid;//流程id
    /**
     * Approvers of the chosen process template, each with an amount limit; it stays null until the
     * spinner reports a selection, and while it is non-null submitPage rebuilds approverIds from
     * it rather than from approverList.
     */
    private List<QueryApproverConfigBean.DataBean.ApproverTmpListBean.ApproverListBean> approverList1;//流程审批人员
    /**
     * Set from the config response; bindData also reads it, so the branch bindData takes depends
     * on whether the config response arrived before the receipt detail.
     */
    private int queryProcessType;// 0通用流程 1 项目流程

    //预览图片的路径集合
    private ArrayList<String> imageUrls = new ArrayList<>();
    //添加的附件的
    private List<UpImgBean> fileLists= new ArrayList<>();

    //添加的图片集合
    private List<UpImgBean> imageList = new ArrayList<>();
    //删除的图片集合
    private List<UpImgBean> deleteImageList = new ArrayList<>();
    //删除的文件集合
    private List<UpImgBean> deleteFileList = new ArrayList<>();
    //需要上传和删除的总数量
    private int upTotalNum = 0;
    //已完成的请求数量
    private int upNum = 0;

    /**
     * These four hold comma-joined ids and names, for example "3,7" and "A,B"; the trailing comma
     * is trimmed wherever they are built, and the id strings are sent on save.
     */
    private String approverIds = "";
    private String approverNames = "";
    private String copyIds = "";
    private String copyNames = "";
    private List<ApprovalTmpBean.ApproverTmpListBean> approverTmpList;
    /**
     * Sent as currencyId on save; it is filled by the first currency of the list, by a currency
     * tap, or by the saved receipt.
     */
    private String currencyId = "";
    /**
     * Empty for a new receipt; after a successful save it is replaced by the id from the response,
     * so a second save in the same screen sends that id again.
     */
    private String receiptId = "";//网络单据的id
    private String receiptType;
    /**
     * Stays empty until a save succeeds; the counting callbacks show the result dialog only when
     * it is non-empty.
     */
    private String receiptNo = "";//单据号
    /**
     * Comes from the save response and is sent with every upload, which ties the uploaded files to
     * this receipt.
     */
    private String attpackId;//附件包id
    /**
     * Handed to the approver picker as its current selection and replaced by the list the picker
     * returns; bindData appends to it without clearing it first.
     */
    public List<ApprovalDocumentsBean.ApproverListBean> approverList = new ArrayList<>();//审批人集合
    public List<ApprovalDocumentsBean.BonCopyListBean> copyList = new ArrayList<>();//传阅人集合
    private String fromPage;//来源页面
    /**
     * Read from the intent and copied into each ApprovalMEventBean this screen posts, so the
     * receiver can tell which page opened this one.
     */
    private int tag;//页面标记
    /**
     * Created on the first successful currency load and kept for the lifetime of the screen.
     */
    private PopupWindow popupWindow;
    private View moneyTypeView;
    private LinearLayout pup_money_type;
    private List<ApprovalDocumentsBean.AllApproverListBean> allApproverList;//整理后的审批流程数据
    /**
     * Holds the receipt detail response; the config callback and bindData both read it, because
     * either response may arrive first.
     */
    private BaseBean<ApprovalDocumentsBean> ccb;//单据详情数据
    private OpenFileUtils ofu = new OpenFileUtils();
    /**
     * Read from shared preferences in initView with a default of true, so when the key is missing
     * the page opens read-only.
     */
    private boolean readonly = true;//标记此页面是不是只读

    @Override
    protected void initView() {
        // Views are looked up once here; the currency popup content is inflated without a parent
        // and reused for every currency load.
        setContentView(R.layout.initiate_apply_layout);
        // 标题部分
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_title = (EditText) findViewById(R.id.et_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        sc_content = (ScrollView) findViewById(R.id.sc_content);
        ll_wrap_jindu_top = (LinearLayout) findViewById(R.id.ll_wrap_jindu_top);
        ll_wrap_jindu = (LinearLayout) findViewById(R.id.ll_wrap_jindu);
        ll_proval_per = (LinearLayout) findViewById(R.id.ll_proval_per);
        ll_copy_per = (LinearLayout) findViewById(R.id.ll_copy_per);
        et_money = (EditText) findViewById(R.id.et_money);
        et_explain = (EditText) findViewById(R.id.et_explain);
        tv_proval_pername = (TextView) findViewById(R.id.tv_proval_pername);
        tv_money_type = (TextView) findViewById(R.id.tv_money_type);
        iv_proval_per = (ImageView) findViewById(R.id.iv_proval_per);
        iv_selete_money = (ImageView) findViewById(R.id.iv_selete_money);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        ll_proval_per1 = (LinearLayout) findViewById(R.id.ll_moren_proval_per);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);//删除存草稿提交的按钮
        ll_money_type = (LinearLayout) findViewById(R.id.ll_money_type);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        mInflater = LayoutInflater.from(this);
        // Later currency loads reuse this inflated view for the popup and rebuild its
        // pup_money_type rows each time.
        moneyTypeView = mInflater.inflate(R.layout.approval_money_type_layout, null);
        pup_money_type = (LinearLayout) moneyTypeView.findViewById(R.id.pup_money_type);
        ll_moneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);
        tv_moneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);
        tv_copy_pername = (TextView) findViewById(R.id.tv_copy_pername);
        iv_copy_per = (ImageView) findViewById(R.id.iv_copy_per);

        //添加审批流程代码
        ll_approvalprocess=(LinearLayout) findViewById(R.id.ll_approvalprocess);
        view_approvalprocess=findViewById(R.id.view_approvalprocess);
        initiateapplySpinnerProcess=(Spinner) findViewById(R.id.initiateapply_spinner_process);

        //设置只读/可编辑 控件需要的属性  ***注意  只读的单据参数为true
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if(readonly){
            //只读 设置除了查看其余均不可以点
            ll_operation_btn.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
            iv_proval_per.setVisibility(View.GONE);
            et_explain.setFocusable(false);
            et_money.setFocusable(false);
            ll_money_type.setClickable(false);
            iv_selete_money.setVisibility(View.GONE);
            ll_proval_per1.setVisibility(View.GONE);
        }
        // The loading view stays up until the approver-config request calls back with content (1)
        // or a reload view (2).
        setShowPageLaoyout(0);

        // The explain field is multi-line inside a ScrollView. On ACTION_DOWN the parent is asked
        // not to intercept, so the text scrolls rather than the page, and the request is withdrawn
        // on ACTION_UP or ACTION_CANCEL. Returning false leaves normal EditText handling in place.
        et_explain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // ADJUST_PAN moves the window so that the focused field stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }

    /**
     * Switches between the three page states: 0 shows loading, 1 shows content and 2 shows reload,
     * while any other value changes nothing. The state views are looked up on the first call,
     * using ll_loading as the marker.
     */
    private void setShowPageLaoyout(int num) {
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        if (num == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (num == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (num == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The copy-recipient row is not registered here; it gets a listener only in getApprovalPer
     * when the config uses the general process, and that method also replaces the approver row's
     * listener set below.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_money_type.setOnClickListener(this);
        ll_proval_per.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    /**
     * Type "5" and "6" forms ask for a day count and hide the currency row, "7" hides the amount
     * row completely, and "8" asks for an amount and loads currencies with the first one as the
     * default. Types "5", "6" and "8" also prefill the explanation with a template. Any other type
     * keeps the layout's defaults.
     */
    @Override
    protected void fillData() {

        //判断页面标题
        receiptType = getIntent().getStringExtra("type");
        receiptId = getIntent().getStringExtra("receiptId");
        fromPage = getIntent().getStringExtra("fromPage");
        tag = getIntent().getIntExtra("tag", 0);
        action = getIntent().getStringExtra("action");

        if ("5".equals(receiptType)) {
            tv_title.setText("差旅申请");
            tv_moneyOrDay.setText("天        数：");
            et_explain.setText(chailv);
            ll_money_type.setVisibility(View.GONE);
            et_money.setHint("请输入天数");
        } else if ("6".equals(receiptType)) {
            tv_title.setText("请假申请");
            et_explain.setText(qingjia);
            tv_moneyOrDay.setText("天        数：");
            et_money.setHint("请输入天数");
            ll_money_type.setVisibility(View.GONE);
        } else if ("7".equals(receiptType)) {
            tv_title.setText("其他申请");
            ll_moneyOrDay.setVisibility(View.GONE);

        }else if ("8".equals(receiptType)) {
            tv_title.setText("采购申请");
            et_explain.setText(caigou);
            tv_moneyOrDay.setText("金        额：");
            et_money.setHint("请输入金额");
            // Type 1 makes getMoneyTyoe select the first currency and only build the popup,
            // without showing it.
            getMoneyTyoe(1);
        }
        // The config request always runs. The detail request also runs when a receiptId is
        // present, and the two are not ordered against each other.
        getApprovalPer();

        //如果receiptId不为空, 则加载当前单据详情数据
        if (!TextUtils.isEmpty(receiptId)) {
            getDocumentData();
        } else {
            sc_content.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取默认审批流成和抄送人员 根据ReceiptType
     */
    private void getApprovalPer() {
        // Loads the approval configuration for this crew, user and receipt type. processType 0
        // sets up the free-pick approver and copy rows, and any other value fills the spinner with
        // process templates instead. If the request fails, the reload view is shown.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_APPROVER_CONFIG);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                setShowPageLaoyout(1);
                    // Kept final because the spinner listener reads the template list from this
                    // object each time a selection is made.
                    final QueryApproverConfigBean ob = MyGson.getInstance().fromJson(result, new TypeToken<QueryApproverConfigBean>() {
                    }.getType());
                    //判断是否设置默认审批流程
                    if (ob.isSuccess()&& ob.getData().getApproverConfig()!=null) {
                        //0通用流程 1 项目流程
                         queryProcessType = ob.getData().getApproverConfig().getProcessType();
                           //如果为通用流程
                         if(queryProcessType==0){
                             iv_proval_per.setVisibility(View.VISIBLE);
                             // The copy-recipient picker starts with request code 2 and the
                             // current copyList; onActivityResult accepts its answer only with
                             // result code 1002.
                             ll_copy_per.setOnClickListener((view) -> {
                                 if (readonly) return;
                                 intent = new Intent(InitiateApplyAct.this, SeleteCopyPerAct.class);
                                 intent.putExtra("seleteMoel", (Serializable) copyList);
                                 intent.putExtra("source", "InitiateApplyAct");
                                 intent.putExtra("action", "1");
                                 startActivityForResult(intent, 2);
                             });
                             // The approver picker starts with request code 1 and the current
                             // approverList, plus id and receiptType; onActivityResult accepts its
                             // answer only with result code 1001.
                             ll_proval_per.setOnClickListener((view) -> {
                                 if (readonly) return;
                                 intent = new Intent(InitiateApplyAct.this, SelectReviewerAct.class);
                                 intent.putExtra("seleteMoel", (Serializable) approverList);
                                 intent.putExtra("source", "InitiateApplyAct");
                                 intent.putExtra("action", "1");
                                 intent.putExtra("id", id);
                                 intent.putExtra("receiptType", receiptType);
                                 startActivityForResult(intent, 1);
                             });
                         }else{
                             //如果为项目流程 显示审批流程
                             ll_approvalprocess.setVisibility(View.VISIBLE);
                             view_approvalprocess.setVisibility(View.VISIBLE);
                             iv_proval_per.setVisibility(View.GONE);
                             iv_copy_per.setVisibility(View.GONE);
                             // Spinner entries are the template process names, in the order the
                             // server sent them.
                             List<String> myData=new ArrayList<>();
                             for(int i=0;i<ob.getData().getApproverTmpList().size();i++){
                                 myData.add(ob.getData().getApproverTmpList().get(i).getProcessName());
                             }
                             ArrayAdapter<String> adapter = new ArrayAdapter<String>(InitiateApplyAct.this,android.R.layout.simple_spinner_item,myData);
                             adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                             initiateapplySpinnerProcess.setAdapter(adapter);
                             // A selection clears every id and name string and both name labels,
                             // then finds the template whose processName matches the selected
                             // text. Its id and approver list are stored, and its approver names,
                             // copy names and copy ids are joined. approverIds is left empty here
                             // because submitPage builds it from approverList1. A Spinner reports
                             // its first selection after the adapter is set, so the first template
                             // normally applies without a tap.
                             initiateapplySpinnerProcess.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                 @Override
                                 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                     String selectcontent=initiateapplySpinnerProcess.getItemAtPosition(position).toString();
                                     approverIds = "";
                                     approverNames = "";
                                     copyIds = "";
                                     copyNames = "";
                                     tv_copy_pername.setText("");
                                     tv_proval_pername.setText("");
                                     // The loop checks every template, so when two templates share
                                     // a name the id and approver list come from the last match,
                                     // while the name strings collect entries from all matches.
                                     for(int i=0;i<ob.getData().getApproverTmpList().size();i++){
                                        if(ob.getData().getApproverTmpList().get(i).getProcessName().equals(selectcontent)){
                                            approvalprocessid=ob.getData().getApproverTmpList().get(i).getId();
                                            approverList1=ob.getData().getApproverTmpList().get(i).getApproverList();

                                            for (int k = 0; k < ob.getData().getApproverTmpList().get(i).getApproverList().size(); k++) {
                                                approverNames = approverNames + ob.getData().getApproverTmpList().get(i).getApproverList().get(k).getApproverName() + ",";
                                            }
                                            for (int k = 0; k < ob.getData().getApproverTmpList().get(i).getCopyList().size(); k++) {
                                                copyNames = copyNames + ob.getData().getApproverTmpList().get(i).getCopyList().get(k).getCopyName() + ",";
                                                copyIds = copyIds +ob.getData().getApproverTmpList().get(i).getCopyList().get(k).getCopyId() + ",";
                                            }
                                        }
                                     }
                                     // Each joined string ends with a comma, which is cut off; for
                                     // example, "A,B," becomes "A,B". An empty string is left as
                                     // it is, and its label stays blank.
                                     if (!TextUtils.isEmpty(copyIds)) {
                                         copyIds = copyIds.substring(0, copyIds.length() - 1);
                                     }
                                     if (!TextUtils.isEmpty(copyNames)) {
                                         copyNames = copyNames.substring(0, copyNames.length() - 1);
                                         tv_copy_pername.setText(copyNames);
                                     }
                                     if (!TextUtils.isEmpty(approverNames)) {
                                         approverNames = approverNames.substring(0, approverNames.length() - 1);
                                         tv_proval_pername.setText(approverNames);
                                     }

                                 }

                                 @Override
                                 public void onNothingSelected(AdapterView<?> parent) {

                                 }
                             });
                             // If the receipt detail arrived before this response, bindData found
                             // no entries in the spinner, so the saved process is selected here by
                             // its name.
                             if (ccb != null && ccb.data != null) {
                                 setSpinnerDefaultValue(initiateapplySpinnerProcess, ccb.data.approvalProcessName);
                             }
                         }
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {
                // Only a failed request shows the reload view; an error inside myonSuccess comes
                // after the content is already shown, and the form stays usable.
                if (!isOnCallback) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
              public void onFinished() {

            }
        });
    }
    /**
     * 获取网络上的单据详情数据
     */
    private void getDocumentData() {
        // Fetches the saved receipt by receiptId. bindData runs from onFinished, so it runs after
        // errors as well and returns early when no data was parsed.
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                }.getType());

                // The delete button appears only for an editable page whose detail loaded
                // successfully.
                if (null != ccb && ccb.success) {
                    //如果不是只读状态 则显示 删除按钮
                    if(!readonly){
                        btn_delete.setVisibility(View.VISIBLE);
                    }
                }else {
                    MyToastUtil.showToast(InitiateApplyAct.this,ccb.message);
                }
            }

            @Override
            public void onFinished() {
                bindData();
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }
    /**
     * 绑定控件数据
     */
    private void bindData() {
        if (null == ccb || null == ccb.data) {
            return;
        }
        approverIds = "";
        approverNames = "";
        copyIds = "";
        copyNames = "";
        //添加审批人员
        if (ccb.data.approverList != null &&  ccb.data.approverList.size() > 0) {
            // Each saved approver gets isMove set to true before it is appended to approverList,
            // the list that is later given to the picker.
            for (int i = 0; i < ccb.data.approverList.size(); i++) {
                ccb.data.approverList.get(i).isMove = true;
                approverList.add(ccb.data.approverList.get(i));
            }
        }
        //添加审批信息
        if (ccb.data.allApproverList != null &&  ccb.data.allApproverList.size() > 0) {
            allApproverList = ccb.data.allApproverList;
        }
        //添加抄送人员
        copyList = ccb.data.bonCopyList;
        if (ccb.data.bonCopyList!=null && ccb.data.bonCopyList.size() > 0) {
            for (int i = 0; i < ccb.data.bonCopyList.size(); i++) {
                copyIds = copyIds + "" + ccb.data.bonCopyList.get(i).userId + ",";
                copyNames = copyNames + "" + ccb.data.bonCopyList.get(i).userName + ",";
            }
            if (!TextUtils.isEmpty(copyNames)) {
                copyNames = copyNames.substring(0, copyNames.length() - 1);
            }
            if (!TextUtils.isEmpty(copyIds)) {
                copyIds = copyIds.substring(0, copyIds.length() - 1);
            }
        }
        //判断是否显示流程图
        if (ccb.data.showApprovalProgress) {
            ll_wrap_jindu_top.setVisibility(View.VISIBLE);
            //修改审批流程标题
            tv_title.setText(ccb.data.receiptNo);
            binApprovalPer();
        }
        // approverIds is built from approverList, so any entries it already held are included as
        // well.
        for (int i = 0; i < approverList.size(); i++) {
            approverIds = approverIds + "" + approverList.get(i).userId + ",";
            approverNames = approverNames + "" + approverList.get(i).userName + ",";
        }
        if (!TextUtils.isEmpty(approverNames)) {
            approverNames = approverNames.substring(0, approverNames.length() - 1);
        }
        if (!TextUtils.isEmpty(approverIds)) {
            approverIds = approverIds.substring(0, approverIds.length() - 1);
        }
        currencyId = ccb.data.currencyId;
        tv_money_type.setText(ccb.data.currencyCode);
        // Type "8" shows the amount with thousands separators; submitPage strips the commas again
        // before sending. Double.parseDouble throws if the saved money is null or not numeric.
        if(receiptType.equals("8")){
            et_money.setText(CommonUtils.formatTosepara(Double.parseDouble(ccb.data.money)));
        }else{
            et_money.setText(ccb.data.money);
        }
        et_explain.setText(ccb.data.description);
        et_title.setText(ccb.data.title);
        // A project-process receipt is shown by selecting its saved process in the spinner, which
        // also refreshes the name labels through the selection listener; a general receipt shows
        // the joined names directly.
        if(queryProcessType==1){
            setSpinnerDefaultValue(initiateapplySpinnerProcess,ccb.data.approvalProcessName);
        }else{
            tv_proval_pername.setText(approverNames);
            tv_copy_pername.setText(copyNames);
        }


        //附件
        if (ccb.data.attachmentList != null) {
            for (int i = 0; i < ccb.data.attachmentList.size(); i++) {

                UpImgBean bean = new UpImgBean();
                bean.actionType = "up";
                bean.type = String.valueOf(ccb.data.attachmentList.get(i).type);
                bean.attachmentId = ccb.data.attachmentList.get(i).attachmentId;
                bean.name = ccb.data.attachmentList.get(i).name;
                bean.imgUrl = ccb.data.attachmentList.get(i).hdPreviewUrl;
                fileLists.add(bean);

            }
            //加载附件
            sunFile();
        }
        //界面加载完成
        sc_content.setVisibility(View.VISIBLE);
    }
    /**
     * 绑定流程审批流程
     */
    private void binApprovalPer() {
        // Builds one progress row per entry of allApproverList. resultType 0 to 3 choose the icon,
        // the colour and the status suffix after "role-user", and any other value keeps the row
        // layout's defaults. The phone icon offers to dial the approver's number.
        if (allApproverList == null) {
            return;
        }
        ll_wrap_jindu.removeAllViews();
        for (int i = 0; i < allApproverList.size(); i++) {
            View view = mInflater.inflate(R.layout.approval_documents_item, null);
            ImageView iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            View v_line = view.findViewById(R.id.v_line);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
            /** 结果  0，发起 1，审批中 2，驳回 3，同意 */
            if (allApproverList.get(i).resultType == 0) {//0为发起
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    (发起)");
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
            } else if (allApproverList.get(i).resultType == 1) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
                tv_name.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_yijian.setTextColor(getResources().getColor(R.color.lan_zi));
                tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    (审批中)");
            } else if (allApproverList.get(i).resultType == 2) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_reject));
                tv_name.setTextColor(getResources().getColor(R.color.red));
                tv_yijian.setTextColor(getResources().getColor(R.color.red));
                tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    (驳回)");
            } else if (allApproverList.get(i).resultType == 3) {
                iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                tv_name.setTextColor(getResources().getColor(R.color.green));
                tv_yijian.setTextColor(getResources().getColor(R.color.green));
                tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    (同意)");
            }

            if (!TextUtils.isEmpty(allApproverList.get(i).comment)) {
                tv_yijian.setText(allApproverList.get(i).comment);
            }
            if (!TextUtils.isEmpty(allApproverList.get(i).approvalTime)) {
                String date = allApproverList.get(i).approvalTime;
                // The last three characters of approvalTime are cut off, so a 19-character value
                // shows its first 16.
                tv_date.setText(date.substring(0, date.length() - 3));
            }
            // The final row hides its connector line, and also hides its comment view when there
            // is no comment.
            if (i == allApproverList.size() - 1) {
                v_line.setVisibility(View.GONE);
                if (TextUtils.isEmpty(allApproverList.get(i).comment)) {
                    tv_yijian.setVisibility(View.GONE);
                }
            }
            // Copied into a final local so the click listener can read this row's phone number
            // later.
            final int finalI = i;
            iv_tel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(allApproverList.get(finalI).phone)) {
                        final HintDialog hintDialog = new HintDialog(InitiateApplyAct.this, " 是否拨打电话\n" + allApproverList.get(finalI).phone, "立即拨打");
                        hintDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                hintDialog.dismiss();
                               // Without CALL_PHONE the dial intent is not sent; the permission is
                               // requested, and the user has to tap the icon again after granting
                               // it.
                               if (XXPermissions.isHasPermission(InitiateApplyAct.this,Manifest.permission.CALL_PHONE)){
                                   Intent intent = new Intent(Intent.ACTION_DIAL);
                                   Uri data = Uri.parse("tel:" + allApproverList.get(finalI).phone);
                                   intent.setData(data);
                                   startActivity(intent);
                               }else{
                                   requestPermission();
                               }
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                hintDialog.dismiss();
                            }
                        });
                        hintDialog.show();

                    }
                }
            });
            ll_wrap_jindu.addView(view);
        }
    }

    /**
     * Asks for CALL_PHONE only. A grant does nothing further, and a denial shows the dialog from
     * JumpPermissionSet.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(InitiateApplyAct.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                AndroidUtils.hideInputMethod(this);
                finish();
                break;
            case R.id.ll_add:
                //弹出选择照片/文件的框
                menuWindow = new SelectPicPopupWindow(InitiateApplyAct.this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.initiateapply_popu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_money_type:
                // Type 2 leaves the current currency as it is, and the popup opens below the
                // currency row once it exists.
                getMoneyTyoe(2);
                break;
            case R.id.btn_save:
                // 保存草稿
                submitPage("1");
                break;
            case R.id.btn_submit:
                submitPage("2");
                break;
            case R.id.btn_delete:
                // The confirmation dialog is built on first use and reused for later taps.
                if (null == deleteDialog) {
                    deleteDialog = new HintDialog(this, "您确定要删除此单据吗？", "确定");
                    deleteDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            deleteDialog.dismiss();
                            deleteDocument();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            deleteDialog.dismiss();
                        }
                    });
                }
                deleteDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current approvers as the default template for this receipt type. An empty id
     * creates a new template; on success the server's id is stored, so a later call updates that
     * same template.
     */
    private void setDefault() {
        RequestParams params = new RequestParams(AppRequestUrl.SAVE_APPROVAL_TMP);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        // id为空表示新增 有值表示编辑
        if (TextUtils.isEmpty(id)) {
            params.addBodyParameter("id", "");
        } else {
            params.addBodyParameter("id", "" + id);
        }
        params.addBodyParameter("approverId", approverIds);
        params.addBodyParameter("approverName", approverNames);
        params.addBodyParameter("approverType", receiptType);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.e("xxx", "设置审批流程---" + result);
                BaseBean<InitiateApplyPerBean> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<InitiateApplyPerBean>>() {
                }.getType());
                if (ccb.success) {
                    id = ccb.data.id + "";
                    MyToastUtil.showToast(InitiateApplyAct.this, "设置默认审批流程成功！");
                } else {
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }

            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * APP权限的弹框 （请求多个权限）
     */
    private void requestPermission(String[] permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                       JumpPermissionSet.showHinDialog(InitiateApplyAct.this);
                    }
                });

    }

    /**
     * 加载金额类型
     * 根据type判断是否设置默认选中值
     */
    private void getMoneyTyoe(final int type) {
        RequestParams params = new RequestParams(AppRequestUrl.obtainCurrencyList);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final BaseBean<MoneyTypeBean> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<MoneyTypeBean>>() {
                }.getType());
                if (null != ccb && ccb.success && ccb.data.currencyList != null) {
                    pup_money_type.removeAllViews();
                    for (int i = 0; i < ccb.data.currencyList.size(); i++) {
                        View view = mInflater.inflate(R.layout.my_text_selector_dialog_item, null);
                        TextView tv_node = (TextView) view.findViewById(R.id.tv_node);
                        tv_node.setBackgroundColor(getResources().getColor(R.color.app_backgroudcolor));
                        tv_node.setText("" + ccb.data.currencyList.get(i).code);
                        if (i == 0 && type == 1) {
                            view.findViewById(R.id.v_line).setVisibility(View.GONE);
                            //第一个参数为默认
                            currencyId = ccb.data.currencyList.get(0).id;
                            tv_money_type.setText(ccb.data.currencyList.get(0).code);
                        }
                        view.setTag(i);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pup_money_type.addView(view, params1);
                        final int finalI = i;
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currencyId = ccb.data.currencyList.get(finalI).id;
                                tv_money_type.setText(ccb.data.currencyList.get(finalI).code);
                                popupWindow.dismiss();
                            }
                        });
                    }

                    // The first successful load only creates the popup and does not show it. Later
                    // loads show it below the currency row, so when the first load comes from a
                    // tap, that tap shows nothing.
                    if (popupWindow == null) {
                        popupWindow = new PopupWindow(moneyTypeView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        // With exactly one currency there is nothing to choose, so the row is made
                        // unclickable and the arrow is hidden.
                        if (ccb.data.currencyList.size() == 1) {
                            ll_money_type.setClickable(false);
                            iv_selete_money.setVisibility(View.GONE);
                        }
                    } else {
                        popupWindow.showAsDropDown(ll_money_type, 0, 0);
                    }
                } else {
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // The photo picker allows several selections, up to 99, with a camera entry;
                    // the result returns under REQUEST_CAMERA_CODE.
                    if (XXPermissions.isHasPermission(InitiateApplyAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(InitiateApplyAct.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(99); // 最多选择照片数量
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                    }
                    break;
                case R.id.btn_pick_photo:
                    if (XXPermissions.isHasPermission(InitiateApplyAct.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showFileChooser();
                    } else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These request codes match the picker results in onActivityResult; REQUEST_PREVIEW_CODE
     * matches no branch there, so returning from a preview only refreshes the list.
     */
    private static final int FILE_SELECT_CODE = 33;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;

    /**
     * Each branch checks both the request code and the result code, so a cancelled picker changes
     * no data. sunFile runs at the end for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //选择审批人返回
        if (resultCode == 1001 && requestCode == 1) {
            approverIds = "";
            approverNames = "";
            approverList = (List<ApprovalDocumentsBean.ApproverListBean>) data.getExtras().getSerializable("seleteMoel");
            String ids = "";
            String names = "";
            for (int j = 0; j < approverList.size(); j++) {
                ids = ids + approverList.get(j).userId + ",";
                names = names + approverList.get(j).userName + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                approverIds = ids.substring(0, ids.length() - 1);
            }
            if (!TextUtils.isEmpty(names)) {
                approverNames = names.substring(0, names.length() - 1);
            }
            tv_proval_pername.setText(approverNames);
            //选择传阅人返回
        } else if (resultCode == 1002 && requestCode == 2) {
            copyIds = "";
            copyNames = "";
            copyList = (List<ApprovalDocumentsBean.BonCopyListBean>) data.getExtras().getSerializable("seleteMoel");
            String ids = "";
            String names = "";
            for (int j = 0; j < copyList.size(); j++) {
                ids = ids + copyList.get(j).userId + ",";
                names = names + copyList.get(j).userName + ",";
            }
            if (!TextUtils.isEmpty(ids)) {
                copyIds = ids.substring(0, ids.length() - 1);
            }
            if (!TextUtils.isEmpty(names)) {
                copyNames = names.substring(0, names.length() - 1);
            }
            tv_copy_pername.setText(copyNames);
            //外部文件
        } else if (resultCode == RESULT_OK && requestCode == FILE_SELECT_CODE) {
            Uri uri = data.getData();
            ContentResolver cR = this.getContentResolver();
            String filey;
            try {
                filey = PathUtils.getPath(InitiateApplyAct.this, uri);
            } catch (Exception e) {
                e.printStackTrace();
                filey = null;
            }
            // A file without a local path could not be uploaded on save.
            if (TextUtils.isEmpty(filey)) {
                MyToastUtil.showToast(this, "打开文件失败");
                return;
            }
            //判断 大小
            if (!TextUtils.isEmpty(filey)) {
                File file = new File(filey);
                //文件大小判断
                if (file.exists() && (file.length() / 1024 / 1024 > 5)) {
                    MyToastUtil.showToast(this, "只能上传小于5MB的文件");
                    return;
                }
            }
            //得到的是对应的文件路径
            String path = null;
            try {
                path = PathUtilsExhibition.getPath(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An image MIME type makes the entry type "2", which is previewed and compressed
            // before upload; anything else, or an unknown type, becomes "99", which is opened and
            // uploaded as is.
            if (cR.getType(uri) != null && cR.getType(uri).startsWith("image")) {
                UpImgBean bean = new UpImgBean();
                bean.actionType = "add";
                bean.type = "2";
                bean.name = filey;
                bean.imgUrl = path;
                fileLists.add(bean);
            } else {//文件
                UpImgBean bean = new UpImgBean();
                bean.actionType = "add";
                bean.type = "99";
                bean.name = filey;
                bean.imgUrl = path;
                fileLists.add(bean);
            }
            //图片部分
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA_CODE) {
            if (data.getStringArrayListExtra("select_result") != null) {
                //删除掉基本集合中的新添图片
                int newNum = imageList.size() - 1;
                for (int i = newNum; i >= 0; i--) {
                    if ("add".equals(imageList.get(i).actionType)) {
                        imageList.remove(i);
                    }
                }
                //重新添加
                for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                    UpImgBean bean = new UpImgBean();
                    bean.actionType = "add";
                    bean.type = "2";
                    bean.name = data.getStringArrayListExtra("select_result").get(i);
                    bean.imgUrl = data.getStringArrayListExtra("select_result").get(i);
                    Log.e("ceshi", data.getStringArrayListExtra("select_result").get(i));
                    fileLists.add(bean);
                }
            }
        }
        //重新添加文件或者图片调用这个方法用来刷新数据
        sunFile();
    }


    /**
     * 调用系统的文件管理器选择文件
     */
    private void showFileChooser() {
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

    //这边是显示加载文件
    private void sunFile() {
        initiateApplyAdapter = new InitiateApplyAdapter(getLayoutInflater(), fileLists,readonly);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        my_recycler_view.setAdapter(initiateApplyAdapter);
        initiateApplyAdapter.setExhibitionInitiateApply(new InitiateApplyAdapter.ExhibitionInitiateApply() {
            @Override
            public void ExhibitionInitiateApply(String path, String actionType, int position, String type) {
                // Preview shows only the image entries, starting at the tapped one. For [pdf,
                // image A, image B], tapping position 2 gives imageUrls [A, B] with start index 1.
                // The match is by imgUrl, so when two entries share a URL the later one's index is
                // used.
                if (type.equals("2")) {
                    //图片预览
                    imageUrls.clear();
                    int num = 0;
                    int index = -1;
                    for (int i = 0; i < fileLists.size(); i++) {
                        if (fileLists.get(i).type.equals("2")) {
                            imageUrls.add(fileLists.get(i).imgUrl);
                            index++;
                            if (fileLists.get(i).imgUrl.equals(fileLists.get(position).imgUrl)) {
                                num = index;
                            }
                        }
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(InitiateApplyAct.this);
                    intent.setCurrentItem(num);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                } else {
                    // An "up" attachment is downloaded through OpenFileUtils, with a loading view
                    // shown between its start and end callbacks; an "add" attachment opens from
                    // its local path.
                    if (actionType.equals("up")) {
                        // The attachment id and name are taken from the fileLists entry at
                        // position, which bindData copied from the server attachment.
                        ofu.loadingFile(InitiateApplyAct.this, currentUserId, currentCrewId, fileLists.get(position).attachmentId, fileLists.get(position).name);
                        ofu.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                            @Override
                            public void onStart(OpenFileUtils openFileUtils) {
                                showLoading(InitiateApplyAct.this, "下载附件中");
                            }

                            @Override
                            public void onEnd(OpenFileUtils openFileUtils) {
                                hideLoading();
                            }
                        });
                    } else {
                        try {
                            File file = new File(path);
                            OpenFileUtils.openFile(InitiateApplyAct.this, file);
                        } catch (Exception e) {
                            MyToastUtil.showToast(InitiateApplyAct.this, "打开文件失败");
                        }

                    }
                }
            }
        });
        // Removing a saved "up" attachment asks for confirmation, then deletes it on the server at
        // once and removes it from the list. A new "add" entry is only removed from the list, so
        // it is never uploaded.
        initiateApplyAdapter.setDeleteInitiateApply(new InitiateApplyAdapter.DeleteInitiateApply() {
            @Override
            public void DeleteInitiateApply(String path, int position) {
                if ("up".equals(fileLists.get(position).actionType)) {
                    new AlertDialog.Builder(InitiateApplyAct.this)
                            .setTitle("是否确认删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doDeleteImg(fileLists.get(position));
                                    fileLists.remove(position);
                                    initiateApplyAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView iv_delete;
        ImageView iv_img;

        public MyViewHolder(View view) {
            super(view);
            iv_delete = (TextView) view.findViewById(R.id.iv_delete);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
        }
    }

    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            String path = imageList.get(position).imgUrl;

            //给 item UI  添加数据
            if ("up".equals(imageList.get(position).actionType)) {
                Glide.with(InitiateApplyAct.this)
                        .load(path)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_img);

            } else if ("add".equals(imageList.get(position).actionType)) {
                Glide.with(InitiateApplyAct.this)
                        .load(new File(path))
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_img);
            }

            //删除的按钮
            holder.iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("up".equals(imageList.get(position).actionType)) {
                        deleteImageList.add(imageList.get(position));
                    }
                    imageList.remove(position);
                }
            });

            //图片预览
            holder.iv_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        imageUrls.add(imageList.get(i).imgUrl);
                    }
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(InitiateApplyAct.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            });

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.up_img_item, parent, false);
            MyViewHolder view_holder = new MyViewHolder(view);
            return view_holder;
        }
    }

    /**
     * Checks the form, works out the approvers, then saves the receipt; the attachment work starts
     * only after the save succeeds. type is the operateType, "1" for a draft and "2" for a
     * submission.
     */
    private void submitPage(String type) {
        String title = et_title.getText().toString();
        // Commas are removed so that formatted amounts parse; for example, "1,234.50" becomes
        // "1234.50".
        String money = et_money.getText().toString().replaceAll(",", "");
        String explain = et_explain.getText().toString();
        if (TextUtils.isEmpty(title)) {
            MyToastUtil.showToast(this, "请填写标题");
            return;
        }
        // Amount types "1" to "4" and "8" need a value, day types "5" and "6" need a value, and
        // type "7" may be left empty. Only types "1" to "4" are checked as numbers.
        if (TextUtils.isEmpty(money)) {
            if ("1".equals(receiptType) || "2".equals(receiptType) || "3".equals(receiptType) || "4".equals(receiptType) || "8".equals(receiptType)) {
                MyToastUtil.showToast(this, "请填写金额");
                return;
            } else if ("5".equals(receiptType) || "6".equals(receiptType)) {
                MyToastUtil.showToast(this, "请填写天数");
                return;
            }

        } else {

            if ("1".equals(receiptType) || "2".equals(receiptType) || "3".equals(receiptType) || "4".equals(receiptType)) {
                try {
                    Double.parseDouble(money);
                } catch (Exception e) {
                    MyToastUtil.showToast(this, "请正确填写金额");
                    return;
                }
            }
        }

        /**
         * 选择了流程时, 根据流程审批人员重新生成审批人id
         */
        if(approverList1!=null){
            approverIds="";
            //去掉小数部分, 用整数金额和审批人额度比较
            if(money.indexOf(".")==-1){
                submoney=money;
            }else{
                submoney = money.substring(0,money.indexOf("."));
            }
            for (int i = 0; i < approverList1.size(); i++) {
                if ("8".equals(receiptType)){
                    // 如果为0 说明不限额
                    if(Long.valueOf(approverList1.get(i).getMoney())==0||Long.valueOf(submoney)>=Long.valueOf(approverList1.get(i).getMoney())){
                        approverIds = approverIds + "" + approverList1.get(i).getApproverId() + ",";
                    }
                } else {
                    approverIds = approverIds + "" + approverList1.get(i).getApproverId() + ",";
                }

            }
            // When nobody qualifies, a submission stops with a toast, but a draft is still saved
            // with empty approverIds.
            if (!TextUtils.isEmpty(approverIds)) {
                approverIds = approverIds.substring(0, approverIds.length() - 1);
            } else {
                //type 为2 的时候是正式的发起审批  没有找到符合金额的审批人则不提交
                if(type.equals("2")){
                    MyToastUtil.showToast(this, "当前单据金额匹配不到审批人!请重新选择.");
                    return;

                }
            }
        }
        RequestParams params = new RequestParams(AppRequestUrl.saveReceiptInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("receiptType", "" + receiptType);
        params.addBodyParameter("money", money);
        params.addBodyParameter("currencyId", currencyId);
        params.addBodyParameter("description", explain);
        params.addBodyParameter("approverIds", approverIds);
        params.addBodyParameter("bonCopyIds", copyIds);
        params.addBodyParameter("operateType", type);
        params.addBodyParameter("title", title);
        // The process id is added as an int and is 0 when no template was chosen.
        params.addParameter("approvalProcessId",approvalprocessid);
        // The loading view opened here is closed only by the request callback that brings upNum up
        // to upTotalNum.
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // A successful save returns the receipt number, the id and the attachment package
                // id. The id replaces receiptId, so a later save updates this same receipt.
                final BaseBean<Map<String, String>> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (ccb != null && ccb.success) {
                    receiptNo = ccb.data.get("receiptNo");
                    receiptId = ccb.data.get("receiptId");
                    attpackId = ccb.data.get("attpackId");
                    upNum = 0;
                    // The count starts at 1 for the save request itself and adds one for each new
                    // image, each queued deletion and each new file; two new files and no
                    // deletions give 3. Both counters are set before any upload starts, so no
                    // callback can close the loading view too early.
                    upTotalNum = 1;
                    //统计添加的图片
                    for (int i = 0; i < imageList.size(); i++) {
                        if ("add".equals(imageList.get(i).actionType)) {
                            upTotalNum = upTotalNum + 1;
                        }

                    }
                    //统计删除的图片
                    for (int i = 0; i < deleteImageList.size(); i++) {
                        upTotalNum = upTotalNum + 1;
                    }
                    //统计添加的文件
                    for (int i = 0; i < fileLists.size(); i++) {
                        if ("add".equals(fileLists.get(i).actionType)) {
                            upTotalNum = upTotalNum + 1;
                        }
                    }

                    for (int i = 0; i < imageList.size(); i++) {
                        if ("add".equals(imageList.get(i).actionType)) {
                            upImage(imageList.get(i), "2");
                        }

                    }
                    //如果存在添加的附件
                    for (int i = 0; i < fileLists.size(); i++) {
                        // New entries of type "2" are uploaded as images, which upImage
                        // compresses, and all other entries are uploaded as plain files.
                        if ("add".equals(fileLists.get(i).actionType)) {
                            if (fileLists.get(i).type.equals("2")) {
                                upImage(fileLists.get(i), "2");
                            } else {
                                upImage(fileLists.get(i), "99");
                            }

                        }
                    }

                    //删除服务器上的图片
                    for (int i = 0; i < deleteImageList.size(); i++) {
                        doDeleteImg(deleteImageList.get(i));

                    }

                } else {
                    // On failure, the toast shows the server message; onFinished still counts the
                    // request, but the dialog needs a receiptNo.
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }
            }

            @Override
            public void onFinished() {
                // Every finished request, this one included, adds one to upNum. The loading view
                // closes and the result dialog opens once upNum reaches upTotalNum. With no new
                // attachments and nothing to delete, upTotalNum is 1, so this request's own finish
                // completes the save. The dialog appears only when a receiptNo has been received.
                upNum = upNum + 1;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovalMEventBean bean = new ApprovalMEventBean();
                        bean.TAG = tag;
                        EventBus.getDefault().post(bean);
                        showNumDialog();
                    }
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /**
     * Uploads one attachment into the receipt's package as a multipart request; for type "2" the
     * upload sends what ImageUtil.getimage returns for the path, and for other types it sends the
     * file at bean.name. Its onFinished takes part in the same upNum count as the save and the
     * deletions.
     */
    private void upImage(UpImgBean bean, String type) {
        RequestParams params = new RequestParams(AppRequestUrl.uploadAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("attpackId", attpackId);
        params.setMultipart(true);

        //图片经过压缩后上传, 其余文件直接上传
        if ("2".equals(type)) {
            params.addBodyParameter("file", ImageUtil.getimage(bean.name));
        } else {
            params.addBodyParameter("file", new File(bean.name));
        }

        params.setMultipart(true);
        params.addHeader("Content-Type", "Content-Type: audio/mpeg");

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final BaseBean<Object> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (ccb != null && ccb.success) {

                } else {
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }
            }

            @Override
            public void onFinished() {
                // If this is the last request to finish, the loading view closes, and when a
                // receipt number exists, an ApprovallListEvent with code 100 is posted before the
                // dialog is shown.
                upNum = upNum + 1;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent bean = new ApprovallListEvent();
                        bean.actionCode = 100;
                        EventBus.getDefault().post(bean);
                        showNumDialog();
                    }
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /**
     * 删除网络服务器上的文件
     */
    private void doDeleteImg(UpImgBean bean) {
        RequestParams params = new RequestParams(AppRequestUrl.deleteAttachment);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("attachmentId", bean.attachmentId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final BaseBean<Map<String, String>> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (ccb != null && true == ccb.success) {

                } else {
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }
            }

            @Override
            public void onFinished() {
                upNum = upNum + 1;
                if (upNum >= upTotalNum) {
                    hideLoading();
                    if (!TextUtils.isEmpty(receiptNo)) {
                        ApprovallListEvent bean = new ApprovallListEvent();
                        bean.actionCode = 100;
                        EventBus.getDefault().post(bean);
                        showNumDialog();
                    }
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
        });
    }

    /**
     * 展示需要的对话框样式
     */
    private void showNumDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this, "", "操作成功\n当前单据编号：" + receiptNo, "", "确定", false, false);
            hintDialog.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    hintDialog.dismiss();
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    //设置是查看页面 修改还是删除过来的
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    hintDialog.dismiss();
                }
            });
        }
        hintDialog.show();
    }

    /**
     * 删除单据
     */
    private void deleteDocument() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                final BaseBean<Object> ccb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (null != ccb && ccb.success) {
                    MyToastUtil.showToast(InitiateApplyAct.this, "删除成功");
                    ApprovalMEventBean bean = new ApprovalMEventBean();
                    //设置是查看页面 修改还是删除过来的
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    finish();
                } else {
                    MyToastUtil.showToast(InitiateApplyAct.this, ccb.message);
                }
            }

            @Override
            public void myonError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Holds the part of the amount before the decimal point, so Long.valueOf can compare it with
     * each approver's integer limit.
     */
    private String submoney;//用于比较审批额度的整数金额
    private String qingkuan = "借款类型：    （备用金；押金；临时借款）\n申请内容：";
    //申请内容：
    private String baoxiao = "申请内容：";
    private String yusuan = "申请内容： ";
    //申请内容：   |收款人账户名：    |银行账号：    |开户行：
    private String fukuan = "申请内容： \n收款人账户名：   \n银行账号：    \n开户行：";
    /**
     * Prefills the explanation for type "5" forms; qingjia and caigou do the same for types "6"
     * and "8".
     */
    private String chailv = "出发地：   出发时间：      到达时间：      目的地：      \n交通工具：  \n" +
            "座位种类：     \n 差旅费金额：    \n（可添加中转地）\n特殊说明：   \n";
    //请假类型：（病假、事假等）
    private String qingjia = "请假类型：    （病假、事假等）\n" +
            "请假原因：      \n" +
            "请假开始时间：     \n" +
            "预计返回时间：       ";
    //需求说明：（填写）
    //【物品1 名称：     数量：    单价：      总价：       备注：    】
    //期望交付日期：
    private String caigou = "需求说明：（填写）\n【物品1 名称：     数量：    单价：      总价：       备注：    】\n期望交付日期：      ";


    private int loadNum = 0;


    private List<String> objects = new ArrayList<>();

    /**
     * Selects the first adapter item whose text equals defaultValue. If nothing matches, the
     * current selection stays; with a null defaultValue, no item text matches.
     */
    private void setSpinnerDefaultValue(Spinner spinner, String defaultValue) {
        SpinnerAdapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            if (TextUtils.equals(defaultValue, adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }
}
