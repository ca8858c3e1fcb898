/*
 * Lets the user pick one department of the current crew and returns its id and name to the caller.
 * fillData reads the source page and the current department ids and names from the intent,
 * attaches an adapter over an empty list and calls getDate. getDate loads the departments and
 * marks in ischecked those whose names match the passed names. The first row tap clears those
 * preset marks once, as tracked by tag. Each tap records the tapped position in the adapter and
 * stores that row's id and name, and the submit button returns them with result code 100.
 */
package com.weltanor.makeplay.branchAndDuty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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

public class PersonBranchListsAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_submit;
    private XListView lv_branch;

    /**
     * Start from the intent, may be replaced by a preset match during loading and then by the
     * tapped row; submit returns whatever they hold at that moment.
     */
    private String departmentIds = "";
    private String departmentNames = "";


    private MyListAdapter myListAdapter;
    /**
     * Maps a data index to a preset mark set while loading; all marks are cleared on the first row
     * tap.
     */
    private HashMap<Integer, Boolean> ischecked = new HashMap<>();

    private List<BranchBean> list = new ArrayList<>();
    //传值来源的页面
    private String source = "";
    //是否需要清除之前点过的效果（默认为零）
    private int tag = 0;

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
                // On the first tap only, every preset mark is cleared and tag becomes 1, so from
                // then on rows are marked by the adapter's clickTemp alone. For example, a preset
                // mark at index 2 disappears once index 4 is tapped.
                if (tag == 0) {
                    for (int j = 0; j < list.size(); j++) {
                        ischecked.put(j, false);
                    }
                    tag = 1;
                }
                // The click position minus one is used as the data index, so the first department
                // is taken to be at position 1.
                position -= 1;

                myListAdapter.setSelection(position);

                BranchBean bean = myListAdapter.getItem(position);
                departmentIds = bean.roleId;
                departmentNames = bean.roleName;

                // setSelection only stores the position, so this redraw is what moves the checked
                // icon.
                myListAdapter.notifyDataSetChanged();
            }

        });

        // If no row was tapped, the values returned are those from the intent or from a preset
        // match.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("departmentIds", departmentIds);
                intent.putExtra("departmentNames", departmentNames);
                setResult(100, intent);
                finish();
            }
        });


    }

    @Override
    protected void fillData() {
        //传值的来源页面
        source = getIntent().getExtras().getString("source");

        departmentIds = getIntent().getExtras().getString("departmentIds");
        departmentNames = getIntent().getExtras().getString("departmentNames");


        // The adapter is attached over the still-empty list before loading; getDate later swaps in
        // the server list through setLists.
        myListAdapter = new MyListAdapter(this, list);
        lv_branch.setAdapter(myListAdapter);

        getDate();
    }

    public void getDate() {

        // Sends only the inherited currentCrewId and currentUserId; no toast is shown when the
        // server reports failure.
        RequestParams params = new RequestParams(AppRequestUrl.OBTAIN_DUTIES_FOR_CREW);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<List<BranchBean>> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<List<BranchBean>>>() {
                }.getType());

                Log.e("xxx", "部门---" + result);

                if (baseBean.success) {
                    // Missing or empty data leaves the current list and marks unchanged.
                    if (baseBean.data != null && baseBean.data.size() > 0) {

                        list = baseBean.data;

                        for (int i = 0; i < list.size(); i++) {
                            // Each index starts unmarked and is then compared with the passed
                            // names.
                            ischecked.put(i, false);

                            if (!TextUtils.isEmpty(departmentNames)) {

                                // With a comma-separated name string, an item matches when its
                                // roleName equals any piece. A match marks the item, replaces
                                // departmentIds and departmentNames with that item's values and
                                // stops checking further pieces for that item.
                                if (departmentNames.contains(",")) {
                                    String names[] = departmentNames.split(",");

                                    for (int j = 0; j < names.length; j++) {

                                        if (list.get(i).roleName.equals(names[j])) {

                                            departmentIds = list.get(i).roleId;
                                            departmentNames = list.get(i).roleName;

                                            ischecked.put(i, true);
                                            break;
                                        }
                                    }
                                } else {
                                    // A single name is compared whole; a match marks the item and
                                    // takes its id and name.
                                    if (list.get(i).roleName.equals(departmentNames)) {
                                        ischecked.put(i, true);
                                        departmentIds = list.get(i).roleId;

                                        departmentNames = list.get(i).roleName;
                                    }
                                }
                            }
                        }

                        myListAdapter.setLists(list);
                    }
                }
            }

            @Override
            public void myonError(Throwable paramThrowable, boolean paramBoolean) {
                MyToastUtil.showToast(PersonBranchListsAct.this, "部门加载失败，请返回后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private class MyListAdapter extends MyBaseAdapter<BranchBean> {

        public MyListAdapter(Context context, List<BranchBean> lists) {
            super(context, lists);
        }

        /**
         * Position of the last tapped row; -1 means no row has been tapped yet.
         */
        private int clickTemp = -1;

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

            // The checked icon shows when the row is the tapped one or still carries a preset mark
            // from loading.
            if (clickTemp == position || ischecked.get(position)) {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            return convertView;
        }

        /**
         * Only stores the position; the caller must call notifyDataSetChanged for rows to redraw.
         */
        public void setSelection(int position) {
            this.clickTemp = position;
        }

    }

    static class ViewHolder {

        ImageView iv_icon_l;
        /**
         * Department name and id shown on each row.
         */
        TextView tv_role_name, tv_role_id;
    }
}
