/*
 * Lets the user pick shooting locations from a server list and returns the checked names to the
 * caller. initView reads the orientation mode and any already-chosen names from the intent, shows
 * the loading layout and calls fillData1. On success, fillData1 puts every name into isCheckFilmed
 * as false and binds a list whose groups are always expanded. Each group's single child is a
 * GridView whose MyGridAdapter colors each name from isCheckFilmed, the one map that item clicks
 * and both buttons read or write. Confirm sends the checked names back with result code 20 and
 * closes.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import com.weltanor.makeplay.bean.FilmedAllLocation;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class FilmedShaiXuanAct extends BaseAcitvity implements View.OnClickListener{
    private ExpandableListView shaixuan;
    public  Button bt_set,bt_yes;
    /**
     * Holds the groups from the last successful response and stays null until fillData1 succeeds,
     * which is why the reset button checks it first.
     */
    private List<FilmedAllLocation.LocationList> locationList;
    private List<String> charactorList;
    private MyExpandableAdapter groupAdapter;
    public MyGridAdapter gridAdapter;
    /**
     * Check state is keyed by the name text, so a name that appears in two groups shares one
     * entry.
     */
    public Map<String,Boolean> isCheckFilmed=new HashMap<>();
    private BaseBean<FilmedAllLocation> ob;
    private RelativeLayout rl_back;
    private TextView tv_title;
    /**
     * A value of 1 means portrait with three columns and 2 means landscape with six. Any other
     * value, including 0 when the extra is missing, leaves the orientation and the grid's column
     * count unchanged.
     */
    private int ping;
    /**
     * Counts finished requests. The reload layout is only shown while it is 0, and the reload
     * button resets it to 0 before requesting again.
     */
    private int loadNum=0;
    /**
     * The same list object is handed to MyExpandableAdapter, which removes names from it as it
     * marks them checked.
     */
    private ArrayList<String> filmedS=null;
    private LinearLayout ll_reload,ll_loading,ll_content;
    private TextView tv_reload;
    private View mView;
    @Override
    protected void initView() {
        Intent intent=getIntent();
        ping = intent.getIntExtra("ping", 0);
        filmedS = intent.getStringArrayListExtra("filmed");
        if(ping==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }else  if(ping==2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mView = View.inflate(this, R.layout.shai_xuan, null);
        setContentView(mView);
        loadNum=0;
        // Besides showing the loading layout, this first call looks up tv_reload, so it must run
        // before the listener is set on tv_reload below.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍摄地");
        shaixuan = (ExpandableListView) findViewById(R.id.shaixuan_ListView);
        bt_set=(Button) findViewById(R.id.bt_set);
        bt_yes=(Button) findViewById(R.id.bt_Yes);
        shaixuan.setGroupIndicator(null);
        // Returning true consumes header clicks, so the groups expanded in fillData1 cannot be
        // collapsed.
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
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                FilmedShaiXuanAct.this.fillData1();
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


    public void fillData1() {
        // Posts the crew and user ids inherited from BaseAcitvity; on success a new
        // MyExpandableAdapter replaces any earlier one.
        RequestParams params = new RequestParams(AppRequestUrl.obtainAllShootLocation);

        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content layout is shown for any response, even one that parses to a failure,
                // in which case no adapter is set.
                setShowPageLaoyout(1);
                ob = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<FilmedAllLocation>>() {
                        }.getType());
                if (ob != null && ob.success) {
                    locationList = ob.data.locationList;

                    // Every name starts unchecked; names from the intent are switched to true
                    // later, when their grid is first bound in getChildView.
                    for (FilmedAllLocation.LocationList locationl : locationList) {
                        for (String str : locationl.charactorList) {
                            isCheckFilmed.put(str, false);
                        }
                    }
                    groupAdapter = new MyExpandableAdapter(FilmedShaiXuanAct.this, locationList,filmedS);
                    shaixuan.setAdapter(groupAdapter);
                    for (int i = 0; i < locationList.size(); i++) {
                        shaixuan.expandGroup(i);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only a failure before any request has finished shows the reload layout, and only
                // for an HttpException or an error not raised inside the success callback. Other
                // errors leave the loading view in place.
                if ((loadNum == 0) && ((ex instanceof HttpException) || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so loadNum is above 0 once the first request
                // has completed.
                loadNum++;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }
    /**
     * Left empty because loading is done by fillData1, which is started from initView and from the
     * reload button.
     */
    @Override
    protected void fillData() {

    }
    /**
     * One header per location group shows its charactor text, and one child per group holds a
     * GridView of that group's names.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<FilmedAllLocation.LocationList> locationList;
        private ArrayList<String> filmed;
        public MyExpandableAdapter(Context context, List<FilmedAllLocation.LocationList>locationList,ArrayList<String> filmed){
            this.context=context;
            this.locationList=locationList;
            this.filmed=filmed;

        }
        @Override
        public int getGroupCount() {
            return locationList.size();
        }

        @Override
        public int getChildrenCount(int i) {


            // Each group has exactly one child row, the grid, whatever the number of names.
            return 1;
        }

        @Override
        public Object getGroup(int i) {
            return locationList.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View e, ViewGroup viewGroup) {
           View view= LayoutInflater.from(context).inflate(R.layout.shaixuan_group,null);
            TextView tv_Shaigroup = (TextView) view.findViewById(R.id.tv_shaiGroup);
            tv_Shaigroup.setText(locationList.get(i).charactor);
            tv_Shaigroup.setHeight(90);
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            // A new grid is inflated on every call instead of reusing the passed view, so each
            // rebind also builds a fresh MyGridAdapter.
            view = LayoutInflater.from(context).inflate(R.layout.shaixuan_item, null);
            GridView gv_shai = (GridView) view;
            gv_shai.setSelector(new ColorDrawable(0));
            gv_shai.setFocusable(false);
            // charactorList is the activity field, so it ends up holding the list of whichever
            // group was bound last.
            charactorList = locationList.get(i).charactorList;
            // StrUtil.addData gets the column count (3 in portrait, 6 in landscape) and works on
            // the same list object that is stored in locationList.
            if (ping == 1) {
                gv_shai.setNumColumns(3);
                charactorList = locationList.get(i).charactorList;
                StrUtil.addData(charactorList, 3);
            } else if (ping == 2) {
                gv_shai.setNumColumns(6);
                charactorList =  locationList.get(i).charactorList;
                StrUtil.addData(charactorList, 6);
            }
            // Names passed in through the intent are marked checked the first time they are bound.
            if(filmed!=null && filmed.size()>0) {
                for (String charactorl : charactorList) {
                    // remove returns true only while the name is still in the list, so a later
                    // rebind does not re-check a name the user has since unchecked.
                    if (filmed.remove(charactorl)) {
                        isCheckFilmed.put(charactorl, true);
                    }
                }
            }
            // gridAdapter always points to the adapter of the most recently bound grid, and that
            // is the one the reset button refreshes.
            gridAdapter = new MyGridAdapter(context, charactorList);
            gv_shai.setAdapter(gridAdapter);
            gv_shai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                    String hang = (String) parent.getItemAtPosition(position);
                    // Empty or null cells are ignored before the map lookup.
                    if (TextUtils.isEmpty(hang)) {
                        return;
                    }
                    // Flips the stored state: for example, false becomes true and the cell turns
                    // #d96125, and a second tap turns it back to #757575.
                    boolean ischeckhang = isCheckFilmed.get(hang);
                    isCheckFilmed.put(hang, !ischeckhang);
                    TextView tv_shaiItem = (TextView) view1.findViewById(R.id.tv_shaiItem);
                    if (isCheckFilmed.get(hang) != null && isCheckFilmed.get(hang)) {
                        tv_shaiItem.setTextColor(Color.parseColor("#d96125"));

                    } else {
                        tv_shaiItem.setTextColor(Color.parseColor("#757575"));

                    }
                    // Every GridView currently attached to the list then redraws, so a name shown
                    // in several groups gets the same color everywhere; the instanceof check skips
                    // the group headers.
                    for (int k = 0; k < shaixuan.getChildCount(); k++) {
                        View child = shaixuan.getChildAt(k);
                        if (child instanceof GridView) {
                            ((MyGridAdapter) ((GridView) child).getAdapter()).notifyDataSetChanged();
                        }
                    }


                }
            });
            return view;

        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }
}
    static class ViewHolder
    {
        TextView tv_shaiItem;
    }

    class MyGridAdapter extends MyBaseAdapter<String> {
        public MyGridAdapter(Context context, List<String> ls) {
            super(context, ls);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell already carries its holder as its tag. Only new cells are inflated
            // and given the fixed 130-pixel height.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shaixuan_item1, null);
                holder.tv_shaiItem = (TextView) convertView.findViewById(R.id.tv_shaiItem);
                holder.tv_shaiItem.setHeight(130);
                convertView.setTag(holder);
            }
            String str = lists.get(position);
            holder.tv_shaiItem.setText(str);
            // Color is read from isCheckFilmed on every bind, so notifyDataSetChanged is enough to
            // show a changed state; a name with no entry shows as unchecked.
            if (isCheckFilmed.get(str) != null && isCheckFilmed.get(str)) {
                holder.tv_shaiItem.setTextColor(Color.parseColor("#d96125"));
            } else {
                holder.tv_shaiItem.setTextColor(Color.parseColor("#757575"));
            }
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.bt_set:
            // Clearing the caller's list, which the adapter holds by reference, stops getChildView
            // from re-checking those names after the reset.
            if(filmedS!=null && filmedS.size()>0){
                filmedS.clear();
            }
            if (locationList == null) {
                break;
            }
            for(FilmedAllLocation.LocationList l:locationList){
                for(String charstr:l.charactorList){
                    isCheckFilmed.put(charstr,false);
                }
            }
            // groupAdapter is set in the same success branch as locationList, so it exists here;
            // invalidating rebuilds the grids from the all-false map.
            groupAdapter.notifyDataSetInvalidated();
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetInvalidated();
            }
            break;
        case R.id.bt_Yes:
            // This local list shadows the field. It collects every key whose value is true in
            // HashMap iteration order, which is not the order shown on screen.
            ArrayList<String> filmedS=new ArrayList<>();
            Set<String> keySet = isCheckFilmed.keySet();
            for(String charstr:keySet) {
               if(isCheckFilmed.get(charstr)){
                  filmedS.add(charstr);
                }
            }
            Intent intent=new Intent();
            intent.putStringArrayListExtra("filmed",filmedS);
            // The caller receives result code 20 with the "filmed" extra, which is an empty list
            // when nothing is checked.
            setResult(20,intent);
            finish();
            break;
        }

    }
    /**
     * The four views are looked up once, on the first call, while ll_loading is still null. Tag 0
     * shows loading, 1 shows content, 2 shows reload, 4 hides all three, and any other value
     * changes nothing.
     */
    private void setShowPageLaoyout(int tag) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);//重新加载标题
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);//加载标题
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);//要显示的内容
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);//重新加载布局
        }
        if (tag == 0) {//loading
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (tag == 1) {//显示
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (tag == 2) //没有网络
        {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        } else if (tag == 4) //没有内容
        {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);

        }
    }
}
