/*
 * Lets the user pick departments from a list fetched for the current crew and user, and returns
 * the picks to the caller. fillData reads the caller's source tag and any department ids chosen
 * earlier, attaches the adapter and calls getDate. On success, getDate replaces list and rebuilds
 * ischecked so that earlier picks start ticked. Item clicks edit ischecked and the adapter redraws
 * icons from it. The submit button walks ischecked in index order and sends the checked ids and
 * names back as comma-joined strings with result code 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.BranchBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 *  选择部门项目
 */
public class ConstantBranchListsAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_branch;
    private MyListAdapter myListAdapter;
    private Button bt_submit;
    private String departmentIds = "";
    private String departmentNames = "";
    /**
     * Check state per data index, shared by the click handler, the submit loop and the adapter;
     * after getDate loads n items the keys run 0 to n-1, and the submit loop relies on that
     * unbroken range because it asks for keys 0 to size()-1.
     */
    private HashMap<Integer,Boolean> ischecked = new HashMap<Integer,Boolean>();
    private List<BranchBean> list = new ArrayList<BranchBean>();
    /**
     * Tag set by the calling screen; the value VehicleInfoAct turns the list into a
     * single-selection list.
     */
    private String source = "";
    @Override
    protected void initView() {
        setContentView(R.layout.branch_list_layout);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("选择部门");
        bt_submit = (Button)findViewById(R.id.bt_submit);
        lv_branch = (XListView)findViewById(R.id.lv_branch);
        // Paging and pull-to-refresh are off because the single request in getDate fills the whole
        // list.
        lv_branch.setPullLoadEnable(false);
        lv_branch.setPullRefreshEnable(false);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Boolean isCheck;
                // The click position is one ahead of the data index, so position-1 is the key.
                // From VehicleInfoAct every key is cleared first and only the clicked row is set,
                // giving one selection; otherwise the clicked row's state is flipped, which needs
                // its key to exist, as it does once getDate has loaded the list.
                if ("VehicleInfoAct".equals(source)){
                    for (int j = 0;j<ischecked.size();j++){
                        ischecked.put(j,false);
                    }
                    ischecked.put(position-1,true);
                }else {
                    isCheck = !ischecked.get(position-1);
                    ischecked.put(position-1,isCheck);
                }
                // Redraw so that getView shows the changed icons.
                myListAdapter.notifyDataSetChanged();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Reset both strings so the loop does not append to the values passed in by the
                 // caller or left by an earlier press.
                 departmentIds = "";
                 departmentNames = "";
                // Appends each checked item's id and name with a trailing comma; for example, rows
                // 0 and 2 checked with roleIds 3 and 7 build "3,7," before trimming.
                for (int i = 0;i<ischecked.size();i++){
                    if (ischecked.get(i)){
                        departmentIds += list.get(i).roleId + ",";
                        departmentNames += list.get(i).roleName + ",";
                    }
                }
                // Drops the final comma; when nothing is checked the strings stay empty and the
                // length guard skips a substring call that would otherwise get an end index of -1.
                if (departmentIds.length()>=1)
                    departmentIds = departmentIds.substring(0,departmentIds.length() -1);
                if (departmentNames.length()>=1)
                    departmentNames = departmentNames.substring(0,departmentNames.length() -1);
                Intent intent = new Intent();
                intent.putExtra("departmentIds",departmentIds);
                intent.putExtra("departmentNames",departmentNames);
                // The caller reads the selection from result code 100 and these two extras.
                setResult(100,intent);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // The preselected ids let getDate tick rows chosen before; departmentNames is read here
        // but rebuilt from scratch on submit.
        source = getIntent().getExtras().getString("source");
        departmentIds = getIntent().getExtras().getString("departmentIds");
        departmentNames = getIntent().getExtras().getString("departmentNames");
        // The adapter starts on the empty list and is given the fetched one later in getDate.
        myListAdapter = new MyListAdapter(this,list);
        lv_branch.setAdapter(myListAdapter);
        getDate();
    }

    /**
     *  获取数据
     */
    public void getDate(){
        // Posts the crew and user ids held by the base activity; the outcome arrives in the
        // callback, not as a return value.
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_DUTIES_FOR_CREW);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<List<BranchBean>> branchBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<List<BranchBean>>>(){}.getType());
                // A false success flag, null data or an empty array leave list and ischecked
                // unchanged, so the screen stays empty.
                if (branchBean.success && branchBean.data != null && branchBean.data.size()>0){
                    list = branchBean.data;
                    // Each index starts unchecked and is set true when its roleId equals any part
                    // of the comma-split departmentIds; for example, "3,7" splits to ["3","7"], so
                    // an item with roleId 7 starts checked.
                    for (int i = 0;i<list.size();i++){
                        ischecked.put(i,false);
                        if (!TextUtils.isEmpty(departmentIds)){
                            String[] ids = departmentIds.split(",");
                            for (int j = 0;j<ids.length;j++){
                                if (list.get(i).roleId.equals(ids[j])){
                                    ischecked.put(i,true);
                                    break;
                                }
                            }
                        }
                    }
                    // list now refers to a new object, so the adapter, which was built on the old
                    // empty list, must be handed the new one.
                    myListAdapter.setLists(list);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On a request error, a toast is shown and the screen closes without setting a
                // result.
                MyToastUtil.showToast(ConstantBranchListsAct.this, "获取部门失败，请检查网络后重试");
                finish();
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
     * Draws each item's name and id, and takes the check icon from ischecked at the same index.
     */
    private class MyListAdapter extends MyBaseAdapter<BranchBean>{

        public MyListAdapter(Context context, List<BranchBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if(convertView!=null){
                view=convertView;
                vh=(ViewHolder)view.getTag();
            }else{
                vh=new ViewHolder();
                view=View.inflate(context, R.layout.contacts_branch_duty_list_item, null);
                vh.iv_icon_l = (ImageView)view.findViewById(R.id.iv_icon_l);
                vh.tv_role_id = (TextView)view.findViewById(R.id.tv_role_id);
                vh.tv_role_name = (TextView)view.findViewById(R.id.tv_role_name);
                view.setTag(vh);
            }
            vh.tv_role_name.setText(lists.get(position).roleName);
            vh.tv_role_id.setText(lists.get(position).roleId);
            // Here position is already the data index, unlike the click handler's position-1; the
            // key must exist, which holds for every index that getDate filled.
            if (ischecked.get(position)){
                vh.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            }else {
                vh.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return view;
        }
    }
    /**
     * Caches the three child views of one row so a recycled row needs no further lookups.
     */
    static class ViewHolder{
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;


    }
}
