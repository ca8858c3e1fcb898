/*
 * Shows a location filter as groups of selectable entries and returns the chosen names and ids to
 * the caller. The screen asks for orientation and the previous selection through the Intent, then
 * posts one request for the filter data. Each group always stays expanded and has a single child,
 * a three-column grid of its entries. All grids share one checked-state map, isCheckFilmed:
 * loading fills it with false, preselection by name and taps change it, and the confirm button
 * reads it back. The reset button clears both the map and the incoming name list.
 */
package com.weltanor.makeplay.sofa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.bean.ViewFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/***
 *  拍摄地(筛选)
 */
public class ShootLocationShaiXuanAct extends BaseAcitvity implements View.OnClickListener {

    /**
     * bt_set resets every selection and bt_yes returns the selection to the caller; both are
     * handled in onClick.
     */
    public Button bt_set, bt_yes;
    /**
     * Reassigned each time getChildView builds a grid, so it always refers to the grid built most
     * recently.
     */
    public MyGridAdapter gridAdapter;
    //主界面初始化数据
    private BaseBean<ViewFilterBean> ob;
    /**
     * Null until a successful load; the reset branch of onClick stops early while it is null.
     */
    private List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean> shootLocationList;//拍摄地信息
    private ExpandableListView shaixuan;
    private MyExpandableAdapter groupAdapter;
    /**
     * Overwritten by getChildView with the entries of whichever group it is building.
     */
    private List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> charactorList;
    /**
     * Checked state shared by every grid, keyed by entry object. Loading puts false, preselection
     * and taps put true or flip it, and bt_yes collects the true keys.
     */
    public Map<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean, Boolean> isCheckFilmed = new HashMap<>();

    /**
     * Any other value, including the default 0, leaves the orientation unchanged.
     */
    private int ping;//1、竖屏 2、横屏
    //页面布局相关
    private LinearLayout ll_content;//正常页面
    private LinearLayout ll_loading;//加载页面
    private LinearLayout ll_reload;//网络异常，重新加载
    private TextView tv_reload;
    /**
     * Reset to 0 before each request and raised in onFinished, so the error page appears only for
     * the request that is currently pending.
     */
    private int loadNum = 0;//用于判断点击重试或服载次数
    private View mView;
    //头部相关
    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * Names of the previous selection, passed in under "filmed"; the group adapter keeps the same
     * list.
     */
    private ArrayList<String> filmedS = null;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        ping = intent.getIntExtra("ping", 0);
        filmedS = intent.getStringArrayListExtra("filmed");
        Log.e("xxx", "筛选得到的---" + filmedS);

        if (ping == 1) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (ping == 2) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // mView must exist before setShowPageLaoyout runs, because that method finds the loading,
        // content and reload layouts inside it.
        mView = View.inflate(this, R.layout.shai_xuan, null);
        setContentView(mView);
        loadNum = 0;
        // The first call also assigns tv_reload, which gets its click listener below; moving this
        // call after that line would leave tv_reload null.
        setShowPageLaoyout(0);

        //获取对象
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍摄地");
        shaixuan = (ExpandableListView) findViewById(R.id.shaixuan_ListView);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_yes = (Button) findViewById(R.id.bt_Yes);
        shaixuan.setGroupIndicator(null);
        //禁用分组展开监听
        shaixuan.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the groups expanded after loading can
                // never be collapsed.
                return true;
            }
        });
        bt_set.setOnClickListener(this);
        bt_yes.setOnClickListener(this);

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载中
                loadNum = 0;
                setShowPageLaoyout(0);
                fillData1();
            }
        });

        fillData1();
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
    }

    //页面数据请求
    public void fillData1() {
        // The request sends the crew and user ids held by the base activity; no other filter is
        // sent.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_VIEW_FILTER_DTO);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "筛选高级查询结果---" + result);
                // The content page is shown before the result is checked; if parsing gives null or
                // success is false, no adapter is set.
                setShowPageLaoyout(1);
                ob = new Gson().fromJson(result, new TypeToken<BaseBean<ViewFilterBean>>() {
                }.getType());
                if (ob != null && ob.success) { //返回可对象且成功
                    // Only the first DTO in the response supplies the groups.
                    shootLocationList = ob.data.getViewFilterDto().get(0).getShootLocationList();
                    for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean item : shootLocationList) { //取出拍摄地数据
                        List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> list = item.getCharactorList();
                        for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean item2 : list) {
                            // Every entry starts unchecked; names from filmedS are applied later,
                            // when getChildView first builds each entry's grid.
                            isCheckFilmed.put(item2, false);
                        }
                    }
                    groupAdapter = new MyExpandableAdapter(ShootLocationShaiXuanAct.this, shootLocationList,filmedS);
                    shaixuan.setAdapter(groupAdapter);
                    //默认展开所有组
                    int groupCount = shootLocationList.size();
                    // Expands every group; with taps on groups consumed, they stay open.
                    for (int i=0; i<groupCount; i++) {
                        shaixuan.expandGroup(i);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Shows the reload page only when no request has finished yet and the error is an
                // HttpException, or did not come from the success callback itself.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadNum++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Yes:
                // Both lists are filled in the same pass over the map, so index i of the names and
                // index i of the ids always describe the same entry.
                ArrayList<String> list = new ArrayList<>();
                ArrayList<String> listId = new ArrayList<>();
                Boolean aBoolean;
                for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean key : isCheckFilmed.keySet()) {
                    aBoolean = isCheckFilmed.get(key);
                    if (aBoolean) {
                        list.add(key.getName());
                        listId.add(key.getId());
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("filmed",list);
                intent.putStringArrayListExtra("filmedId",listId);
                // Result code 20 carries the names under "filmed" and the ids under "filmedId".
                setResult(20,intent);
                finish();
                break;
            case R.id.bt_set:
                // The group adapter holds this same list and checks its names the first time each
                // entry is built. Without clearing it, the reset would be undone for entries not yet shown.
                if(filmedS != null && filmedS.size() > 0) {
                    filmedS.clear();
                }
                if (shootLocationList == null) {
                    break;
                }
                // Every entry goes back to false; the loop only changes map values and never adds
                // or removes groups.
                for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean item : shootLocationList) { //重置所有选中状态
                    List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> list1 = item.getCharactorList();
                    for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean item2 : list1) {
                        isCheckFilmed.put(item2, false);
                    }
                }
                if (groupAdapter != null) {
                    // Invalidating makes the list rebuild its grids. filmedS is empty by now, so
                    // the rebuild applies no preselection and every entry shows as unchecked.
                    groupAdapter.notifyDataSetInvalidated();
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetInvalidated();
                }
                break;
        }
    }

    //页面布局设置
    /**
     * 0、正在加载页面显示
     * 1、数据加载成功后页面显示
     * 2、页面异常显示
     * 4、全部隐藏
     */
    private void setShowPageLaoyout(int type) {
        // The views are looked up only on the first call, which is detected by ll_loading still
        // being null.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);//重新请求
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);//正在加载
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);//页面主要内容
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);//加载失败布局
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
        } else if (type == 4) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the text view of a grid cell so a recycled cell skips findViewById.
     */
    static class ViewHolder {
        TextView tv_shaiItem;
    }
    //二级菜单
    class MyGridAdapter extends MyBaseAdapter<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> {

        public MyGridAdapter(Context context, List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.shaixuan_item1, null);
                holder.tv_shaiItem = (TextView) convertView.findViewById(R.id.tv_shaiItem);
                // Each cell gets a fixed height of 130 pixels.
                holder.tv_shaiItem.setHeight(130);
                convertView.setTag(holder);
            }
            String str = this.lists.get(position).getName();
            holder.tv_shaiItem.setText(str);
            // An entry missing from the map counts as unchecked rather than failing.
            if (ShootLocationShaiXuanAct.this.isCheckFilmed.get(this.lists.get(position)) != null && isCheckFilmed.get(this.lists.get(position))) {
                // Checked entries get the highlight color; the else branch gives the plain color.
                holder.tv_shaiItem.setTextColor(Color.parseColor("#d96125"));
            } else {
                holder.tv_shaiItem.setTextColor(Color.parseColor("#757575"));
            }
            return convertView;
        }
    }
    //一级菜单
    class MyExpandableAdapter extends BaseExpandableListAdapter {

        private List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean> locationList;
        private Context context;
        private ArrayList<String> filmed;
        private Set<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean> preselected = new HashSet<>();

        public MyExpandableAdapter(Context context, List<ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean> shootLocationList,ArrayList<String> filmed) {
            this.context = context;
            this.locationList=shootLocationList;
            this.filmed = filmed;
        }

        @Override
        public int getGroupCount() {
            // Each location list entry is one group, and its header shows the entry's charactor
            // text.
            return locationList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return locationList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new header view is inflated on every call; convertView is not reused.
            View inflate = LayoutInflater.from(context).inflate(R.layout.shaixuan_group, null);
            TextView tv_shaiGroup = (TextView) inflate.findViewById(R.id.tv_shaiGroup);
            tv_shaiGroup.setText(locationList.get(groupPosition).getCharactor());
            tv_shaiGroup.setHeight(90);
            return inflate;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has exactly one child, the grid that holds all of that group's entries.
            return 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Nothing in this class reads children through getChild; getChildView looks up its
            // data by group position.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Entries are chosen through the grid's item listener, not as list children.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The layout's root is a GridView, so the inflated view is cast to one directly.
            View inflate = LayoutInflater.from(context).inflate(R.layout.shaixuan_item, null);
            GridView gridView = (GridView)inflate;
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setFocusable(false);
            gridView.setNumColumns(3);
            charactorList = locationList.get(groupPosition).getCharactorList();
            // Preselection is applied the first time each entry is built and matches by name. One
            // name in filmed checks every entry with that name, in any group.
            if(filmed != null && filmed.size() > 0) {
                for (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean charactor : charactorList) {
                    // add returns false for an entry already handled, so when a grid is rebuilt, a
                    // name the user has unticked is not ticked again.
                    if (!preselected.add(charactor)) {
                        continue;
                    }
                    for (String string : this.filmed) {
                        if (charactor != null && charactor.getName().equals(string)) {
                            isCheckFilmed.put(charactor,true);
                        }
                    }
                }
            }
            // Each build creates a new grid adapter and stores it in the field shared with the
            // reset code.
            gridAdapter = new MyGridAdapter(context, charactorList);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The entry is taken from the tapped grid, which stays correct even after
                    // charactorList has been overwritten by a later build.
                    ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean charactor = (ViewFilterBean.ViewFilterDtoBean.ShootLocationListBean.CharactorListBean) parent.getItemAtPosition(position);
                    // Entries with an empty or null name ignore taps.
                    if(TextUtils.isEmpty(charactor.getName())) {
                        return;
                    }
                    Log.e("xxx",charactor.getName());
                    // Flips the stored state; for example, an entry stored as false becomes true
                    // and is then shown with the highlight color.
                    Boolean aBoolean = !isCheckFilmed.get(charactor);
                    isCheckFilmed.put(charactor,aBoolean);
                    // The tapped cell's color is set directly, so the change shows even if
                    // gridAdapter belongs to another group's grid.
                    TextView tv = (TextView) view.findViewById(R.id.tv_shaiItem);
                    if (isCheckFilmed.get(charactor) != null && isCheckFilmed.get(charactor)) {
                        tv.setTextColor(Color.parseColor("#d96125"));
                    } else {
                        tv.setTextColor(Color.parseColor("#757575"));
                    }
                    // Notifies the adapter of the grid built most recently.
                    gridAdapter.notifyDataSetChanged();
                }
            });
            return inflate;
        }
    }
}
