/*
 * Shows one shooting group's plan for one date as two tabs: finished scenes and unfinished scenes.
 * The date and group name come from the launching intent and are kept in static fields. fillData
 * builds the title and sends two POST requests to the same endpoint, which differ only in the
 * shootStatus value. Each success callback flattens the nested plan details into a location list,
 * then posts to the handler to add a tab title and a fragment to the shared lists, rebuild the
 * adapter and set its own ready flag. setViewData attaches the pager and tabs only once both flags
 * are true.
 */
package com.weltanor.makeplay.plan;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.TotalForNBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/*计划中的
全天主界面*/
public class TotalPlanInfoAct extends BaseAcitvity {
    private static final int LEFT_VIEW_POSITION = 0;
    private static final int RIGHT_VIEW_POSITION = 1;
    /**
     * These three fields are public static, so they can be read through the class without holding
     * this activity instance; fillData overwrites them each time it runs.
     */
    public static String planGroupName;
    public static String shootDate;
    public static String title = "";
    int NfNum;  // 未完成的场次
    private RelativeLayout rl_back;
    private TabLayout tabs;
    /**
     * leftState is the ready flag for the finished-scenes request and rightState the flag for the
     * unfinished one; each is set only inside that request's posted runnable, never on error or
     * when success is false.
     */
    boolean leftState = false;
    boolean rightState = false;
    private TextView tv_title;
    private ViewPager my_view_pagger;
    int fNum;   // 已完成的场次
    /**
     * Both callbacks append to these two lists in step, so a tab's title and its fragment share an
     * index, and that index follows the order in which the posted runnables run.
     */
    private List<String> tabTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * viewList holds the flattened finished locations and viewList1 the unfinished ones; each is
     * cleared and refilled only when its response has a non-empty plan detail list.
     */
    public List<TotalForNBean.PlanDetailListBean.LocationListBean> viewList = new ArrayList<>();
    public List<TotalForNBean.PlanDetailListBean.LocationListBean> viewList1 = new ArrayList<>();
    private BaseFragmentAdapter fadapter;
    private TotalNoFnishFg notFnishFg;
    private TotalAlreadyFnishFg alreadyFnishFg;
    /**
     * The no-arg Handler binds to the looper of the thread that creates the activity, so every
     * runnable posted to it, including the delayed second request, runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Loop bounds cached from the current response; both callbacks write these same fields.
     */
    private int planDetailListSize = 0;
    private int locationListSize = 0;



    @Override
    protected void initView() {
        // The inflated root is passed both to setContentView and to setCheckTab, and the
        // findViewById calls that follow only work after setContentView has run.
        View view = LayoutInflater.from(this).inflate(R.layout.ji_chang_detail_layout, null);
        setContentView(view);
        setCheckTab(this, view);
        tv_title =(TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tabs =     (TabLayout) findViewById(R.id.my_tabs);
        my_view_pagger =     (ViewPager) findViewById(R.id.my_view_pagger);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void fillData() {
        // Needs intent extras holding shootDate and planGroupName; without extras, getExtras()
        // returns null and this line throws.
        shootDate = getIntent().getExtras().getString("shootDate");
        planGroupName = getIntent().getExtras().getString("planGroupName");
        // shootDate must contain at least two hyphens, or ss[2] throws; for example "A-B-C" with
        // group "G" yields the title "A.B.C G".
        String[] ss = shootDate.split("-");
        title  = ss[0]+"."+ss[1]+"."+ss[2]+" "+planGroupName;
        if (!TextUtils.isEmpty( title)){
            tv_title.setText(title);
        }

        // 先请求已完成的，稍后再请求未完成的
        reuqestData(0);
        // The second request starts 400 ms after the first one, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reuqestData(1);
            }
        },400);
    }

    // 两个请求都返回后才关联 ViewPager 和 TabLayout
    private void setViewData(BaseFragmentAdapter fadapter, boolean leftState, boolean rightState) {
        // Each callback calls this with the current flag values, so the first callback only logs,
        // and the second one attaches the adapter that it just built over both tabs.
        if (leftState && rightState){
            my_view_pagger.setAdapter(fadapter);
            tabs.setupWithViewPager(my_view_pagger);
            // This runs after setupWithViewPager and sets the tab list again from the same
            // adapter, so the titles come from tabTitleList.
            tabs.setTabsFromPagerAdapter(fadapter);
        }else {
            Log.e("yyy", "setViewData: 数据并没有加载完毕，暂时不关联");
        }

    }

    /**
     * k 为 0 时请求已完成的，否则请求未完成的*/
    private void reuqestData(final int k) {
        // Both requests share these four body parameters; currentCrewId and currentUserId are
        // inherited fields.
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlayDetailList);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("shootDate",shootDate);
        params.addBodyParameter("groupName",planGroupName);
        /**
         * 请求已完成的
         * */
        if (k == 0){
            params.addBodyParameter("shootStatus","2");   // 已完成的
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                // The parsed response is kept on the anonymous callback, so each request's
                // callback has its own copy.
                private BaseBean<TotalForNBean> ob = null;

                @Override
                public void myonSuccess(String result) {
                    // The TypeToken keeps the generic type, so Gson parses data as TotalForNBean
                    // rather than an untyped map.
                    ob = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<TotalForNBean>>(){}.getType());
                    // If parsing yields null or success is false, nothing is posted, leftState
                    // stays false, and the pager is never attached.
                    if (ob != null && ob.success){
                        if (ob.data.getPlanDetailList()!= null && ob.data.getPlanDetailList().size() > 0){
                            viewList.clear();
                            planDetailListSize = ob.data.getPlanDetailList().size();
                            for (int i = 0; i < planDetailListSize; i++) {
                                // Details that are null or have no location list are skipped; for
                                // example, lists of sizes 2 and 3 give five entries, with indices
                                // 0 and 2 marked first.
                                if (ob.data.getPlanDetailList().get(i) != null && ob.data.getPlanDetailList().get(i).getLocationList() != null){
                                    locationListSize = ob.data.getPlanDetailList().get(i).getLocationList().size();
                                    for (int i1 = 0; i1 < locationListSize; i1++) {
                                        // Each location is tagged with its parent detail's
                                        // location, and only the first location of each detail
                                        // gets setFirst(true), so the list can show one header per
                                        // group.
                                        ob.data.getPlanDetailList().get(i).getLocationList().get(i1).setDiFang(ob.data.getPlanDetailList().get(i).getLocation());
                                        if (i1 == 0){
                                            ob.data.getPlanDetailList().get(i).getLocationList().get(i1).setFirst(true);
                                        }
                                        viewList.add(ob.data.getPlanDetailList().get(i).getLocationList().get(i1));
                                    }
                                }
                            }
                            // The tab and fragment are added on the handler's thread, even if this
                            // callback runs elsewhere.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fNum = viewList.size();     // 已完成的场次
                                    tabTitleList.add("已完成("+ fNum +")");
                                    alreadyFnishFg = new TotalAlreadyFnishFg();
                                    fragments.add(alreadyFnishFg);
                                    // The adapter is rebuilt over the shared lists, so the adapter
                                    // built by the later callback holds both tabs.
                                    fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),tabTitleList,fragments);
                                    leftState = true;
                                    setViewData(fadapter,leftState,rightState);
                                }
                            });

                        }else {
                            // An empty or null plan detail list still adds a tab with a count of 0
                            // and sets the flag, so the pager can still attach.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fNum = 0;     // 已完成的场次
                                    tabTitleList.add("已完成("+ fNum +")");
                                    alreadyFnishFg = new TotalAlreadyFnishFg();
                                    fragments.add(alreadyFnishFg);
                                    fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),tabTitleList,fragments);
                                    leftState = true;
                                    setViewData(fadapter,leftState,rightState);
                                }
                            });
                        }
                    }
                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                    // On failure only a toast is shown; leftState stays false, so the tabs are
                    // never attached for this screen.
                    MyToastUtil.showToast(TotalPlanInfoAct.this, "已完成场次加载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            /**
             * 请求未完成的
             * */
        }else {
            // The status for unfinished scenes is "0", while the finished request above sends "2";
            // everything else in the request is the same.
            params.addBodyParameter("shootStatus","0");   // 未完成的
            HttpHelper.requestByPost(params, new MyhttpCallback() {
                private BaseBean<TotalForNBean> ob = null;

                @Override
                public void myonSuccess(String result) {
                    ob = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<TotalForNBean>>(){}.getType());
                    if (ob != null && ob.success){
                        if (ob.data.getPlanDetailList()!= null && ob.data.getPlanDetailList().size() > 0){
                            // The unfinished branch repeats the flattening above, filling
                            // viewList1 instead of viewList.
                            viewList1.clear();

                            planDetailListSize = ob.data.getPlanDetailList().size();
                            for (int i = 0; i < planDetailListSize; i++) {
                                if (ob.data.getPlanDetailList().get(i) != null && ob.data.getPlanDetailList().get(i).getLocationList() != null){
                                    locationListSize = ob.data.getPlanDetailList().get(i).getLocationList().size();
                                    for (int i1 = 0; i1 < locationListSize; i1++) {
                                        ob.data.getPlanDetailList().get(i).getLocationList().get(i1).setDiFang(ob.data.getPlanDetailList().get(i).getLocation());
                                        if (i1 == 0){
                                            ob.data.getPlanDetailList().get(i).getLocationList().get(i1).setFirst(true);
                                        }
                                        viewList1.add(ob.data.getPlanDetailList().get(i).getLocationList().get(i1));
                                    }
                                }
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // NfNum is the count of flattened location entries, not of
                                    // plan details, so the tab shows the number of scene rows.
                                    NfNum = viewList1.size();
                                    tabTitleList.add("未完成("+ NfNum +")");
                                    notFnishFg = new TotalNoFnishFg();
                                    fragments.add(notFnishFg);
                                    fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),tabTitleList,fragments);
                                    rightState = true;
                                    setViewData(fadapter,leftState,rightState);
                                }
                            });
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    NfNum = 0;
                                    tabTitleList.add("未完成("+ NfNum +")");
                                    notFnishFg = new TotalNoFnishFg();
                                    fragments.add(notFnishFg);
                                    fadapter = new BaseFragmentAdapter(getSupportFragmentManager(),tabTitleList,fragments);
                                    // Setting rightState here pairs with leftState; the tabs
                                    // attach in whichever of the two runnables runs second.
                                    rightState = true;
                                    setViewData(fadapter,leftState,rightState);
                                }
                            });
                        }
                    }
                }

                @Override
                public void myonError(Throwable ex, boolean isOnCallback) {
                    // As in the finished branch, an error leaves rightState false, so setViewData
                    // never attaches the pager.
                    MyToastUtil.showToast(TotalPlanInfoAct.this, "未完成场次加载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });


        }
    }


}
