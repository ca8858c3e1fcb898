/*
 * Lets the user pick job positions belonging to the departments chosen before, and returns the
 * picks to the caller. fillData reads the department ids plus any role ids and names chosen
 * earlier, attaches the adapter and calls getDate. getDate posts the department ids as parentIds
 * and, on success, replaces roleList and rebuilds ischecked so that earlier picks start ticked.
 * Each item click flips one entry of ischecked and the adapter redraws from it. The finish button
 * collects the checked ids and names in index order and returns them comma-joined with result code
 * 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DutyBean;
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
 *  职务项目
 */
public class DutyListAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private XListView lv_duty;
    private MyListAdapter myListAdapter;
    private Button bt_finish;
    private String departmentIds = "";
    private String sysRoleIds = "";
    private String sysRoleNames = "";
    /**
     * Index-keyed check state, shared with roleList and the adapter; the finish loop reads keys 0
     * to size()-1, so the keys must run without gaps from 0.
     */
    private HashMap<Integer,Boolean> ischecked = new HashMap<Integer,Boolean>();
    private List<DutyBean.ChildModel> roleList = new ArrayList<DutyBean.ChildModel>();
    @Override
    protected void initView() {
        setContentView(LayoutInflater.from(this).inflate(R.layout.duty_list, null));
        StatusBarCompat.setStatusBarColor(DutyListAct.this,getResources().getColor(R.color.zong_di_zi));
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("选择职位");
        bt_finish = (Button)findViewById(R.id.bt_finish);
        lv_duty = (XListView)findViewById(R.id.lv_duty);
        lv_duty.setPullLoadEnable(false);
        lv_duty.setPullRefreshEnable(false);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one past the data index, hence position-1; selection here
                // is always multiple, and the key exists only after getDate has loaded roleList.
                Boolean isCheck = !ischecked.get(position-1);
                ischecked.put(position-1,isCheck);
                myListAdapter.notifyDataSetChanged();
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset both strings so the loop does not append to the ids and names received
                // from the caller.
                sysRoleIds = "";
                sysRoleNames = "";
                // Collects the checked rows with a trailing comma after each; for example, rows 1
                // and 3 checked with roleIds 12 and 15 build "12,15," before trimming.
                for (int i = 0;i<ischecked.size();i++){
                    if (ischecked.get(i)){
                        sysRoleIds += roleList.get(i).roleId + ",";
                        sysRoleNames += roleList.get(i).roleName + ",";
                    }
                }
                // Removes the last comma; with nothing checked the strings stay empty and the
                // guard avoids substring(0,-1).
                if (sysRoleIds.length()>=1)
                    sysRoleIds = sysRoleIds.substring(0,sysRoleIds.length() -1);
                if (sysRoleNames.length()>=1)
                    sysRoleNames = sysRoleNames.substring(0,sysRoleNames.length() -1);
                Intent intent = new Intent();
                intent.putExtra("sysRoleIds",sysRoleIds);
                intent.putExtra("sysRoleNames",sysRoleNames);
                // The caller reads the chosen roles from result code 100 and these two extras.
                setResult(100,intent);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        // departmentIds becomes the parentIds filter of the request, and sysRoleIds drives which
        // rows start ticked.
        departmentIds = getIntent().getExtras().getString("departmentIds");
        sysRoleIds = getIntent().getExtras().getString("sysRoleIds");
        sysRoleNames = getIntent().getExtras().getString("sysRoleNames");
        // The adapter begins on the empty roleList; getDate passes it the fetched list later.
        myListAdapter = new MyListAdapter(this,roleList);
        lv_duty.setAdapter(myListAdapter);
        getDate();
    }


    /**
     *  获取数据
     */
    public void getDate(){
        RequestParams params = new RequestParams(AppRequestUrl.get_duty_by_branchid);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        // The department filter is sent exactly as received from the caller, so the server sees
        // the same comma-joined form.
        params.addBodyParameter("parentIds",departmentIds);
        Log.e("xxx",""+params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx",""+result);
                BaseBean<DutyBean> dutyBean = MyGson.getInstance().fromJson(result,new TypeToken<BaseBean<DutyBean>>(){}.getType());
                // The roles come from data.roleList rather than data itself; with a false flag,
                // null data or an empty roleList, the list and check state stay as they were.
                if (dutyBean.success && dutyBean.data != null && dutyBean.data.roleList.size()>0){
                     roleList = dutyBean.data.roleList;
                    // Each row starts unchecked and is set true when its roleId matches any part
                    // of the comma-split sysRoleIds; for example, "12,15" gives ["12","15"], so
                    // the role with id 15 starts checked.
                    for (int i = 0;i<roleList.size();i++){
                        ischecked.put(i,false);
                        if (!TextUtils.isEmpty(sysRoleIds)){
                            String[] ids = sysRoleIds.split(",");
                            for (int j = 0;j<ids.length;j++){
                                if (roleList.get(i).roleId.equals(ids[j])){
                                    ischecked.put(i,true);
                                    break;
                                }
                            }
                        }

                    }
                    // roleList was reassigned, so the adapter built on the earlier empty list must
                    // receive the new one.
                    myListAdapter.setLists(roleList);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On failure, a toast is shown and the screen closes without setting a result.
                MyToastUtil.showToast(DutyListAct.this,"获取职位失败");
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
     * Binds each role's name and id and picks the ticked or default icon from ischecked at the
     * same index.
     */
    private class MyListAdapter extends MyBaseAdapter<DutyBean.ChildModel>{

        public MyListAdapter(Context context, List<DutyBean.ChildModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // Recycled rows keep their ViewHolder in the tag, so child lookups happen only on
            // first inflation.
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
            // The adapter position equals the data index, with no offset here; every index getDate
            // loaded has a key.
            if (ischecked.get(position)){
                vh.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            }else {
                vh.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            return view;
        }
    }
    /**
     * Holds one row's icon and two text views for reuse across recycling.
     */
    static class ViewHolder{
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;


    }
}
