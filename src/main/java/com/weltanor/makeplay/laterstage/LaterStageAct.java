/*
 * Shows the post-production schedule for the crew id stored in shared preferences, with type and
 * job-content rows on the left and a date grid of planned and actual marks on the right. initView
 * binds views and shows the loading state, and fillData posts the crew id. On a successful
 * response, LeftLayoutData builds the row keys, then RightHeadLayoutData builds the day columns
 * and calls getProgress, which turns each black or red flag into grid coordinates. The row list,
 * day list and mark lists are fields shared by these steps, so their order matters.
 * setShowPageLaoyout switches between the loading, content and reload views, and onRestart clears
 * the lists and fetches again.
 */
package com.weltanor.makeplay.laterstage;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.DateBeanFilmed;
import com.weltanor.makeplay.bean.FilmedABean;
import com.weltanor.makeplay.bean.LaterStageLeftDateBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class LaterStageAct extends BaseAcitvity {
    /**
     * The loading and retry panels; only setShowPageLaoyout changes their visibility.
     */
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_later_stage);
        // Read once per view setup; if no crew id is stored, the empty default is sent unchanged
        // as the request parameter.
        currentCrewId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId, "");

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBackImg = (ImageView) findViewById(R.id.rl_back_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);


        laterStageChoose = (LinearLayout) findViewById(R.id.later_stage_choose);
        laterStageShaiXuan = (TextView) findViewById(R.id.later_stage_shaiXuan);
        llAGroup = (LinearLayout) findViewById(R.id.ll_AGroup);
        llDanGroup = (LinearLayout) findViewById(R.id.ll_DanGroup);
        laterStageImageHeng = (LinearLayout) findViewById(R.id.later_stage_image_Heng);
        laterStageImageTu = (ImageView) findViewById(R.id.later_stage_image_tu);
        leftTitleContainer1 = (LinearLayout) findViewById(R.id.left_title_container1);
        laterstageleft1title = (TextView) findViewById(R.id.laterstage_left1_title);
        // Both left header titles are fixed at 170 pixels high so the two header cells line up.
        laterstageleft1title.setHeight(170);
        laterstageleft2title = (TextView) findViewById(R.id.laterstage_left2_title);
        laterstageleft2title.setHeight(170);
        leftTitleContainer2 = (LinearLayout) findViewById(R.id.left_title_container2);
        rightTitleContainer = (LinearLayout) findViewById(R.id.right_title_container);
        filmedMonth = (RecyclerView) findViewById(R.id.filmed_month);
        leftContainer = (LinearLayout) findViewById(R.id.left_container);
        filmedLeftListView = (ListView) findViewById(R.id.filmed_left_listView);
        titleHorizontalSv = (MyHorizontalScrollView) findViewById(R.id.title_horizontalSv);
        contentHorizontalSv = (MyHorizontalScrollView) findViewById(R.id.content_horizontalSv);
        // The date header and grid content scroll views are cross-linked, each given a reference
        // to the other, before any data arrives.
        titleHorizontalSv.setScrollView(contentHorizontalSv);
        contentHorizontalSv.setScrollView(titleHorizontalSv);
        rightContainer = (ScrollView) findViewById(R.id.right_container);
        filmedGridProgress = (LaterStage_GridProgress) findViewById(R.id.filmed_gridProgress);
        laterstageleftrecyclerview = (RecyclerView) findViewById(R.id.laterstage_left_recyclerview);

        tvReload = (TextView) findViewById(R.id.tv_reload);
        layout_content_top3 = (LinearLayout) findViewById(R.id.layout_content_top3);
        ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Starts in the loading state; the content stays hidden until a successful response.
        setShowPageLaoyout(LOADING);

        // Forces the filter bar to 118 pixels through the params it got from the inflated layout,
        // so this must run after setContentView.
        ViewGroup.LayoutParams layoutParams = laterStageChoose.getLayoutParams();
        layoutParams.height = 118;
        laterStageChoose.setLayoutParams(layoutParams);
        tvTitle.setText("后期");
        laterstageleft1title.setText("类型");
        laterstageleft2title.setText("工作内容");

        laterStageImageTu.setBackgroundResource(R.mipmap.icon_xuanzhuan);

    }

    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum to 0 lets myonError show the reload page again if this retry
                // fails, because it only does so while no request has finished.
                loadNum = 0;
                setShowPageLaoyout(LOADING);
                getlaterstage();
            }
        });
        laterStageImageHeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前屏幕方向
                int orientation = getResources().getConfiguration().orientation;
                // Toggles between portrait and landscape; any other reported orientation leaves
                // the requested orientation unchanged.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

    }


    @Override
    protected void fillData() {
        getlaterstage();
    }

    /**
     * The last parsed response; both layout builders read their lists from it.
     */
    private LaterStageLeftDateBean laterStageLeftData;
    private String currentCrewId;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private ImageView rlBackImg;
    private TextView tvAction;
    private LinearLayout laterStageChoose;
    private TextView laterStageShaiXuan;
    private LinearLayout llAGroup;
    private LinearLayout llDanGroup;
    private LinearLayout laterStageImageHeng;
    private ImageView laterStageImageTu;
    private LinearLayout leftTitleContainer1;
    private TextView laterstageleft1title;
    private TextView laterstageleft2title;
    private LinearLayout leftTitleContainer2;
    private LinearLayout rightTitleContainer;
    private RecyclerView filmedMonth;
    private LinearLayout leftContainer;
    private ListView filmedLeftListView;
    private MyHorizontalScrollView titleHorizontalSv;
    private ScrollView rightContainer;
    private LaterStage_GridProgress filmedGridProgress;
    private MyHorizontalScrollView contentHorizontalSv;
    private int addbiaoshi = 1;
    private RecyclerView laterstageleftrecyclerview;
    private LinearLayout layout_content_top3;
    /**
     * Counts finished requests since the last manual reload; onFinished increments it, and
     * myonError only switches to the error page while it is still 0.
     */
    private int loadNum = 0;

    /**
     * Posts the crew id and, on success, rebuilds both sides of the screen from the response.
     */
    public void getlaterstage() {
        String url = AppRequestUrl.HUOQI_TYPE_JOBCONTENT;
        RequestParams params = new RequestParams(url);
        params.addParameter("crewId", currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                // If isSuccess is false, nothing else happens and the loading view stays up.
                laterStageLeftData = MyGson.getInstance().fromJson(result, new TypeToken<LaterStageLeftDateBean>() {
                }.getType());
                if (laterStageLeftData.isSuccess()) {
                    setShowPageLaoyout(SHOWCONTENT);
                    // LeftLayoutData must come first, because it fills charActorLocationList,
                    // which RightHeadLayoutData and getProgress use for row positions and grid
                    // height.
                    LeftLayoutData();
                    RightHeadLayoutData();
                    // SHOWCONTENT hides layout_content_top3, so this check comes afterwards and
                    // shows it again as the empty view when there are no infos.
                    if (laterStageLeftData.getData().getInfos().size() == 0) {
                        layout_content_top3.setVisibility(View.VISIBLE);
                    } else {
                        layout_content_top3.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // 首次加载失败时展示加载错误页面
                if (loadNum == 0) {
                    // Only HttpException failures, or errors not raised inside the success
                    // callback, switch to the reload page; any failure after a request has
                    // finished leaves the current view.
                    if (ex instanceof HttpException || !isOnCallback) {//网络访问异常
                        setShowPageLaoyout(LOADERROR);
                    }
                }
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so every completed
                // attempt raises the count.
                loadNum++;
            }
        });
    }

    /**
     * One entry per grid row in display order; an entry's index is the row number that getProgress
     * turns into a Y coordinate.
     */
    private List<String> charActorLocationList;

    private void LeftLayoutData() {//接口数据
        List<LaterStageLeftDateBean.DataBean.InfosBeanX> infos = laterStageLeftData.getData().getInfos();
        charActorLocationList = new ArrayList<>();
        // Defaults to read-only when nothing is stored, in which case no "添加" rows are inserted.
        boolean isReadonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);// 是否只读
        for (LaterStageLeftDateBean.DataBean.InfosBeanX infosBeanX1 : infos) {
            List<LaterStageLeftDateBean.DataBean.InfosBeanX.ChildrenBean> children = infosBeanX1.getChildren();
            int size = children.size();
            // In edit mode each group gets a leading "添加" row, shifting later rows down by one per
            // group. Example: groups with children a,b and c,d,e give 添加, a, b, 添加, c, d, e, so c
            // sits at row 4.
            if (!isReadonly) {
                charActorLocationList.add("添加");
            }
            for (int i = 0; i < size; i++) {
                LaterStageLeftDateBean.DataBean.InfosBeanX.ChildrenBean childrenBean = children.get(i);
                String text = childrenBean.getInfoId();
                charActorLocationList.add(text);
            }
        }


//        3.设置Adapter
        laterstageleftrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the grouped infos, not the flattened rows; its two callbacks below open
        // the detail and add screens.
        LaterLefTtypeAdapter laterLefTtypeAdapter = new LaterLefTtypeAdapter(this, infos);
        laterstageleftrecyclerview.setAdapter(laterLefTtypeAdapter);
        laterLefTtypeAdapter.setLaterLeftjobContent(new LaterLefTtypeAdapter.LaterLeftjobContent() {
            @Override
            public void LaterLeftjobContent(String infoid) {
                // Tapping a job content opens its detail screen for that info id.
                startActivity(LaterStageJobDetailsAct.newIntent(LaterStageAct.this, infoid));
            }
        });
//                工作内容的添加按钮
        laterLefTtypeAdapter.setLaterLeftjobContentAdd(new LaterLefTtypeAdapter.LaterLeftjobContentAdd() {
            @Override
            public void LaterLeftjobContentAdd(String infoId, String jobContent) {
                // The add button opens WorkplanAddAct with the info id and job content the adapter
                // passes back.
                startActivity(WorkplanAddAct.newIntent(LaterStageAct.this, infoId, jobContent));

            }
        });
    }

    private void RightHeadLayoutData() {//右侧日期
        List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeSpanBean> lateStageTimeSpan = laterStageLeftData.getData().getGanter().getLateStageTimeSpan();
        // Recreated on every load, so columns from a previous response are dropped.
        allMonth = new ArrayList<>();
        dayList = new ArrayList<>();
        beanFilmeds = new ArrayList<>();
        LaterStageRightHeadLayout laterStageRightHeadLayout = new LaterStageRightHeadLayout(this, lateStageTimeSpan);
//        3.设置Adapter
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmedMonth.setLayoutManager(linearLayoutManager1);
        filmedMonth.setAdapter(laterStageRightHeadLayout);
        // Flattens the months into one column key per day, written month + "-" + day in server
        // order, so a key's index is its column. getProgress matches these keys against each
        // entry's date by exact string equality, so both must use the same format.
        for (int i = 0; i < lateStageTimeSpan.size(); i++) {
            String month = lateStageTimeSpan.get(i).getMonth();
            List<String> days = lateStageTimeSpan.get(i).getDays();
            for (int j = 0; j < days.size(); j++) {
                String s = days.get(j);//日
                dayList.add(month + "-" + s);
            }
        }
        List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeInfoIdsBean> lateStageTimeInfoIds = laterStageLeftData.getData().getGanter().getLateStageTimeInfoIds();
        // Runs only after dayList and charActorLocationList are filled, since it looks up both.
        getProgress(lateStageTimeInfoIds);
        //        4.设置ProgressView
        filmedGridProgress.setWithHeight(95 * lateStageTimeInfoIds.size(), 105 * charActorLocationList.size(), charActorLocationList.size(), lateStageTimeInfoIds.size());
//        调用requestLayout()方法重新设置View的布局参数
        filmedGridProgress.requestLayout();
//        当某数据改变时，就会调用此函数来刷新显示的组件
        filmedGridProgress.invalidate();

    }

    /**
     * Number of day columns, cached for the column scans in getProgress.
     */
    private int dayListSize;
    /**
     * Plan and actual segments are appended on each getProgress call; only onRestart clears them.
     */
    private List<FilmedABean> planaList = new ArrayList<>();
    private List<FilmedABean> actualList = new ArrayList<>();

    /**
     * Turns each flagged date and infoId pair into a one-column-wide horizontal segment: X comes
     * from the date's column index and Y from the infoId's row index.
     */
    private void getProgress(List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeInfoIdsBean> lateStageTimeInfoIds) {
        int size = lateStageTimeInfoIds.size();
        dayListSize = dayList.size();
        int infoIdssize = charActorLocationList.size();
//        第一步：第一层循环提取日期，
        for (int i = 0; i < size; i++) {
            String date = lateStageTimeInfoIds.get(i).getDate();//用于对比的日期
//            第二步：第二层循环提取infos,
            List<LaterStageLeftDateBean.DataBean.GanterBean.LateStageTimeInfoIdsBean.InfosBean> infos = lateStageTimeInfoIds.get(i).getInfos();
            for (int j = 0; j < infos.size(); j++) {
//            第三步：判断是否isBlack
                boolean black = infos.get(j).isBlack();
                if (black) {
//            第四步：声明一个记录起止X坐标和Y坐标的对象
                    FilmedABean filmedABean = new FilmedABean();
                    String infoId = infos.get(j).getInfoId();//用于对比的infoId
//            第五步：通过循环计算X坐标
                    for (int k = 0; k < dayListSize; k++) {
                        if (dayList.get(k).equals(date)) {//如果两个日期相等
                            filmedABean.startAX = k * 95;
                            filmedABean.endAX = (k + 1) * 95;
                        }
                    }
//            第六步：通过循环拿到Y坐标 (两个循环的日期和id必须一致)
                    for (int k = 0; k < infoIdssize; k++) {
                        if (infoId.equals(charActorLocationList.get(k))) {
                            filmedABean.endAY = filmedABean.startAY = k * 105 + 50;
                        }
                    }
                    planaList.add(filmedABean);
                }
                // An info flagged both black and red yields one segment in each list.
                boolean red = infos.get(j).isRed();
                if (red) {
//            第四步：声明一个记录起止X坐标和Y坐标的对象
                    FilmedABean filmedABean = new FilmedABean();
                    String[] split = date.split("-");
                    String infoId = infos.get(j).getInfoId();//用于对比的infoId
//            第五步：通过循环计算X坐标
                    for (int k = 0; k < dayListSize; k++) {
                        if (dayList.get(k).equals(date)) {//如果两个日期相等
                            filmedABean.startAX = k * 95;
                            filmedABean.endAX = (k + 1) * 95;
                        }
                    }
//            第六步：通过循环拿到Y坐标 (两个循环的日期和id必须一致)
                    for (int k = 0; k < infoIdssize; k++) {
                        if (infoId.equals(charActorLocationList.get(k))) {
                            filmedABean.endAY = filmedABean.startAY = k * 105 + 100;
                        }
                    }
                    actualList.add(filmedABean);
                }

            }
//            第七步：调用计划或者实际方法进行设置
            filmedGridProgress.calculateplan(planaList);
            filmedGridProgress.calculateactual(actualList);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setShowPageLaoyout(LOADING);

        // Cleared so the reload doesn't append a second copy of the old segments and rows to the
        // grid.
        planaList.clear();
        actualList.clear();
        // 首次加载失败时这两个列表尚未创建
        if (dayList != null) {
            dayList.clear();
        }
        if (charActorLocationList != null) {
            charActorLocationList.clear();
        }
        fillData();
    }

    private TextView tvReload;
    /**
     * The page states that setShowPageLaoyout accepts.
     */
    private static final int LOADING = 0;
    private static final int SHOWCONTENT = 1;
    private static final int LOADERROR = 2;

    /**
     * Every state hides layout_content_top3, so a caller that wants the empty view must show it
     * afterwards, as getlaterstage does. Unknown values change nothing.
     */
    private void setShowPageLaoyout(int type) {
        if (type == LOADING) {
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);

        } else if (type == SHOWCONTENT) {
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
        } else if (type == LOADERROR) {
            ll_loading.setVisibility(View.GONE);
            layout_content_top3.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    private View mView;
    private List<DateBeanFilmed> beanFilmeds;
    private ArrayList<String> filmed;
    private List<String> month;
    private List<String> allMonth;
    /**
     * Column keys in "month-day" form; this stays null until the first successful load, hence the
     * null check in onRestart.
     */
    private List<String> dayList;
    private boolean readonly;
    private String shootPlace = "";
}
