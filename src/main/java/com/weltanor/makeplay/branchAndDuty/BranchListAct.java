/*
 * Lets the user pick departments from a list loaded from the server and returns the picks to the
 * caller. fillData reads the preselected comma-separated ids from the starting Intent, attaches an
 * adapter over an empty list and calls getDate. On success, getDate replaces list, fills ischecked
 * with one flag per row, set to true where the row's roleId is among the preselected ids, and
 * hands the list to the adapter. Row clicks flip flags in ischecked and redraw the list. The
 * action button joins the checked roleIds and roleNames into comma-separated strings and returns
 * them with result code 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class BranchListAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title, tv_action;
    private XListView lv_branch;
    private MyListAdapter myListAdapter;
    /**
     * Comma-separated roleIds and roleNames: on entry they hold the caller's preselection, and on
     * finish they are rebuilt from the checked rows.
     */
    private String departmentIds = "", departmentNames = "";
    /**
     * Key is the 0-based index into list and value is whether that row is checked; keys exist only
     * after a successful load.
     */
    private HashMap<Integer, Boolean> ischecked = new HashMap<Integer, Boolean>();//保存物品是否被选中的状态
    private List<BranchAndDutyBean> list = new ArrayList<>();
    /**
     * Set only by the error callback; it makes the action button close without returning a result.
     */
    private boolean loadFailed = false;

    @Override
    protected void initView() {
        setContentView(R.layout.branch_list_layout);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择部门");
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("完成");
        lv_branch = (XListView) findViewById(R.id.lv_branch);
        // Both pull gestures are off, so the list is loaded once and never refreshed or paged.
        lv_branch.setPullLoadEnable(false);
        lv_branch.setPullRefreshEnable(false);

    }

    @Override
    protected void setListener() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Click positions are shifted by one: a click at position 1 toggles key 0, which
                // is the same key getView reads for adapter position 0.
                Boolean b = !ischecked.get(i - 1);
                ischecked.put(i - 1, b);
                // Redraws the rows so getView picks up the changed flag and swaps the icon.
                myListAdapter.notifyDataSetChanged();

            }
        });
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default cancelled result
                // and no extras.
                if (loadFailed) {
                    finish();
                    return;
                }
                // The strings are cleared first because the loop appends to them; without this,
                // the preselected values passed in would be kept in front of the new ones.
                departmentIds = "";
                departmentNames = "";
                //保存之前把前面把保存的物品id和name清空，不然会重复添加进去
                for (int i = 0; i < ischecked.size(); i++) {
                    //如果这个Item被选中了，那么就取出它的id与name，
                    if (ischecked.get(i)) {
                        // Each checked row appends its value plus a comma, so two checked rows
                        // with roleIds "3" and "7" give "3,7,".
                        departmentIds = departmentIds + list.get(i).roleId + ",";
                        departmentNames = departmentNames + list.get(i).roleName + ",";
                    }
                }
                // Strips the trailing comma, so "3,7," becomes "3,7"; with nothing checked the
                // string stays "" and the check skips the substring call.
                if (departmentIds.length() >= 1) {
                    departmentIds = departmentIds.substring(0, departmentIds.length() - 1);

                }
                if (departmentNames.length() >= 1) {
                    departmentNames = departmentNames.substring(0, departmentNames.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("departmentIds", departmentIds);
                intent.putExtra("departmentNames", departmentNames);
                // The caller must test for result code 100 to read the two extras.
                setResult(100, intent);
                finish();
            }
        });


    }

    @Override
    protected void fillData() {
        // The starting Intent must carry an extras bundle; these ids decide which rows start
        // checked once the data arrives.
        departmentIds = getIntent().getExtras().getString("departmentIds");
        departmentNames = getIntent().getExtras().getString("departmentNames");
        // The adapter starts on an empty list, so nothing shows and no ischecked lookup happens
        // until the load succeeds.
        myListAdapter = new MyListAdapter(this, list);
        lv_branch.setAdapter(myListAdapter);
        getDate();
    }

    protected void registerEvent() {

    }

    protected void unRegisterEvent() {

    }


    /**
     * Posts to get_branch_duty_list; the cancel callback does nothing and the error callback only
     * records the failure, so a failed request leaves the list as it was.
     */
    public void getDate() {

        RequestParams params = new RequestParams(AppRequestUrl.get_branch_duty_list);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<List<BranchAndDutyBean>> ob = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchAndDutyBean>>>() {
                }.getType());
                // Only a successful, non-empty response changes anything; an empty or failed
                // response leaves list and ischecked untouched, so the action button then returns
                // empty strings.
                if (ob.success && ob.data != null && ob.data.size() > 0) {
                    // The handlers index this field, so it must be the same data the adapter shows
                    // for positions to line up.
                    list = ob.data;
                    for (int i = 0; i < list.size(); i++) {
                        // Every index first gets false, so keys 0 to size-1 all exist, which the
                        // finish loop relies on when it iterates up to ischecked.size().
                        ischecked.put(i, false);
                        if (!TextUtils.isEmpty(departmentIds)) {
                            // Splits the preselection for each row; with "3,7", the row whose
                            // roleId is "7" matches at j=1 and is marked true.
                            String[] temp = departmentIds.split(",");
                            for (int j = 0; j < temp.length; j++) {

                                // Exact string match, so an id with spaces around it, such as "
                                // 7", does not mark the row.
                                if (list.get(i).roleId.equals(temp[j])) {
                                    ischecked.put(i, true);
                                    break;

                                }

                            }

                        }
                    }
                    // Called only after every ischecked key is set, because getView looks up a
                    // flag for each position it draws.
                    myListAdapter.setLists(list);
                }
            }


            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only records the failure; the list stays empty, and the action button then just
                // closes.
                loadFailed = true;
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
     * Caches the three row views so a recycled row does not repeat the findViewById calls.
     */
    static
    class ViewHolder {
        ImageView iv_icon_l;

        TextView tv_role_name;
        TextView tv_role_id;
    }

    private class MyListAdapter extends MyBaseAdapter<BranchAndDutyBean> {
        public MyListAdapter(Context c, List<BranchAndDutyBean> lists) {
            super(c, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                // A recycled row already carries its holder as a tag, set when it was first
                // inflated below.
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
            // Looks up the flag by adapter position with no shift, matching the i-1 key used by
            // the click handler.
            if (ischecked.get(position)) {

                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));

            } else {

                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));

            }


            return convertView;
        }
    }


}
