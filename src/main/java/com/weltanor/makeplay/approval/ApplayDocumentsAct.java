/*
 * Shows the detail page of one approval receipt. It fetches the receipt by id, then fills in the
 * header, the amount or day-count row, the approval progress timeline and the attachment list.
 * fillData reads the intent extras and starts getData. getData's callback stores the response and
 * the approver and copy lists, and its onFinished hands control to bindData, which builds the
 * views. The approver and copy pickers are started for result with each other's user ids. A 1001
 * result on request 1 reloads the data and posts an ApprovalMEventBean carrying the caller's tag
 * through EventBus, as a successful revoke does just before finishing.
 */
package com.weltanor.makeplay.approval;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.weltanor.makeplay.MainAct;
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 审批单据
 */
public class ApplayDocumentsAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * Root view inflated in initView. setShowPageLaoyout looks its three panels up from this view,
     * so it must be set before that method's first call.
     */
    private View mView;
    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;
    private LayoutInflater mInflater;
    private LinearLayout ll_wrap_jindu, ll_wrap_fujian;
    private TextView tv_documents_type, tv_approvalTitle, tv_approvalprocess, tv_moneyOrDay;
    private LinearLayout ll_moneyOrDay;
    private TextView tv_copyName, tv_num, tv_name, tv_date, tv_money, tv_explain, tv_faqi_date, tv_faqi_name;
    private TextView tv_add_approval_per, tv_add_copy_per;
    private Button btn_cancel_applay;
    private RecyclerView my_recycler_view;
    private RsdiAdapter myAdapter;
    public List<ApprovalDocumentsBean.ApproverListBean> approverList = new ArrayList<>();//审批人列表
    private String receiptId;

    private Intent intent;

    /**
     * Int read from the "tag" intent extra (0 when absent), sent back unchanged as TAG in each
     * ApprovalMEventBean this page posts.
     */
    private int tag;
    /**
     * Built anew on each phone-icon tap, so its message always holds the phone number of the row
     * that was tapped.
     */
    private HintDialog callPhoneDialog;
    /**
     * Created lazily on the first revoke tap and reused for every later tap.
     */
    private HintDialog revokeConfirmDialog;

    /**
     * Stays null until a response carries a non-empty list. binApprovalPer returns early while it
     * is null, and an empty list in a later response keeps the previous value.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> allApproverList;

    /**
     * Filled again on each image-attachment tap with the hdPreviewUrl of every image-type
     * attachment, in list order, then handed to the photo preview.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * One instance shared by every non-image attachment tap.
     */
    private OpenFileUtils fileOpener = new OpenFileUtils();


    @Override
    protected void initView() {
        // Inflated into mView rather than set by layout id, so setShowPageLaoyout has a root to
        // search for its panels.
        mView = LayoutInflater.from(this).inflate(R.layout.applay_documents_layout, null);
        setContentView(mView);
        // Resets the finished-request counter and shows the loading panel. This first call also
        // looks up tv_reload, which setListener later gives a click handler, so initView must run
        // before setListener.
        loadNum = 0;
        setShowPageLaoyout(0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("返回主页");
        tv_action.setTextSize(12);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mInflater = LayoutInflater.from(this);
        ll_wrap_jindu = (LinearLayout) findViewById(R.id.ll_wrap_jindu);
        tv_faqi_date = (TextView) findViewById(R.id.tv_faqi_date);
        tv_faqi_name = (TextView) findViewById(R.id.tv_faqi_name);
        tv_add_approval_per = (TextView) findViewById(R.id.tv_add_approval_per);
        tv_documents_type = (TextView) findViewById(R.id.tv_documents_type);
        tv_add_copy_per = (TextView) findViewById(R.id.tv_add_copy_per);
        tv_copyName = (TextView) findViewById(R.id.tv_copyName);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        btn_cancel_applay = (Button) findViewById(R.id.btn_cancel_applay);
        tv_approvalTitle = (TextView) findViewById(R.id.tv_approvalTitle);
        ll_moneyOrDay = (LinearLayout) findViewById(R.id.ll_moneyOrDay);
        tv_moneyOrDay = (TextView) findViewById(R.id.tv_moneyOrDay);
        tv_approvalprocess = (TextView) findViewById(R.id.tv_approvalprocess);
        // Defaults to true when the key is absent, so the revoke button and both add links stay
        // hidden unless false was stored.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            btn_cancel_applay.setVisibility(View.GONE);
            tv_add_approval_per.setVisibility(View.GONE);
            tv_add_copy_per.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);

        btn_cancel_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is built once and reused; confirming dismisses it before
                // sending the revoke request.
                if (revokeConfirmDialog == null) {
                    revokeConfirmDialog = new HintDialog(ApplayDocumentsAct.this, "您确定要撤销申请吗？", "确定");
                    revokeConfirmDialog.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            revokeConfirmDialog.dismiss();
                            doCancelApplay();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            revokeConfirmDialog.dismiss();
                        }
                    });
                }
                revokeConfirmDialog.show();

            }
        });
        tv_add_approval_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comma-joins the copy recipients' user ids. For example, userIds 7 and 9 give
                // "7,9,", which is trimmed to "7,9" below.
                String ids = "";
                for (int i = 0; i < bonCopyList.size(); i++) {
                    ids += bonCopyList.get(i).userId + ",";
                }
                // The approver picker opens only when at least one copy recipient exists; with an
                // empty bonCopyList the tap does nothing.
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);

                    intent = new Intent(ApplayDocumentsAct.this, SeleteApprovalPerAct.class);
                    // receiptType comes from the type field, which is set by the last successful
                    // getData, and is null before that.
                    intent.putExtra("seleteMoel", (Serializable) approverList);
                    intent.putExtra("receiptId", receiptId);
                    intent.putExtra("bonCopyIds", ids);
                    intent.putExtra("source", "ApplayDocumentsAct");
                    intent.putExtra("receiptType", type);
                    // Request code 1 is the one onActivityResult answers by reloading and posting
                    // an event; the copy picker below uses it too.
                    startActivityForResult(intent, 1);
                }

            }
        });
        tv_add_copy_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the approver link: joins the approver ids the same way and opens the
                // copy picker only when approverList is non-empty.
                String ids = "";
                for (int i = 0; i < approverList.size(); i++) {
                    ids += approverList.get(i).userId + ",";
                }
                if (!TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                    intent = new Intent(ApplayDocumentsAct.this, SeleteCopyPerAct.class);
                    intent.putExtra("seleteMoel", (Serializable) bonCopyList);
                    intent.putExtra("receiptId", receiptId);
                    intent.putExtra("approverIds", ids);
                    intent.putExtra("source", "ApplayDocumentsAct");
                    startActivityForResult(intent, 1);
                }
            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ApplayDocumentsAct.this, MainAct.class);
                startActivity(intent);
            }
        });
        // Resetting loadNum to 0 lets a failed retry switch back to the reload panel.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    /**
     * Posts revokeReceipt with crew, user and receipt ids; no request is sent while receiptId is
     * empty.
     */
    private void doCancelApplay() {
        if (TextUtils.isEmpty(receiptId)) {
            return;
        }
        RequestParams params = new RequestParams(AppRequestUrl.revokeReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<Object>>() {
                        }.getType());
                // On success it notifies listeners through EventBus with this page's tag and then
                // closes the page; otherwise it shows the server's message.
                if (baseBean != null && baseBean.success) {
                    ApprovalMEventBean mEventBean = new ApprovalMEventBean();
                    mEventBean.TAG = tag;
                    EventBus.getDefault().post(mEventBean);
                    finish();
                } else {
                    MyToastUtil.showToast(ApplayDocumentsAct.this, baseBean.message);
                }
            }

            // The error, finish and cancel callbacks do nothing, so a failed request leaves the
            // page open with no message.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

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
    protected void fillData() {
        // The receipt number becomes the page title, and tag is kept for the events posted later.
        receiptId = getIntent().getStringExtra("receiptId");
        String status = getIntent().getStringExtra("status");
        String type = getIntent().getStringExtra("type");
        String receiptNo = getIntent().getStringExtra("receiptNo");
        tv_title.setText(receiptNo);
        tag = getIntent().getIntExtra("tag", 0);
        // The revoke button is shown only for status "2" on a page that is not readonly.
        if ("2".equals(status) && !readonly) {
            btn_cancel_applay.setVisibility(View.VISIBLE);
        }
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    /**
     * Last parsed detail response, kept even when success is false. bindData reads only its data
     * part.
     */
    private BaseBean<ApprovalDocumentsBean> approvalDocumentsResponse;
    /**
     * Receipt type code from the last successful response, forwarded to the approver picker.
     */
    private String type;
    /**
     * Posts obtainReceiptDetailInfo for receiptId and stores the result in the fields, while the
     * views themselves are built afterwards in bindData from onFinished.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "审批详情---" + result);
                // The content panel is shown as soon as any response arrives, before parsing, so a
                // success=false reply leaves the content visible next to a toast.
                setShowPageLaoyout(1);
                approvalDocumentsResponse = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                        }.getType());
                if (approvalDocumentsResponse != null && approvalDocumentsResponse.success) {
                    type = approvalDocumentsResponse.data.type;
                    // Lists are replaced only when the response holds a non-empty one; a missing
                    // or empty list keeps what an earlier load stored.
                    if (approvalDocumentsResponse.data.allApproverList != null && approvalDocumentsResponse.data.allApproverList.size() > 0) {
                        allApproverList = approvalDocumentsResponse.data.allApproverList;
                    }
                    // The approvers whose ids the copy picker gets are kept the same way.
                    if (approvalDocumentsResponse.data.approverList != null && approvalDocumentsResponse.data.approverList.size() > 0) {
                        approverList = approvalDocumentsResponse.data.approverList;
                    }
                    // The copy list is rebuilt from scratch: cleared, then ids and names are
                    // comma-joined and trimmed, so names A and B show as "A,B". With no copy
                    // recipients in the response, the old list and tv_copyName text remain.
                    if (approvalDocumentsResponse.data.bonCopyList != null && approvalDocumentsResponse.data.bonCopyList.size() > 0) {
                        bonCopyList.clear();
                        copyIds = "";
                        copyNames = "";
                        for (int i = 0; i < approvalDocumentsResponse.data.bonCopyList.size(); i++) {
                            copyIds += approvalDocumentsResponse.data.bonCopyList.get(i).userId + ",";
                            copyNames += approvalDocumentsResponse.data.bonCopyList.get(i).userName + ",";
                        }
                        if (!TextUtils.isEmpty(copyNames)) {
                            copyNames = copyNames.substring(0, copyNames.length() - 1);
                        }
                        if (!TextUtils.isEmpty(copyIds)) {
                            copyIds= copyIds.substring(0, copyIds.length() - 1);
                        }
                        tv_copyName.setText(copyNames);
                        // Filled after the joins; this list feeds the approver picker's
                        // "bonCopyIds" extra.
                        bonCopyList.addAll(approvalDocumentsResponse.data.bonCopyList);
                    }

                } else {
                    MyToastUtil.showToast(ApplayDocumentsAct.this, approvalDocumentsResponse.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // The reload panel appears only while loadNum is 0 and the error is an
                // HttpException or was not raised inside the callback. After any finished request
                // loadNum is above 0, so a later refresh failure keeps the content shown.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Counts finished requests and calls bindData, which does nothing while no
                // response has been parsed.
                loadNum++;
                bindData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Builds the timeline first, then fills the header fields according to the receipt type code.
     */
    private void bindData() {

        if (approvalDocumentsResponse != null && approvalDocumentsResponse.data != null) {
            binApprovalPer();
            String type = approvalDocumentsResponse.data.type;
            // Codes 1 to 4 and 8 show a formatted amount with its currency code, codes 5 and 6
            // show money as received under a day-count label, and 7 hides the row. Any other code
            // leaves these views as the layout had them.
            if ("1".equals(type)) {
                tv_documents_type.setText("请款");
                tv_moneyOrDay.setText("    金    额：");

                // The pattern groups thousands and keeps at most two decimals: money "1234567.891"
                // with code "USD" shows "1,234,567.89(USD)", and "1000" shows "1,000(USD)". money
                // must be a numeric string, or Double.parseDouble throws NumberFormatException.
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");//格式化设置
                String newStr = decimalFormat.format(Double.parseDouble(approvalDocumentsResponse.data.money));
                tv_money.setText(newStr + "(" + (approvalDocumentsResponse.data.currencyCode) + ")");

            } else if ("2".equals(type)) {
                tv_documents_type.setText("冲销");
                tv_moneyOrDay.setText("    金    额：");
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");//格式化设置
                String newStr = decimalFormat.format(Double.parseDouble(approvalDocumentsResponse.data.money));
                tv_money.setText(newStr + "(" + (approvalDocumentsResponse.data.currencyCode) + ")");

            } else if ("3".equals(type)) {
                tv_documents_type.setText("预算");
                tv_moneyOrDay.setText("    金    额：");
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");//格式化设置
                String newStr = decimalFormat.format(Double.parseDouble(approvalDocumentsResponse.data.money));
                tv_money.setText(newStr + "(" + (approvalDocumentsResponse.data.currencyCode) + ")");

            } else if ("4".equals(type)) {
                tv_documents_type.setText("付款");
                tv_moneyOrDay.setText("    金    额：");
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");//格式化设置
                String newStr = decimalFormat.format(Double.parseDouble(approvalDocumentsResponse.data.money));
                tv_money.setText(newStr + "(" + (approvalDocumentsResponse.data.currencyCode) + ")");

            } else if ("5".equals(type)) {
                tv_documents_type.setText("差旅");
                tv_moneyOrDay.setText("    天    数：");
                // The value is shown exactly as received, with no number formatting.
                tv_money.setText(approvalDocumentsResponse.data.money);

            } else if ("6".equals(type)) {
                tv_documents_type.setText("请假");
                tv_moneyOrDay.setText("    天    数：");
                tv_money.setText(approvalDocumentsResponse.data.money);

            } else if ("7".equals(type)) {
                tv_documents_type.setText("其他");
                // Only GONE is ever set on this row, so once hidden it stays hidden for the life
                // of the page.
                ll_moneyOrDay.setVisibility(View.GONE);
            } else if ("8".equals(type)) {
                tv_documents_type.setText("采购");
                tv_moneyOrDay.setText("    金    额：");
                DecimalFormat decimalFormat = new DecimalFormat("#,###.##");//格式化设置
                String newStr = decimalFormat.format(Double.parseDouble(approvalDocumentsResponse.data.money));
                tv_money.setText(newStr + "(" + (approvalDocumentsResponse.data.currencyCode) + ")");

            }
            // These fields are filled the same way for every type code.
            tv_num.setText(approvalDocumentsResponse.data.receiptNo);
            tv_name.setText(approvalDocumentsResponse.data.applyerName);
            tv_date.setText(approvalDocumentsResponse.data.receiptTime);
            tv_explain.setText(approvalDocumentsResponse.data.description);
            tv_approvalTitle.setText(approvalDocumentsResponse.data.title);
            tv_approvalprocess.setText(approvalDocumentsResponse.data.approvalProcessName);
            // A new adapter is built on every bindData call, so each reload replaces the
            // attachment list shown.
            if (approvalDocumentsResponse.data.attachmentList != null) {
                List<ApprovalDocumentsBean.AttachmentListBean> list = approvalDocumentsResponse.data.attachmentList;
                EnclosureAdapter adapter = new EnclosureAdapter(getLayoutInflater(), list);
                my_recycler_view.setLayoutManager(new LinearLayoutManager(ApplayDocumentsAct.this));
                my_recycler_view.setAdapter(adapter);
                adapter.setExhibitionEnclosure(new EnclosureAdapter.ExhibitionEnclosure() {
                    @Override
                    public void ExhibitionEnclosure(String id, int position, int type) {
                        if (type == 2) {
                            imageUrls.clear();
                            // Computes the tapped image's place among the images only. For
                            // attachment types [1,2,1,2,2] and a tap at position 3, the images sit
                            // at 1, 3 and 4, index runs 0, 1, 2, and the URL match at position 3
                            // gives currentItem 1. Matching is by URL, so with duplicate URLs the
                            // last match wins.
                            int index = -1;
                            int currentItem = 0;
                            for (int i = 0; i < approvalDocumentsResponse.data.attachmentList.size(); i++) {
                                if (approvalDocumentsResponse.data.attachmentList.get(i).type == 2) {
                                    index++;
                                    imageUrls.add(approvalDocumentsResponse.data.attachmentList.get(i).hdPreviewUrl);
                                    if (approvalDocumentsResponse.data.attachmentList.get(i).hdPreviewUrl.
                                            equals(approvalDocumentsResponse.data.attachmentList.get(position).hdPreviewUrl)) {
                                        currentItem = index;
                                    }
                                }
                            }
                            PhotoPreviewIntent intent = new PhotoPreviewIntent(ApplayDocumentsAct.this);
                            intent.setCurrentItem(currentItem);
                            intent.setPhotoPaths(imageUrls);
                            // Request code 22 is not handled in onActivityResult, so returning
                            // from the preview changes nothing.
                            startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                        } else {
                            // Downloads by attachment id and name; the listener shows a loading
                            // dialog on start and hides it on end.
                            fileOpener.loadingFile(ApplayDocumentsAct.this, currentUserId, currentCrewId,
                                    approvalDocumentsResponse.data.attachmentList.get(position).attachmentId, approvalDocumentsResponse.data.attachmentList.get(position).name);
                            fileOpener.setListener(new OpenFileUtils.OpenFileUtilsListener() {
                                @Override
                                public void onStart(OpenFileUtils fileOpener) {
                                    showLoading(ApplayDocumentsAct.this, "下载附件中");
                                }

                                @Override
                                public void onEnd(OpenFileUtils fileOpener) {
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
     * Rebuilds the progress timeline with one inflated row per entry in allApproverList, in list
     * order.
     */
    private void binApprovalPer() {
        if (allApproverList == null) {
            return;
        }
        // Clearing first keeps a reload from stacking duplicate rows.
        ll_wrap_jindu.removeAllViews();

        for (int i = 0; i < allApproverList.size(); i++) {
            View view = mInflater.inflate(R.layout.approval_documents_item, null);
            ImageView iv_jindu = (ImageView) view.findViewById(R.id.iv_jindu);
            View v_line = view.findViewById(R.id.v_line);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_tel = (ImageView) view.findViewById(R.id.iv_tel);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
            // resultType 0 and 3 use the agree icon in green, 1 uses the in-progress icon in
            // lan_zi, and 2 uses the reject icon in red. Any other value leaves the icon, colours
            // and name text as the layout had them.
            if (allApproverList.get(i).resultType == 0) {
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
            // The comment and time are written only when non-empty; otherwise the row keeps its
            // layout text.
            if (!TextUtils.isEmpty(allApproverList.get(i).comment)) {
                tv_yijian.setText(allApproverList.get(i).comment);
            }
            if (!TextUtils.isEmpty(allApproverList.get(i).approvalTime)) {
                tv_date.setText(allApproverList.get(i).approvalTime);
            }
            // This overwrites the text set just above with the last three characters dropped, so a
            // 19-character value shows as 16 characters. The value needs at least three
            // characters, or substring throws.
            if (!TextUtils.isEmpty(allApproverList.get(i).approvalTime)) {
                String str = allApproverList.get(i).approvalTime;
                tv_date.setText(str.substring(0, str.length() - 3));
            }
            // The last row drops its connector line and, when it has no comment, the comment view.
            if (i == allApproverList.size() - 1) {
                v_line.setVisibility(View.GONE);
                if (TextUtils.isEmpty(allApproverList.get(i).comment)) {
                    tv_yijian.setVisibility(View.GONE);
                }
            }

            // A final copy of the index for the click listener, which reads the list entry when
            // the icon is tapped.
            final int finalI = i;
            iv_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty phone number makes the tap do nothing.
                    if (!TextUtils.isEmpty(allApproverList.get(finalI).phone)) {
                        callPhoneDialog = new HintDialog(ApplayDocumentsAct.this, " 是否拨打电话\n" + allApproverList.get(finalI).phone, "立即拨打");
                        callPhoneDialog.setListener(new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm(HintDialog dialog) {
                                callPhoneDialog.dismiss();

                                // The dialer opens only when CALL_PHONE is already granted;
                                // otherwise permission is requested. Since hasPermission is empty,
                                // granting it does not dial, and the user must tap again.
                                if (XXPermissions.isHasPermission(ApplayDocumentsAct.this, Manifest.permission.CALL_PHONE)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + allApproverList.get(finalI).phone));
                                    startActivity(intent);
                                } else {
                                    requestPermission();
                                }
                            }

                            @Override
                            public void onCancel(HintDialog dialog) {
                                callPhoneDialog.dismiss();
                            }
                        });
                        callPhoneDialog.show();
                    }

                }
            });
            ll_wrap_jindu.addView(view);
        }
    }
    /**
     * Asks for CALL_PHONE; on denial JumpPermissionSet shows its hint dialog.
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(ApplayDocumentsAct.this);
                    }
                });
    }


    /**
     * Acts only on resultCode 1001 with request code 1, which both pickers use; it reloads the
     * details and posts an event with this page's tag. Other request codes, including 11 and 22,
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            switch (requestCode) {
                case 1:
                    // loadNum is above 0 by now, so if this reload fails the content panel stays
                    // visible instead of the reload panel.
                    getData();
                    ApprovalMEventBean approvalMEventBean = new ApprovalMEventBean();
                    approvalMEventBean.TAG = tag;
                    EventBus.getDefault().post(approvalMEventBean);
                    break;
            }
        }
    }

    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload;

    /**
     * 0 shows the loading panel, 1 the content and 2 the reload panel; any other value changes
     * nothing. The panels are looked up once, on the first call, while ll_loading is still null.
     */
    private void setShowPageLaoyout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows PictureListBean thumbnails from sdPreviewUrl; tapping one opens the photo preview at
     * that position with long-click data enabled, under request code 11.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<ApprovalDocumentsBean.PictureListBean> datats;

        public RsdiAdapter(Context context, List<ApprovalDocumentsBean.PictureListBean> photoList) {
            // Reassigns the activity's shared mInflater field to an inflater for the given
            // context; binApprovalPer inflates its rows through that same field.
            mInflater = LayoutInflater.from(context);
            datats = photoList;
        }

        @Override
        public int getItemCount() {
            return datats.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Glide shows img_null while loading and on error, and center-crops with a cross-fade.
            String url = datats.get(position).sdPreviewUrl;
            Glide.with(ApplayDocumentsAct.this)
                    .load(url)
                    .placeholder(R.mipmap.img_null)
                    .error(R.mipmap.img_null)
                    .centerCrop()
                    .crossFade()
                    .into(holder.iv_img);

            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PhotoPreviewIntent intent = new PhotoPreviewIntent(ApplayDocumentsAct.this);
                    // The preview receives imageUrls, the list filled by attachment taps in
                    // bindData, not this adapter's datats.
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    intent.setOnLongClickListData(true);
                    startActivityForResult(intent, 11);
                }
            });
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.up_img_item2,
                    parent, false);
            MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }

    }

    /**
     * Holder for up_img_item2 rows; the delete control is hidden in every holder.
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
     * Request code for the attachment image preview started in bindData.
     */
    private static final int REQUEST_PREVIEW_CODE = 22;
    /**
     * Stays true until initView reads the stored preference.
     */
    private boolean readonly = true;

    /**
     * Counts finished detail requests since the last reset; 0 means none has finished yet, which
     * is what allows the reload panel to appear.
     */
    private int loadNum = 0;
    /**
     * Comma-joined ids and names of the copy recipients, rebuilt by getData when the response
     * lists any.
     */
    private String copyIds = "";
    private String copyNames = "";
    private List<ApprovalDocumentsBean.BonCopyListBean> bonCopyList = new ArrayList<>();//抄送人列表
}
