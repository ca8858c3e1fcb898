/*
 * Shows one approval application fetched from the server and lets the user activate or close it.
 * The lifecycle hooks initView, setListener and fillData build the views, wire the buttons and
 * read the intent extras. fillData then starts getData, whose POST result is stored in receiptBean
 * and rendered by bindData from the request's onFinished callback. bindData draws the approver
 * timeline, the type-specific amount or day count, and the attachment list. activateDocument and
 * doFinishDocument post the receipt id, broadcast an ApprovalMEventBean carrying the incoming tag
 * over EventBus so listeners can refresh, and close the screen. setShowPageLaoyout switches the
 * page between its loading, content and reload states.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 查看申请单
 */
public class SeeDocumentsAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    /**
     * ll_wrap_jindu receives one inflated row per approver in bindData; ll_operation_btn holds the
     * activate and finish buttons and is hidden in read-only mode.
     */
    private LinearLayout ll_wrap_jindu,ll_operation_btn;
    private LayoutInflater mInflater;
    private TextView tv_name, tv_date, tv_num, tv_money, tv_copyName;
    private TextView tv_explain;
    /**
     * activateDialog and finishDialog are created on first use and reused; callDialog is rebuilt
     * on every phone-icon tap.
     */
    private HintDialog callDialog,activateDialog,finishDialog;
    /**
     * approverList is replaced only when the server sends a non-empty list, so an empty or missing
     * list keeps the previous value.
     */
    public List<ApprovalDocumentsBean.ApproverListBean> approverList=new ArrayList<>();
    private String receiptId;
    /**
     * Drives the timeline rows in bindData; like approverList, it is overwritten only by a
     * non-empty list and stays null if none ever arrives.
     */
    private  List<ApprovalDocumentsBean.AllApproverListBean> allApproverList;
    private TextView tv_documents_type;
    private RecyclerView my_recycler_view;
    private TextView tv_moneyOrDay;
    private LinearLayout ll_moneyOrDay;
    private RsdiAdapter myAdapter;
    private TextView tv_approvalTitle;
    private Button  btn_activate,btn_finish;
    private View mView;
    /**
     * Copied from the "tag" extra (default 0) and sent back in the ApprovalMEventBean after
     * activation or finishing.
     */
    private int tag;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload;
    private TextView seedocumentstvapprovalprocess;
    /**
     * Shared result of the last detail or activate request; bindData reads it, so an activate
     * response overwrites the detail data it holds.
     */
    private BaseBean<ApprovalDocumentsBean> receiptBean;
    /**
     * High-definition URLs of the image attachments, refilled on every image tap; RsdiAdapter's
     * preview also reads this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private OpenFileUtils fileOpener = new OpenFileUtils();
    private boolean readonly=true;
    private Intent intent;
    /**
     * Counts finished detail requests; the reload page is only offered while it is still 0, i.e.
     * for the first attempt after start or after tapping reload.
     */
    private int loadNum = 0;
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Comma-joined ids and names of the copied users, built in getData.
     */
    private String copyIds = "", copyNames = "";

    @Override
    protected void initView() {

        // The root view is kept in mView because setShowPageLaoyout looks up the loading, content
        // and reload containers through it.
        mView = LayoutInflater.from(this).inflate(R.layout.see_documents_layout, null);
        mInflater = LayoutInflater.from(this);
        setContentView(mView);

        loadNum=0;
        // State 0 shows the loading container; this call also resolves tv_reload, which
        // setListener needs later.
        setShowPageLaoyout(0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_operation_btn=(LinearLayout)findViewById(R.id.ll_operation_btn);
        ll_wrap_jindu = (LinearLayout) findViewById(R.id.ll_wrap_jindu);
        tv_documents_type = (TextView) findViewById(R.id.tv_documents_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_copyName=(TextView)findViewById(R.id.tv_copyName);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        btn_activate=(Button) findViewById(R.id.btn_activate);
        btn_finish=(Button) findViewById(R.id.btn_finish);
        tv_approvalTitle=(TextView)findViewById(R.id.tv_approvalTitle);
        ll_moneyOrDay=(LinearLayout)findViewById(R.id.ll_moneyOrDay);
        tv_moneyOrDay=(TextView)findViewById(R.id.tv_moneyOrDay);
        seedocumentstvapprovalprocess = (TextView) findViewById(R.id.seedocuments_tv_approvalprocess);
        //是否是只读模式、
        readonly=SharedPreferencesUtils.getBoolean(this,"readonly",true);
       if (readonly){
           ll_operation_btn.setVisibility(View.GONE);
       }

    }

    @Override
    protected void setListener() {
        // Only the back button uses the activity-level onClick; the other buttons get their own
        // anonymous listeners.
        rl_back.setOnClickListener(this);
        //激活申请单
        btn_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once, and later taps reuse the same instance and listener.
                if (activateDialog==null){
                    activateDialog=new HintDialog(SeeDocumentsAct.this," 您确定要激活此申请单吗？", "确定");
                    activateDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            activateDialog.dismiss();
                            activateDocument();
                        }
                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            activateDialog.dismiss();
                        }
                    });
                }
                activateDialog.show();
            }
        });

        //完结操作
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finishDialog==null){
                    finishDialog=new HintDialog(SeeDocumentsAct.this," 您确定要完结此申请单吗？", "确定");
                    finishDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            finishDialog.dismiss();
                            doFinishDocument();
                        }
                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            finishDialog.dismiss();
                        }
                    });
                }
                finishDialog.show();
            }
        });
        // tv_reload is set by setShowPageLaoyout during initView, so this method must run after
        // initView. Resetting loadNum to 0 lets a failing retry show the reload page again.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    //激活申请单
    private void activateDocument() {
        // Posts crew, user and receipt ids to the activation endpoint; currentCrewId and
        // currentUserId come from the base activity.
        RequestParams params=new RequestParams(AppRequestUrl.activeReceipt);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("receiptId",receiptId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Parses into receiptBean, replacing the detail data. A null parse result fails
                // silently; a response with success false shows the server message and keeps the
                // screen open.
                receiptBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>(){}.getType());
                if (receiptBean == null || !receiptBean.success){
                    if (receiptBean != null) MyToastUtil.showToast(SeeDocumentsAct.this,receiptBean.message);
                    return;
                }
                MyToastUtil.showToast(SeeDocumentsAct.this,"激活成功");
                // Listeners of ApprovalMEventBean receive the same tag this screen was opened
                // with, then the screen closes.
                ApprovalMEventBean approvalMEventBean=new ApprovalMEventBean();
                approvalMEventBean.TAG=tag;
                EventBus.getDefault().post(approvalMEventBean);
                finish();
            }

            @Override
            public void myonError(Throwable error,boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void fillData() {
        // receiptId is required by every request on this screen; the "type" extra is read but its
        // value is not kept.
        receiptId = getIntent().getStringExtra("receiptId");
        getIntent().getStringExtra("type");
        String receiptNo = getIntent().getStringExtra("receiptNo");
        tv_title.setText(receiptNo);
        // Defaults to 0 when the opener passes no tag.
        tag=getIntent().getIntExtra("tag",0);
        getData();
    }

    @Override
    public void onClick(View view) {

        // Only rl_back is registered with this listener, so the single case closes the screen.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Loads the receipt detail; rendering happens in onFinished so it runs after both the success
     * and the error paths.
     */
    private void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content container is shown as soon as any response arrives, even if it
                // reports failure.
                setShowPageLaoyout(1);
                receiptBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ApprovalDocumentsBean>>(){}.getType());
                if (receiptBean == null || !receiptBean.success){
                    if (receiptBean != null) MyToastUtil.showToast(SeeDocumentsAct.this,receiptBean.message);
                    return;
                }
                if (receiptBean.data.approverList!=null&&receiptBean.data.approverList.size() > 0){
                    approverList = receiptBean.data.approverList;
                }
                if (receiptBean.data.allApproverList!=null&&receiptBean.data.allApproverList.size() > 0){
                    allApproverList = receiptBean.data.allApproverList;
                }

                if (receiptBean.data.bonCopyList != null && receiptBean.data.bonCopyList.size() > 0) {

                    // Each copied user adds "id," and "name," to the fields; for users A and B,
                    // copyNames becomes "A,B," and the trim below leaves "A,B". The fields are not
                    // cleared first, so values from an earlier load remain in front.
                    for (int i = 0; i < receiptBean.data.bonCopyList.size(); i++) {
                        copyIds = copyIds + receiptBean.data.bonCopyList.get(i).userId + ",";
                        copyNames = copyNames + receiptBean.data.bonCopyList.get(i).userName + ",";
                    }

                    // The isEmpty guards keep substring from running on an empty string, where
                    // length()-1 would be -1 and throw.
                    if (!TextUtils.isEmpty(copyNames)) {
                        copyNames = copyNames.substring(0, copyNames.length() - 1);
                    }
                    if (!TextUtils.isEmpty(copyIds)) {
                        copyIds = copyIds.substring(0, copyIds.length() - 1);
                    }
                    tv_copyName.setText(copyNames);
                }
            }

            @Override
            public void myonError(Throwable error,boolean isOnCallback) {
                // The reload page appears only on the first load, and only for an HTTP error or an
                // error not raised from inside the callback; other errors leave the current state
                // as is.
                if (loadNum==0&&(error instanceof HttpException||!isOnCallback))
                setShowPageLaoyout(2);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so bindData is always attempted; bindData itself
                // checks that receiptBean is present and successful.
                loadNum++;
                bindData();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

        });

    }

    /**
     * Renders receiptBean into the views and does nothing unless the last response parsed,
     * reported success and carried data.
     */
    private void bindData() {

        if (receiptBean!=null && receiptBean.success && receiptBean.data!=null){

            // Rows are appended to ll_wrap_jindu, so each run adds a full set of approver rows to
            // whatever is already there.
            for (int i = 0; allApproverList != null && i < allApproverList.size(); i++) {
                View progress_jindu = mInflater.inflate(R.layout.approval_documents_item, null);
                ImageView iv_jindu = (ImageView) progress_jindu.findViewById(R.id.iv_jindu);
                View v_line = progress_jindu.findViewById(R.id.v_line);
                TextView tv_name = (TextView) progress_jindu.findViewById(R.id.tv_name);
                ImageView iv_tel =(ImageView)progress_jindu.findViewById(R.id.iv_tel);
                TextView tv_date =(TextView)progress_jindu.findViewById(R.id.tv_date);
                TextView tv_yijian=(TextView)progress_jindu.findViewById(R.id.tv_yijian);

                // An empty comment leaves the layout's default text in tv_yijian.
                if (!TextUtils.isEmpty(allApproverList.get(i).comment)){
                    tv_yijian.setText(allApproverList.get(i).comment);
                }
                // 审批节点的状态:0 发起；1 审批中；2 驳回；3 同意
                if (allApproverList.get(i).resultType == 0) {
                    iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                    tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    " + "(发起)");
                    tv_name.setTextColor(getResources().getColor(R.color.green));
                    tv_yijian.setTextColor(getResources().getColor(R.color.green));
                } else if (allApproverList.get(i).resultType == 1) {
                    iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_shenpizhong));
                    tv_name.setTextColor(getResources().getColor(R.color.lan_zi));
                    tv_yijian.setTextColor(getResources().getColor(R.color.lan_zi));
                    tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    " + "(审批中)");
                } else if (allApproverList.get(i).resultType == 2) {
                    iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_reject));
                    tv_name.setTextColor(getResources().getColor(R.color.red));
                    tv_yijian.setTextColor(getResources().getColor(R.color.red));
                    tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    " + "(驳回)");
                } else if (allApproverList.get(i).resultType == 3) {
                    iv_jindu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval_agree));
                    tv_name.setTextColor(getResources().getColor(R.color.green));
                    tv_yijian.setTextColor(getResources().getColor(R.color.green));
                    tv_name.setText(allApproverList.get(i).roleName + "-" + allApproverList.get(i).userName + "    " + "(同意)");
                }

                // The last three characters are cut off, e.g. "10:15:30" would show as "10:15";
                // the value must be at least three characters long or substring throws.
                if (!TextUtils.isEmpty(allApproverList.get(i).approvalTime)){
                    String beginTime = allApproverList.get(i).approvalTime;
                    tv_date.setText(beginTime.substring(0,beginTime.length()-3));
                }
                // The last row drops its connector line, and its comment view is hidden when it
                // has no comment.
                if (i == allApproverList.size() - 1) {
                    v_line.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(allApproverList.get(i).comment)){
                        tv_yijian.setVisibility(View.GONE);
                    }
                }

                // Copied to a final local so the click listener can look up this row's approver
                // later.
                final int finalI = i;
                iv_tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //判断电话号码是否存在
                        if (!TextUtils.isEmpty(allApproverList.get(finalI).phone)){
                            //电话弹出框
                            callDialog=new HintDialog(SeeDocumentsAct.this," 是否拨打电话\n"+allApproverList.get(finalI).phone,"立即拨打");
                            callDialog.setListener(new HintDialog.HintDialogListener() {
                                @Override
                                public void onConfirm(HintDialog hintDialog) {
                                    callDialog.dismiss();
                                    // 权限判断 (跳转到拨打权限)
                                    if (XXPermissions.isHasPermission(SeeDocumentsAct.this, "android.permission.CALL_PHONE")) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + allApproverList.get(finalI).phone);
                                        intent.setData(data);
                                        startActivity(intent);
                                    }else{
                                        requestPermission();
                                    }
                                }

                                @Override
                                public void onCancel(HintDialog hintDialog) {
                                    callDialog.dismiss();
                                }
                            });
                            callDialog.show();
                        }
                    }

                });
                ll_wrap_jindu.addView(progress_jindu);
            }

            // Types 1 to 4 and 8 show a formatted amount with its currency code, types 5 and 6
            // show the raw value as a day count, and type 7 hides the row. Any other type leaves
            // the row untouched.
            String type = receiptBean.data.type;
            if ("1".equals(type)){
                tv_documents_type.setText("请款");
                tv_moneyOrDay.setText("    金    额：");
                // parseDouble throws if money is null or not numeric. The format groups thousands
                // and keeps at most two decimals, so "1234567.456" shows as "1,234,567.46".
                Double money=Double.parseDouble(receiptBean.data.money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String s = df.format(money);
                tv_money.setText(s+"("+receiptBean.data.currencyCode+")");
            }else if ("2".equals(type)){
                tv_documents_type.setText("报销");
                tv_moneyOrDay.setText("    金    额：");
                Double money=Double.parseDouble(receiptBean.data.money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String s = df.format(money);
                tv_money.setText(s+"("+receiptBean.data.currencyCode+")");
            }else if ("3".equals(type)){
                tv_documents_type.setText("预算");
                tv_moneyOrDay.setText("    金    额：");
                Double money=Double.parseDouble(receiptBean.data.money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String s = df.format(money);
                tv_money.setText(s+"("+receiptBean.data.currencyCode+")");
            }else if ("4".equals(type)){
                tv_documents_type.setText("付款");
                tv_moneyOrDay.setText("    金    额：");
                Double money=Double.parseDouble(receiptBean.data.money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String s = df.format(money);
                tv_money.setText(s+"("+receiptBean.data.currencyCode+")");
            }else if ("5".equals(type)){
                tv_documents_type.setText("差旅");
                tv_moneyOrDay.setText("    天    数：");
                tv_money.setText(receiptBean.data.money);
            }else if ("6".equals(type)){
                tv_documents_type.setText("请假");
                tv_moneyOrDay.setText("    天    数：");
                tv_money.setText(receiptBean.data.money);
            }else if ("7".equals(type)){
                tv_documents_type.setText("其他");
                ll_moneyOrDay.setVisibility(View.GONE);
            }else if ("8".equals(type)) {
                tv_documents_type.setText("采购");
                tv_moneyOrDay.setText("    金    额：");
                Double money = Double.parseDouble(receiptBean.data.money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String s = df.format(money);
                tv_money.setText(s + "(" + receiptBean.data.currencyCode + ")");
            }

            // These header fields are set for every type, including types not matched above.
            tv_num.setText(receiptBean.data.receiptNo);
            tv_name.setText(receiptBean.data.applyerName);
            tv_date.setText(receiptBean.data.receiptTime);
            tv_explain.setText(receiptBean.data.description);
            tv_approvalTitle.setText(receiptBean.data.title);
            seedocumentstvapprovalprocess.setText(receiptBean.data.approvalProcessName);

            // The attachment list, its adapter and the tap callback are created only when the
            // server sends an attachment list.
            if (receiptBean.data.attachmentList!=null){
                List<ApprovalDocumentsBean.AttachmentListBean> attachmentList=receiptBean.data.attachmentList;
                ApprovalDocumentsAdapter m=new ApprovalDocumentsAdapter(getLayoutInflater(),attachmentList);
                my_recycler_view.setLayoutManager(new LinearLayoutManager(this));
                my_recycler_view.setAdapter(m);

                m.setExhibitionApprovalDocument(new ApprovalDocumentsAdapter.ExhibitionApprovalDocument() {
                    @Override
                    public void ExhibitionApprovalDocument(int position, int type) {
                        //图片预览，其他附件下载后打开
                        if (type == 2) {
                            // num starts at -1 so the first image gets index 0. currentItem ends
                            // as the index, among images only, of the last image whose URL equals
                            // the tapped one. For attachments [file, A, B] and a tap on B,
                            // imageUrls is [A, B] and currentItem is 1.
                            int num = -1;
                            int currentItem = 0;
                            imageUrls.clear();
                            for (int i = 0; i < receiptBean.data.attachmentList.size(); i++) {
                                if (receiptBean.data.attachmentList.get(i).type == 2) {
                                    imageUrls.add(receiptBean.data.attachmentList.get(i).hdPreviewUrl);
                                    num++;
                                    if (receiptBean.data.attachmentList.get(i).hdPreviewUrl.equals(receiptBean.data.attachmentList.get(position).hdPreviewUrl)) {
                                        currentItem = num;
                                    }
                                }
                            }
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(SeeDocumentsAct.this);
                            intent.setCurrentItem(currentItem);
                            intent.setPhotoPaths(imageUrls);
                            startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                        } else {
                            // Non-image attachments go to OpenFileUtils with the attachment id and
                            // name; the listener then shows and hides the "downloading" loading
                            // dialog.
                            fileOpener.loadingFile(SeeDocumentsAct.this, currentUserId, currentCrewId, receiptBean.data.attachmentList.get(position).attachmentId, receiptBean.data.attachmentList.get(position).name);
                            fileOpener.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                                @Override
                                public void onStart(OpenFileUtils mOpenFileUtils) {
                                    showLoading(SeeDocumentsAct.this, "下载附件中");
                                }

                                @Override
                                public void onEnd(OpenFileUtils mOpenFileUtils) {
                                    hideLoading();
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    /**
     * Requests CALL_PHONE. Granting does nothing further; a denial shows a hint dialog from
     * JumpPermissionSet.
     */
    private void requestPermission() {
        XXPermissions.with(this).permission("android.permission.CALL_PHONE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(SeeDocumentsAct.this);
                    }
                });
    }

    //完结
    private void doFinishDocument(){
        // Uses the approve endpoint with resultType "4" and an empty comment to finish the
        // receipt; the other result types are not sent from this screen.
        RequestParams params=new RequestParams(AppRequestUrl.approveReceipt);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("receiptId",receiptId);
        params.addBodyParameter("resultType","4");
        params.addBodyParameter("comment","");


        HttpHelper.requestByPost(params,new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Parsed as BaseBean<Object> because only the success flag and message are used,
                // so receiptBean is left as it is.
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>(){}.getType());
                if (baseBean==null||!baseBean.success){
                    if (baseBean != null) MyToastUtil.showToast(SeeDocumentsAct.this,baseBean.message);
                    return;
                }
                MyToastUtil.showToast(SeeDocumentsAct.this,"操作成功");
                ApprovalMEventBean approvalMEventBean=new ApprovalMEventBean();
                approvalMEventBean.TAG=tag;
                EventBus.getDefault().post(approvalMEventBean);
                finish();
            }

            @Override
            public void myonError(Throwable error,boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Holds one picture cell for RsdiAdapter; the delete control is always hidden because pictures
     * here can only be viewed.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        TextView iv_delete;

        public MyViewHolder(View view) {
            super(view);
            iv_delete = (TextView) view.findViewById(R.id.iv_delete);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Lists picture thumbnails from a PictureListBean list and opens the shared preview on tap.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<ApprovalDocumentsBean.PictureListBean> datats;

        public RsdiAdapter(Context context, List<ApprovalDocumentsBean.PictureListBean> datats) {
            // Assigns the activity's own mInflater field, which bindData also uses to inflate
            // approver rows.
            mInflater = LayoutInflater.from(context);
            this.datats = datats;
        }

        @Override
        public int getItemCount() {
            // datats must not be null, since the item count is read from it directly.
            return datats.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            // Thumbnails use the standard-definition URL; img_null is shown while loading and on
            // failure.
            String url = datats.get(position).sdPreviewUrl;

            Glide.with(SeeDocumentsAct.this)
                    .load(url)
                    .placeholder(R.mipmap.img_null)
                    .error(R.mipmap.img_null)
                    .centerCrop()
                    .crossFade()
                    .into(holder.iv_img);

            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens imageUrls at this position, not datats, so the two lists
                    // must line up for the right image to show. Request code 11 differs from
                    // REQUEST_PREVIEW_CODE.
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(SeeDocumentsAct.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    intent.setOnLongClickListData(true);
                    startActivityForResult(intent,11);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.up_img_item2, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

    }

    /**
     * State 0 shows loading, 1 shows content and 2 shows the reload page; any other value changes
     * nothing.
     */
    private void setShowPageLaoyout(int num) {
        // The containers are looked up through mView on the first call only, so mView must already
        // be inflated.
        if (ll_loading==null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the approver rows added by bindData when the screen is destroyed.
        ll_wrap_jindu.removeAllViews();
    }
}
