/*
 * Shows a two-pane picker for adding guests to a room: a left list of group titles and a right
 * list where each group header is followed by its member rows. fillData reads the room extras and
 * calls getData, which fetches the groups over HTTP and, on success, runs bindData, settingAdapter
 * and updateUi in that order. bindData flattens the groups into leftTitle, addRoomerGroupBeanList
 * and the per-group row counts in pp. Those counts let setChecked turn a group index into a flat
 * row index so the right pane can scroll to it, and RecyclerViewListener finishes that alignment.
 * Confirming posts the checked people as JSON in a RoomPersonnelEvent, while search results and
 * AddRoomerEvent deliveries rebuild or re-fetch the lists.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.AddRoomerBean;
import com.weltanor.makeplay.bean.AddRoomerGroupBean;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ParamBean;
import com.weltanor.makeplay.bean.eventbus.AddRoomerEvent;
import com.weltanor.makeplay.bean.eventbus.RoomPersonnelEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.contactTalbe.CheckListener;
import com.weltanor.makeplay.contactTalbe.ContactsLeftRecyclerViewAdapter;
import com.weltanor.makeplay.contactTalbe.RvListener;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 添加房客
 */

public class AddRoomerAct extends BaseAcitvity implements View.OnClickListener{

    /**
     * Confirm button; its click gathers every checked person and posts them before closing.
     */
    private Button bt_yes;

    private RecyclerView lv_groupLeft;

    /**
     * Left-pane adapter over leftTitle; a click on it drives setChecked with auto-scroll.
     */
    private ContactsLeftRecyclerViewAdapter groupLeftAdapter;

    private RecyclerView lv_groupRight;

    /**
     * Right-pane adapter; its map holds people with a Boolean checked flag, and onClick and
     * bindData1 read that map.
     */
    private AddRightRecyclerNewAdapter groupRightAdapter;

    private RelativeLayout rl_back;

    private LinearLayoutManager layoutManager;

    private LinearLayoutManager layoutManager1;

    /**
     * Groups as returned by the server; findData filters this list into newLiveList.
     */
    private List<AddRoomerBean.NotLive> notLiveList;

    /**
     * Filtered groups from the last search; it starts empty and findData appends to it.
     */
    private List<AddRoomerBean.NotLive> newLiveList = new ArrayList<>();

    /**
     * One title per group, in server order, so left position i matches group i.
     */
    private List<String> leftTitle;

    /**
     * Flattened right-pane rows: a header bean (mold 0) for each group, followed by its visible
     * members (mold 1).
     */
    private List<AddRoomerGroupBean> addRoomerGroupBeanList;

    /**
     * Member-row count per group, excluding the header, so pp.get(i) rows sit between header i and
     * header i+1.
     */
    private List<Integer> pp;

    private String livingDate;

    private String hotelId;

    private LinearLayout ll_noDate;


    /**
     * Counts finished fetches, incremented in onFinished; only the first failure switches to the
     * reload page.
     */
    private int loadNum = 0;

    /**
     * Set when a left item is clicked, so that the next non-scrolling setChecked call skips
     * updating the highlight once.
     */
    private boolean isMoved = false;

    /**
     * Flat right-pane index of the group header last jumped to, which the scroll listener uses to
     * finish aligning it to the top.
     */
    private int mIndex = 0;// 记录目标项位置

    /**
     * True while a jump still needs a follow-up scroll to bring row mIndex to the top; the
     * listener clears it after one correction.
     */
    private boolean right_move = true;

    private TextView tv_title;

    private TextView tv_action;

    private HintDialog hintDialog;

    private int targetPosition = 0;

    /**
     * Decides whether changData rebuilds from newLiveList or from notLiveList.
     */
    private boolean isFind = false;   //是否搜索

    /**
     * Shared instance used for logging and for the JSON-substring checks that remove duplicates
     * and match search text.
     */
    private Gson gson = new Gson();

    private String paramList;  //待入住人员集合

    private String alreadyStay = "";

    private String roomNo;      //房间号
    private String roomType;    //房间类型
    private String roomPrice;   //房间价格

    private String checkIdS;    // 已有入住人员id多个用" , "隔开

    /**
     * Inflated root view; setShowPageLaoyout looks up the loading, content and reload containers
     * inside it.
     */
    private View mView;
    private TextView tv_reload;
    private LinearLayout ll_content;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;

    /**
     * The decoration and listener from the last updateUi call are kept so they can be removed
     * before new ones are added; otherwise each reload would stack another header painter and
     * another listener.
     */
    private RecyclerView.ItemDecoration headerDecoration;
    private RecyclerView.OnScrollListener rightScrollListener;

    @Override
    protected void initView() {
        // The view is inflated into mView first, so the page-state views can be found in it later.
        mView = LayoutInflater.from(this).inflate(R.layout.contacts_act, null, false);
        setContentView(mView);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加房客");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("搜索");

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_yes = (Button) findViewById(R.id.bt_add);
        bt_yes.setText("确定");

        ll_noDate = (LinearLayout) findViewById(R.id.layout_nodata);

        lv_groupLeft = (RecyclerView) findViewById(R.id.lv_GroupLeft);
        lv_groupRight = (RecyclerView) findViewById(R.id.lv_GroupRight);
        loadNum = 0;
        // Besides showing the loading page, this first call resolves tv_reload, which setListener
        // dereferences, so it has to run before setListener.
        setShowPageLaoyout(0);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // All room details come from the launching intent; the fetch starts only after they are
        // read.
        Intent intent = getIntent();      //开房日期
        livingDate = intent.getStringExtra("livingDate");
        hotelId = intent.getStringExtra("hotelId");
        Log.e("xxx","添加房客hotelId---"+hotelId);
        roomNo =  intent.getStringExtra("roomNo");
        roomType = intent.getStringExtra("roomType");
        roomPrice = intent.getStringExtra("roomPrice");
        checkIdS = intent.getStringExtra("checkIdS");

        getData();
    }


    /**
     * Rebuilds the right pane with group p expanded (targetState 0) or collapsed (targetState 1),
     * using the search results when a search is active. Both adapters must already exist, which
     * means it can only run after settingAdapter.
     */
    public void changData(String p, int targetState) {
        if (isFind) {
            bindData1(newLiveList, p, targetState);

        } else {
            bindData1(notLiveList, p, targetState);
        }

        groupLeftAdapter.notifyDataSetChanged();
        groupRightAdapter.notifyDataSetChanged();
    }

    /**
     * 没有被选中的人 eg:A[1] B[0] ->targetState[0:查看未入住,1:取消查看]
     * 数据请求回来的
     *
     * @param list
     * @param p
     * @param targetState
     */
    private void bindData1(List<AddRoomerBean.NotLive> list, String p, int targetState) {

        // The lists are cleared and refilled in place rather than reallocated, so they remain the
        // same objects that were given to the adapters. bindData must have run first, because the
        // add calls below assume the lists exist.
        if (leftTitle != null) {
            leftTitle.clear();
        }
        if (addRoomerGroupBeanList != null) {
            addRoomerGroupBeanList.clear();
        }
        if (pp != null) {
            pp.clear();
        }
        //多少组
        for (int i = 0; i < list.size(); i++) {
            // Entries in this map whose value is true are the people currently checked in the
            // right pane.
            Map<AddRoomerGroupBean, Boolean> map = groupRightAdapter.map;

            AddRoomerBean.NotLive d = list.get(i);
            //左
            if (TextUtils.isEmpty(d.groupName)) {
                leftTitle.add("其他");
            } else {
                leftTitle.add(d.groupName);
            }

            AddRoomerGroupBean addRoomerGroupBean = new AddRoomerGroupBean();
            if (TextUtils.isEmpty(d.groupName)) {
                addRoomerGroupBean.groupName = "其他";
            } else {
                addRoomerGroupBean.groupName = d.groupName;
            }
            // 可见性：0,可见： 1不显示
            addRoomerGroupBean.tag = i + "";
            addRoomerGroupBean.mold = 0;
            addRoomerGroupBean.visi = 1;
            // Only the targeted group in expand mode gets the alternative label. For example, with
            // p "2" and targetState 0, header 2 shows "查看未入住>>" and every other header shows
            // "查看全部>>".
            if (p.equals(i + "") && targetState == 0) {
                //查看未入住
                addRoomerGroupBean.lookState = "查看未入住>>";
            } else {
                //查看全部
                addRoomerGroupBean.lookState = "查看全部>>";
            }
            // 判断是否全选或待选 宿舍开关选择
            for (int k = 0; k < d.groupList.size(); k++) {
                AddRoomerGroupBean addRoomerGroupBean1 = d.groupList.get(k);
                if (addRoomerGroupBean1.isNotlivie != 1 && addRoomerGroupBean1.isNotlivie == 0) {//未入住
                    addRoomerGroupBean.AllVsUn = 1;
                }
            }

            addRoomerGroupBeanList.add(addRoomerGroupBean);

            // n counts only the member rows actually appended for this group, which keeps pp in
            // step with the flattened list.
            int n = 0;
            //右
            for (int j = 0; j < d.groupList.size(); j++) {
                AddRoomerGroupBean addRoomerGroupBean1 = d.groupList.get(j);

                // Expand mode. Members with isNotlivie 1 are always listed; in group p, members
                // with isNotlivie 0 are also listed and made visible; other groups contribute only
                // their checked people.
                if (targetState == 0) {
                    if (addRoomerGroupBean1.isNotlivie == 1) { //1显示
                        addRoomerGroupBean1.tag = i + "";
                        addRoomerGroupBean1.mold = 1;
                        // The bean's JSON is looked up as a substring of the whole list's JSON, so
                        // the same person is never appended twice, for example when a checked
                        // entry from the map was already added.
                        if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean1))) {
                            addRoomerGroupBeanList.add(addRoomerGroupBean1);
                        } else {
                            continue;
                        }
                    } else if (addRoomerGroupBean1.isNotlivie == 0 && p.equals(i + "")) {
                        addRoomerGroupBean1.tag = i + "";
                        addRoomerGroupBean1.tag = i + "";
                        addRoomerGroupBean1.mold = 1;
                        addRoomerGroupBean1.visi = 0;
                        if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean1))) {
                            addRoomerGroupBeanList.add(addRoomerGroupBean1);
                        } else {
                            continue;
                        }
                    } else if (addRoomerGroupBean1.isNotlivie == 0 && !p.equals(i + "")) {//对应选中item及sex[0、1]下的人员visi显示/隐藏不变，索引为tag位置，mold的值为1
                        // In groups that are not expanded, people with isNotlivie 0 are not listed
                        // directly. Instead, each checked map entry whose groupName equals this
                        // group's raw name is re-tagged to i and forced visible and selected, so a
                        // checked person stays on screen after the group collapses.
                        Set<AddRoomerGroupBean> addRoomerGroupBeansSet = map.keySet();
                        for (AddRoomerGroupBean addRoomerGroupBean2 : addRoomerGroupBeansSet) {
                            // 是否选中
                            if (map.get(addRoomerGroupBean2)) {
                                if (addRoomerGroupBean2.groupName.equals(d.groupName)) {
                                    if (!TextUtils.isEmpty(addRoomerGroupBean2.tag)) {
                                        addRoomerGroupBean2.tag = i + "";
                                    } else {
                                        addRoomerGroupBean2.tag = i + "";
                                    }
                                    addRoomerGroupBean2.mold = 1;
                                    addRoomerGroupBean2.visi = 0;
                                    addRoomerGroupBean2.state = 0;
                                    addRoomerGroupBean2.isSelect = 1;
                                    if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean2))) {
                                        addRoomerGroupBeanList.add(addRoomerGroupBean2);
                                        n++;
                                    }
                                }
                            }
                        }
                        // The continue skips the shared n++ below, because this branch already
                        // counted the rows it added.
                        continue;
                    } else {
                        continue;
                    }
                } else if (targetState == 1) {

                    if (addRoomerGroupBean1.isNotlivie == 1) { //1显示
                        addRoomerGroupBean1.tag = i + "";
                        addRoomerGroupBean1.mold = 1;
                        if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean1))) {
                            addRoomerGroupBeanList.add(addRoomerGroupBean1);
                        } else {
                            continue;
                        }
                    } else if (addRoomerGroupBean1.isNotlivie == 0 && p.equals(i + "")) {
                        Set<AddRoomerGroupBean> addRoomerGroupBeansSet = map.keySet();

                        for (AddRoomerGroupBean addRoomerGroupBean2 : addRoomerGroupBeansSet) {

                            if (map.get(addRoomerGroupBean2)) {// 是否选中
                                if (addRoomerGroupBean2.groupName.equals(d.groupName)) {
                                    if (!TextUtils.isEmpty(addRoomerGroupBean2.tag)) {
                                        addRoomerGroupBean2.tag = i + "";
                                    } else {
                                        addRoomerGroupBean2.tag = i + "";
                                    }
                                    addRoomerGroupBean2.mold = 1;
                                    addRoomerGroupBean2.visi = 0;
                                    addRoomerGroupBean2.state = 0;
                                    addRoomerGroupBean2.isSelect = 1;
                                    if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean2))) {
                                        addRoomerGroupBeanList.add(addRoomerGroupBean2);
                                        n++;
                                    }
                                }
                            }
                        }
                        continue;
                    } else if (addRoomerGroupBean1.isNotlivie == 0 && !p.equals(i + "")) {
                        Set<AddRoomerGroupBean> addRoomerGroupBeansSet = map.keySet();

                        for (AddRoomerGroupBean addRoomerGroupBean2 : addRoomerGroupBeansSet) {

                            if (map.get(addRoomerGroupBean2)) {
                                if (addRoomerGroupBean2.groupName.equals(d.groupName)) {
                                    if (!TextUtils.isEmpty(addRoomerGroupBean2.tag)) {
                                        addRoomerGroupBean2.tag = i + "";
                                    } else {
                                        addRoomerGroupBean2.tag = i + "";
                                    }
                                    addRoomerGroupBean2.mold = 1;
                                    addRoomerGroupBean2.visi = 0;
                                    addRoomerGroupBean2.state = 0;
                                    addRoomerGroupBean2.isSelect = 1;
                                    if (!gson.toJson(addRoomerGroupBeanList).contains(gson.toJson(addRoomerGroupBean2))) {
                                        addRoomerGroupBeanList.add(addRoomerGroupBean2);
                                        n++;
                                    }
                                }
                            }
                        }
                        continue;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                // This line is reached only by the branches that appended a groupList member
                // directly.
                n++;
            }
            // pp.get(i) must equal the number of rows added after header i, or setChecked will
            // scroll to the wrong header.
            pp.add(n);
        }
    }

    /**
     * Requests the people list with the crew and user ids, passing isqueryNotList as the string
     * "false".
     */
    private void getData() {
//获取未入住人员列表接口
        RequestParams params = new RequestParams(AppRequestUrl.obtainMobileNoLiveOrAllLiveList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("isqueryNotList", false+"");
        Log.e("XXX","crewId"+currentCrewId+"---userId"+currentUserId+"---livingDate"+livingDate);
        Log.i("xxx", "得到通讯录人员---: " + params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.i("xxx", "得到通讯录人员结果---: " + result);
                // The content page is shown as soon as any response arrives, before the body is
                // parsed.
                setShowPageLaoyout(1);
                BaseBean avg = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<AddRoomerBean>>() {
                }.getType());
                if (avg != null) {
                    if (avg.success) {
                        notLiveList = ((AddRoomerBean) avg.data).notLivingList;
                        Log.i("xxx", "myonSuccess: " + gson.toJson(notLiveList));
                        // Order matters here: bindData allocates the lists, settingAdapter wraps
                        // them in new adapters, and updateUi attaches those adapters to the views.
                        bindData(notLiveList);
                        settingAdapter();
                        updateUi(); // 更新数据
                    }
                    // The server message is toasted whether or not success was set.
                    MyToastUtil.showToast(AddRoomerAct.this, avg.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only the first load falls back to the reload page; a later failed refresh leaves
                // the current content in place.
                if (ex instanceof HttpException || !isOnCallback) {
                    if (loadNum == 0) {
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure and toggles the empty-state view. On an
                // empty first load the search action keeps its current visibility, and later loads
                // always show it.
                if (notLiveList != null && notLiveList.size() > 0) {
                    ll_noDate.setVisibility(View.GONE);
                    tv_action.setVisibility(View.VISIBLE);

                } else {
                    ll_noDate.setVisibility(View.VISIBLE);
                    if (loadNum != 0) {
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private void updateUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The non-short-circuit | still evaluates both sides; the method returns if either
                // view is missing.
                if (lv_groupLeft == null | lv_groupRight == null) return;
                // Fresh layout managers are created on each load; smoothMoveToPosition and the
                // scroll listener query layoutManager1, and moveToCenter queries layoutManager.
                layoutManager = new LinearLayoutManager(AddRoomerAct.this);

                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                lv_groupLeft.setLayoutManager(layoutManager); //设置layoutManager
                lv_groupLeft.setAdapter(groupLeftAdapter);

                layoutManager1 = new LinearLayoutManager(AddRoomerAct.this);

                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                lv_groupRight.setLayoutManager(layoutManager1); //设置layoutManager
                lv_groupRight.setAdapter(groupRightAdapter);

                // The decoration draws headers from the flattened list and calls setChecked with
                // the flag it supplies; with false, that call only syncs the left highlight as
                // headers pass.
                AddItemHeaderDecoration decoration = new AddItemHeaderDecoration(AddRoomerAct.this, addRoomerGroupBeanList);
                decoration.setCheckListener(new CheckListener() {
                    @Override
                    public void check(int p, boolean b) {
                        setChecked(p, b);
                    }
                });

                // The previous decoration and listener are detached before the new ones are added,
                // so each reload leaves exactly one of each on the right pane.
                if (headerDecoration != null) {
                    lv_groupRight.removeItemDecoration(headerDecoration);
                }
                if (rightScrollListener != null) {
                    lv_groupRight.removeOnScrollListener(rightScrollListener);
                }
                headerDecoration = decoration;
                rightScrollListener = new RecyclerViewListener();
                lv_groupRight.addItemDecoration(decoration);
                lv_groupRight.addOnScrollListener(rightScrollListener);
            }
        });
    }

    private void settingAdapter() {
        Log.i("xxx", "settingAdapter: 设置适配器");

        String s = gson.toJson(leftTitle);
        String s1 = gson.toJson(addRoomerGroupBeanList);
        Log.i("xxx", "settingAdapter: " + s);
        Log.i("xxx", "settingAdapter: " + s1);

        // A left click sets isMoved and jumps to the clicked group, using extra as the group
        // index.
        groupLeftAdapter = new ContactsLeftRecyclerViewAdapter(this, leftTitle, new RvListener() {
            @Override
            public void onItemClick(int position, int extra) {
                isMoved = true;
                setChecked(extra, true);

                targetPosition = extra;
            }
        });
        groupRightAdapter = new AddRightRecyclerNewAdapter(addRoomerGroupBeanList, this);
    }

    /**
     * 数据请求回来的
     *
     * @param list
     */
    private void bindData(List<AddRoomerBean.NotLive> list) {

        leftTitle = new ArrayList<>();
        addRoomerGroupBeanList = new ArrayList<>();
        pp = new ArrayList<>();

        //多少组
        for (int i = 0; i < list.size(); i++) {
            AddRoomerBean.NotLive d = list.get(i);
            //左
            leftTitle.add(d.groupName);

            AddRoomerGroupBean addRoomerGroupBean = new AddRoomerGroupBean();
            addRoomerGroupBean.groupName = d.groupName;
            addRoomerGroupBean.tag = i + "";
            addRoomerGroupBean.mold = 0;
            //查看全部
            addRoomerGroupBean.lookState = "查看全部>>";

            // 判断是否全选或待选 宿舍开关选择
            for (int k = 0; k < d.groupList.size(); k++) {
                AddRoomerGroupBean addRoomerGroupBean1 = d.groupList.get(k);
                if (addRoomerGroupBean1.isNotlivie != 1 && addRoomerGroupBean1.isNotlivie == 0) {//未入住
                    addRoomerGroupBean.AllVsUn = 1;
                }
            }

            addRoomerGroupBeanList.add(addRoomerGroupBean);

            int n = 0;


            //右
            for (int j = 0; j < d.groupList.size(); j++) {
                AddRoomerGroupBean addRoomerGroupBean1 = d.groupList.get(j);

                if (addRoomerGroupBean1.isNotlivie == 1) { //1显示
                    addRoomerGroupBean1.tag = i + "";
                    addRoomerGroupBean1.mold = 1;

                    addRoomerGroupBeanList.add(addRoomerGroupBean1);

                    n++;
                } else {
                    continue;
                }

            }
            pp.add(n);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_add:       //确定
                // Each checked person becomes a ParamBean that carries only the name and the sex
                // as a string; the list is sent as JSON with actionCode 3, and the screen then
                // closes.
                List<ParamBean> dListData = new ArrayList<>();

                Map<AddRoomerGroupBean, Boolean> map = groupRightAdapter.map;
                Set<AddRoomerGroupBean> addRoomerGroupBeansSet = map.keySet();

                for (AddRoomerGroupBean addRoomerGroupBean : addRoomerGroupBeansSet) {

                    //是否选中
                    if (map.get(addRoomerGroupBean)) {
                        dListData.add(new ParamBean("", "", "", addRoomerGroupBean.peopleName, "", ""+addRoomerGroupBean.sex, ""));
                    }
                }
                paramList = new Gson().toJson(dListData);
                Log.i("xxx", "onClick: " + paramList);
                RoomPersonnelEvent e = new RoomPersonnelEvent();
                e.actionCode = 3;
                e.checkJson = paramList;
                EventBus.getDefault().post(e);

                finish();

                break;
            case R.id.tv_action:    //搜索

                // The right adapter is switched to checkable 1 before the search opens; request
                // code 100 is matched in onActivityResult.
                groupRightAdapter.checkable = 1;
                Intent intent = new Intent(this, SearchRoomerAct.class);
                startActivityForResult(intent, 100);

                break;
            case R.id.tv_reload:
                // Retries the fetch from the reload page.
                getData();
                break;
        }
    }

    /**
     * @param p item的位置
     */
    private void setChecked(int p, boolean autoScroll) {
        Log.d("p-------->", String.valueOf(p));
        if (autoScroll) {
            groupLeftAdapter.setCheckedPosition(p);

            //滚动到position位置时 加上tag 所在位置
            int tag = 0;
            // The flat index is the member rows of all earlier groups plus one header for each of
            // them. With pp = [2,1] and p = 1, tag is 2 and mIndex is 3, which is header B.
            for (int i = 0; i < p; i++) {
                tag += pp.get(i);
            }
            mIndex = tag + p;
            // Any fling is stopped first so it doesn't override the programmatic position.
            lv_groupRight.stopScroll();
            smoothMoveToPosition(mIndex);
            // 设置吸附item的索引
            AddItemHeaderDecoration.setCurrentTag(String.valueOf(p));


        } else {
            if (isMoved) {
                isMoved = false;
            } else {
                groupLeftAdapter.setCheckedPosition(p);

                AddItemHeaderDecoration.setCurrentTag(String.valueOf(p));

            }
        }
        moveToCenter(p);
    }

    /**
     * Brings row index to the top of the right pane. A row at or above the first visible row is
     * scrolled straight to the top. A visible row is moved by its child's top offset. A row below
     * the screen is scrolled into view at the bottom, and right_move lets the listener pull it the
     * rest of the way up.
     */
    private void smoothMoveToPosition(int index) {


        // 第一个可见位置
        int firstPosition = layoutManager1.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastPosition = layoutManager1.findLastVisibleItemPosition();

        Log.d("first--->", String.valueOf(firstPosition));
        Log.d("last--->", String.valueOf(lastPosition));

        if (index <= firstPosition) {
            lv_groupRight.scrollToPosition(index);
        } else if (index <= lastPosition) {
            Log.d("pos---->", String.valueOf(index) + "VS" + firstPosition);
            // The child index is relative to the first visible row, because getChildAt counts only
            // attached children.
            int top = lv_groupRight.getChildAt(index - firstPosition).getTop();
            Log.d("top---->", String.valueOf(top));
            lv_groupRight.scrollBy(0, top);
        } else {
            // 跳转到index
            lv_groupRight.scrollToPosition(index);
            right_move = true;
        }
    }


    /**
     * 处理item的滚动事件
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        /**
         * Completes the jump that smoothMoveToPosition started. Both callbacks clear right_move
         * before correcting, so the correction happens at most once per jump.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //滑动停止后 右侧标题栏跟随移动
            if (right_move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                right_move = false;
                // 右侧标题栏跟随移动的位置
                int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                if (n >= 0 && n < lv_groupRight.getChildCount()) {
                    int top = lv_groupRight.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    lv_groupRight.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This path runs on the first scroll callback after scrollToPosition and aligns the
            // row immediately without animation.
            if (right_move) {
                right_move = false;
                //右侧标题栏跟随移动的位置
                int n = mIndex - layoutManager1.findFirstVisibleItemPosition();
                if (n >= 0 && n < lv_groupRight.getChildCount()) {
                    int top = lv_groupRight.getChildAt(n).getTop();
                    lv_groupRight.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * 搜索后重新渲染
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 0 is handled. A non-empty value filters locally, and
        // an empty one clears the search and re-fetches from the server.
        if (requestCode == 100 && resultCode == 0) {
            if (data != null) {
                String searchValue = data.getStringExtra("searchValue");
                if (!TextUtils.isEmpty(searchValue)) {
                    if (newLiveList != null) {
                        newLiveList.clear();
                    }
                    // isFind must be set here so that later changData calls rebuild from the
                    // filtered list.
                    isFind = true;
                    findData(searchValue);

                    if (newLiveList != null) {
                        ll_noDate.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                        // bindData allocates new lists, so settingAdapter and updateUi must follow
                        // it to build and attach adapters over them.
                        bindData(newLiveList);
                        settingAdapter();
                        updateUi(); // 更新数据
                    } else {
                        ll_noDate.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the lists and notifying both adapters empties the panes while the
                    // fresh fetch is running.
                    isFind = false;
                    if (newLiveList != null) {
                        newLiveList.clear();
                    }
                    if (leftTitle != null) {
                        leftTitle.clear();
                    }
                    if (addRoomerGroupBeanList != null) {
                        addRoomerGroupBeanList.clear();
                    }
                    if (pp != null) {
                        pp.clear();
                    }
                    if (groupLeftAdapter != null) {
                        groupLeftAdapter.notifyDataSetChanged();
                    }
                    if (groupRightAdapter != null) {
                        groupRightAdapter.notifyDataSetChanged();
                    }

                    getData();

                }
            }
        }
    }

    /**
     * Keeps a whole group when its name contains s. Otherwise, if any member's JSON contains s, it
     * keeps a copy of the group with only those members. Matching runs on serialized JSON, so text
     * in any member field can match, not only the name.
     */
    private void findData(String s) {
        if (leftTitle != null) {
            leftTitle.clear();
        }
        if (addRoomerGroupBeanList != null) {
            addRoomerGroupBeanList.clear();
        }
        if (pp != null) {
            pp.clear();
        }
        if (TextUtils.isEmpty(s)) {
            // For empty input, newLiveList shares the same list object as notLiveList instead of a
            // copy.
            newLiveList = notLiveList;
            return;
        }

        for (int i = 0; i < notLiveList.size(); i++) {
            AddRoomerBean.NotLive notLive = notLiveList.get(i);
            //过滤掉不满足的分组(包括组名不包括且组员也不包含的)
            if (notLive.groupName.contains(s)) {
                newLiveList.add(notLive);
            } else if (gson.toJson(notLive.groupList).contains(s)) {

                AddRoomerBean.NotLive notLive2 = new AddRoomerBean.NotLive();
                notLive2.groupName = notLive.groupName;

                newGroupList = new ArrayList<>();
                for (AddRoomerGroupBean group : notLive.groupList) {

                    if (gson.toJson(group).contains(s)) {
                        // The JSON containment check keeps a matching member from being added to
                        // the group copy twice.
                        if (!gson.toJson(newGroupList).contains(gson.toJson(group))) {
                            newGroupList.add(group);
                        }
                    }
                }
                notLive2.groupList = newGroupList;

                newLiveList.add(notLive2);
            }
        }
    }


    /**
     * The target is found relative to the first visible left item; if it isn't laid out,
     * getChildAt returns null and no scroll happens.
     */
    private void moveToCenter(int position) {
        View childAt = lv_groupLeft.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Moving by the top minus half the height puts the item's top at the vertical centre.
            // For example, top 800 and height 1000 give a scroll of 300.
            int y = (childAt.getTop() - lv_groupLeft.getHeight() / 2);
            lv_groupLeft.smoothScrollBy(0, y);
        }
    }

    /**
     * Selects the page state: 0 shows loading, 1 shows content and 2 shows reload; any other value
     * changes nothing. The views are looked up from mView on the first call only.
     */
    private void setShowPageLaoyout(int index) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (index == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Member list of the last group copy built by findData, cleared when an AddRoomerEvent is
     * handled.
     */
    private List<AddRoomerGroupBean> newGroupList;


    /**
     * Called on the main thread by greenrobot EventBus when an AddRoomerEvent is delivered. Any
     * actionCode other than 1 clears the search results and both panes, then re-fetches from the
     * server.
     */
    public void onEventMainThread(AddRoomerEvent event) {
        if (event.actionCode != 1) {
            if (newLiveList != null) {
                newLiveList.clear();
                if (newGroupList != null) {
                    newGroupList.clear();
                }
            }
            if (leftTitle != null) {
                leftTitle.clear();
            }
            if (addRoomerGroupBeanList != null) {
                addRoomerGroupBeanList.clear();
            }
            if (pp != null) {
                pp.clear();
            }
            if (groupLeftAdapter != null) {
                groupLeftAdapter.notifyDataSetChanged();
            }
            if (groupRightAdapter != null) {
                groupRightAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }
}
