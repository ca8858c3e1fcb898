/*
 * Lets the user pick one role from a list fetched for the given departments, then hands the chosen
 * role name back to the caller. fillData reads departmentIds and sysRoleNames from the launching
 * intent, binds the adapter and posts the request. The response marks rows whose names appear in
 * the comma-separated sysRoleNames as pre-checked in ischecked. A tap clears those pre-checks
 * once, records the tapped row in the adapter and overwrites sysRoleNames, and the finish button
 * returns that name with result code 100.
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
 * 选择职务界面
 */

public class PersonDutyListAct extends BaseAcitvity {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_finish;
    private XListView lv_duty;
    private MyListAdapter myListAdapter; //职务数据适配器

    private String departmentIds = "";
    private String sysRoleNames = "";

    /**
     * Keyed by adapter index, true meaning preselected from the incoming names; getView reads an
     * entry for every drawn row that is not the tapped one.
     */
    private HashMap<Integer, Boolean> ischecked = new HashMap<>();
    private List<DutyBean.ChildModel> roleList = new ArrayList<>();
    /**
     * Stays 0 until the first tap, which flips it to 1 after clearing every pre-check.
     */
    private int tag = 0;

    @Override
    protected void initView() {
        setContentView(LayoutInflater.from(this).inflate(R.layout.duty_list, null));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.zong_di_zi));
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择职位");
        bt_finish = (Button) findViewById(R.id.bt_finish);
        lv_duty = (XListView) findViewById(R.id.lv_duty);
        lv_duty.setPullLoadEnable(false);
        lv_duty.setPullRefreshEnable(false);
    }

    @Override
    protected void setListener() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonDutyListAct.this.finish();
            }
        });

        lv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //条目点击事件  修改背景状态
                if (tag == 0) {
                    // Runs once: clearing all pre-checks leaves clickTemp as the only source of
                    // the checked icon, so from here on the list behaves as single-select.
                    for (int i = 0; i < roleList.size(); i++) {
                        ischecked.put(i, false);
                    }
                    tag = 1;
                }
                // The click position is one ahead of the adapter index, so tapping position 3
                // selects roleList item 2.
                int tt = position - 1;
                myListAdapter.setSelection(tt);
                DutyBean.ChildModel m = myListAdapter.getItem(tt);

                // The tapped name replaces any incoming comma-separated value, so only one name is
                // returned.
                sysRoleNames = m.roleName;

                myListAdapter.notifyDataSetChanged();

            }
        });

        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击完成
                Intent intent = new Intent();
                intent.putExtra("sysRoleNames", sysRoleNames);
                // Returns result code 100 with the extra sysRoleNames; leaving through rl_back
                // sets no result.
                setResult(100, intent);
                finish();

            }
        });
    }

    @Override
    protected void fillData() {

        // The launching intent must carry extras: departmentIds is posted as parentIds and
        // sysRoleNames seeds the preselection.
        departmentIds = getIntent().getExtras().getString("departmentIds");
        sysRoleNames = getIntent().getExtras().getString("sysRoleNames");

        // The adapter starts on the still-empty roleList; the response later hands it the server
        // list through setLists.
        myListAdapter = new MyListAdapter(this, roleList);
        lv_duty.setAdapter(myListAdapter);
        getDate();
    }

    public void getDate() {

        RequestParams params = new RequestParams(AppRequestUrl.get_duty_by_branchid);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("parentIds", departmentIds);
        Log.e("xxx", "" + params.toString());

        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {

                Log.e("xxx", "" + result);
                BaseBean<DutyBean> bean = MyGson.getInstance().fromJson(result,
                        new TypeToken<BaseBean<DutyBean>>() {
                        }.getType());

                // An unsuccessful response, null data or an empty roleList leaves the list and
                // ischecked as they were.
                if (bean.success && bean.data != null && bean.data.roleList.size() > 0) {

                    roleList = bean.data.roleList;

                    // Every row gets an entry, false unless a name matches below.
                    for (int i = 0; i < roleList.size(); i++) {

                        ischecked.put(i, false);

                        if (!TextUtils.isEmpty(sysRoleNames)) {

                            // A row is checked when its name equals any incoming name, and
                            // sysRoleNames then becomes that single name, which finish returns if
                            // nothing is tapped; for example, "Director" with rows [Producer,
                            // Director] checks index 1.
                            String[] ss = sysRoleNames.split(",");
                            for (int j = 0; j < ss.length; j++) {
                                if (roleList.get(i).roleName.equals(ss[j])) {
                                    sysRoleNames = roleList.get(i).roleName;
                                    ischecked.put(i, true);
                                    break;
                                }
                            }

                        }
                    }

                    myListAdapter.setLists(roleList);

                }


            }

            // Errors are reported with a toast, and the list stays empty.
            @Override
            public void myonError(Throwable ex, boolean b) {
                MyToastUtil.showToast(PersonDutyListAct.this, "职位加载失败，请返回后重试");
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
     * 职务列表数据适配器
     */
    private class MyListAdapter extends MyBaseAdapter<DutyBean.ChildModel> {


        /**
         * -1 until a row is tapped, so no position matches it.
         */
        private int clickTemp = -1;

        public MyListAdapter(Context context, List<DutyBean.ChildModel> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row reuses the holder stored in its tag; text and icon are set again
            // below, so no earlier row's state carries over.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                //1 创建viewHolder
                viewHolder = new ViewHolder();
                //2 得到布局
                convertView = View.inflate(context, R.layout.contacts_branch_duty_list_item, null);
                //3 findViewById
                viewHolder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                viewHolder.tv_role_id = (TextView) convertView.findViewById(R.id.tv_role_id);
                viewHolder.tv_role_name = (TextView) convertView.findViewById(R.id.tv_role_name);
                convertView.setTag(viewHolder);

            }

            //4 填充数据
            viewHolder.tv_role_name.setText(lists.get(position).roleName);
            viewHolder.tv_role_id.setText(lists.get(position).roleId);


            // Shows the checked icon for the tapped row, or for a preselected row until the first
            // tap clears ischecked.
            if ((clickTemp == position) || ischecked.get(position)) {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));

            } else {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }

            return convertView;
        }

        /**
         * Only records the index; the caller calls notifyDataSetChanged so the icons redraw.
         */
        public void setSelection(int position) {
            clickTemp = position;
        }
    }

    //视图持有者
    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_role_id;
        TextView tv_role_name;
    }

}
