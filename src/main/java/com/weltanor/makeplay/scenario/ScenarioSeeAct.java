/*
 * Shows a crew's script one scene at a time, reading scenes from the local ScenarioDao store and
 * falling back to a full download when that store is empty or the server reports an update. The
 * download runs as two posts: the series/scene list, cached raw in SharedPreferences, then the
 * full script, which is parsed on a worker thread, saved, and reported back through a
 * ScenarioEvent handled in onEventMainThread. Scenes can be reached by stepping the row id
 * (onNext/onPrevious), by picking from the series/scene dialog, or by tabs built from a notice or
 * from intent extras. The fields seriesNo, viewNo and scenarioRowId form the current position;
 * bindScenarioText alone updates all three together and saves the two numbers per crew.
 * setListener uses views created in initView, and bindData runs only after the actor request in
 * fillData finishes, so role names are ready before the first scene is drawn.
 */
package com.weltanor.makeplay.scenario;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.ActorListBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ConcernRoleBean;
import com.weltanor.makeplay.bean.NoticeDetailBean;
import com.weltanor.makeplay.bean.ScenarioBean;
import com.weltanor.makeplay.bean.ScenarioJiChangListBean;
import com.weltanor.makeplay.bean.ScenarioNoticeListBean;
import com.weltanor.makeplay.bean.ViewNoDtoBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.ScenarioEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.db.ScenarioDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.Mrl;
import com.weltanor.makeplay.view.MyDianYingDialog;
import com.weltanor.makeplay.view.MyShowDialog;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 剧本信息
 */

public class ScenarioSeeAct extends BaseAcitvity implements View.OnClickListener,XListView.IXListViewListener,Mrl.OnButtonClickListener {
    private RelativeLayout rl_back,rl_right_ac;
    private TextView tv_title;
    private LayoutInflater mInflater;
    /**
     * Layouts inflated once in initView with no parent; they are reused as the content of the
     * popup and of the dialogs that are built lazily later.
     */
    private View moreView,jiChangView,tongGaoView;
    /**
     * Created on the first tap of the right action and reused on every later tap.
     */
    private PopupWindow popupWindow;
    private TextView tv_changci,tv_tongao,tv_loading_scenario,tv_attention_role;
    private TextView tv_ji_pup;
    private XListView lv_ji,lv_chang,lv_tonggao;
    private MyShowDialog changji_dialog,tongao_dialog;
    private MyChangListAdapter myChangAdapter;
    private MyJiListAdapter myJiAdapter;
    private MyTongGaoListAdapter myTongGaoAdapter;
    /**
     * Series entries returned for a single notice by getJiChangData; each scene in them becomes
     * one tab.
     */
    private List<ScenarioJiChangListBean.SeriesNoDto> noticeSeriesNoDtoList = new ArrayList<>();
    /**
     * Maps each index of jiList to whether that series is selected; MyJiListAdapter unboxes the
     * value for every row, so an entry must exist for each index before the list is drawn.
     */
    private Map<Integer,Boolean> ji_checked = new HashMap();
    /**
     * Parallel to jiList: the series at jiList index i is seriesNoDtoList.get(i). It stays null
     * until parseJiChangList reads a non-empty list.
     */
    private List<ScenarioJiChangListBean.SeriesNoDto> seriesNoDtoList = null;
    private List<String> jiList = new ArrayList<>();//集列表
    /**
     * Reassigned to the scene list of the chosen series; because the reference changes, the
     * adapter is handed the new list through setLists each time.
     */
    public List<ViewNoDtoBean> changList = new ArrayList<>();//场列表
    /**
     * Filled by the download worker thread with every scene of every series, flattened; the event
     * handler then reads its first item and its size.
     */
    public List<ScenarioBean.viewNoDtoModel> sviewNoDtoList = new ArrayList<>();//所有场次数据
    /**
     * One-based page of the notice list: reset to 1 on refresh, increased on load-more, and
     * stepped back when that request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount = 0;
    private List<ScenarioNoticeListBean.NoticeModel> noticeList = new ArrayList<>();
    private TabLayout my_tabs;
    private LinearLayout ll_tab;
    /**
     * dataRowId of the scene on screen; onNext and onPrevious move it by one and look up the row
     * with the new id.
     */
    private int scenarioRowId = 0;//加载到数据库的ID
    /**
     * seriesNo and viewNo start from the values saved for this crew (default "1") and are
     * overwritten by every bound scene.
     */
    private String seriesNo = "";
    private String viewNo = "";
    /**
     * Major and guest role names from the actor request; stays null if that request does not
     * succeed.
     */
    private List<ConcernRoleBean> relevancyNameLists;
    /**
     * Roles the user follows, read from ConcernRoleDao; reread when a ScenarioEvent with code 2
     * arrives.
     */
    private List<ConcernRoleBean> myRoleList ;
    private TextView tv_scenario_t;
    private TextSwitcher ts_switcher;
    private TextView textView1,textView2;
    private ScrollView sc_switcher;
    private Mrl rl;
    private ImageView iv_new_message_marker;
    private HintDialog hd;
    private String crewName;
    private MyShowDialog setingDialog;
    /**
     * Text size kept as a string, parsed with Float.parseFloat for the views and with
     * Integer.parseInt in the size buttons; the buttons keep it between 10 and 20.
     */
    private String ScenarioTextSize;
    /**
     * Brightness on a 0..255 scale, matching the seek bar maximum and the divisor in setLight.
     */
    private int ScenarioWindosLuminance;
    private MyDianYingDialog changji_dialog_dianying;
    /**
     * Crew types "0" and "3" are treated as having scene numbers only: titles and tabs then omit
     * the series number, and the series column is hidden.
     */
    private String crewType;
    /**
     * Intent extra naming the caller: "ChangCiMessageFg" makes bindData build tabs from the passed
     * scene list, and "CrewFg" makes a finished download jump to its first scene.
     */
    private String fromPage;
    private ImageView iv_up_marker;

    /**
     * Builds the main screen and the three detached layouts, then reads the saved text size and
     * brightness. Brightness is applied here, while the text size is applied in setListener, where
     * the two TextSwitcher children are created.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.scenario_layout);
        mInflater = LayoutInflater.from(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("剧本");
        iv_new_message_marker = (ImageView) findViewById(R.id.iv_new_message_marker);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        my_tabs = (TabLayout) findViewById(R.id.my_tabs);
        my_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        rl_right_ac = (RelativeLayout) findViewById(R.id.rl_right_ac);
        // Kept hidden until bindScenarioText shows a scene, so the menu cannot open before there
        // is content.
        rl_right_ac.setVisibility(View.INVISIBLE);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        moreView = mInflater.inflate(R.layout.scenario_pup_layout, null);
        tv_changci = (TextView) moreView.findViewById(R.id.tv_changci);
        tv_tongao = (TextView) moreView.findViewById(R.id.tv_tongao);
        tv_loading_scenario = (TextView) moreView.findViewById(R.id.tv_loading_scenario);
        tv_attention_role = (TextView) moreView.findViewById(R.id.tv_attention_role);
        iv_up_marker = (ImageView) moreView.findViewById(R.id.iv_up_marker);

        jiChangView = mInflater.inflate(R.layout.scenario_changji_pup, null);
        tv_ji_pup = (TextView) jiChangView.findViewById(R.id.tv_ji_pup);
        lv_ji = (XListView) jiChangView.findViewById(R.id.lv_ji);
        // Both dialog lists only scroll; pull-to-refresh and load-more are switched off.
        lv_ji.setPullLoadEnable(false);
        lv_ji.setPullRefreshEnable(false);
        lv_chang = (XListView) jiChangView.findViewById(R.id.lv_chang);
        lv_chang.setPullLoadEnable(false);
        lv_chang.setPullRefreshEnable(false);


        tongGaoView = mInflater.inflate(R.layout.scenario_tonggao_pup, null);
        lv_tonggao = (XListView) tongGaoView.findViewById(R.id.lv_tonggao);

        tv_scenario_t = (TextView) findViewById(R.id.tv_scenario_t);
        ts_switcher = (TextSwitcher) findViewById(R.id.ts_switcher);
        sc_switcher = (ScrollView) findViewById(R.id.sc_switcher);

        // Defaults are "14" and 200 when nothing has been saved yet.
        ScenarioTextSize = SharedPreferencesUtils.getString(this,SharedPreferencesUtils.ScenarioTextSize,"14");
        ScenarioWindosLuminance = SharedPreferencesUtils.getInt(this,SharedPreferencesUtils.ScenarioWindosLuminance,200);

        controlRedPoint();
        setLight(ScenarioWindosLuminance);
    }

    /**
     * Shows or hides both new-script markers, the one in the popup menu and the one in the title
     * bar, based on the saved hasNewScenario flag.
     */
    private void controlRedPoint() {
        if(SharedPreferencesUtils.getBoolean(ScenarioSeeAct.this, SharedPreferencesUtils.hasNewScenario,false)){
            iv_up_marker.setVisibility(View.VISIBLE);
            iv_new_message_marker.setVisibility(View.VISIBLE);
        }else {
            iv_up_marker.setVisibility(View.GONE);
            iv_new_message_marker.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the clicks, gives the TextSwitcher its two children, builds the tap-to-open settings
     * dialog, and finally attaches the list adapters and list and tab listeners.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        rl_right_ac.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_changci.setOnClickListener(this);
        tv_tongao.setOnClickListener(this);
        tv_loading_scenario.setOnClickListener(this);
        tv_attention_role.setOnClickListener(this);

        lv_tonggao.setXListViewListener(this);
        rl = (Mrl) findViewById(R.id.rl_touch);
        rl.setListener(this);

        // A TextSwitcher alternates between exactly two children, so both get identical size,
        // colour, spacing and padding; the 800 pixel bottom padding lengthens the scrollable area
        // below the text.
        textView1 = new TextView(this);
        textView1.setTextSize(Float.parseFloat(ScenarioTextSize));
        textView1.setTextColor(getResources().getColor(R.color.hei_zi));
        textView1.setPadding(0,0,0,800);
        // 创建第2个文本框
        textView2 = new TextView(ScenarioSeeAct.this);
        textView2.setTextSize(Float.parseFloat(ScenarioTextSize));
        textView2.setTextColor(getResources().getColor(R.color.hei_zi));
        textView2.setPadding(0,0,0,800);
        // 设置行间距
        textView1.setLineSpacing(1.8f, 1.2f);
        textView2.setLineSpacing(1.8f, 1.2f);

        ts_switcher.addView(textView1,0,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ts_switcher.addView(textView2,1,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ts_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog is built on the first tap and only reshown afterwards, so
                // the size label and seek bar are set from the field values at that first build.
                if(setingDialog == null){
                    View setView = mInflater.inflate(R.layout.scenario_see_seting_dailog, null);
                    TextView tv_font_jian = (TextView) setView.findViewById(R.id.tv_font_jian);
                    final TextView tv_font_sezi = (TextView) setView.findViewById(R.id.tv_font_sezi);
                    TextView tv_font_jia = (TextView) setView.findViewById(R.id.tv_font_jia);
                    tv_font_sezi.setText(""+ScenarioTextSize);
                    tv_font_jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the current size back from the label rather than the field. At
                            // 14 one tap gives 13, which is applied to both children and saved; at
                            // 10 the tap does nothing.
                            int textSize = Integer.parseInt(tv_font_sezi.getText().toString());
                            if(textSize <= 10)return;
                            --textSize;
                            tv_font_sezi.setText(""+textSize);
                            textView1.setTextSize(textSize);
                            textView2.setTextSize(textSize);
                            ScenarioTextSize = ""+textSize;
                            SharedPreferencesUtils.saveString(ScenarioSeeAct.this, SharedPreferencesUtils.ScenarioTextSize,ScenarioTextSize);
                        }
                    });
                    tv_font_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int textSize = Integer.parseInt(tv_font_sezi.getText().toString());
                            // The ceiling is 20: at 20 the tap returns without changing anything,
                            // and at 19 one tap gives 20.
                            if(textSize >= 20)return;
                            ++textSize;
                            tv_font_sezi.setText(""+textSize);
                            textView1.setTextSize(textSize);
                            textView2.setTextSize(textSize);
                            ScenarioTextSize = ""+textSize;
                            SharedPreferencesUtils.saveString(ScenarioSeeAct.this, SharedPreferencesUtils.ScenarioTextSize,ScenarioTextSize);
                        }
                    });
                    SeekBar sb_bar = (SeekBar) setView.findViewById(R.id.sb_bar);
                    // The maximum of 255 matches setLight's divisor, so the full range maps to
                    // brightness 0 through 1.
                    sb_bar.setMax(255);
                    sb_bar.setProgress(ScenarioWindosLuminance);
                    // The listener is attached after setProgress, so only later changes reach it;
                    // each change applies the brightness and saves it.
                    sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            setLight(progress);
                            SharedPreferencesUtils.saveInt(ScenarioSeeAct.this,SharedPreferencesUtils.ScenarioWindosLuminance,progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    setingDialog = new MyShowDialog(ScenarioSeeAct.this,setView,"bottom",R.style.hintDialogStyle2);
                    setingDialog.show();
                }else {
                    setingDialog.show();
                }
            }
        });
        // Adapters and list listeners are attached here, after lv_ji, lv_chang and lv_tonggao
        // exist.
        jichangDispose();//集场数据处理
        tonggaoDispose();
    }

    /**
     * Reads the crew type and the saved position for this crew, then starts the actor request;
     * bindData runs from that request's onFinished, so the first scene is chosen once role names
     * have loaded or failed.
     */
    @Override
    protected void fillData() {
        crewType = SharedPreferencesUtils.getString(this,SharedPreferencesUtils.crewType,"1");
        // Keys are prefixed with currentCrewId, so each crew reopens at its own last scene.
        seriesNo = SharedPreferencesUtils.getString(this,currentCrewId+"seriesNo","1");
        viewNo = SharedPreferencesUtils.getString(this,currentCrewId+"viewNo","1");
        fromPage = getIntent().getStringExtra("fromPage");
        myRoleList = ConcernRoleDao.getInstance().selectMyRoleInfoList();//关注角色,获取关注角色姓名，设置TextView的SpannableString
        getDataActor();//参与剧组角色名称
    }

    /**
     * Chooses the starting scene. When opened from ChangCiMessageFg it first builds one tab per
     * passed scene and takes the numbers of the tab at the passed position; it then either starts
     * a download for an empty store or shows the stored scene and checks for updates.
     */
    private void bindData(){
        if("ChangCiMessageFg".equals(fromPage)){
            int position = getIntent().getExtras().getInt("position");
            List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean> viewInfoList  = (List<NoticeDetailBean.LocationViewListBean.ViewInfoListBean>) getIntent().getSerializableExtra("viewInfoList");
            ll_tab.setVisibility(View.VISIBLE);
            for(int i = 0 ; i< viewInfoList.size();i++){
                TabLayout.Tab newTab = my_tabs.newTab();
                if("0".equals(crewType)||"3".equals(crewType)){
                    newTab.setText(viewInfoList.get(i).viewNo);
                }else {
                    // For example seriesNo "3" and viewNo "12" give the tab "3-12", while crew
                    // types "0" and "3" show just "12".
                    newTab.setText(viewInfoList.get(i).seriesNo+"-"+viewInfoList.get(i).viewNo);
                }
                my_tabs.addTab(newTab);
                if(position == i){
                    newTab.select();
                    seriesNo = viewInfoList.get(i).seriesNo;
                    viewNo = viewInfoList.get(i).viewNo;
                }
            }
        }

        // An empty store with a network connection leads to the confirm-and-download flow; without
        // a connection only a toast is shown.
        if(ScenarioDao.getInstance().getScenarioCount()<=0){
            if(AndroidUtils.isNetworkAvailable(this)){
                fristLoading();
            }else {
                MyToastUtil.showToast(this, "网络异常，请检查网络设置");
            }
        }else {
            // Returns null when no stored row has this pair; nothing is bound then and the right
            // action stays hidden.
            ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowNo(seriesNo,viewNo);
            if(viewNoDtoModel !=null){
                scenarioRowId=viewNoDtoModel.dataRowId;
                bindScenarioText(scenarioRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,null);
            }
            checkScenarioUp();//接口检测更新
        }
    }

    /**
     * Posts the crew id and merges major and guest role lists into relevancyNameLists, skipping
     * either list when it is null.
     */
    private void getDataActor() {
        RequestParams params = new RequestParams(AppRequestUrl.GUSET_ACTOR);
        params.addBodyParameter("crewId",currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<ActorListBean> mBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ActorListBean>>() {}.getType());
                if (mBaseBean.success) {
                    relevancyNameLists = new ArrayList<>();
                    if(mBaseBean.data.majorRoleList!=null)
                        relevancyNameLists.addAll(mBaseBean.data.majorRoleList);
                    if(mBaseBean.data.guestRoleList!=null)
                        relevancyNameLists.addAll(mBaseBean.data.guestRoleList);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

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
     * Handles ScenarioEvent on the main thread: code 1 means the download was stored, 2 means
     * followed roles changed, 3 means the download failed. Every code re-enables the download menu
     * item.
     */
    public void onEventMainThread(ScenarioEvent event) {
        tv_loading_scenario.setClickable(true);
        if(event.actionCode == 2){
            // Code 2 rereads the followed roles and redraws the current row so the text reflects
            // the new roles.
            myRoleList = ConcernRoleDao.getInstance().selectMyRoleInfoList();
            ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowId(scenarioRowId);
            if(viewNoDtoModel != null){
                bindScenarioText(scenarioRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,null);
            }
        }else if(event.actionCode == 1){
            // Code 1 reads the list filled by the worker thread; when it is empty, only a toast is
            // shown.
            if(null != sviewNoDtoList && sviewNoDtoList.size() > 0){
                // When opened from CrewFg the first downloaded scene is shown; otherwise the
                // current seriesNo and viewNo are kept and looked up again.
                if("CrewFg".equals(fromPage)){
                    seriesNo = sviewNoDtoList.get(0).seriesNo;
                    viewNo = sviewNoDtoList.get(0).viewNo;
                }
                ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowNo(seriesNo,viewNo);
                if(viewNoDtoModel !=null){
                    scenarioRowId=viewNoDtoModel.dataRowId;
                    bindScenarioText(scenarioRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,null);
                }
                // Posts a CrewFgEvent with code 2 after a non-empty download.
                CrewFgEvent receivedMessageEvent = new CrewFgEvent();
                receivedMessageEvent.actionCode = 2;
                de.greenrobot.event.EventBus.getDefault().post(receivedMessageEvent);
            }else {
                MyToastUtil.showToast(this,"暂无剧本");
            }
            hideLoading();
        }else if(event.actionCode == 3){
            MyToastUtil.showToast(this,"下载剧本失败");
            hideLoading();
        }
    }

    /**
     * The single place that moves the current position: it stores the numbers and row id, saves
     * both numbers for the crew, resets scrolling, sets the animations, and fills the title and
     * text. A null aDirection keeps whatever animations were set before.
     */
    private void bindScenarioText(int dataRowId,String title,String viewContent,String sNo,String vNo,String aDirection){
        seriesNo = sNo;
        viewNo = vNo;
        scenarioRowId = dataRowId;
        SharedPreferencesUtils.saveString(this,currentCrewId+"seriesNo",seriesNo);
        SharedPreferencesUtils.saveString(this,currentCrewId+"viewNo",viewNo);
        // Scrolls back to the top so each new scene starts from its first line.
        sc_switcher.scrollTo(0,0);
        // "left" (previous scene) slides the new text in from the left, while "right" (next scene
        // or a list pick) slides it in from the right.
        if("left".equals(aDirection)) {
            ts_switcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
            ts_switcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
        }else if("right".equals(aDirection)) {
            ts_switcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.text_swicher_slide_in_right));
            ts_switcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.text_swicher_slide_out_left));
        }
        if(TextUtils.isEmpty(title)){
            tv_scenario_t.setText("暂无该场剧本");
        }else {
            tv_scenario_t.setText(""+title);
        }

        // The title becomes, for example, "剧本(3-12)", or "剧本(12)" for crew types "0" and "3".
        if("0".equals(crewType)||"3".equals(crewType)){
            tv_title.setText("剧本("+viewNo+")");
        }else {
            tv_title.setText("剧本("+seriesNo+"-"+viewNo+")");
        }

        // Hands the scene text and both role name lists to CommonUtils, which sets the switcher's
        // text.
        CommonUtils.setTextSwitcherText(this,ts_switcher,viewContent,relevancyNameLists,myRoleList);

        // Makes the menu reachable once a scene is bound.
        rl_right_ac.setVisibility(View.VISIBLE);
    }

    /**
     * XListView 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success callback replace noticeList instead of appending
        // to it.
        pageNo = 1;
        getNoticeListData();
    }

    /**
     * XListView 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The increment is undone in myonError, so a failed load-more requests the same page again
        // next time.
        pageNo++;
        getNoticeListData();
    }

    @Override
    public void onTouch() {
    }

    /**
     * Moves forward by one row id, then looks that row up; if no row exists, the id is stepped
     * back. For example at the last row 250, the lookup for 251 returns null and the id returns to
     * 250.
     */
    @Override
    public void onNext() {
        ++scenarioRowId;
        ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowId(scenarioRowId);
        if(viewNoDtoModel !=null){
            bindScenarioText(viewNoDtoModel.dataRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,"right");
        }else {
            --scenarioRowId;
        }
    }

    @Override
    public void onPrevious() {
        // Stops at id 0 or below; otherwise it steps back one id and binds that row with a left
        // slide.
        if(scenarioRowId<=0)return;
        --scenarioRowId;
        ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowId(scenarioRowId);
        if(viewNoDtoModel !=null){
            bindScenarioText(viewNoDtoModel.dataRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,"left");
        }
    }

    /**
     * Back closes the screen, and the right action opens the popup menu. The other four ids are
     * items inside that popup, so popupWindow already exists when they are tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right_ac:
                // The popup is built once with wrap-content size, focus, and outside-touch
                // dismissal; its dismiss listener restores the window opacity.
                if(popupWindow == null) {
                    popupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new poponDismissListener());
                }
                // Dims the window to half opacity while the popup is shown; poponDismissListener
                // sets it back to 1.
                backgroundAlpha(0.5f);
                popupWindow.showAsDropDown(rl_right_ac,0,0);
                break;
            case R.id.tv_attention_role:
                popupWindow.dismiss();
                startActivity(new Intent(this,AttentionActorAct.class));
                break;
            case R.id.tv_changci:
                popupWindow.dismiss();
                // The series/scene JSON is cached under crewId + userId + JiChangListStr. With no
                // cache, getJiChangTwo fetches it and starts the full script download; with a
                // cache, parseJiChangList opens the dialog directly.
                String currentJiChangStr = SharedPreferencesUtils.getString(this,currentCrewId+currentUserId+SharedPreferencesUtils.JiChangListStr,"");
                if(TextUtils.isEmpty(currentJiChangStr)){
                    getJiChangTwo();
                }else {
                    parseJiChangList(currentJiChangStr);
                }
                break;
            case R.id.tv_tongao:
                popupWindow.dismiss();
                // The first open loads page 1 and shows the dialog from that request's onFinished;
                // later opens reuse the loaded list.
                if(noticeList.size()<=0){
                    getNoticeListData();
                }else {
                    if(tongao_dialog == null){
                        tongao_dialog = new MyShowDialog(this,tongGaoView,"left");
                    }
                    tongao_dialog.show();
                }
                break;
            case R.id.tv_loading_scenario:
                popupWindow.dismiss();
                // The manual download still goes through the confirmation dialog.
                fristLoading();
                break;
        }
    }

    /**
     * Posts user, crew and device id; when the data map has hasUpdate equal to "true", the
     * confirm-and-download flow starts. The loading dialog closes in onFinished.
     */
    private void checkScenarioUp() {
        showLoading(this,"检查剧本更新");
        RequestParams params = new RequestParams(AppRequestUrl.check_up);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("clientUUID", CommonUtils.getDeviceId(this));
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String,String>> baseBean = new Gson().fromJson(result,new TypeToken<BaseBean<Map<String,String>>>() {}.getType());
                if(baseBean != null && baseBean.success){
                    if("true".equals(baseBean.data.get("hasUpdate"))){
                        fristLoading();
                    }
                }else {
                    MyToastUtil.showToast(ScenarioSeeAct.this,baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Disables the download menu item for the whole flow. Confirming starts the two-step download,
     * and cancelling re-enables the item; the HintDialog created here on the first call is reshown
     * on later calls.
     */
    private void fristLoading(){
        tv_loading_scenario.setClickable(false);
        if(hd == null){
            hd = new HintDialog(this,"将要下载剧本，剧本数据较大\n需一定下载时间，请保持网络畅通","下载");
            hd.setListener(new HintDialog.HintDialogListener() {
                @Override
                public void onConfirm(HintDialog dialog) {
                    hd.dismiss();
                    getFirstLoadingJiChang();
                }

                @Override
                public void onCancel(HintDialog dialog) {
                    tv_loading_scenario.setClickable(true);
                    hd.dismiss();
                }
            });
            hd.show();
        }else {
            hd.show();
        }
    }

    /**
     * First download step: fetches the series/scene list with a 20 second connect timeout, caches
     * the raw JSON, then starts firstLoadingScenario. The non-cancelable loading dialog stays up
     * across both requests and closes in the ScenarioEvent handler.
     */
    private void getFirstLoadingJiChang() {
        showLoading(this,"下载剧本中",false);
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.setConnectTimeout(20 * 1000);
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean<Object> baseBean = new Gson().fromJson(result,new TypeToken<BaseBean<Object>>() {}.getType());
                if(baseBean != null && baseBean.success){
                    SharedPreferencesUtils.saveString(ScenarioSeeAct.this,currentCrewId+currentUserId+SharedPreferencesUtils.JiChangListStr,result);
                    firstLoadingScenario();
                }else {
                    hideLoading();
                    MyToastUtil.showToast(ScenarioSeeAct.this,baseBean.message);
                }
                // Both new-script markers are hidden once a response has been parsed, whether it
                // reported success or not.
                iv_up_marker.setVisibility(View.GONE);
                iv_new_message_marker.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                tv_loading_scenario.setClickable(true);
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
     * Second download step: requests the whole script with a 60 second connect timeout. Parsing
     * and storing happen on a new thread, and the outcome returns to the main thread as a
     * ScenarioEvent.
     */
    private void firstLoadingScenario() {
        RequestParams params = new RequestParams(AppRequestUrl.loading_scenario);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("clientUUID", CommonUtils.getDeviceId(this));
        params.addParameter("clientType", "2");
        params.setConnectTimeout(60 * 1000);
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // The parse and database write run off the main thread; results reach
                // onEventMainThread through the EventBus, so views are never touched here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<ScenarioBean> scenarioBeanList = new Gson().fromJson(result,new TypeToken<List<ScenarioBean>>() {}.getType());
                            if(scenarioBeanList!=null && scenarioBeanList.size()>0) {
                                sviewNoDtoList.clear();
                                for (int i = 0; i < scenarioBeanList.size(); i++) {
                                    if(scenarioBeanList.get(i).viewNoDtoList != null && scenarioBeanList.get(i).viewNoDtoList.size()>0){
                                        for (int j = 0; j < scenarioBeanList.get(i).viewNoDtoList.size(); j++) {
                                            // Each scene is stamped with its parent series number
                                            // before being flattened. For example series "2" with
                                            // scenes "1" and "2" gives two rows both marked "2",
                                            // so selectByRowNo can find a scene by its pair.
                                            scenarioBeanList.get(i).viewNoDtoList.get(j).seriesNo = scenarioBeanList.get(i).seriesNo;
                                            sviewNoDtoList.add(scenarioBeanList.get(i).viewNoDtoList.get(j));
                                        }
                                    }
                                }
                            }
                            // The list is stored and code 1 is posted even when nothing was
                            // parsed; the handler then finds the list empty and shows a toast.
                            ScenarioDao.getInstance().add(sviewNoDtoList);
                            ScenarioEvent event = new ScenarioEvent();
                            event.actionCode = 1;
                            de.greenrobot.event.EventBus.getDefault().post(event);
                        }catch (Exception e){
                            // Any exception clears the in-memory list and the stored script, then
                            // posts code 3 so the handler reports the failure.
                            sviewNoDtoList.clear();
                            ScenarioDao.getInstance().deleteScenario();
                            ScenarioEvent event = new ScenarioEvent();
                            event.actionCode = 3;
                            de.greenrobot.event.EventBus.getDefault().post(event);
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also posts code 3, which hides the loading dialog and re-enables
                // the download item.
                ScenarioEvent event = new ScenarioEvent();
                event.actionCode = 3;
                de.greenrobot.event.EventBus.getDefault().post(event);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                tv_loading_scenario.setClickable(true);
            }

            @Override
            public void onFinished() {
                // onFinished runs on the main thread once onSuccess has returned, usually before
                // the background parse ends. The event handler re-enables the item when parsing
                // is done or the request fails.
            }
        });
    }

    /**
     * Binds the series list to jiList and the scene list to changList, and sets the listeners that
     * move between series, scenes and tabs.
     */
    private void jichangDispose() {
        myJiAdapter = new MyJiListAdapter(this,jiList);
        lv_ji.setAdapter(myJiAdapter);
        myChangAdapter = new MyChangListAdapter(this,changList);
        lv_chang.setAdapter(myChangAdapter);

        lv_ji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here are one above the data index, so position 1 maps to jiList index
                // 0.
                String jiName = jiList.get(position - 1);
                // Rebuilds the selection map with an entry for every index. If a series number
                // appears twice, both entries are marked and the later index is the one shown.
                ji_checked.clear();
                int tempChoose = 0;
                for(int i = 0;i<jiList.size();i++){
                    ji_checked.put(i,false);
                    if(jiName.equals(jiList.get(i))){
                        ji_checked.put(i,true);
                        tempChoose = i;
                    }
                }
                myJiAdapter.setLists(jiList);
                lv_ji.setSelection(tempChoose);
                // Uses the parallel index into seriesNoDtoList to show that series' scenes.
                changList = seriesNoDtoList.get(tempChoose).viewNoDtoList;
                myChangAdapter.setLists(changList);
            }
        });

        lv_chang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a scene from the dialog hides the notice tabs.
                ll_tab.setVisibility(View.GONE);
                int pos = position - 1;
                // Takes the first index marked true in ji_checked as the series of the picked
                // scene.
                for(int i = 0 ;i<ji_checked.size(); i++ ){
                    if(ji_checked.get(i)){
                        seriesNo = jiList.get(i);
                        break;
                    }
                }
                viewNo = changList.get(pos).viewNo;

                // Stamps the series number on every scene in the list so MyChangListAdapter can
                // match both numbers when highlighting the current scene.
                for(int j = 0 ;j<changList.size(); j++){
                    changList.get(j).seriesNo = seriesNo;
                }
                ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowNo(seriesNo,viewNo);
                if(viewNoDtoModel !=null){
                    bindScenarioText(viewNoDtoModel.dataRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,"right");
                }
                myChangAdapter.setLists(changList);
                // Closes whichever dialog parseJiChangList opened for this crew type.
                if(changji_dialog_dianying!=null && ("0".equals(crewType) || "3".equals(crewType))){
                    changji_dialog_dianying.dismiss();
                }else{
                    if(changji_dialog!=null){
                        changji_dialog.dismiss();
                    }
                }
            }
        });

        my_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Parses the tab text back into numbers. For crew types "0" and "3" the whole text
                // is the scene number and the series is "1"; otherwise "3-12" gives series "3" and
                // scene "12", and text without a dash falls back to "1" and "1".
                String text = tab.getText().toString();
                String aSeriesNo = "";
                String aViewNo = "";
                if("0".equals(crewType) || "3".equals(crewType)){
                    aViewNo = text;
                    aSeriesNo = "1";
                }else {
                    String[] split = text.split("-");
                    if(split.length>=2){
                        aSeriesNo = split[0];
                        aViewNo = split[1];
                    }else {
                        aSeriesNo = "1";
                        aViewNo = "1";
                    }
                }

                ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowNo(aSeriesNo,aViewNo);
                if(viewNoDtoModel !=null){
                    bindScenarioText(viewNoDtoModel.dataRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Used when the menu finds no cached series/scene list: fetches and caches the list, then goes
     * straight to the full script download without opening the dialog. On success the loading
     * dialog is closed by the ScenarioEvent handler.
     */
    private void getJiChangTwo() {
        showLoading(this,"获取集场信息",false);
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.commonRequestByPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean<Object> baseBean = new Gson().fromJson(result,new TypeToken<BaseBean<Object>>() {}.getType());
                if(baseBean != null && baseBean.success){
                    SharedPreferencesUtils.saveString(ScenarioSeeAct.this,currentCrewId+currentUserId+SharedPreferencesUtils.JiChangListStr,result);
                    firstLoadingScenario();
                }else {
                    hideLoading();
                    MyToastUtil.showToast(ScenarioSeeAct.this,baseBean.message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();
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
     * Parses the cached list, rebuilds jiList, marks the series matching seriesNo, loads its
     * scenes, and opens the dialog variant for the crew type. If parsing yields nothing, jiList
     * keeps any series from an earlier parse.
     */
    private void parseJiChangList(String currentJiChangStr) {
        BaseBean<ScenarioJiChangListBean> baseBean = new Gson().fromJson(currentJiChangStr,new TypeToken<BaseBean<ScenarioJiChangListBean>>() {}.getType());
        if(baseBean!=null && baseBean.success){
            if(baseBean.data.seriesNoDtoList != null && baseBean.data.seriesNoDtoList.size()>0) {
                seriesNoDtoList = baseBean.data.seriesNoDtoList;
                jiList.clear();
                for(int i = 0 ;i<baseBean.data.seriesNoDtoList.size();i++){
                    jiList.add(baseBean.data.seriesNoDtoList.get(i).seriesNo);
                }
            }else{
                MyToastUtil.showToast(this,"暂无集场信息");
            }
        }
        if(null != jiList && jiList.size()>0){
            int tempChoose = 0;
            ji_checked.clear();
            for(int i = 0;i<jiList.size();i++){
                ji_checked.put(i,false);
                // If no series equals seriesNo, index 0 is shown but no entry is marked.
                if(seriesNo.equals(jiList.get(i))){
                    ji_checked.put(i,true);
                    tempChoose = i;
                }
            }
            myJiAdapter.setLists(jiList);
            lv_ji.setSelection(tempChoose);
            changList = seriesNoDtoList.get(tempChoose).viewNoDtoList;
            // Stamps the current seriesNo on the scenes being shown so the adapter's two-number
            // match can find the current scene.
            for(int j = 0 ;j<changList.size(); j++){
                changList.get(j).seriesNo = seriesNo;
            }
            myChangAdapter.setLists(changList);
            // Crew types "0" and "3" hide the series header and column, leaving only scenes in a
            // MyDianYingDialog; other types get the two-column MyShowDialog.
            if("0".equals(crewType) || "3".equals(crewType)){
                tv_ji_pup.setVisibility(View.GONE);
                lv_ji.setVisibility(View.GONE);
                if(changji_dialog_dianying == null){
                    changji_dialog_dianying = new MyDianYingDialog(this,jiChangView,"left");
                }
                changji_dialog_dianying.show();
            }else {
                if(changji_dialog == null){
                    changji_dialog = new MyShowDialog(this,jiChangView,"left");
                }
                changji_dialog.show();
            }
        }
    }

    /**
     * Binds the notice list; picking a notice closes its dialog and loads that notice's scenes as
     * tabs.
     */
    private void tonggaoDispose() {
        myTongGaoAdapter = new MyTongGaoListAdapter(this,noticeList);
        lv_tonggao.setAdapter(myTongGaoAdapter);
        lv_tonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tongao_dialog.dismiss();
                // Positions are one above the list index here as well.
                String noticeId = noticeList.get(position -1).noticeId;
                getJiChangData(noticeId);
            }
        });
    }

    /**
     * Requests one page of notices. Success stores the page count, crew name and rows; onFinished
     * then sets the list's pull state and shows the dialog.
     */
    private void getNoticeListData() {
        showLoading(this,"加载通告单");
        RequestParams params = new RequestParams(AppRequestUrl.notice_list);
        params.addBodyParameter("pageNo",""+pageNo);
        params.addBodyParameter("pageSize",""+pageSize);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("crewId",currentCrewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<ScenarioNoticeListBean> baseBean = new Gson().fromJson(result,new TypeToken<BaseBean<ScenarioNoticeListBean>>() {}.getType());
                if(baseBean != null && baseBean.success){
                    // pageCount decides in onFinished whether load-more stays enabled.
                    pageCount = baseBean.data.pageCount;
                    crewName = baseBean.data.crewName;
                    if(baseBean.data.noticeList!=null && baseBean.data.noticeList.size()>0) {
                        // Page 1 replaces the list reference, and later pages append; onFinished
                        // passes the current reference to the adapter.
                        if(pageNo == 1){
                            noticeList = baseBean.data.noticeList;
                        }else {
                            noticeList.addAll(baseBean.data.noticeList);
                        }
                    }else {
                        MyToastUtil.showToast(ScenarioSeeAct.this,"暂无通告单信息");
                    }
                }else {
                    MyToastUtil.showToast(ScenarioSeeAct.this,baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Undoes the load-more increment so the failed page is requested again next time;
                // page 1 is never decremented.
                if(pageNo > 1) --pageNo;
            }

            @Override
            public void onFinished() {
                hideLoading();
                lv_tonggao.stopRefresh();
                lv_tonggao.stopLoadMore();
                lv_tonggao.setRefreshTime("刚刚");
                // With no notices, the method stops here without opening the dialog.
                if(noticeList.size() <= 0 )return;
                if(noticeList.size() <= 0 ){
                    lv_tonggao.stopLoadMore("暂无通告单信息");
                } else if(pageNo >= pageCount){
                    lv_tonggao.stopLoadMore("");
                    lv_tonggao.setPullRefreshEnable(true);
                    lv_tonggao.setPullLoadEnable(false);
                }else {
                    lv_tonggao.stopLoadMore("");
                    lv_tonggao.setPullRefreshEnable(true);
                    lv_tonggao.setPullLoadEnable(true);
                }
                myTongGaoAdapter.setLists(noticeList);
                if(tongao_dialog == null){
                    tongao_dialog = new MyShowDialog(ScenarioSeeAct.this,tongGaoView,"left");
                }
                tongao_dialog.show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Calls the series/scene endpoint with a noticeId, which limits it to that notice's scenes. It
     * replaces the tabs with one tab per scene and then shows the first tab's scene.
     */
    private void getJiChangData(String noticeId) {
        RequestParams params = new RequestParams(AppRequestUrl.ji_chang_list);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("noticeId",noticeId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<ScenarioJiChangListBean> baseBean = new Gson().fromJson(result,new TypeToken<BaseBean<ScenarioJiChangListBean>>() {}.getType());
                if(baseBean!=null && baseBean.success){
                    noticeSeriesNoDtoList = baseBean.data.seriesNoDtoList;
                    if(noticeSeriesNoDtoList!=null && noticeSeriesNoDtoList.size()>0){
                        ll_tab.setVisibility(View.VISIBLE);
                        // Old tabs are removed first so tabs from a previous notice or from the
                        // intent do not remain.
                        my_tabs.removeAllTabs();
                        for(int i = 0;i<noticeSeriesNoDtoList.size();i++){
                            String tempSeriesNo = noticeSeriesNoDtoList.get(i).seriesNo;
                            if(noticeSeriesNoDtoList.get(i).viewNoDtoList !=null && noticeSeriesNoDtoList.get(i).viewNoDtoList.size()>0){
                                for(int j = 0;j<noticeSeriesNoDtoList.get(i).viewNoDtoList.size();j++) {
                                    if("0".equals(crewType) || "3".equals(crewType)){
                                        my_tabs.addTab(my_tabs.newTab().setText(noticeSeriesNoDtoList.get(i).viewNoDtoList.get(j).viewNo));
                                    }else {
                                        my_tabs.addTab(my_tabs.newTab().setText(tempSeriesNo + "-" + noticeSeriesNoDtoList.get(i).viewNoDtoList.get(j).viewNo));
                                    }
                                }
                            }
                        }
                        //选择第一个
                        if(my_tabs.getTabCount() <= 0) return;
                        // Splits the first tab's text: "3-12" gives series "3" and scene "12",
                        // while a single number such as "12" gives series "1" and scene "12".
                        String[] split = my_tabs.getTabAt(0).getText().toString().split("-");
                        // 电影类剧组的标签只有场次号，没有集号
                        String firstSeriesNo = split.length >= 2 ? split[0] : "1";
                        String firstViewNo = split.length >= 2 ? split[1] : split[0];
                        ScenarioBean.viewNoDtoModel viewNoDtoModel = ScenarioDao.getInstance().selectByRowNo(firstSeriesNo, firstViewNo);
                        if(viewNoDtoModel !=null){
                            bindScenarioText(viewNoDtoModel.dataRowId,viewNoDtoModel.title,viewNoDtoModel.viewContent,viewNoDtoModel.seriesNo,viewNoDtoModel.viewNo,null);
                        }
                    }
                }else {
                    MyToastUtil.showToast(ScenarioSeeAct.this,baseBean.message);
                }
            }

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
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole window's opacity, where 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void setLight(int i){
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Maps 0..255 onto the window brightness range 0..1; for example 200 gives about 0.784,
        // and 0 gives 0.
        localLayoutParams.screenBrightness = Float.valueOf(i) * (1f / 255f);
        getWindow().setAttributes(localLayoutParams);

    }

    /**
     * Restores full window opacity when the menu popup closes, undoing the half dimming applied
     * when it opened.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

//-------------------------------------------------- 公告单
    private class MyTongGaoListAdapter extends MyBaseAdapter<ScenarioNoticeListBean.NoticeModel> {
        public MyTongGaoListAdapter(Context context, List<ScenarioNoticeListBean.NoticeModel> objects) {
            super(context, objects);
        }

        /**
         * Each row shows crewName, which is the same for every row and comes from the last notice
         * response, followed by date, group and version joined with dashes. noticeType "1" shows
         * the extra icon, and canceledStatus "1" greys out both texts.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_tonggao_pup_item, null);
                holder.tv_crew_name = (TextView) convertView.findViewById(R.id.tv_crew_name);
                holder.tv_notice_info = (TextView) convertView.findViewById(R.id.tv_notice_info);
                holder.iv_bei = (ImageView) convertView.findViewById(R.id.iv_bei);
                convertView.setTag(holder);
            }
            holder.tv_crew_name.setText(crewName);
            holder.tv_notice_info.setText(""+lists.get(position).noticeDate+"-"+lists.get(position).groupName+"-"+lists.get(position).version);
            if("1".equals(lists.get(position).noticeType)){
                holder.iv_bei.setVisibility(View.VISIBLE);
            }else {
                holder.iv_bei.setVisibility(View.GONE);
            }
            if("1".equals(lists.get(position).canceledStatus)){
                holder.tv_crew_name.setTextColor(getResources().getColor(R.color.hui_zi));
                holder.tv_notice_info.setTextColor(getResources().getColor(R.color.hui_zi));
            }else {
                holder.tv_crew_name.setTextColor(getResources().getColor(R.color.hei_zi));
                holder.tv_notice_info.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            return convertView;
        }
    }

    /**
     * One holder type is shared by all three adapters; each fills only the fields its row layout
     * uses.
     */
    static class ViewHolder {
        TextView tv_crew_name, tv_notice_info;
        ImageView iv_bei;
        View v_line;
        public TextView tv_num;
    }

//--------------------------------------------------- 集场
    private class MyJiListAdapter extends MyBaseAdapter<String> {
        public MyJiListAdapter(Context context, List<String> objects) {
            super(context, objects);
        }

        /**
         * Shows a series number and gives the selected series a white background; other series get
         * the app background colour.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_changji_pup_item, null);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            }
            holder.tv_num.setText(""+lists.get(position));
            // Unboxing the Boolean requires ji_checked to hold an entry for this position, which
            // the rebuild loops provide for every jiList index.
            if(ji_checked.get(position)){
                holder.tv_num.setBackgroundColor(getResources().getColor(R.color.white));
            }else {
                holder.tv_num.setBackgroundColor(getResources().getColor(R.color.app_backgroudcolor));
            }
            return convertView;
        }
    }

    private class MyChangListAdapter extends MyBaseAdapter<ViewNoDtoBean> {
        public MyChangListAdapter(Context context, List<ViewNoDtoBean> objects) {
            super(context, objects);
        }

        /**
         * Shows a scene number. Scenes with hasFocusRole "true" get the accent text colour, and
         * the current scene also gets inverted colours and is scrolled into view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.scenario_changji_pup_item, null);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            }
            holder.tv_num.setText(lists.get(position).viewNo);
            if("true".equals(lists.get(position).hasFocusRole)){
                holder.tv_num.setTextColor(getResources().getColor(R.color.qian_zong_di));
            }else {
                holder.tv_num.setTextColor(getResources().getColor(R.color.hei_zi));
            }
            // Both numbers must match, because the same scene number can occur in several series;
            // the stamping loops make seriesNo comparable here.
            if(viewNo.equals(lists.get(position).viewNo) && seriesNo.equals(lists.get(position).seriesNo)){
                lv_chang.setSelection(position);
                holder.tv_num.setBackgroundColor(getResources().getColor(R.color.qian_zong_di));
                holder.tv_num.setTextColor(getResources().getColor(R.color.white));
            }else {
                holder.tv_num.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

}
