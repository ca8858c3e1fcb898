/*
 * Android screen that shows one approval receipt and lets the current user act on it. The detail
 * is fetched by a POST with crew, user and receipt ids, parsed into ccb, and drawn by bindData: a
 * row per approver, the document fields, and an attachment list whose taps open an image preview
 * or download a file. A user who is not read-only picks agree, refuse, return or finish. A
 * confirmation dialog then calls submit, which posts the choice and the opinion text, broadcasts
 * two EventBus events and closes the screen. The loading, content and reload layouts are switched
 * by setShowPageLaoyout, and loadNum counts finished detail requests.
 */
package com.weltanor.makeplay.approval;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 审批单据本
 *
 */
public class ApprovalDocumentsAct extends BaseAcitvity implements View
        .OnClickListener {
    /**
     * View references are looked up once in initView and reused by bindData and submit; the
     * approver rows inside ll_wrap_jindu are inflated from a separate item layout.
     */
    private TextView tv_title;
    private RelativeLayout rl_back;
    private LinearLayout ll_operation_btn, ll_wrap_jindu, ll_w_opinion;
    private TextView tv_documents_type, tv_copyName, tv_num, tv_name, tv_date, tv_money, tv_explain;
    private RecyclerView my_recycler_view;
    private EditText dt_opinion;
    private Button btn_return, btn_refuse, btn_agree, btn_finish;
    /**
     * Receipt id taken from the launching intent in fillData; it is sent with both the detail
     * request and the approval request.
     */
    private String receiptId;
    private LayoutInflater mInflater;
    /**
     * Parsed detail response, written in getData's success callback and read by bindData and by
     * the attachment click callback; it stays null until a response parses.
     */
    private BaseBean<ApprovalDocumentsBean> ccb;
    /**
     * Caller-supplied value from the "tag" extra (0 when absent), passed back unchanged in the
     * ApprovalMEventBean posted after a successful approval.
     */
    private int tag;
    private TextView tv_approvalTitle;
    private LinearLayout ll_moneyOrDay;
    private TextView tv_moneyOrDay;
    private TextView documenttvapprovalprocess;

    @Override
    protected void initView() {
        // The inflater is kept in a field because bindData inflates one item view per approver.
        // RsdiAdapter's constructor replaces it with an inflater for its own context.
        mInflater = LayoutInflater.from(this);
        mView = mInflater.inflate(R.layout
                .approval_documents_layout, null);
        // mView must be set before setShowPageLaoyout runs, because that method finds the loading,
        // content and reload containers inside mView.
        setContentView(mView);
        loadNum = 0;
        // Starts on the loading layout; this first call also looks up tv_reload, which setListener
        // relies on.
        setShowPageLaoyout(0);
        tv_title = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        ll_operation_btn = findViewById(R.id.ll_operation_btn);
        ll_wrap_jindu = findViewById(R.id.ll_wrap_jindu);
        ll_w_opinion = findViewById(R.id.ll_w_opinion);
        tv_documents_type = findViewById(R.id.tv_documents_type);
        tv_copyName = findViewById(R.id.tv_copyName);
        tv_num = findViewById(R.id.tv_num);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_money = findViewById(R.id.tv_money);
        tv_explain = findViewById(R.id.tv_explain);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        dt_opinion = findViewById(R.id.dt_opinion);
        btn_return = findViewById(R.id.btn_return);
        btn_refuse = findViewById(R.id.btn_refuse);
        btn_agree = findViewById(R.id.btn_agree);
        btn_finish = findViewById(R.id.btn_finish);
        tv_approvalTitle = findViewById(R.id.tv_approvalTitle);
        ll_moneyOrDay = findViewById(R.id.ll_moneyOrDay);
        tv_moneyOrDay = findViewById(R.id.tv_moneyOrDay);
        documenttvapprovalprocess = findViewById(R.id.document_tv_approvalprocess);

        // When the preference is absent the default true applies, so the action buttons stay
        // hidden unless "readonly" was stored as false.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // tv_reload is only assigned inside setShowPageLaoyout, so this listener needs initView to
        // have run first.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum to 0 makes a failed retry show the reload layout again,
                // because myonError only switches layouts while loadNum is 0.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
        dt_opinion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.dt_opinion) {
                    // While the opinion box has text to scroll, the parent is told not to
                    // intercept touches, so a drag scrolls the text instead of the page.
                    if (canVerticalScroll(dt_opinion)) {
                        v.getParent().requestDisallowInterceptTouchEvent
                                (true);
                        // On finger lift, interception is allowed again so later gestures outside
                        // the box scroll the page normally.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent
                                    (false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and scrolling still work.
                return false;
            }
        });

    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding.
     * Example: text layout 300 px, view 200 px, padding 10+10 gives an extent of 180 and a
     * difference of 120, so any scrollY from 0 to 119 returns true.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText
                .getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Exactly equal heights mean there is nothing to scroll. When the text is shorter the
        // difference is negative, and at scrollY 0 both tests below fail, so the result is still
        // false.
        if (scrollDifference == 0) {
            return false;
        }

        // True when already scrolled down or not yet at the bottom limit. With a difference of 1
        // and scrollY 0 both tests fail and the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    @Override
    protected void fillData() {
        // Only the receipt id is needed to load the detail; the "type" extra only sets the toolbar
        // title.
        receiptId = getIntent().getStringExtra("receiptId");
        String t = getIntent().getStringExtra("type");
        tag = getIntent().getIntExtra("tag", 0);
        // Types "1" to "8" each map to a title. Any other value, or a missing extra, leaves the
        // layout's default title.
        if ("1".equals(t)) {
            tv_title.setText("请款申请");
        } else if ("2".equals(t)) {
            tv_title.setText("报销申请");
        } else if ("3".equals(t)) {
            tv_title.setText("预算申请");
        } else if ("4".equals(t)) {
            tv_title.setText("付款申请");
        } else if ("5".equals(t)) {
            tv_title.setText("差旅申请");
        } else if ("6".equals(t)) {
            tv_title.setText("请假申请");
        } else if ("7".equals(t)) {
            tv_title.setText("其他申请");
        } else if ("8".equals(t)) {
            tv_title.setText("采购申请");
        }

        // The detail request starts only after receiptId has been read; getData sends that field.
        getData();
    }

    /**
     * Filled from the response only when the server list is non-empty; otherwise it keeps its
     * previous contents, which start as an empty list.
     */
    public List<ApprovalDocumentsBean.ApproverListBean> approverList = new
            ArrayList<ApprovalDocumentsBean.ApproverListBean>();

    /**
     * Approver history drawn by bindData; it stays null if the response has no such list, and
     * bindData's loop then draws nothing.
     */
    private List<ApprovalDocumentsBean.AllApproverListBean> allApproverList;

    @Override
    public void onClick(View v) {
        // Each action button maps to the resultType string later sent by submit ("1" agree, "2"
        // refuse, "3" return, "4" finish). Nothing is sent until the user confirms the dialog.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_finish:
                showDialog("4", "完结此申请单？");
                break;
            case R.id.btn_return:
                showDialog("3", "退回此申请单？");
                break;
            case R.id.btn_refuse:
                showDialog("2", "驳回此申请单？");
                break;
            case R.id.btn_agree:
                showDialog("1", "同意此申请单？");
                break;

        }
    }

    /**
     * Results reach the activity through MyhttpCallback. Success parses the body into ccb, error
     * may show the reload layout, and onFinished always counts the attempt and calls bindData.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl
                .obtainReceiptDetailInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "审批详情结果---" + result);
                // The content layout is shown as soon as any body arrives, even if it later turns
                // out to be an unsuccessful response.
                setShowPageLaoyout(1);
                ccb = MyGson.getInstance().fromJson(result, new
                        TypeToken<BaseBean<ApprovalDocumentsBean>>() {
                        }.getType());
                // Only a response with success set fills the lists; an unsuccessful one only shows
                // its message in a toast.
                if (ccb != null && ccb.success) {

                    if (ccb.data.approverList != null && ccb.data
                            .approverList.size() > 0) {
                        approverList = ccb.data
                                .approverList;
                    }
                    if (ccb.data.allApproverList != null && ccb.data
                            .allApproverList.size() > 0) {
                        allApproverList = ccb.data.allApproverList;
                    }
                    // Carbon-copy users are joined with commas, and the trailing comma is trimmed
                    // afterwards. Example: users A and B build "A,B," and display "A,B".
                    if (ccb.data.bonCopyList != null && ccb.data
                            .bonCopyList.size() > 0) {
                        for (int i = 0; i < ccb.data.bonCopyList.size();
                             i++) {
                            copyIds += ccb.data.bonCopyList.get(i).userId +
                                    ",";
                            copyNames += ccb.data.bonCopyList.get(i)
                                    .userName + ",";

                        }
                        // The isEmpty guards keep substring from running on an empty string, where
                        // length() - 1 would be -1.
                        if (!TextUtils.isEmpty(copyNames)) {
                            copyNames = copyNames.substring(0, copyNames
                                    .length() - 1);
                        }
                        if (!TextUtils.isEmpty(copyIds)) {
                            copyIds = copyIds.substring(0, copyIds.length
                                    () - 1);
                        }
                        tv_copyName.setText(copyNames);
                    }
                } else if (ccb != null) {
                    MyToastUtil.showToast(ApprovalDocumentsAct.this, ccb
                            .message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // The failure layout appears only before any request has finished, and only for an
                // HttpException or when the second flag is false.
                if (loadNum == 0) {
                    if (arg0 instanceof HttpException || !arg1) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike, so bindData always runs; it draws
                // nothing unless ccb holds a successful response.
                loadNum++;
                bindData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Draws everything from ccb: one inflated row per approver appended to ll_wrap_jindu in list
     * order, then the type-specific amount line, the plain text fields and the attachment list.
     */
    private void bindData() {
        if (ccb != null && ccb.success) {
            // The null check sits in the loop condition, so a response without an approver list
            // skips the rows and still fills the fields below.
            for (int i = 0; allApproverList != null && i < allApproverList.size(); i++) {
                final View view = mInflater.inflate(R.layout
                        .approval_documents_item, null);
                ImageView iv_jindu = view.findViewById(R.id
                        .iv_jindu);
                View v_line = view.findViewById(R.id.v_line);
                TextView tv_name = view.findViewById(R.id
                        .tv_name);
                ImageView iv_tel = view.findViewById(R.id.iv_tel);
                TextView tv_date = view.findViewById(R.id
                        .tv_date);
                TextView tv_yijian = view.findViewById(R.id
                        .tv_yijian);

                // resultType picks the icon, colour and status suffix: 0 initiator, 1 in progress,
                // 2 rejected, 3 agreed. Any other value keeps the item layout's defaults and sets
                // no name text.
                if (allApproverList.get(i).resultType == 0) {
                    iv_jindu.setImageDrawable(getResources()
                            .getDrawable(R.mipmap
                                    .icon_approval_agree));
                    tv_name.setText(allApproverList.get(i)
                            .roleName + "-" + allApproverList.get(i)
                            .userName + "    (发起)");

                    tv_name.setTextColor(getResources().getColor(R
                            .color.green));
                    tv_yijian.setTextColor(getResources().getColor(R
                            .color.green));
                } else if (allApproverList.get(i).resultType == 1) {
                    iv_jindu.setImageDrawable(getResources()
                            .getDrawable(R.mipmap
                                    .icon_approval_shenpizhong));
                    tv_name.setTextColor(getResources().getColor(R
                            .color.lan_zi));
                    tv_yijian.setTextColor(getResources().getColor(R
                            .color.lan_zi));
                    tv_name.setText(allApproverList.get(i)
                            .roleName + "-" + allApproverList.get(i)
                            .userName + "    (审批中)");
                } else if (allApproverList.get(i).resultType == 2) {
                    iv_jindu.setImageDrawable(getResources()
                            .getDrawable(R.mipmap
                                    .icon_approval_reject));
                    tv_name.setTextColor(getResources().getColor(R
                            .color.red));
                    tv_yijian.setTextColor(getResources().getColor(R
                            .color.red));
                    tv_name.setText(allApproverList.get(i)
                            .roleName + "-" + allApproverList.get(i)
                            .userName + "    (驳回)");
                } else if (allApproverList.get(i).resultType == 3) {
                    iv_jindu.setImageDrawable(getResources()
                            .getDrawable(R.mipmap
                                    .icon_approval_agree));
                    tv_name.setTextColor(getResources().getColor(R
                            .color.green));
                    tv_yijian.setTextColor(getResources().getColor(R
                            .color.green));
                    tv_name.setText(allApproverList.get(i)
                            .roleName + "-" + allApproverList.get(i)
                            .userName + "    (同意)");
                }

                // The last three characters of the approval time are dropped, e.g. "10:15:30"
                // shows as "10:15".
                if (!TextUtils.isEmpty(allApproverList.get(i)
                        .approvalTime)) {
                    String time = allApproverList.get(i)
                            .approvalTime;
                    tv_date.setText(time.substring(0, time
                            .length() - 3));
                }

                if (!TextUtils.isEmpty(allApproverList.get(i)
                        .comment)) {
                    tv_yijian.setText(allApproverList.get(i)
                            .comment);
                }
                // The final row hides its connecting line, and hides its opinion text when that
                // approver left no comment.
                if (i == allApproverList.size() - 1) {
                    v_line.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(allApproverList.get(i)
                            .comment)) {
                        tv_yijian.setVisibility(View.GONE);
                    }
                }
                // finalI is an effectively final copy of the loop index, so the click listener
                // reads the same approver this row was built for.
                final int finalI = i;
                iv_tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone icon does nothing when the approver has no number.
                        if (!TextUtils.isEmpty(allApproverList.get
                                (finalI).phone)) {
                            hd = new HintDialog(ApprovalDocumentsAct.this,
                                    " 是否拨打电话\n" +
                                            allApproverList.get
                                                    (finalI).phone,
                                    "立即拨打");
                            hd.setListener(new HintDialog.HintDialogListener() {
                                @Override
                                public void onConfirm(HintDialog hintDialog) {
                                    hd.dismiss();
                                    // With CALL_PHONE already granted, ACTION_DIAL opens the
                                    // dialer with the number filled in. Otherwise a permission
                                    // request starts, and the user must tap the icon again after
                                    // granting it.
                                    if (XXPermissions.isHasPermission
                                            (ApprovalDocumentsAct.this,
                                                    "android.permission.CALL_PHONE")) {
                                        Intent intent = new Intent(Intent
                                                .ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" +
                                                allApproverList.get(finalI)
                                                        .phone));
                                        startActivity(intent);
                                    } else {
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
                ll_wrap_jindu.addView(view);
            }

            // ccb.data.type decides whether the amount line shows money, days or nothing. Types
            // outside "1" to "8" leave those views as laid out.
            String s = ccb.data.type;
            if ("1".equals(s)) {
                tv_documents_type.setText("请款");
                tv_moneyOrDay.setText("    金    额：");
                // The money string is parsed as a double, and "#,###.##" groups thousands and
                // keeps at most two decimals, rounding half-even. Example: "1234567.891" shows as
                // "1,234,567.89" followed by the currency code in brackets.
                Double aDouble = Double.parseDouble(ccb.data
                        .money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(aDouble);

                tv_money.setText(format + "(" + ccb.data
                        .currencyCode + ")");
            } else if ("2".equals(s)) {
                tv_documents_type.setText("报销");
                tv_moneyOrDay.setText("    金    额：");
                Double aDouble = Double.parseDouble(ccb.data
                        .money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(aDouble);
                tv_money.setText(format + "(" + ccb.data
                        .currencyCode + ")");
            } else if ("3".equals(s)) {
                tv_documents_type.setText("预算");
                tv_moneyOrDay.setText("    金    额：");
                Double aDouble = Double.parseDouble(ccb.data
                        .money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(aDouble);
                tv_money.setText(format + "(" + ccb.data
                        .currencyCode + ")");
            } else if ("4".equals(s)) {
                tv_documents_type.setText("付款");
                tv_moneyOrDay.setText("    金    额：");
                Double aDouble = Double.parseDouble(ccb.data
                        .money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(aDouble);

                tv_money.setText(format + "(" + ccb.data
                        .currencyCode + ")");
            } else if ("5".equals(s)) {
                // For travel and leave the money field holds a day count, which is shown as
                // received without parsing.
                tv_documents_type.setText("差旅");
                tv_moneyOrDay.setText("    天    数：");
                tv_money.setText(ccb.data.money);
            } else if ("6".equals(s)) {
                tv_documents_type.setText("请假");
                tv_moneyOrDay.setText("    天    数：");
                tv_money.setText(ccb.data.money);
            } else if ("7".equals(s)) {
                tv_documents_type.setText("其他");
                // Type "7" has no amount or day count, so the whole row is hidden.
                ll_moneyOrDay.setVisibility(View.GONE);

            } else if ("8".equals(s)) {
                tv_documents_type.setText("采购");
                tv_moneyOrDay.setText("    金    额：");
                Double aDouble = Double.parseDouble(ccb.data
                        .money);
                DecimalFormat df = new DecimalFormat("#,###.##");
                String format = df.format(aDouble);

                tv_money.setText(format + "(" + ccb.data
                        .currencyCode + ")");
            }
            tv_num.setText(ccb.data.receiptNo);
            tv_name.setText(ccb.data.applyerName);
            tv_date.setText(ccb.data.receiptTime);
            tv_explain.setText(ccb.data.description);
            tv_approvalTitle.setText(ccb.data.title);
            documenttvapprovalprocess.setText(ccb.data.approvalProcessName);
            // The attachment list is bound only when present. Each tap calls back with the
            // attachment's index in ccb.data.attachmentList and its type.
            if (ccb.data.attachmentList != null) {
                List<ApprovalDocumentsBean
                        .AttachmentListBean> dataPathList = ccb.data
                        .attachmentList;
                final ApprovalDocumentsAdapter adapter2 = new
                        ApprovalDocumentsAdapter(getLayoutInflater()
                        , dataPathList);

                my_recycler_view.setLayoutManager(new LinearLayoutManager(this));
                my_recycler_view.setAdapter(adapter2);

                adapter2.setExhibitionApprovalDocument(new
                                                               ApprovalDocumentsAdapter
                                                                       .ExhibitionApprovalDocument() {
                                                                   @Override
                                                                   public void ExhibitionApprovalDocument(int
                                                                                                                  i,
                                                                                                          int
                                                                                                                  type) {
                                                                       // Type 2 is an image. All image attachments are
                                                                       // gathered into imageUrls so the preview can page
                                                                       // through them, and other types are downloaded and
                                                                       // opened through OpenFileUtils.
                                                                       if (type == 2) {
                                                                           int indexM = -1;
                                                                           // imageUrls is a shared field, so it is cleared
                                                                           // before each rebuild; otherwise earlier taps would
                                                                           // leave duplicate entries.
                                                                           imageUrls.clear();
                                                                           // position of the clicked image among the image attachments
                                                                           int currentIndex = 0;
                                                                           // indexM counts images only. Example: attachments
                                                                           // [file, imgA, file, imgB] with i = 3 give imageUrls
                                                                           // [A, B] and currentIndex 1. If two images share a
                                                                           // URL, the later one's position wins.
                                                                           for (int j = 0; j < ccb
                                                                                   .data.attachmentList.size();
                                                                                j++) {
                                                                               if (ccb.data.attachmentList.get(j)
                                                                                       .type ==
                                                                                       2) {
                                                                                   imageUrls.add(ccb
                                                                                           .data
                                                                                           .attachmentList.get
                                                                                                   (j).hdPreviewUrl);

                                                                                   indexM++;
                                                                                   if (ccb.data.attachmentList
                                                                                           .get(j)
                                                                                           .hdPreviewUrl
                                                                                           .equals
                                                                                                   (ccb.data
                                                                                                           .attachmentList
                                                                                                           .get(i)
                                                                                                           .hdPreviewUrl)) {
                                                                                       currentIndex =
                                                                                               indexM;
                                                                                   }
                                                                               }
                                                                           }
                                                                           PhotoPreviewIntent
                                                                                   intent =
                                                                                   new PhotoPreviewIntent
                                                                                           (ApprovalDocumentsAct
                                                                                                   .this);
                                                                           intent.setCurrentItem(currentIndex);
                                                                           intent.setPhotoPaths(imageUrls);
                                                                           startActivityForResult(intent,
                                                                                   REQUEST_PREVIEW_CODE);
                                                                       } else {
                                                                           // The file is fetched using the user and crew ids
                                                                           // plus the attachment's id and name; how it is
                                                                           // opened is up to OpenFileUtils.
                                                                           ofu
                                                                                   .loadingFile(ApprovalDocumentsAct
                                                                                                   .this,
                                                                                           currentUserId,
                                                                                           currentCrewId,
                                                                                           ccb.data
                                                                                                   .attachmentList
                                                                                                   .get(i)
                                                                                                   .attachmentId,
                                                                                           ccb.data
                                                                                                   .attachmentList
                                                                                                   .get(i)
                                                                                                   .name
                                                                                   );
                                                                           // The listener shows a "downloading attachment"
                                                                           // loading indicator when the helper reports start
                                                                           // and hides it when it reports end.
                                                                           ofu
                                                                                   .setListener
                                                                                           (new
                                                                                                    OpenFileUtils
                                                                                                            .OpenFileUtilsListener
                                                                                                            () {
                                                                                                @Override
                                                                                                public void
                                                                                                onStart(OpenFileUtils openFileUtils) {
                                                                                                    showLoading
                                                                                                            (ApprovalDocumentsAct
                                                                                                                     .this,
                                                                                                                    "下载附件中");
                                                                                                }

                                                                                                @Override
                                                                                                public void
                                                                                                onEnd(OpenFileUtils openFileUtils) {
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
     * One helper instance is shared by every attachment tap, and each tap registers a new listener
     * on it.
     */
    OpenFileUtils ofu = new OpenFileUtils();

    /**
     * Image URLs for the preview screen, rebuilt on each image-attachment tap; RsdiAdapter's click
     * also passes this same list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * 开启权限请求页面
     */
    private void requestPermission() {
        // Asks for CALL_PHONE at runtime. If it is refused, a dialog from JumpPermissionSet is
        // shown; if it is granted, nothing else happens.
        XXPermissions.with(this)
                .permission("android.permission.CALL_PHONE").request(new
                                                                   OnPermission() {

                    @Override
                    public void noPermission(List<String> permissions,
                                             boolean never) {
                        JumpPermissionSet.showHinDialog
                                (ApprovalDocumentsAct.this);
                    }

                    @Override
                    public void hasPermission(List<String> permissions,
                                              boolean all) {

                    }
                });
    }

    /**
     * The result code i is captured by the confirm listener, so the request is sent only after the
     * user confirms.
     */
    private void showDialog(final String i, String s) {
        hd2 = new HintDialog(ApprovalDocumentsAct.this, s, "确定");
        hd2.setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog hintDialog) {
                // The dialog is dismissed before submit so it does not stay on screen while the
                // request runs.
                hd2.dismiss();
                submit(i);
            }

            @Override
            public void onCancel(HintDialog hintDialog) {
                hd2.dismiss();
            }
        });
        hd2.show();
    }

    /**
     * hd is the call-confirmation dialog built in bindData's phone listener, and hd2 is the
     * approval-confirmation dialog built in showDialog.
     */
    private HintDialog hd;
    private HintDialog hd2;
    private RsdiAdapter myAdapter;
    private LinearLayout ll_content, ll_loading;
    private LinearLayout ll_reload;
    private TextView tv_reload;
    private View mView;
    private Intent intent;
    /**
     * Overwritten in initView from the "readonly" preference; while true the action buttons are
     * hidden.
     */
    private boolean readonly = true;

    /**
     * Sends the chosen result code and the current opinion text, which may be empty, for this
     * receipt. Only a successful response has any effect on the screen.
     */
    private void submit(String resultType) {
        RequestParams params = new RequestParams(AppRequestUrl
                .approveReceipt);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("receiptId", receiptId);
        params.addBodyParameter("resultType", resultType);
        params.addBodyParameter("comment", dt_opinion.getText()
                .toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean b = MyGson.getInstance().fromJson(result, new
                        TypeToken<BaseBean<Object>>() {
                        }.getType());
                // On success two events go out: an ApprovalMEventBean carrying the caller's tag,
                // and a CrewFgEvent with actionCode 2. The activity then closes.
                if (b != null && b.success) {
                    MyToastUtil.showToast(ApprovalDocumentsAct.this,
                            "审批成功");
                    ApprovalMEventBean bean = new
                            ApprovalMEventBean();
                    bean.TAG = tag;
                    EventBus.getDefault().post(bean);
                    CrewFgEvent event = new CrewFgEvent();
                    event.actionCode = 2;
                    EventBus.getDefault().post(event);
                    finish();
                } else if (b != null) {
                    MyToastUtil.showToast(ApprovalDocumentsAct.this,
                            b.message);
                }
            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Counts finished detail requests; while it is 0, errors switch to the reload layout, and
     * after that they leave the layout alone.
     */
    private int loadNum = 0;
    /**
     * Request codes for the preview screens: REQUEST_IMAGE is used by RsdiAdapter and
     * REQUEST_PREVIEW_CODE by the attachment callback.
     */
    private static final int REQUEST_IMAGE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;


    /**
     * 设置显示那个布局
     *
     * @param state 0.显示正在加载布局 1.显示内容页 2.显示失败布局
     */
    private void setShowPageLaoyout(int state) {
        // The containers are looked up only on the first call, using ll_loading as the marker, so
        // mView must already be inflated.
        if (ll_loading == null) {
            tv_reload = mView.findViewById(R.id.tv_reload);
            ll_loading = mView.findViewById(R.id.ll_loading);
            ll_content = mView.findViewById(R.id.ll_content);
            ll_reload = mView.findViewById(R.id.ll_reload);
        }
        // Exactly one of the three containers is made visible per state; values other than 0, 1
        // and 2 change nothing.
        if (state == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comma-joined ids and names of carbon-copy users, built in getData; they start empty and are
     * only appended to there.
     */
    private String copyIds = "";
    private String copyNames = "";

    /**
     * Holds an image and a delete control. The delete control is hidden for every item, since this
     * screen only views pictures.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView iv_delete;
        ImageView iv_img;

        public MyViewHolder(View view) {
            super(view);
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_img = view.findViewById(R.id.iv_img);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Shows picture thumbnails from a PictureListBean list. A tap opens the shared imageUrls list
     * in the preview screen at the tapped adapter position.
     */
    public class RsdiAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<ApprovalDocumentsBean.PictureListBean> data;

        public RsdiAdapter(Context context, List<ApprovalDocumentsBean
                .PictureListBean> data) {
            // This assignment replaces the activity's mInflater field, which bindData also uses to
            // inflate approver rows.
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            // The standard-definition URL is loaded for the thumbnail. img_null shows while
            // loading and on failure, and centerCrop fills the square.
            String url = data.get(position).sdPreviewUrl;
            Glide.with(ApprovalDocumentsAct.this).load(url)
                    .placeholder(R.mipmap.img_null)
                    .error(R.mipmap.img_null)
                    .centerCrop()
                    .crossFade()
                    .into(myViewHolder.iv_img);

            myViewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent
                            (ApprovalDocumentsAct.this);
                    // The preview starts at this item's position in the adapter's data, but the
                    // photo list passed is the activity's imageUrls.
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imageUrls);
                    intent.setOnLongClickListData(true);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            });
        }

        //该方法用于生成item的View,然后用用户生成的View创建一个ViewHolder对象返回
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated with the parent but not attached, so RecyclerView can add it
            // and its layout params come from viewGroup.
            View view = mInflater.inflate(R.layout.up_img_item2, viewGroup, false);
            return new MyViewHolder(view);
        }
    }
}
