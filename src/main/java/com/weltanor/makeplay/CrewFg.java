/*
 * Runs the crew home tab, which shows one of three screens depending on the stored user id and
 * crew id: a login prompt, a join-or-create prompt, or the crew dashboard with progress bars, a
 * weather strip and a grouped grid of feature tiles. Dashboard data comes from getPermissionData,
 * which caches the HomePageBean response in crew.txt and passes it to bindCrewData. bindCrewData
 * turns each granted authority into an AuthorityBean, sorts it into one of four groups and feeds
 * MyGroupListAdapter, whose inner MyListAdapter draws the tiles and their badges. Tapping a tile
 * routes through gvItemClick by the tile's title, and most routes first write a shared "readonly"
 * preference for the screen being opened. Pull-to-refresh, the reload button, QR scans, deep links
 * and the two event handlers all lead back into these same fetch-and-bind calls, while
 * showViewType and loadNum record which screen is live and whether a first load has finished.
 */
package com.weltanor.makeplay;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.shihoo.daemon.DaemonEnv;
import com.shihoo.daemon.WatchProcessPrefHelper;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.afterplay.AfterPlayShowAct;
import com.weltanor.makeplay.approval.ApprovalMain1Act;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.AuthorityBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CityWeatherBean;
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.bean.CrewListNewBean;
import com.weltanor.makeplay.bean.HomePageBean;
import com.weltanor.makeplay.bean.SwitchCrewBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.RefreshCrewEvent;
import com.weltanor.makeplay.clothes.ClothesAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.contactTalbe.ContactsActNew;
import com.weltanor.makeplay.crew.ApplyCrewAct;
import com.weltanor.makeplay.crew.CityListAct;
import com.weltanor.makeplay.crew.CreateCrewAct;
import com.weltanor.makeplay.crew.MyCrewAct;
import com.weltanor.makeplay.crew.SearchCrewAct;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.diningManages.DinningManagesAct;
import com.weltanor.makeplay.dutyAndAuthority.MemberManageMainAct;
import com.weltanor.makeplay.evaluate.EvaluateAct;
import com.weltanor.makeplay.finance.FinanceListAct;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.laterstage.LaterStageAct;
import com.weltanor.makeplay.localeschedule.LocaleScheduleListAct;
import com.weltanor.makeplay.noticeAct.NoticeListAct;
import com.weltanor.makeplay.personageFinance.PersonageFinanceAct;
import com.weltanor.makeplay.plan.PlanAct;
import com.weltanor.makeplay.quarterage.AMainAct;
import com.weltanor.makeplay.reconnaissanceSite.ReconnaissanceSiteListAct;
import com.weltanor.makeplay.scenario.ScenarioSeeAct;
import com.weltanor.makeplay.sendCar.SendCarListAct;
import com.weltanor.makeplay.sendCar.bean.DispatchStatusBean;
import com.weltanor.makeplay.sendCarList.DriverSendCarListAct;
import com.weltanor.makeplay.shootschedule.ShootProgressAct;
import com.weltanor.makeplay.sofa.SofaAct;
import com.weltanor.makeplay.storyboard.StoryBoardAct;
import com.weltanor.makeplay.userAct.LoginAct;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.JumpPermissionSetCrew;
import com.weltanor.makeplay.utils.MainWorkService;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.TrackUtils1;
import com.weltanor.makeplay.vehicleManage.VehicleManageAct;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.photoAbum.PhotoAlbumListAct;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Fragment with three display modes, recorded in showViewType: 1 means no logged-in user, 2 means
 * a user with no current crew, 3 means a user with a current crew. currentUserId and currentCrewId
 * are used throughout but not declared here, so they are inherited from BaseFragment. Every branch
 * that picks a mode tests the user id first and the crew id second.
 */
public class CrewFg extends BaseFragment {
    private View mView;
    private TextView tv_title, tv_title1;//标题
    private TextView tv_city;//城市
    private LinearLayout ll_city;//点击城市进入城市列表
    private LinearLayout ll_weather;//天气容器
    private RelativeLayout rl_mine, rl_mine1;
    private LinearLayout ll_content1;// 没有个人账号/没有公司
    private LinearLayout ll_content2;// 没有加入或创建剧组
    private Button bt_login;//登录
    private Button bt_add_crew;//加入剧组
    private Button bt_create_crew;//创建剧组
    /**
     * Hosts the dashboard in mode 3. Pulling it re-fetches the home data and the weather.
     */
    private PullToRefreshScrollView pull_refresh_scrollview;//整层刷新
    /**
     * Hosts the join-or-create prompt in mode 2. Pulling it runs doLogin again, which can pick up
     * a crew the server has assigned since the last login.
     */
    private PullToRefreshScrollView pull_refresh;//整层刷新
    private TextView tv_action, tv_action1;//剧组列表
    private ProgressBar progress_jindu, progress_tianshu, progress_yeshu;//进度、天数、页数
    private TextView tv_progress_jindu, tv_progress_tianshu, tv_progress_yeshu;//进度、天数、页数
    /**
     * Flat list of every granted tile, rebuilt on each bindCrewData. The grid itself is drawn from
     * the four group lists below, not from this list.
     */
    private List<AuthorityBean> AuthorityBeanList;  //个人功能集合
    /**
     * Replaced only when a weather response carries a non-empty list. It starts empty, so
     * fillWeatherInfo draws no rows until a fetch succeeds, and a later empty response keeps the
     * previous days.
     */
    private List<CityWeatherBean.weatherModel> weatherList = new ArrayList<>();  //天气集合
    /**
     * One Intent field shared by several click handlers and by gvItemClick. Each use overwrites it
     * before calling startActivity.
     */
    private Intent intent;
    private LayoutInflater myInflater;
    private LinearLayout ll_content;//内容布局
    private LinearLayout ll_reload;
    private LinearLayout ll_loading;
    /**
     * The latest home-page payload, taken either from the network or from the crew.txt cache.
     * gvItemClick, the tile badges and the finance dialog all dereference it directly, so they
     * depend on a load having set it.
     */
    private HomePageBean hm;
    private TextView tv_reload;
    private MyListAdapter adapter;
    /**
     * The last deserialized home response. This same object is what gets written to crew.txt, and
     * what is read back from it when offline.
     */
    private BaseBean<HomePageBean> ob;
    private BaseBean<UserInfoBean> userM;
    private TextView tv_requestPermission;
    private TextView fg_crew_content;
    private RelativeLayout relativelayout;
    private ViewGroup.LayoutParams setheightrelayout;
    private MyListView lv_myCrewList;
    private Dialog financeDialog;
    /**
     * Value 1 means the weather strip is collapsed: only today's row shows and the container is
     * 500 px tall. Any other value means expanded: three rows and 650 px. A row tap toggles
     * between 1 and 3, and a city-change event resets it to 1.
     */
    private int weatherIsShow = 1;
    //标题处滚动到顶部显示标题布局
    private LinearLayout title_layoutmaintou1;
    /**
     * 1, 2 or 3, as described on the class. The dashboard's pull-to-refresh only acts when this is
     * 3.
     */
    private int showViewType;//显示什么页面
    /**
     * The four group lists are filled by bindCrewData in a fixed order: shooting, finance, daily
     * life, crew management. Each one becomes a section of the grid only if it is non-empty.
     */
    private List<AuthorityBean> shootList = new ArrayList<>();
    private List<AuthorityBean> financeList = new ArrayList<>();
    private List<AuthorityBean> lifeList = new ArrayList<>();
    private List<AuthorityBean> crewList = new ArrayList<>();
    /**
     * Adapter source for lv_myCrewList: one CrewListNewBean per non-empty group, each pointing at
     * one of the four lists above.
     */
    private List<CrewListNewBean> crewListNewBeanList = new ArrayList<>();
    /**
     * These four flags are copied from hm on each bind and read by MyListAdapter to decide which
     * tiles show a badge.
     */
    public boolean hasNewApproval;
    public boolean hasNewMemberAuthority;
    public boolean hasNewNotice;
    public boolean hasNewScenario;
    /**
     * Filled from the saved city preference when the view is created, and overwritten by a
     * CrewFgEvent with actionCode 1. getWeatherData falls back to the preference, default "北京",
     * when this is empty.
     */
    private String cityName = "";
    /**
     * Set to true when the user opens 通告, 剧本, 审批 or 相册, and cleared by a successful home fetch.
     * afreshPermission re-fetches only while it is true.
     */
    public boolean isReLoadingP = false;
    /**
     * Counts finished home loads, whether from the network or from the cache. While it is 0, a
     * failed fetch switches to the reload screen; after that, failures leave the current content
     * in place.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. loadNum is reset so that a recreated view treats its next
        // fetch as a first load.
        mView = inflater.inflate(R.layout.fg_crew, null);
        myInflater = inflater;
        loadNum = 0;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_mine = view.findViewById(R.id.rl_mine);
        rl_mine1 = view.findViewById(R.id.rl_mine1);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title.setText("剧组");
        tv_title1.setText("剧组");
        tv_action = view.findViewById(R.id.tv_action);
        tv_action1 = view.findViewById(R.id.tv_action1);
        tv_action.setText("剧组列表");
        tv_action1.setText("剧组列表");
        tv_action.setTextSize(12);
        tv_action1.setTextSize(12);
        tv_action.setVisibility(View.GONE);
        tv_action1.setVisibility(View.GONE);

        fg_crew_content = view.findViewById(R.id.fg_crew_content);
        ll_city = (LinearLayout) view.findViewById(R.id.ll_city);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        // The weather request also uses this saved city, defaulting to "北京" when none has been
        // chosen.
        cityName = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.cityName, "北京");
        tv_city.setText(cityName);
        ll_weather = (LinearLayout) view.findViewById(R.id.ll_weather);
        ll_content1 = (LinearLayout) view.findViewById(R.id.ll_content1);
        ll_content2 = (LinearLayout) view.findViewById(R.id.ll_content2);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        bt_add_crew = (Button) view.findViewById(R.id.bt_add_crew);
        bt_create_crew = (Button) view.findViewById(R.id.bt_create_crew);
        pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh);
        progress_jindu = (ProgressBar) view.findViewById(R.id.progress_jindu);
        tv_progress_jindu = (TextView) view.findViewById(R.id.tv_progress_jindu);

        progress_tianshu = (ProgressBar) view.findViewById(R.id.progress_tianshu);
        tv_progress_tianshu = (TextView) view.findViewById(R.id.tv_progress_tianshu);

        progress_yeshu = (ProgressBar) view.findViewById(R.id.progress_yeshu);
        tv_progress_yeshu = (TextView) view.findViewById(R.id.tv_progress_yeshu);
        relativelayout = view.findViewById(R.id.relativelayout);
        // The LayoutParams object is kept so fillWeatherInfo can set its height to 500 or 650 and
        // apply it again.
        setheightrelayout = relativelayout.getLayoutParams();
        //标题处滚动到顶部显示标题布局
        title_layoutmaintou1 = view.findViewById(R.id.title_layoutmain_tou1);
        lv_myCrewList = view.findViewById(R.id.lv_myCrewList);
        lv_myCrewList.setFocus(false);

        // Must run before setListener: besides showing the loading layout, its first call is what
        // looks up tv_reload and tv_requestPermission. Without it, setListener would attach
        // listeners to null views.
        setShowPageLaoyout(0);
        AuthorityBeanList = new ArrayList<AuthorityBean>();

        // Requested on first view if any of the three are missing. Denial only leads to a hint
        // dialog; the flow below continues either way.
        if (!XXPermissions.isHasPermission(getContext(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission();
        }

        //判断是否登录，没有登录直接显示布局
        if (TextUtils.isEmpty(currentUserId)) {
            setShowPageLaoyout(1);
            ll_content1.setVisibility(View.VISIBLE);//条形码、登录 、添加剧组、创建剧组
            ll_content2.setVisibility(View.GONE);//添加剧组、创建剧组
            pull_refresh.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.GONE);
            rl_mine.setVisibility(View.GONE);
            rl_mine1.setVisibility(View.GONE);
            tv_action.setVisibility(View.GONE);
            tv_action1.setVisibility(View.GONE);
            title_layoutmaintou1.setVisibility(View.GONE);
            showViewType = 1;
        } else if (TextUtils.isEmpty(currentCrewId)) {
            setShowPageLaoyout(1);
            ll_content1.setVisibility(View.GONE);//条形码、登录 、添加剧组、创建剧组
            pull_refresh_scrollview.setVisibility(View.GONE);
            ll_content2.setVisibility(View.VISIBLE);//添加剧组、创建剧组
            pull_refresh.setVisibility(View.VISIBLE);
            showViewType = 2;
            rl_mine.setVisibility(View.VISIBLE);
            rl_mine1.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.VISIBLE);
            tv_action1.setVisibility(View.VISIBLE);
            title_layoutmaintou1.setVisibility(View.VISIBLE);


        } else {//显示一起加载的页面
            // Reached only when both ids are non-empty, because the two branches above have
            // already caught each empty case. This is mode 3.
            if (!TextUtils.isEmpty(currentCrewId) && !TextUtils.isEmpty(currentUserId)) {
                ll_content1.setVisibility(View.GONE);
                ll_content2.setVisibility(View.GONE);
                pull_refresh.setVisibility(View.GONE);
                rl_mine.setVisibility(View.VISIBLE);
                rl_mine1.setVisibility(View.VISIBLE);
                tv_action.setVisibility(View.VISIBLE);
                tv_action1.setVisibility(View.VISIBLE);
                pull_refresh_scrollview.setVisibility(View.VISIBLE);

                title_layoutmaintou1.setVisibility(View.GONE);
                showViewType = 3;
                // The home fetch is asynchronous, so startPolling reads the "paiCheDan" flag
                // stored by the last bindCrewData that completed, not the result of this request.
                if (NetUtil.isNetworkAvailable(getContext())) {
                    getPermissionData();
                    //开启巡更
                    startPolling();

                } else {
                    // Offline: the content layout is shown, and the screen is rebound from the
                    // cached response only if crew.txt exists. With no cache, the tiles stay empty
                    // and loadNum stays 0.
                    boolean existDataCache = CaCheUtils.isExistDataCache(getContext(), "crew.txt");
                    setShowPageLaoyout(1);
                    if (existDataCache) {
                        ob = (BaseBean<HomePageBean>) CaCheUtils.readObject(getContext(), "crew.txt");
                        if (null != ob && ob.success && ob.data != null) {
                            isReLoadingP = false;
                            hm = ob.data;
                            SharedPreferencesUtils.saveBoolean(getActivity(), SharedPreferencesUtils.isFinance, hm.isFinance);

                        }
                        // Counting the cached bind as a finished load means later network failures
                        // will not replace this content with the reload screen.
                        loadNum++;
                        pull_refresh_scrollview.onRefreshComplete();
                        bindCrewData();
                    }

                }
            }
        }
        //点击事件
        setListener();
        // The weather strip is fetched in every mode, including the logged-out one.
        getWeatherData();
        // Handles a browser link that launched the host activity. With both ids present, the
        // link's crewId opens ApplyCrewAct using the same extras as a scanned QR code; otherwise
        // the user is sent to login.
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(currentCrewId)) {//进行到主页面

                Uri uri = intent.getData();
                Log.e("xxxx", "浏览器---" + uri);
                if (uri != null) {
                    // operateType is read from the link but only logged.
                    String crewId = uri.getQueryParameter("crewId");
                    String operateType = uri.getQueryParameter("operateType");

                    Log.e("xxxx", "浏览器crewId---" + crewId + "---" + operateType);
                    Intent intent2 = new Intent(getContext(), ApplyCrewAct.class);
                    intent2.putExtra("crewId", crewId);
                    intent2.putExtra("action", "1");
                    startActivity(intent2);
                }
            } else {
                Intent intent2 = new Intent(getContext(), LoginAct.class);
                startActivity(intent2);
            }

        }
    }

    /**
     * Wires every view's handlers. It relies on tv_reload and tv_requestPermission having already
     * been found by setShowPageLaoyout.
     */
    private void setListener() {
        //标题滚动显示
        pull_refresh_scrollview.setOnScrollChanged(new PullToRefreshScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int x, int y) {
                // 150 px of scroll is the threshold. For example, y = 40 hides the compact title
                // bar and y = 300 shows it. At exactly 150 neither branch runs, so the last state
                // is kept. scrollchushi records the state so CrewFgEvent can restore it.
                if (y < 150) {
                    scrollchushi = 0;
                    title_layoutmaintou1.setVisibility(View.GONE);
                }
                if (y > 150) {
                    scrollchushi = 1;
                    title_layoutmaintou1.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击二维码
        rl_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is opened with request code 101, and onActivityResult reads its
                // result. Without camera and storage permission, the permission request runs
                // instead.
                if (XXPermissions.isHasPermission(getContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    requestPermission1();
                }
            }
        });
        rl_mine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isHasPermission(getContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    requestPermission1();
                }
            }
        });
        // 请求权限
        tv_requestPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        //剧组列表
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), MyCrewAct.class);
                intent.putExtra("source_activity", "MyInfoFg");
                startActivity(intent);
            }
        });
        //剧组列表
        tv_action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), MyCrewAct.class);
                intent.putExtra("source_activity", "MyInfoFg");
                startActivity(intent);
            }
        });
        // Only mode 3 re-fetches here. Home data and weather are requested in parallel, and the
        // spinner is stopped in getPermissionData's onFinished.
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (showViewType == 3) {
                    Log.e("桑山是掃街","文件是的时间看看否存在2");
                    getPermissionData();
                    getWeatherData();
                }
            }
        });
        // The spinner is stopped in doLogin's onFinished, or again in getCrew's onFinished when a
        // crew is found.
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //调用登录接口
                doLogin();
            }
        });


        //点击登录
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginAct.class);
                startActivity(intent);
            }
        });

        //点击加入剧组
        bt_add_crew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCrewAct.class);
                startActivity(intent);
            }
        });

        //点击创建剧组
        bt_create_crew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateCrewAct.class);
                startActivity(intent);
            }
        });


        ll_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), CityListAct.class);
                startActivity(intent);
            }
        });


        // Re-runs the same three-way mode choice as onViewCreated. In mode 3, loadNum is reset to
        // 0 so that another failure shows the reload screen again rather than an empty dashboard.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(currentUserId)) {
                    setShowPageLaoyout(1);
                    ll_content1.setVisibility(View.VISIBLE);
                    ll_content2.setVisibility(View.GONE);
                    pull_refresh.setVisibility(View.GONE);
                    rl_mine.setVisibility(View.GONE);
                    rl_mine1.setVisibility(View.GONE);
                    tv_action.setVisibility(View.GONE);
                    tv_action1.setVisibility(View.GONE);

                    pull_refresh_scrollview.setVisibility(View.GONE);
                    title_layoutmaintou1.setVisibility(View.GONE);
                    showViewType = 1;
                } else if (TextUtils.isEmpty(currentCrewId)) {
                    setShowPageLaoyout(1);
                    ll_content1.setVisibility(View.GONE);
                    pull_refresh_scrollview.setVisibility(View.GONE);
                    pull_refresh.setVisibility(View.VISIBLE);
                    ll_content2.setVisibility(View.VISIBLE);
                    rl_mine.setVisibility(View.VISIBLE);
                    rl_mine1.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action1.setVisibility(View.VISIBLE);
                    title_layoutmaintou1.setVisibility(View.VISIBLE);
                    showViewType = 2;
                } else {//显示一起加载的页面
                    loadNum = 0;
                    setShowPageLaoyout(0);
                    ll_content1.setVisibility(View.GONE);
                    ll_content2.setVisibility(View.GONE);
                    pull_refresh.setVisibility(View.GONE);
                    rl_mine.setVisibility(View.VISIBLE);
                    rl_mine1.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action1.setVisibility(View.VISIBLE);
                    pull_refresh_scrollview.setVisibility(View.VISIBLE);
                    title_layoutmaintou1.setVisibility(View.VISIBLE);
                    if (pull_refresh_scrollview.getScaleY() < 150) {
                        title_layoutmaintou1.setVisibility(View.GONE);
                    } else {
                        title_layoutmaintou1.setVisibility(View.VISIBLE);
                    }
                    showViewType = 3;
                    Log.e("桑山是掃街","文件是的时间看看否存在3");
                    getPermissionData();
                    getWeatherData();
                    //开启巡更
                    startPolling();
                }
            }
        });


    }

    //登录
    private void doLogin() {
        // Logs in again with the phone number and password stored by an earlier login. This lets a
        // user in mode 2 discover a crew assigned on the server without typing credentials.
        final String nameStr = SharedPreferencesUtils.getString(getContext(), "phone", "");
        final String user_pwd = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.pwd, "");

        RequestParams params = new RequestParams(AppRequestUrl.USER_LOGIN);
        params.addParameter("phone", nameStr);
        params.addParameter("password", user_pwd);
        params.addBodyParameter("token", SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.token, ""));
        params.addParameter("appVersion", AndroidUtils.getVersionName(getContext()));
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            //主线程
            @Override
            public void myonSuccess(String json) {
                userM = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if (null != userM && userM.success) {
                    //存储信息
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.clientToken, userM.data.clientToken);
                    SharedPreferencesUtils.saveString(getContext(), "phone", nameStr);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.pwd, user_pwd);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.realName, userM.data.realName);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.userId, userM.data.userId);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.crewId, userM.data.crewId);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.crewType, userM.data.crewType);
                    MobclickAgent.onProfileSignIn(userM.data.userId);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.imgUrl, userM.data.imgUrl);
                    SharedPreferencesUtils.saveBoolean(getContext(), SharedPreferencesUtils.iskefu, userM.data.iskefu);

                    //创建线程添加角色数据到数据库
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConcernRoleDao.getInstance().add(userM.data.focusRoleList);
                        }
                    }).start();

                    // Only when the server reports a crew id is the crew list fetched, which may
                    // lead to offering a switch.
                    if (!userM.data.crewId.equals("")) {
                        getCrew();
                    }


                } else {
                    MyToastUtil.showToast(getContext(), userM.message);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs on success, error and cancel alike, so the pull spinner always stops.
                pull_refresh.onRefreshComplete();
            }
        });
    }


    /**
     * Makes cid the user's current crew on the server. On success it updates the in-memory and
     * saved crew id, stores focus roles and crewType, switches to mode 3 and loads the dashboard.
     */
    private void switchCrew(final String cid) {
        RequestParams params = new RequestParams(AppRequestUrl.CHANGE_CREW);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", cid);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                BaseBean<SwitchCrewBean> bean = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<SwitchCrewBean>>() {
                }.getType());
                if (bean.success) {
                    // currentCrewId is assigned before getPermissionData because that request
                    // sends currentCrewId as its crewId parameter.
                    currentCrewId = cid;
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.crewId, cid);
                    //添加角色数据到数据库
                    ConcernRoleDao.getInstance().add(bean.data.fouceRoleList);
                    SharedPreferencesUtils.saveString(getContext(), SharedPreferencesUtils.crewType, bean.data.crewType);
                    pull_refresh.setVisibility(View.GONE);
                    pull_refresh_scrollview.setVisibility(View.VISIBLE);

                    //显示首页数据
                    showViewType = 3;
                    Log.e("桑山是掃街","文件是的时间看看否存在4");
                    getPermissionData();
                    getWeatherData();
                } else {
                    MyToastUtil.showToast(getContext(), bean.message);
                }

            }

            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });

    }

    //首页跳转分发
    private void gvItemClick(String str) {
        if ( "".equals(str)) {
            return;
        }

        if ("通告".equals(str)) {
            // For 通告, the readonly value comes from scenarioAuth.hasAuth, and it is null-guarded.
            // The other branches read their own authority's readonly field without a null check.
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", null != hm.mobileAuthority.scenarioAuth && hm.mobileAuthority.scenarioAuth.hasAuth);
            isReLoadingP = true;
            intent = new Intent(getActivity(), NoticeListAct.class);
            startActivity(intent);

        } else if ("拍摄进度".equals(str)) {
            intent = new Intent(getActivity(), ShootProgressAct.class);
            // The six progress counters are passed as extras so the screen can show them without
            // another request.
            intent.putExtra("shootedViews", hm.shootedViews);
            intent.putExtra("allViews", hm.allViews);
            intent.putExtra("shootedDays", hm.shootedDays);
            intent.putExtra("allShootDays", hm.allShootDays);
            intent.putExtra("shootedPageCount", hm.shootedPageCount);
            intent.putExtra("totalPageCount", hm.totalPageCount);
            startActivity(intent);

        } else if ("剧组财务".equals(str)) {
            //进入剧组需要密码,输入密码对话框
            if (hm.ifFinanceEncry) {
                createFinanceDialog();
            } else {
                intent = new Intent(getActivity(), FinanceListAct.class);
                intent.putExtra("shootedViews", hm.shootedViews);
                intent.putExtra("allViews", hm.allViews);
                intent.putExtra("shootedDays", hm.shootedDays);
                intent.putExtra("allShootDays", hm.allShootDays);
                intent.putExtra("shootedPageCount", hm.shootedPageCount);
                intent.putExtra("totalPageCount", hm.totalPageCount);
                startActivity(intent);
            }

        } else if ("现场日志".equals(str)) {
            intent = new Intent(getActivity(), LocaleScheduleListAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.sceneAuth.readonly);
            startActivity(intent);

        } else if ("评价".equals(str)) {
            intent = new Intent(getActivity(), EvaluateAct.class);
            startActivity(intent);

        } else if ("成员管理".equals(str)) {
            intent = new Intent(getActivity(), MemberManageMainAct.class);
            startActivity(intent);

        } else if ("通讯录".equals(str)) {
            intent = new Intent(getActivity(), ContactsActNew.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.crewContactAuth.readonly);
            startActivity(intent);

        } else if ("剧本".equals(str)) {
            // Setting isReLoadingP means afreshPermission will re-fetch the home data after this
            // screen has been visited.
            isReLoadingP = true;
            intent = new Intent(getActivity(), ScenarioSeeAct.class);
            intent.putExtra("fromPage", "CrewFg");
            startActivity(intent);

        } else if ("个人账目".equals(str)) {
            intent = new Intent(getActivity(), PersonageFinanceAct.class);
            startActivity(intent);
        } else if ("勘景".equals(str)) {
            intent = new Intent(getActivity(), ReconnaissanceSiteListAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.sceneViewAuth.readonly);
            startActivity(intent);

        } else if ("车辆管理".equals(str)) {
            intent = new Intent(getActivity(), VehicleManageAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.carAuth.readonly);
            startActivity(intent);

        } else if ("住宿".equals(str)) {
            intent = new Intent(getActivity(), AMainAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.inhotelCostAuth.readonly);
            startActivity(intent);


        } else if ("餐费".equals(str)) {
            intent = new Intent(getActivity(), DinningManagesAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.caterAuth.readonly);
            startActivity(intent);


        } else if ("审批".equals(str)) {
            isReLoadingP = true;
            intent = new Intent(getActivity(), ApprovalMain1Act.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.approvalAuth.readonly);
            startActivity(intent);


        } else if ("相册".equals(str)) {
            isReLoadingP = true;
            intent = new Intent(getActivity(), PhotoAlbumListAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.crewPictureAuth.readonly);
            startActivity(intent);

        } else if ("计划".equals(str)) {
            intent = new Intent(getActivity(), PlanAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.planAuth.readonly);
            startActivity(intent);

        } else if ("梳化".equals(str)) {
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.makeupAuth.readonly);
            intent = new Intent(getActivity(), SofaAct.class);
            startActivity(intent);

        } else if ("派车管理".equals(str)) {
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.dispatchingAuth.readonly);
            intent = new Intent(getActivity(), SendCarListAct.class);
            startActivity(intent);
        } else if ("派车单".equals(str)) {
            // 派车单 writes no readonly value, so the preference keeps whatever the previous tile
            // stored.
            intent = new Intent(getActivity(), DriverSendCarListAct.class);
            startActivity(intent);
        } else if ("服装".equals(str)) {
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.clothing.readonly);
            intent = new Intent(getActivity(), ClothesAct.class);
            startActivity(intent);

        } else if ("接戏照片".equals(str)) {
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.livePhotos.readonly);
            intent = new Intent(getActivity(), AfterPlayShowAct.class);
            startActivity(intent);

        } else if ("分镜".equals(str)) {
            intent = new Intent(getActivity(), StoryBoardAct.class);
            startActivity(intent);
        } else if ("后期".equals(str)) {
            intent = new Intent(getActivity(), LaterStageAct.class);
            SharedPreferencesUtils.saveBoolean(getActivity(), "readonly", hm.mobileAuthority.lateStage.readonly);
            Log.e("数据", hm.mobileAuthority.lateStage.readonly + "");
            startActivity(intent);
        }
    }

    /**
     * Handles the QR scanner started with request code 101. A cancelled scan returns no data and
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                String contents = data.getStringExtra("codedContent");
                Log.e("xxx", contents);
                // Only codes containing the marker "toMobileJumpPage" are treated as crew
                // invitations. The text is parsed as a URI, and its crewId opens ApplyCrewAct with
                // action "1", as the deep link does.
                if (contents.contains("toMobileJumpPage")) {
                    Uri uri = Uri.parse(contents);
                    String crewId = uri.getQueryParameter("crewId");
                    Intent intent = new Intent(getContext(), ApplyCrewAct.class);
                    intent.putExtra("crewId", crewId);
                    intent.putExtra("action", "1");
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        XXPermissions.with(getActivity())
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    //权限申请成功
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSetCrew.showHinDialog(getContext());
                    }
                });
    }

    /**
     * Asks for camera and storage permissions for the scanner. Denial shows JumpPermissionSet's
     * hint dialog. The scan is not retried automatically after a grant.
     */
    private void requestPermission1() {
        XXPermissions.with(getActivity())
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    //权限申请成功
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        JumpPermissionSet.showHinDialog(getContext());
                    }
                });
    }

    //切换账号消息响应
    public void onEventMainThread(CrewFgEvent event) {
        currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
        currentCrewId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.crewId, "");
        if (TextUtils.isEmpty(currentUserId)) {
            setShowPageLaoyout(1);
            tv_title.setText("剧组");
            tv_title1.setText("剧组");
            ll_content1.setVisibility(View.VISIBLE);
            pull_refresh_scrollview.setVisibility(View.GONE);
            pull_refresh.setVisibility(View.GONE);
            ll_content2.setVisibility(View.GONE);
            tv_action.setVisibility(View.GONE);
            tv_action1.setVisibility(View.GONE);
            rl_mine.setVisibility(View.GONE);
            rl_mine1.setVisibility(View.GONE);
            title_layoutmaintou1.setVisibility(View.GONE);
            showViewType = 1;

        } else if (TextUtils.isEmpty(currentCrewId)) {
            setShowPageLaoyout(1);
            tv_title.setText("剧组");
            tv_title1.setText("剧组");
            ll_content1.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.GONE);
            pull_refresh.setVisibility(View.VISIBLE);
            ll_content2.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.VISIBLE);
            tv_action1.setVisibility(View.VISIBLE);
            rl_mine.setVisibility(View.VISIBLE);
            rl_mine1.setVisibility(View.VISIBLE);
            title_layoutmaintou1.setVisibility(View.VISIBLE);
            showViewType = 2;


        } else {
            ll_content1.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
            ll_content2.setVisibility(View.GONE);
            pull_refresh.setVisibility(View.GONE);
            tv_action.setVisibility(View.VISIBLE);
            tv_action1.setVisibility(View.VISIBLE);
            rl_mine.setVisibility(View.VISIBLE);
            rl_mine1.setVisibility(View.VISIBLE);
            // Restores the compact title bar to the state the scroll listener last recorded,
            // instead of forcing it visible.
            if (scrollchushi == 1) {
                title_layoutmaintou1.setVisibility(View.VISIBLE);
            } else {
                title_layoutmaintou1.setVisibility(View.GONE);
            }
            showViewType = 3;

            if (event.actionCode == 1) {
                cityName = event.cityName;
                weatherIsShow = 1;
                getWeatherData();
            } else if (event.actionCode == 2) {
                if (adapter != null) {
                    adapter = null;
                }
                Log.e("桑山是掃街","文件是的时间看看否存在6");
                getPermissionData();
            } else {
                if (adapter != null) {
                    adapter = null;
                }
                getWeatherData();
                getPermissionData();
            }

        }
    }

    /**
     * Fetches the user's crews after a re-login. No crews shows a message, exactly one offers to
     * make it current through switchCrew, and two or more tells the user to switch from the crew
     * list.
     */
    private void getCrew() {
        RequestParams params = new RequestParams(AppRequestUrl.ACQUIRE_CREW);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                BaseBean<CrewBean> bc = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<CrewBean>>() {
                }.getType());
                if (bc.success) {
                    if (bc.data.crewList == null || bc.data.crewList.size() <= 0) {
                        fg_crew_content.setText("您还没有加入任何一个剧组");

                        Toast.makeText(getContext(), "没有数据", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only with a non-empty list, so fewer than 2 means exactly one
                        // crew. Index 0 is therefore the only candidate passed to switchCrew.
                        if (bc.data.crewList.size() < 2) {
                            fg_crew_content.setText("目前有一个剧组,是否要加入");
                            final HintDialog hd = new HintDialog(getContext(), "检测到您加入了一个剧组，是否将此剧组设为当前剧组？");
                            hd.setListener(new HintDialog.HintDialogListener() {
                                @Override
                                public void onConfirm(HintDialog dialog) {
                                    title_layoutmaintou1.setVisibility(View.GONE);
                                    String crewId = bc.data.crewList.get(0).crewId;

                                    switchCrew(crewId);
                                    hd.dismiss();
                                }

                                @Override
                                public void onCancel(HintDialog dialog) {
                                    hd.dismiss();
                                }
                            });
                            hd.show();
                        } else {
                            fg_crew_content.setText("目前有几个剧组需要你自己去剧组列表进行切换");
                        }

                    }
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                pull_refresh.onRefreshComplete();
            }
        });
    }

    //获取天气信息
    public void getWeatherData() {
        ll_weather.setVisibility(View.GONE);
        RequestParams params = new RequestParams(AppRequestUrl.get_Weather);
        String cName;
        if (!TextUtils.isEmpty(cityName)) {
            cName = cityName;
        } else {
            cName = SharedPreferencesUtils.getString(getActivity(), SharedPreferencesUtils.cityName, "北京");
        }
        tv_city.setText(cName);
        params.addBodyParameter("cityName", cName);
        // A 4 s connect timeout, shorter than the 7 s used for the home request.
        params.setConnectTimeout(4 * 1000);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                BaseBean<CityWeatherBean> data = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<CityWeatherBean>>() {
                }.getType());
                // Any parsed response, even one with success false, switches to the plain content
                // layout. Unlike mode 1, this does not touch the crew-list actions.
                setShowPageLaoyout(3);
                if (null != data.data && data.success) {
                    if (null != data.data.weatherList && data.data.weatherList.size() > 0) {
                        weatherList = data.data.weatherList;
                    }
                } else {
                    MyToastUtil.showToast(getActivity(), data.message);

                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs for every outcome. After an error, the strip is redrawn from the previous
                // weatherList.
                fillWeatherInfo();
            }
        });
    }

    //获取个人功能权限信息
    public void getPermissionData() {
        RequestParams params = new RequestParams(AppRequestUrl.HOME_INFO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("phonelo", CommonUtils.getDeviceId(getContext()));
        params.addBodyParameter("clientUUID", CommonUtils.getDeviceId(getContext()));
        params.setConnectTimeout(7 * 1000);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                Log.e("张三1020", CommonUtils.getDeviceId(getContext()));
                // The content layout is shown before success is checked. A failure then switches
                // to the reload layout below.
                setShowPageLaoyout(1);
                ob = new Gson().fromJson(json, new TypeToken<BaseBean<HomePageBean>>() {
                }.getType());
                if (ob.success && ob.data != null) {
                    //接口信息在本地缓存一份
                    if (CaCheUtils.isExistDataCache(getContext(), "crew.txt")) {
                        CaCheUtils.delCacheFile(getContext(), "crew.txt");
                    }
                    CaCheUtils.saveObject(getContext(), ob, "crew.txt");
                    isReLoadingP = false;
                    hm = ob.data;
                    SharedPreferencesUtils.saveBoolean(getActivity(), SharedPreferencesUtils.isFinance, hm.isFinance);
                    //存储个人功能权限信息
                    SharedPreferencesUtils.saveString(getActivity(), SharedPreferencesUtils.mainPageStr, json);
                } else {
                    MyToastUtil.showToast(getActivity(), ob.message);
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {
                // Example: the first fetch after opening fails with an HttpException, so loadNum
                // is 0 and the reload screen appears. The same failure on a later pull-to-refresh
                // finds loadNum at 1 or more and leaves the dashboard in place.
                if (loadNum == 0 && (throwable instanceof HttpException || !b)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // The increment comes before bindCrewData, and the bind happens even after an
                // error, so the grid is redrawn from the previous hm when the fetch fails.
                loadNum++;
                pull_refresh_scrollview.onRefreshComplete();
                bindCrewData();
            }
        });
    }

    //填入天气信息
    private void fillWeatherInfo() {
        // Removing the existing views first keeps repeated calls from stacking duplicate rows.
        ll_weather.removeAllViews();
        if (null != weatherList) {
            //添加天气信息
            ll_weather.setVisibility(View.VISIBLE);
            for (int i = 0; i < weatherList.size(); i++) {
                View inflate = myInflater.inflate(R.layout.main_weather_item, null);
                TextView tv_day = (TextView) inflate.findViewById(R.id.tv_day);
                ImageView iv_img = (ImageView) inflate.findViewById(R.id.iv_img);
                TextView tv_weather_type = (TextView) inflate.findViewById(R.id.tv_weather_type);
                TextView tv_sheshidu = (TextView) inflate.findViewById(R.id.tv_sheshidu);
                ImageView iv_unfold = inflate.findViewById(R.id.iv_unfold);
                // Only indexes 0, 1 and 2 get day labels; any later day keeps the layout's default
                // text.
                if (i == 0) {
                    tv_day.setText("今天");
                } else if (1 == i) {
                    tv_day.setText("明天");
                } else if (2 == i) {
                    tv_day.setText("后天");
                }
                if (!TextUtils.isEmpty(weatherList.get(i).dayWeatherPic)) {
                    Glide.with(getActivity())
                            .load(weatherList.get(i).dayWeatherPic)
                            .placeholder(R.mipmap.img_null)
                            .error(R.mipmap.img_null)
                            .centerCrop()
                            .crossFade()
                            .into(iv_img);
                }


                tv_weather_type.setText(weatherList.get(i).dayWeather + "");

                // Shown as night~day temperature, for example 18℃~26℃.
                tv_sheshidu.setText(weatherList.get(i).nightTemperature + "℃" + "~" + weatherList.get(i).dayTemperature + "℃");
                // Only today's row starts visible and shows the fold icon; later rows start hidden
                // whatever weatherIsShow says.
                if (i == 0) {
                    iv_unfold.setVisibility(View.VISIBLE);
                } else {
                    inflate.setVisibility(View.GONE);
                }
                if (weatherList.size() == 1) {
                    inflate.setVisibility(View.GONE);
                }
                // The icon and container height follow weatherIsShow: 500 px when collapsed, 650
                // px when expanded.
                if (1 == weatherIsShow) {
                    iv_unfold.setBackground(getResources().getDrawable(R.mipmap.icon_unfold));
                    setheightrelayout.height = 500;
                    relativelayout.setLayoutParams(setheightrelayout);
                } else {
                    iv_unfold.setBackground(getResources().getDrawable(R.mipmap.icon_pack_up));
                    setheightrelayout.height = 650;
                    relativelayout.setLayoutParams(setheightrelayout);
                }
                // Every row toggles the whole strip, switching children 1 and 2 together and
                // swapping the icon and height. The handler addresses children 0 to 2 by position.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == weatherIsShow) {
                            weatherIsShow = 3;
                        } else {
                            weatherIsShow = 1;
                        }
                        if (1 == weatherIsShow) {
                            ll_weather.getChildAt(0).setVisibility(View.VISIBLE);
                            ll_weather.getChildAt(1).setVisibility(View.GONE);
                            ll_weather.getChildAt(2).setVisibility(View.GONE);
                            iv_unfold.setBackground(getResources().getDrawable(R.mipmap.icon_unfold));
                            setheightrelayout.height = 500;
                            relativelayout.setLayoutParams(setheightrelayout);
                        } else {
                            ll_weather.getChildAt(0).setVisibility(View.VISIBLE);
                            ll_weather.getChildAt(1).setVisibility(View.VISIBLE);
                            ll_weather.getChildAt(2).setVisibility(View.VISIBLE);
                            iv_unfold.setBackground(getResources().getDrawable(R.mipmap.icon_pack_up));
                            setheightrelayout.height = 650;
                            relativelayout.setLayoutParams(setheightrelayout);
                        }
                    }
                });
                ll_weather.addView(inflate);
            }
        }
    }

    //剧组财务密码输入
    private void createFinanceDialog() {
        if (financeDialog == null) {
            financeDialog = new Dialog(getActivity(), R.style.hintDialogStyle);
            View dialogView = myInflater.inflate(R.layout.affirm_finance_pwd_dialog, null);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            final EditText et_pwd = (EditText) dialogView.findViewById(R.id.et_pwd);
            financeDialog.setContentView(dialogView);
            Window dialogWindow = financeDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog window is 80% of the saved screen width; with a width of 1080 this is 864
            // px.
            lp.width = (int) (0.8 * MyAppConfig.windowWidth);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            financeDialog.getWindow().setAttributes(lp);

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String password = et_pwd.getText().toString();
                    // An empty password is rejected locally, without sending a request.
                    if (TextUtils.isEmpty(password)) {
                        MyToastUtil.showToast(getActivity(), "请输入密码");
                        return;
                    }

                    RequestParams params = new RequestParams(AppRequestUrl.checkPassword);
                    params.addBodyParameter("userId", currentUserId);
                    params.addBodyParameter("crewId", currentCrewId);
                    params.addBodyParameter("password", password);
                    params.setConnectTimeout(4 * 1000);
                    HttpHelper.requestByPost(params, new MyhttpCallback() {
                        @Override
                        public void myonSuccess(String json) {
                            BaseBean<Object> data = MyGson.getInstance().fromJson(json, new TypeToken<BaseBean<Object>>() {
                            }.getType());
                            // Only a successful check dismisses the dialog and opens the finance
                            // list, passing the same six progress extras as the unencrypted path.
                            if (null != data && data.success) {
                                et_pwd.setText("");
                                financeDialog.dismiss();
                                intent = new Intent(getActivity(), FinanceListAct.class);
                                intent.putExtra("shootedViews", hm.shootedViews);
                                intent.putExtra("allViews", hm.allViews);
                                intent.putExtra("shootedDays", hm.shootedDays);
                                intent.putExtra("allShootDays", hm.allShootDays);
                                intent.putExtra("shootedPageCount", hm.shootedPageCount);
                                intent.putExtra("totalPageCount", hm.totalPageCount);
                                startActivity(intent);
                            } else {
                                et_pwd.setText("");
                                MyToastUtil.showToast(getActivity(), data.message);
                            }
                        }

                        @Override
                        public void myonError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    financeDialog.dismiss();
                }
            });
            financeDialog.show();
        } else {
            financeDialog.show();
        }
    }

    /**
     * Re-fetches the home data only for event type "24" aimed at the crew that is currently shown.
     * Events for other crews are ignored.
     */
    public void onEventMainThread(RefreshCrewEvent e) {
        if (e.type.equals("24") && e.crewId.equals(currentCrewId)) {
            getPermissionData();
        }
    }

    //首页权限管理
    private void bindCrewData() {
        if (hm != null) {
            // The lists are cleared so that re-binding after every fetch does not duplicate tiles.
            if (AuthorityBeanList != null) {
                AuthorityBeanList.clear();
            }
            if (crewListNewBeanList != null) {
                crewListNewBeanList.clear();
            }
            if (shootList != null) {
                shootList.clear();
            }
            if (financeList != null) {
                financeList.clear();
            }
            if (lifeList != null) {
                lifeList.clear();
            }
            if (crewList != null) {
                crewList.clear();
            }
            tv_action.setVisibility(View.VISIBLE);
            tv_action1.setVisibility(View.VISIBLE);
            // The crew name is wrapped in 《》 in both the full title and the compact title.
            tv_title.setText("《" + hm.crewName + "》");
            tv_title1.setText("《" + hm.crewName + "》");
            CommonUtils.setProgress(hm.shootedViews, hm.allViews, progress_jindu, tv_progress_jindu);
            CommonUtils.setProgress(hm.shootedDays, hm.allShootDays, progress_tianshu, tv_progress_tianshu);
            CommonUtils.setProgressYeShu(hm.shootedPageCount, hm.totalPageCount, progress_yeshu, tv_progress_yeshu);

            //通告
            hasNewNotice = hm.hasNewNotice;
            // An authority becomes a tile only if it is present and hasAuth is true; a present
            // authority with hasAuth false is skipped.
            if (null != hm.mobileAuthority.noticeAuth && hm.mobileAuthority.noticeAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.noticeAuth.hasAuth;
                model.authCode = hm.mobileAuthority.noticeAuth.authCode;
                model.authName = hm.mobileAuthority.noticeAuth.authName;
                model.readonly = hm.mobileAuthority.noticeAuth.readonly;

                model.authorityStr = "noticeAuth";
                model.imageUrl = R.mipmap.icon_tongaodan;
                model.title = "通告";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            //剧本
            if (null != hm.mobileAuthority.scenarioAuth && hm.mobileAuthority.scenarioAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.scenarioAuth.hasAuth;
                model.authCode = hm.mobileAuthority.scenarioAuth.authCode;
                model.authName = hm.mobileAuthority.scenarioAuth.authName;
                model.readonly = hm.mobileAuthority.scenarioAuth.readonly;

                model.authorityStr = "scenarioAuth";
                model.imageUrl = R.mipmap.icon_juben;
                model.title = "剧本";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            hasNewScenario = hm.hasNewScenario;
            // The new-scenario flag is also saved to preferences, alongside the in-memory field
            // used for the badge.
            SharedPreferencesUtils.saveBoolean(getActivity(), SharedPreferencesUtils.hasNewScenario, hasNewScenario);

            //计划
            if (null != hm.mobileAuthority.planAuth && hm.mobileAuthority.planAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.planAuth.hasAuth;
                model.authCode = hm.mobileAuthority.planAuth.authCode;
                model.authName = hm.mobileAuthority.planAuth.authName;
                model.readonly = hm.mobileAuthority.planAuth.readonly;

                model.imageUrl = R.mipmap.icon_jihua;
                model.authorityStr = "planAuth";
                model.title = "计划";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            //拍摄进度
            if (null != hm.mobileAuthority.shootProgressAuth && hm.mobileAuthority.shootProgressAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.shootProgressAuth.hasAuth;
                model.authCode = hm.mobileAuthority.shootProgressAuth.authCode;
                model.authName = hm.mobileAuthority.shootProgressAuth.authName;
                model.readonly = hm.mobileAuthority.shootProgressAuth.readonly;

                model.authorityStr = "shootProgressAuth";
                model.imageUrl = R.mipmap.icon_jindu;
                model.title = "拍摄进度";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //现场日志
            if (null != hm.mobileAuthority.sceneAuth && hm.mobileAuthority.sceneAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.sceneAuth.hasAuth;
                model.authCode = hm.mobileAuthority.sceneAuth.authCode;
                model.authName = hm.mobileAuthority.sceneAuth.authName;
                model.readonly = hm.mobileAuthority.sceneAuth.readonly;

                model.authorityStr = "sceneAuth";
                model.imageUrl = R.mipmap.icon_xianchangrizhi;
                model.title = "现场日志";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            //勘景
            if (null != hm.mobileAuthority.sceneViewAuth && hm.mobileAuthority.sceneViewAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.sceneViewAuth.hasAuth;
                model.authCode = hm.mobileAuthority.sceneViewAuth.authCode;
                model.authName = hm.mobileAuthority.sceneViewAuth.authName;
                model.readonly = hm.mobileAuthority.sceneViewAuth.readonly;

                model.authorityStr = "sceneViewAuth";
                model.imageUrl = R.mipmap.icon_kanjing;
                model.title = "勘景";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            //梳化
            if (null != hm.mobileAuthority.makeupAuth && hm.mobileAuthority.makeupAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.makeupAuth.hasAuth;
                model.authCode = hm.mobileAuthority.makeupAuth.authCode;
                model.authName = hm.mobileAuthority.makeupAuth.authName;
                model.readonly = hm.mobileAuthority.makeupAuth.readonly;

                model.imageUrl = R.mipmap.icon_makeup;
                model.title = "梳化";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //服装
            if (null != hm.mobileAuthority.clothing && hm.mobileAuthority.clothing.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.clothing.hasAuth;
                model.authCode = hm.mobileAuthority.clothing.authCode;
                model.authName = hm.mobileAuthority.clothing.authName;
                model.readonly = hm.mobileAuthority.clothing.readonly;

                model.imageUrl = R.mipmap.icon_clothes;
                model.title = "服装";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //接戏照片
            if (null != hm.mobileAuthority.livePhotos && hm.mobileAuthority.livePhotos.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.livePhotos.hasAuth;
                model.authCode = hm.mobileAuthority.livePhotos.authCode;
                model.authName = hm.mobileAuthority.livePhotos.authName;
                model.readonly = hm.mobileAuthority.livePhotos.readonly;

                model.imageUrl = R.mipmap.icon_after_play;
                model.title = "接戏照片";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //相册
            if (null != hm.mobileAuthority.crewPictureAuth && hm.mobileAuthority.crewPictureAuth.hasAuth) {
                // Unlike the other tiles, the album tile does not copy authCode.
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.crewPictureAuth.hasAuth;
                model.authName = hm.mobileAuthority.crewPictureAuth.authName;
                model.readonly = hm.mobileAuthority.crewPictureAuth.readonly;

                model.authorityStr = "crewPictureAuth";
                model.imageUrl = R.mipmap.icon_photo_abum;
                model.title = "相册";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }
            //分镜
            if (null != hm.mobileAuthority.storybord && hm.mobileAuthority.storybord.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.storybord.hasAuth;
                model.authCode = hm.mobileAuthority.storybord.authCode;
                model.authName = hm.mobileAuthority.storybord.authName;
                model.readonly = hm.mobileAuthority.storybord.readonly;

                model.authorityStr = "storybord";
                model.imageUrl = R.mipmap.icon_fenjing;
                model.title = "分镜";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //后期
            if (null != hm.mobileAuthority.lateStage && hm.mobileAuthority.lateStage.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.lateStage.hasAuth;
                model.authCode = hm.mobileAuthority.lateStage.authCode;
                model.authName = hm.mobileAuthority.lateStage.authName;
                model.readonly = hm.mobileAuthority.lateStage.readonly;

                model.authorityStr = "lateStage";
                model.imageUrl = R.mipmap.icon_houqi;
                model.title = "后期";
                AuthorityBeanList.add(model);
                shootList.add(model);
            }

            //财务管理  财务
            if (null != hm.mobileAuthority.financeAuth && hm.mobileAuthority.financeAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.financeAuth.hasAuth;
                model.authCode = hm.mobileAuthority.financeAuth.authCode;
                model.readonly = hm.mobileAuthority.financeAuth.readonly;
                model.authName = hm.mobileAuthority.financeAuth.authName;

                model.authorityStr = "financeAuth";
                model.imageUrl = R.mipmap.icon_caiwu;
                model.title = "剧组财务";
                AuthorityBeanList.add(model);
                financeList.add(model);
            }
            //生活管理  餐费
            if (null != hm.mobileAuthority.caterAuth && hm.mobileAuthority.caterAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.caterAuth.hasAuth;
                model.authCode = hm.mobileAuthority.caterAuth.authCode;
                model.authName = hm.mobileAuthority.caterAuth.authName;
                model.readonly = hm.mobileAuthority.caterAuth.readonly;

                model.authorityStr = "caterAuth";
                model.imageUrl = R.mipmap.icon_dining;
                model.title = "餐费";
                AuthorityBeanList.add(model);
                lifeList.add(model);
            }

            //生活管理 住宿
            if (null != hm.mobileAuthority.inhotelCostAuth && hm.mobileAuthority.inhotelCostAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.inhotelCostAuth.hasAuth;
                model.authCode = hm.mobileAuthority.inhotelCostAuth.authCode;
                model.authName = hm.mobileAuthority.inhotelCostAuth.authName;
                model.readonly = hm.mobileAuthority.inhotelCostAuth.readonly;

                model.authorityStr = "inhotelCostAuth";
                model.imageUrl = R.mipmap.icon_accommodation;
                model.title = "住宿";
                AuthorityBeanList.add(model);
                lifeList.add(model);
            }
            //生活管理 车辆
            if (null != hm.mobileAuthority.carAuth && hm.mobileAuthority.carAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.carAuth.hasAuth;
                model.authCode = hm.mobileAuthority.carAuth.authCode;
                model.authName = hm.mobileAuthority.carAuth.authName;
                model.readonly = hm.mobileAuthority.carAuth.readonly;

                model.authorityStr = "carAuth";
                model.imageUrl = R.mipmap.icon_car;
                model.title = "车辆管理";
                AuthorityBeanList.add(model);
                lifeList.add(model);
            }

            //生活管理  派车
            if (null != hm.mobileAuthority.dispatchingAuth && hm.mobileAuthority.dispatchingAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.dispatchingAuth.hasAuth;
                model.authCode = hm.mobileAuthority.dispatchingAuth.authCode;
                model.authName = hm.mobileAuthority.dispatchingAuth.authName;
                model.readonly = hm.mobileAuthority.dispatchingAuth.readonly;

                model.imageUrl = R.mipmap.icon_paiche;
                model.title = "派车管理";
                AuthorityBeanList.add(model);
                lifeList.add(model);
            }
            //生活管理  派车单
            if (null != hm.mobileAuthority.dispatchBillAuth && hm.mobileAuthority.dispatchBillAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.dispatchBillAuth.hasAuth;
                model.authCode = hm.mobileAuthority.dispatchBillAuth.authCode;
                model.authName = hm.mobileAuthority.dispatchBillAuth.authName;
                model.readonly = hm.mobileAuthority.dispatchBillAuth.readonly;

                model.imageUrl = R.mipmap.icon_paichedan;
                model.title = "派车单";


                // The "paiCheDan" flag is written in both branches, true or false, so it always
                // reflects the latest bind. startPolling reads it to decide whether to start
                // dispatch tracking.
                SharedPreferencesUtils.saveBoolean(getContext(), "paiCheDan", hm.mobileAuthority.dispatchBillAuth.hasAuth);
                AuthorityBeanList.add(model);
                lifeList.add(model);

            } else {
                //权限为空或没有权限
                SharedPreferencesUtils.saveBoolean(getContext(), "paiCheDan", false);
            }
            //生活管理  通讯录
            if (null != hm.mobileAuthority.crewContactAuth && hm.mobileAuthority.crewContactAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.crewContactAuth.hasAuth;
                model.authCode = hm.mobileAuthority.crewContactAuth.authCode;
                model.authName = hm.mobileAuthority.crewContactAuth.authName;
                model.readonly = hm.mobileAuthority.crewContactAuth.readonly;

                model.authorityStr = "crewContactAuth";
                model.imageUrl = R.mipmap.icon_mailist;
                model.title = "通讯录";
                AuthorityBeanList.add(model);
                lifeList.add(model);
            }
            //剧组管理
            hasNewMemberAuthority = hm.hasNewMemberAuthority;
            //成员管理
            if (null != hm.mobileAuthority.crewSettingAuth && hm.mobileAuthority.crewSettingAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.crewSettingAuth.hasAuth;
                model.authCode = hm.mobileAuthority.crewSettingAuth.authCode;
                model.authName = hm.mobileAuthority.crewSettingAuth.authName;
                model.readonly = hm.mobileAuthority.crewSettingAuth.readonly;

                model.authorityStr = "crewSettingAuth";
                model.imageUrl = R.mipmap.icon_chengyuanguanli;
                model.title = "成员管理";
                AuthorityBeanList.add(model);
                crewList.add(model);
            }
            //成员评价
            if (null != hm.mobileAuthority.crewUserEvaluateAuth && hm.mobileAuthority.crewUserEvaluateAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.crewUserEvaluateAuth.hasAuth;
                model.authCode = hm.mobileAuthority.crewUserEvaluateAuth.authCode;
                model.authName = hm.mobileAuthority.crewUserEvaluateAuth.authName;
                model.readonly = hm.mobileAuthority.crewUserEvaluateAuth.readonly;

                model.authorityStr = "crewUserEvaluateAuth";
                model.imageUrl = R.mipmap.icon_pingjia;
                model.title = "评价";
                AuthorityBeanList.add(model);
                crewList.add(model);
            }
            //审批
            hasNewApproval = hm.hasNewApproval;
            if (null != hm.mobileAuthority.approvalAuth && hm.mobileAuthority.approvalAuth.hasAuth) {
                AuthorityBean model = new AuthorityBean();
                model.hasAuth = hm.mobileAuthority.approvalAuth.hasAuth;
                model.authCode = hm.mobileAuthority.approvalAuth.authCode;
                model.authName = hm.mobileAuthority.approvalAuth.authName;
                model.readonly = hm.mobileAuthority.approvalAuth.readonly;

                model.authorityStr = "approvalAuth";
                model.imageUrl = R.mipmap.icon_approval;
                model.title = "审批";
                AuthorityBeanList.add(model);
                crewList.add(model);
            }
        }


        //构建数据源
        if (shootList != null && shootList.size() > 0) {
            CrewListNewBean crewListNewBean = new CrewListNewBean();
            crewListNewBean.groupName = "拍摄管理";
            crewListNewBean.authorityBeans = shootList;
            crewListNewBeanList.add(crewListNewBean);
        }
        if (financeList != null && financeList.size() > 0) {
            CrewListNewBean crewListNewBean = new CrewListNewBean();
            crewListNewBean.groupName = "财务管理";
            crewListNewBean.authorityBeans = financeList;
            crewListNewBeanList.add(crewListNewBean);
        }
        if (lifeList != null && lifeList.size() > 0) {
            CrewListNewBean crewListNewBean = new CrewListNewBean();
            crewListNewBean.groupName = "生活管理";
            crewListNewBean.authorityBeans = lifeList;
            crewListNewBeanList.add(crewListNewBean);
        }
        if (crewList != null && crewList.size() > 0) {
            CrewListNewBean crewListNewBean = new CrewListNewBean();
            crewListNewBean.groupName = "剧组管理";
            crewListNewBean.authorityBeans = crewList;
            crewListNewBeanList.add(crewListNewBean);
        }
        // A fresh adapter is created on every bind rather than notifying the old one. This local
        // variable is separate from the adapter field.
        MyGroupListAdapter adapter = new MyGroupListAdapter(getContext(), crewListNewBeanList);
        lv_myCrewList.setAdapter(adapter);
    }

    //开启守护
    private void startPolling() {
        //查询司机状态
        if (SharedPreferencesUtils.getBoolean(getContext(), "paiCheDan", false)) {//判断是否拥有派车单权限
            queryDispatchStatus();
           //守护
            WatchProcessPrefHelper.setIsStartSDaemon(getContext().getApplicationContext(), true);
            DaemonEnv.startServiceSafely(getContext().getApplicationContext(), MainWorkService.class, false);
        }
    }

    /**
     * 查询状态
     */
    private void queryDispatchStatus() {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_DISPATCH_BY_STATUS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "查询状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String json) {
                Log.e("xxx", "查询状态结果---" + json);
                BaseBean<DispatchStatusBean> data = new Gson().fromJson(json, new TypeToken<BaseBean<DispatchStatusBean>>() {
                }.getType());
                if (data.data.statusTwo == null) {
                    SharedPreferencesUtils.saveInt(getContext(), "quanxian", 0);
                    SharedPreferencesUtils.saveString(getContext(), "did", "");
                } else {
                    if (!TextUtils.isEmpty(data.data.statusTwo.did)) {
                        TrackUtils1.getInstance(getContext()).setTrace(data.data.statusTwo.did);
                    }
                }
            }

            @Override
            public void myonError(Throwable throwable, boolean b) {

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
     * 重新获取权限
     */
    public void afreshPermission() {//获取权限
        // Re-fetches only while isReLoadingP is set, meaning one of the four tiles that set it was
        // opened and no successful fetch has cleared it since.
        if (isReLoadingP) {
            Log.e("桑山是掃街","文件是的时间看看否存在8");
            getPermissionData();
        }
    }

    //工具方法
    private void setShowPageLaoyout(int p) {//0:加载界面1:的显示布局2重新加载3最初显示主界面

        if (ll_loading == null) {
            tv_reload = mView.findViewById(R.id.tv_reload);
            ll_loading = mView.findViewById(R.id.ll_loading);
            ll_content = mView.findViewById(R.id.ll_content);
            ll_reload = mView.findViewById(R.id.ll_reload);
            tv_requestPermission = (TextView) mView.findViewById(R.id.tv_requestPermission);
        }
        if (p == 0) {//显示加载布局
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (p == 1) {//显示内容布局
            tv_action.setVisibility(View.VISIBLE);
            tv_action1.setVisibility(View.VISIBLE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (p == 2) {//显示重新加载布
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        } else if (p == 3) {//显示最初显示主界面
            ll_content.setVisibility(View.VISIBLE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
        }

    }

    //首页功能Adapter
    class ViewHolder {
        ImageView image_item;
        TextView tv_title;
        //显示最新消息
        ImageView iv_new_message_marker;
        ImageView iv_new_message_number;
        TextView tv_new_message_number;
    }

    // 标题处滚动到顶部显示标题布局
    private int scrollchushi = 0;
    int i = 0;

    //条目View
    class GroupViewHolder {
        TextView tv_crewGroupName;
        MyGridView gv_myCrew;
    }

    //分组Group
    private class MyGroupListAdapter extends MyBaseAdapter<CrewListNewBean> {

        public MyGroupListAdapter(Context context, List<CrewListNewBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            GroupViewHolder holder;
            if (view != null) {
                holder = (GroupViewHolder) view.getTag();
            } else {
                holder = new GroupViewHolder();
                view = View.inflate(context, R.layout.layout_crew_list_item, null);
                holder.tv_crewGroupName = (TextView) view.findViewById(R.id.tv_crewGroupName);
                holder.gv_myCrew = (MyGridView) view.findViewById(R.id.gv_myCrew);

                view.setTag(holder);
            }
            holder.tv_crewGroupName.setText(lists.get(position).groupName);
            // A new tile adapter is created on every getView, including for recycled rows, so the
            // grid always reflects the current group list.
            MyListAdapter adapter = new MyListAdapter(CrewFg.this.getContext(), lists.get(position).authorityBeans);
            holder.gv_myCrew.setAdapter(adapter);
            holder.gv_myCrew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // Taps that report a negative item id are ignored.
                    if (id < 0) {
                        return;
                    }
                    // The flag is cleared first, and gvItemClick sets it again only for the four
                    // tiles that need a refresh on return.
                    isReLoadingP = false;
                    String title = lists.get(position).authorityBeans.get(position2).title;
                    gvItemClick(title);
                }
            });
            return view;
        }

    }

    //条目
    private class MyListAdapter extends MyBaseAdapter<AuthorityBean> {
        public MyListAdapter(Context context, List<AuthorityBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.home_grid_item, null);
                holder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                //显示最新消息
                holder.iv_new_message_marker = (ImageView) convertView.findViewById(R.id.iv_new_message_marker);
                holder.tv_new_message_number = (TextView) convertView.findViewById(R.id.tv_new_message_number);
                holder.iv_new_message_number = (ImageView) convertView.findViewById(R.id.iv_new_message_number);
                convertView.setTag(holder);
            }

            // A tile with an empty title is returned as it is, so a recycled view would keep its
            // previous content.
            if (!"".equals(lists.get(position).title)) {
                holder.image_item.setBackgroundDrawable(getResources().getDrawable(lists.get(position).imageUrl));
                holder.tv_title.setText(lists.get(position).title);
                // All badges are hidden first because tile views are recycled, and a view that
                // showed a badge for another tile must not carry it over.
                holder.iv_new_message_marker.setVisibility(View.GONE);
                holder.iv_new_message_number.setVisibility(View.GONE);
                holder.tv_new_message_number.setVisibility(View.GONE);
                if (hasNewApproval && "审批".equals(lists.get(position).title)) {
                    // A count of 0 shows nothing. Counts above 99 are capped, so 150 pending items
                    // shows "99" and 42 shows "42".
                    if (hm.waitReceiptNum != 0) {
                        holder.iv_new_message_marker.setVisibility(View.GONE);
                        holder.iv_new_message_number.setVisibility(View.VISIBLE);
                        holder.tv_new_message_number.setVisibility(View.VISIBLE);
                        if (hm.waitReceiptNum > 99) {
                            holder.tv_new_message_number.setText("99");
                        } else {
                            holder.tv_new_message_number.setText(hm.waitReceiptNum + "");
                        }

                    } else {
                        holder.iv_new_message_marker.setVisibility(View.GONE);
                        holder.iv_new_message_number.setVisibility(View.GONE);
                        holder.tv_new_message_number.setVisibility(View.GONE);
                    }
                }
                if (hasNewMemberAuthority && "成员管理".equals(lists.get(position).title)) {
                    // Uses the same 99 cap as approvals, applied to new members.
                    if (hm.newMemberNum != 0) {
                        holder.iv_new_message_marker.setVisibility(View.GONE);
                        holder.iv_new_message_number.setVisibility(View.VISIBLE);
                        holder.tv_new_message_number.setVisibility(View.VISIBLE);
                        if (hm.newMemberNum > 99) {
                            holder.tv_new_message_number.setText("99");
                        } else {
                            holder.tv_new_message_number.setText(hm.newMemberNum + "");
                        }
                    } else {
                        holder.iv_new_message_marker.setVisibility(View.GONE);
                        holder.iv_new_message_number.setVisibility(View.GONE);
                        holder.tv_new_message_number.setVisibility(View.GONE);
                    }
                }
                if (hasNewScenario && "剧本".equals(lists.get(position).title)) {
                    // Scenario and notice news only show the dot marker, with no count.
                    holder.iv_new_message_marker.setVisibility(View.VISIBLE);
                    holder.iv_new_message_number.setVisibility(View.GONE);
                    holder.tv_new_message_number.setVisibility(View.GONE);
                }
                if (hasNewNotice && "通告".equals(lists.get(position).title)) {
                    holder.iv_new_message_marker.setVisibility(View.VISIBLE);
                    holder.iv_new_message_number.setVisibility(View.GONE);
                    holder.tv_new_message_number.setVisibility(View.GONE);
                }
            }
            return convertView;
        }


    }


}
