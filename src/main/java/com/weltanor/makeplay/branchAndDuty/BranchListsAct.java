/*
 * Shows the department list fetched from the server and returns the chosen department ids and
 * names to the caller. fillData reads source and the previously chosen departmentIds from the
 * intent, binds an empty adapter and calls getDate. getDate replaces the list and seeds ischecked,
 * marking each department whose roleId is among those ids. Row clicks flip one entry in ischecked,
 * or, when source is "VehicleInfoAct", make it the only checked one. Submit walks ischecked in
 * index order, joins the checked roleIds and roleNames with commas and finishes with result code
 * 100.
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
import com.weltanor.makeplay.bean.BranchAndDutyBean;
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
 * 描述：选择部门
 */
public class BranchListsAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_submit;
    private XListView lv_branch;
    private String departmentIds = "";
    private String departmentNames = "";
    /**
     * Checked state by row index, filled by getDate for each department; the adapter and submit
     * read it for indexes 0 to size - 1.
     */
    private HashMap<Integer, Boolean> ischecked = new HashMap<>();
    private List<BranchAndDutyBean> list = new ArrayList<>();
    private MyListAdapter myListAdapter;
    /**
     * Name of the calling screen from the intent; "VehicleInfoAct" switches the list to single
     * choice.
     */
    private String source = "";

    @Override
    protected void initView() {
        setContentView(R.layout.branch_list_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择部门");
        bt_submit = (Button) findViewById(R.id.bt_submit);
        lv_branch = (XListView) findViewById(R.id.lv_branch);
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
                // The click position is one ahead of the list index, so index 0 is the first
                // department.
                int index = position - 1;
                if ("VehicleInfoAct".equals(source)){
                    // Single-choice mode: every row is unchecked and then only the clicked one is
                    // set.
                    for (int i = 0; i < ischecked.size(); i++) {
                        ischecked.put(i,false);
                    }
                    ischecked.put(index,true);
                }else {
                    // In any other mode a click toggles only its own row, so several departments
                    // can be checked.
                    Boolean ischeck = !ischecked.get(index);
                    ischecked.put(index, ischeck);
                }
                myListAdapter.notifyDataSetChanged();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are rebuilt from ischecked, replacing the values read from the
                // intent.
                departmentIds = "";
                departmentNames = "";
                for (int i = 0; i < ischecked.size(); i++) {
                    if (ischecked.get(i)) {
                        // Each checked row appends its id and name with a trailing comma, e.g. ids
                        // grow from "4," to "4,9,".
                        departmentIds += (list.get(i).roleId + ",");
                        departmentNames += (list.get(i).roleName + ",");
                    }
                }
                // Trims the last comma, so "4,9," becomes "4,9"; an empty string is left as it is.
                if (departmentIds.length() >= 1) {
                    departmentIds = departmentIds.substring(0, departmentIds.length() - 1);
                }
                if (departmentNames.length() >= 1) {
                    departmentNames = departmentNames.substring(0, departmentNames.length() - 1);
                }
                // Both extras are always set, and they are empty strings when nothing is checked.
                Intent mIntent = new Intent();
                mIntent.putExtra("departmentIds", departmentIds);
                mIntent.putExtra("departmentNames", departmentNames);
                BranchListsAct.this.setResult(100, mIntent);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {
        source = getIntent().getExtras().getString("source");
        // The incoming ids are used only to pre-check rows; submit overwrites them.
        departmentIds = getIntent().getExtras().getString("departmentIds");
        departmentNames = getIntent().getExtras().getString("departmentNames");
        // The adapter starts on the empty list and receives the fetched list later, after
        // ischecked has been filled.
        myListAdapter = new MyListAdapter(this, list);
        lv_branch.setAdapter(myListAdapter);
        getDate();
    }

    public void getDate() {
        RequestParams params = new RequestParams(AppRequestUrl.get_branch_duty_list);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<List<BranchAndDutyBean>> body = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchAndDutyBean>>>() {
                }.getType());
                if (body.success) {
                    if (body.data != null && body.data.size() > 0) {
                        // Only a non-empty successful reply replaces list; otherwise the list
                        // stays empty.
                        list = body.data;
                        for (int i = 0; i < list.size(); i++) {
                            ischecked.put(i, false);
                            // Each department is first unchecked, then checked on its first roleId
                            // match in departmentIds; the break stops the search at that match.
                            if (!TextUtils.isEmpty(departmentIds)) {
                                String[] arr = departmentIds.split(",");
                                for (int j = 0; j < arr.length; j++) {
                                    if (list.get(i).roleId.equals(arr[j])) {
                                        ischecked.put(i, true);
                                        break;
                                    }
                                }
                            }
                        }

                        // Handing the new list to the adapter redraws the rows with their
                        // pre-checked icons.
                        myListAdapter.setLists(list);
                    }
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(BranchListsAct.this, "部门列表加载失败");
                // A load failure shows a toast and closes the screen without setting a result.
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
     * Draws each department with its name, its id and a checked or default icon, chosen by
     * ischecked at the row's index.
     */
    private class MyListAdapter extends MyBaseAdapter<BranchAndDutyBean> {

        public MyListAdapter(Context context, List<BranchAndDutyBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.contacts_branch_duty_list_item, null);
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                holder.tv_role_id = (TextView) convertView.findViewById(R.id.tv_role_id);
                holder.tv_role_name = (TextView) convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(holder);
            }
            holder.tv_role_name.setText(lists.get(position).roleName);
            holder.tv_role_id.setText(lists.get(position).roleId);
            if (ischecked.get(position)) {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            return convertView;
        }


    }

    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_role_name;
        TextView tv_role_id;

    }
}
