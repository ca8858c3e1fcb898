/*
 * Shows the approval home screen: three fragment pages in a pager, tied to tabs titled 发起, 待审核 and
 * 已处理/抄送, with back and search actions in the title bar. After initView looks up the views,
 * fillData builds the tabs and pages. It opens the 待审核 page when started from a push and requests
 * the pending count that labels that tab. Filter values live in fields: the search action hands
 * them to SearchDocumentsAct, and a TAG 1 event from EventBus replaces them and repeats the count
 * request. Every tab change is broadcast on the default EventBus with the new index.
 */
package com.weltanor.makeplay.approval;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.bean.ApprovalMEventBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.MyViewpagerH;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 审核首页
 */
public class ApprovalMain1Act extends BaseAcitvity {


    /**
     * Tab bar kept in step with the pager; tab 1's title also carries the pending count from
     * getData.
     */
    private TabLayout approval_tablayout;
    private List<String> tabTitleList = new ArrayList<>();
    private MyViewpagerH approvalmain_viewpager;
    /**
     * Pages in the order 发起, 待审核, 已处理/抄送; this order must match the titles that fillData sets by
     * tab index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ApprovalMainFragmentAdapter approvalMainFragmentAdapter;
    /**
     * Index of the selected tab (0 发起, 1 待审核, 2 已处理/抄送). It changes when the tab listener
     * below fires, or to 1 when a push opens the 待审核 tab, and it is passed to the search screen
     * as "tag".
     */
    private int TAG = 0;//获取Tablayout 位置
    private Intent intent;//intent跳转
    private RelativeLayout rl_back;//返回按钮
    private TextView tv_title;//标题
    private TextView tv_action;  //搜索
    /**
     * Non-empty only when the starting intent carries a "tuisong" extra, and then the pager opens
     * on page 1.
     */
    private String tuisong;//判断是不是推送
    //搜索 接口参数

    private String listType="1";//列表类型
    /**
     * The filter fields start empty, are sent with each count request and to the search screen,
     * and are replaced only in onEventMainThread.
     */
    private String receiptType="";//单据类型
    private String receiptNo="";//单号
    private String applyerName="";//申请人名称
    private String maxMoney="";//最大申请金额
    private String minMoney="";//最小申请金额
    private String startDate="";//开始时间
    private String endDate="";//结束时间
    private String description="";//描述
    private String approverName="";//审批人姓名/发起人姓名
    private String receiptStatus="";//单据状态


    /**
     * Paging values sent with the count request; nothing shown changes them, so it always asks for
     * page 1 with 20 rows.
     */
    private int pageSize = 20;  //接口 默认1页20条
    private int pageNo = 1;
    private int pageCount = 0;


    @Override
    protected void initView() {
        // setListener and fillData use the view fields set here, so this lookup has to run before
        // them.
        setContentView(R.layout.approvalmain_layout);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("审批");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("搜索");
        approval_tablayout = (TabLayout) findViewById(R.id.approval_tablayout);
        approvalmain_viewpager = (MyViewpagerH) findViewById(R.id.approvalmain_viewpager);

    }

    @Override
    protected void setListener() {

        //返回按钮点击
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //搜索
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over every current filter plus the tab index; startActivity returns
                // nothing, so new filters come back only through the event handler.
                intent = new Intent(ApprovalMain1Act.this, SearchDocumentsAct.class);
                intent.putExtra("listType", listType);
                intent.putExtra("receiptType", receiptType);
                intent.putExtra("receiptNo", receiptNo);
                intent.putExtra("applyerName", applyerName);
                intent.putExtra("maxMoney", maxMoney);
                intent.putExtra("minMoney", minMoney);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("description", description);
                intent.putExtra("approverName", approverName);
                intent.putExtra("receiptStatus", receiptStatus);
                intent.putExtra("tag", TAG);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {

        tuisong = getIntent().getStringExtra("tuisong");
        // Placeholder tabs with empty text; setupWithViewPager and setTabsFromPagerAdapter below
        // repopulate the tabs from the adapter, so the real titles are set by index only after
        // them.
        approval_tablayout.addTab(approval_tablayout.newTab().setText(""), 0);
        approval_tablayout.addTab(approval_tablayout.newTab().setText(""), 1);
        approval_tablayout.addTab(approval_tablayout.newTab().setText(""), 2);


        LauchFg lauchFg = new LauchFg();
        ToBeReviewedFg toBeReviewedFg = new ToBeReviewedFg();
        ProcessedFg processedFg = new ProcessedFg();

        fragments.add(lauchFg);
        fragments.add(toBeReviewedFg);
        fragments.add(processedFg);

        approvalMainFragmentAdapter = new ApprovalMainFragmentAdapter(getSupportFragmentManager(), fragments);
        approvalmain_viewpager.setAdapter(approvalMainFragmentAdapter);
        // With only three pages, a limit of 4 means no page is dropped as the user moves between
        // tabs.
        approvalmain_viewpager.setOffscreenPageLimit(4);
        approval_tablayout.setupWithViewPager(approvalmain_viewpager);
        approval_tablayout.setTabsFromPagerAdapter(approvalMainFragmentAdapter);


        approval_tablayout.getTabAt(0).setText("发起");
        approval_tablayout.getTabAt(1).setText("待审核");
        approval_tablayout.getTabAt(2).setText("已处理/抄送");

        //如果是推送过来的 跳转到 待审核页面
        if (!TextUtils.isEmpty(tuisong)) {
            Log.e("tuis", "推送");
            approvalmain_viewpager.setCurrentItem(1);
            TAG = 1;
        }

        approval_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Fires on every selection, including a swipe of the pager; only the index is
                // filled in, and the bean's filter fields are not set here.
                TAG = tab.getPosition();
                ApprovalMEventBean bean = new ApprovalMEventBean();
                bean.TAG = TAG;
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs once on start with the empty filters, to fill in the pending count on tab 1.
        getData();

    }


    private void getData() {
        // Requests the pending list with the current filters, but only the returned total is used.
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_WAITRECEIPTLIST);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("receiptType", receiptType);//单据类型
        params.addBodyParameter("receiptNo", receiptNo);//单号
        params.addBodyParameter("applyerName", applyerName);//申请人名称
        params.addBodyParameter("maxMoney", maxMoney);//最大申请金额
        params.addBodyParameter("minMoney", minMoney);//最小申请金额
        params.addBodyParameter("startDate", startDate);//开始时间
        params.addBodyParameter("endDate", endDate);//结束时间
        params.addBodyParameter("description", description);//描述
        params.addBodyParameter("approverName", approverName);//审批人姓名/发起人姓名
        params.addBodyParameter("receiptStatus", receiptStatus);//单据状态
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                Log.e("xxx","审批--"+result);
                // A null parse result is ignored; a parsed failure shows the server message as a
                // toast.
                BaseBean<ApprovalListBean> baseBean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<ApprovalListBean>>() {
                        }.getType());
                if (baseBean!=null&&baseBean.success){

                    // A total of 0 restores the plain title so an older count does not linger; a
                    // total of 5 gives "待审核(5)".
                    if (baseBean.data.receiptTotal==0){
                        approval_tablayout.getTabAt(1).setText("待审核");
                    }else {
                        approval_tablayout.getTabAt(1).setText("待审核("+baseBean.data.receiptTotal+")");
                    }
                }else if (baseBean!=null) {
                    MyToastUtil.showToast(ApprovalMain1Act.this,baseBean.message);
                }
            }

            // Errors, cancellation and completion are ignored, so the tab title keeps its last
            // value.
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

    /**
     * Only events with TAG 1 are handled. They replace the filters and re-count.
     */
    public void onEventMainThread(ApprovalMEventBean eventBean) {
        // Fields are copied as given, so the next search tap passes these same values on.
        if (eventBean.TAG == 1) {
            receiptType=eventBean.receiptType;
            receiptNo=eventBean.receiptNo;
            applyerName=eventBean.applyerName;
            maxMoney=eventBean.maxMoney;
            minMoney=eventBean.minMoney;
            startDate=eventBean.startDate;
            endDate=eventBean.endDate;
            description=eventBean.description;
            approverName=eventBean.approverName;
            receiptStatus=eventBean.receiptStatus;
            getData();
        }


    }
}
