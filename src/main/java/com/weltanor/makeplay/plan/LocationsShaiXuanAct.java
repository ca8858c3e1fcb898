/*
 * Lets the user pick main scenes, grouped under their locations, and returns the picked names to
 * the caller. initView reads the orientation flag and the previously picked names from the intent.
 * fillData1 then posts the crew and user ids and, on success, fills an expandable list in which
 * each location group holds one grid of its names. isCheckFilmed is the shared selection state:
 * grid adapters color cells from it, grid taps toggle it, the reset button sets it all to false,
 * and the confirm button sends its true keys back as the result. setShowPageLaoyout switches
 * between the loading, content and reload panes.
 */
package com.weltanor.makeplay.plan;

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

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.LocationsAllName;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class LocationsShaiXuanAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private ExpandableListView shaixuan;
    public Button bt_set;
    public Button bt_yes;

    /**
     * Selection state keyed by name. fillData1 puts every location's names in as false before the
     * adapter is set, so names read from the grids have non-null values.
     */
    public Map<String, Boolean> isCheckFilmed = new HashMap<String, Boolean>();

    private MyGridAdapter gridAdapter;

    private List<LocationsAllName.MainLocationBean> mainLocation;
    private List<String> charactorList;
    private BaseBean<LocationsAllName> ob;
    private MyExpandableAdapter groupAdapter;
    private MyExpandableAdapter groupAdapter1;
    /**
     * A value of 1 requests portrait with 3 grid columns and 2 requests landscape with 6; any
     * other value changes neither.
     */
    private int ping;
    private View mView;
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * Count of requests finished since the page was opened or reloaded; myonError only shows the
     * reload pane while it is 0.
     */
    private int loadNum = 0;
    /**
     * Names picked on an earlier visit, taken from the intent extra, and possibly null. The same
     * list object is handed to MyExpandableAdapter, so clearing it here also empties the adapter's
     * list.
     */
    private ArrayList<String> filmedS = null;
    /**
     * Names from filmedS already applied to isCheckFilmed. Set.add returning false on a repeat is
     * what keeps a name from being re-checked on every rebind.
     */
    private Set<String> appliedFilmed = new HashSet<String>();
    private int isFirst = 0;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        ping = intent.getIntExtra("ping", 0);
        filmedS = intent.getStringArrayListExtra("filmed");

        if (ping == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (ping == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mView = View.inflate(this, R.layout.shai_xuan, null);
        setContentView(mView);

        loadNum = 0;
        // Must run before tv_reload is used below: the first call looks up tv_reload and the pane
        // layouts, which are otherwise still null.
        setShowPageLaoyout(0);
        
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("主场景");
        bt_set = findViewById(R.id.bt_set);
        bt_yes = findViewById(R.id.bt_Yes);
        shaixuan = findViewById(R.id.shaixuan_ListView);
        shaixuan.setGroupIndicator(null);
        // Returning true consumes group clicks, so the groups expanded in fillData1 cannot be
        // collapsed by tapping a header.
        shaixuan.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        bt_set.setOnClickListener(this);
        bt_yes.setOnClickListener(this);

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void fillData() {

    }


    /**
     * On success the content pane shows, every name is reset to unchecked, and appliedFilmed is
     * cleared so the incoming names are applied again. A new adapter is then set and every group
     * expanded. If parsing yields null or success is false, the content pane still shows but no
     * new adapter is set.
     */
    protected void fillData1() {
        RequestParams params = new RequestParams(AppRequestUrl.ObtainLocationList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<LocationsAllName>>() {
                }.getType());
                if (ob != null && ob.success) {
                    mainLocation = ob.data.getMainLocation();
                    appliedFilmed.clear();
                    for (LocationsAllName.MainLocationBean location : mainLocation) {
                        List<String> charactorList = location.getCharactorList();
                        for (String ch : charactorList) {
                            isCheckFilmed.put(ch, false);
                        }
                    }
                    groupAdapter = new MyExpandableAdapter(LocationsShaiXuanAct.this, mainLocation, filmedS);
                    shaixuan.setAdapter(groupAdapter);
                    int count = mainLocation.size();
                    for (int i = 0; i < count; i++) {
                        shaixuan.expandGroup(i);
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // The reload pane appears only while no request has finished since opening or
                // reloading, and only for an HTTP error or when arg1 is false; other errors leave
                // the loading pane showing.
                if (loadNum == 0 && (arg0 instanceof HttpException || (!arg1))) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Counting finished requests lets myonError tell the first attempt apart from
                // later ones.
                loadNum++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_set: {
                // Clearing is needed for the reset to stick: getChildView checks names found in
                // this list that have not been bound yet.
                if (filmedS != null && filmedS.size() > 0) {
                    filmedS.clear();
                }
                // mainLocation stays null until a load succeeds, so a reset before then only
                // clears filmedS.
                if (mainLocation != null) {
                    for (LocationsAllName.MainLocationBean location : mainLocation) {
                        List<String> charactorList = location.getCharactorList();
                        for (String ch : charactorList) {
                            isCheckFilmed.put(ch, false);
                        }
                    }
                }
                if (groupAdapter != null) {
                    // Invalidating the group adapter rebuilds each child grid, which then reads
                    // the new false values. gridAdapter holds only the grid bound last.
                    groupAdapter.notifyDataSetInvalidated();
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetInvalidated();
                }
                break;
            }

            case R.id.bt_Yes: {


                // Collects the names whose value is true. HashMap key order is unspecified, so the
                // list order need not match the screen order.
                ArrayList<String> filmedlist = new ArrayList<>();
                for (String key : isCheckFilmed.keySet()) {
                    boolean isCheck = isCheckFilmed.get(key);
                    if (isCheck) {
                        filmedlist.add(key);
                    }
                }

                Intent intentMain = new Intent();
                intentMain.putStringArrayListExtra("filmed", filmedlist);
                // 0x14 is result code 20; the caller receives the picked names under the key
                // filmed.
                setResult(0x14, intentMain);
                finish();

                break;
            }
        }
    }


    /**
     * Shows one header per location and exactly one child under each, a GridView holding all of
     * that location's names. getChild returns null because the child view is built from the
     * group's bean directly.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<LocationsAllName.MainLocationBean> mainLocation;

        private ArrayList<String> filmed;

        public MyExpandableAdapter(Context context,
                                   List<LocationsAllName.MainLocationBean> locations, ArrayList<String> filmed) {
            this.context = context;
            this.mainLocation = locations;
            this.filmed = filmed;
        }

        @Override
        public int getGroupCount() {
            return this.mainLocation.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mainLocation.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View view = null;
            // A new header is inflated on every call and convertView is not reused; the height is
            // 90 pixels.
            view = View.inflate(context, R.layout.shaixuan_group, null);
            TextView tv_shaiGroup = view.findViewById(R.id.tv_shaiGroup);
            tv_shaiGroup.setText(mainLocation.get(groupPosition).getCharactor());
            tv_shaiGroup.setHeight(180 / 2);
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            view = View.inflate(context, R.layout.shaixuan_item, null);
            GridView grid_shai = (GridView) view;
            grid_shai.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid_shai.setFocusable(false);
            // Writes the activity field charactorList, so after binding it refers to the list of
            // the group bound last.
            charactorList = mainLocation.get(groupPosition).getCharactorList();
            if (ping == 1) {
                grid_shai.setNumColumns(3);
                charactorList = mainLocation.get(groupPosition).getCharactorList();
                StrUtil.addData(charactorList, 3);
            } else if (ping == 2) {
                grid_shai.setNumColumns(6);
                charactorList = mainLocation.get(groupPosition).getCharactorList();
                StrUtil.addData(charactorList, 6);
            }

            // Names from the incoming list are marked checked the first time they are bound.
            if (filmed != null && filmed.size() > 0) {
                Log.e("xxx", "filmed长度---" + filmed.size());
                // Example: filmed is [A]. The first bind of a group containing A puts A as true
                // and adds it to appliedFilmed. If the user then unchecks A and the grid is
                // rebuilt, add returns false and A stays unchecked.
                for (String ch : charactorList) {
                    for (String m : filmed) {
                        if (ch.equals(m) && appliedFilmed.add(m)) {
                            Log.e("xxx", ch+"---"+ m);
                            isCheckFilmed.put(m, true);
                        }
                    }
                }

            }
            // Each bind replaces the field, so bt_set's direct invalidation reaches only this
            // latest grid.
            gridAdapter = new MyGridAdapter(context, charactorList);
            grid_shai.setAdapter(gridAdapter);
            grid_shai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String item = (String) parent.getItemAtPosition(position);
                    // Empty cells do nothing when tapped.
                    if (TextUtils.isEmpty(item)) {
                        return;
                    }
                    // Unboxing requires the name to have been registered in isCheckFilmed by
                    // fillData1; a name missing from the map would throw here.
                    Boolean isCheck = isCheckFilmed.get(item);
                    isCheck = !isCheck.booleanValue();
                    isCheckFilmed.put(item, isCheck);

                    // The tapped cell is recolored at once, and notifyDataSetChanged then rebinds
                    // every cell of this grid from isCheckFilmed.
                    TextView tv_item = view.findViewById(R.id.tv_shaiItem);
                    Boolean isCheck2 = isCheckFilmed.get(item);
                    if (isCheck2 != null && isCheck2.booleanValue()) {
                        tv_item.setTextColor(Color.parseColor("#d96125"));
                    } else {
                        tv_item.setTextColor(Color.parseColor("#757575"));
                    }

                    ((MyGridAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

    /**
     * Binds one grid of names, taking each cell's text color from isCheckFilmed; a missing or
     * false value is shown as unchecked. Views are reused through ViewHolder, and each new cell is
     * 130 pixels high.
     */
    public class MyGridAdapter extends MyBaseAdapter<String> {
        public MyGridAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shaixuan_item1, null);
                holder.tv_shaiItem = convertView.findViewById(R.id.tv_shaiItem);
                holder.tv_shaiItem.setHeight(260 / 2);
                convertView.setTag(holder);
            }
            String item = lists.get(position);
            holder.tv_shaiItem.setText(item);
            Boolean isCheck = isCheckFilmed.get(item);
            if (isCheck != null && isCheck.booleanValue()) {
                holder.tv_shaiItem.setTextColor(Color.parseColor("#d96125"));
            } else {
                holder.tv_shaiItem.setTextColor(Color.parseColor("#757575"));
            }

            return convertView;
        }

    }

    static class ViewHolder {
        TextView tv_shaiItem;
    }

    /**
     * The pane views are looked up on the first call only. Modes other than 0, 1, 2 and 4 leave
     * visibility unchanged.
     */
    private void setShowPageLaoyout(int i) {
        if (ll_loading == null) {
            tv_reload = mView.findViewById(R.id.tv_reload);
            ll_loading = mView.findViewById(R.id.ll_loading);
            ll_content = mView.findViewById(R.id.ll_content);
            ll_reload = mView.findViewById(R.id.ll_reload);
        }

        if (i == 0) {  // 显示 加载页面
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (i == 1) { //显示内容
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (i == 2) { //显示 重新加载页面
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        } else if (i == 4) {//什么也不显示
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
        }
    }

}
