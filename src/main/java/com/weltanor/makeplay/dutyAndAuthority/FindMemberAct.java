/*
 * Looks up users by phone number and lists the matches; tapping one opens MemberBranchAndDutyAct
 * with that user's id. Nothing loads at start because fillData is empty. The search button hides
 * the keyboard, empties the old results and posts the user id, crew id and typed phone. A
 * successful reply with users shows the list; an empty or null list shows tv_info instead. When a
 * FindMemberEventBean is delivered to onEventMainThread, the screen closes.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.branchAndDuty.MemberBranchAndDutyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.dutyAndAuthority.bean.FindMemberBean;
import com.weltanor.makeplay.dutyAndAuthority.bean.FindMemberEventBean;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.DJEditText;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/*
添加成员


 */

public class FindMemberAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private DJEditText et_search;
    private Button bt_search;
    private ListView lv_member;
    private TextView tv_info;
    /**
     * Replaced by each successful response's list. The item click indexes it directly by position
     * because this ListView has no header rows.
     */
    private List<FindMemberBean.UserListBean> userList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_member);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加成员");
        et_search = (DJEditText) findViewById(R.id.et_search);
        bt_search = (Button) findViewById(R.id.bt_search);
        lv_member = (ListView) findViewById(R.id.lv_member);
        tv_info=(TextView)findViewById(R.id.tv_info);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(FindMemberAct.this, MemberBranchAndDutyAct.class);
                intent.putExtra("aimUserId",userList.get(position).userId);
                startActivity(intent);
            }
        });
    }
    /**
     * Closes this screen whenever a FindMemberEventBean is delivered, whatever the bean contains.
     */
    public  void onEventMainThread (FindMemberEventBean bean) {
        finish();
    }

    @Override
    protected void fillData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_search:
                AndroidUtils.hideInputMethod(FindMemberAct.this);
                // Clearing and detaching the adapter blanks the visible results while the new
                // request is pending. Before the first search, userList is null and this step is
                // skipped.
                if(userList!=null){
                    userList.clear();
                    lv_member.setAdapter(null);
                }
                // The typed text is sent as is, with no trimming or format check.
                doSearch(et_search.getText().toString());
                break;

        }
    }

    private void doSearch(String phone) {
        RequestParams rp = new RequestParams(AppRequestUrl.USER_BY_PHONE);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", currentCrewId);
        rp.addBodyParameter("phone", phone);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // Logs the raw response body at error level on every success callback.
                Log.e("xxx","添加人员---"+result);
                BaseBean<FindMemberBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<FindMemberBean>>() {
                }.getType());
                // The server's success flag decides between showing results and toasting the
                // server message.
                if (baseBean.success) {
                    userList = baseBean.data.userList;
                    // A null or empty user list shows tv_info in place of the list.
                    if(userList!=null&&userList.size()>0){
                        lv_member.setVisibility(View.VISIBLE);
                        tv_info.setVisibility(View.GONE);
                        // A new adapter is built for every search, holding the same list instance
                        // that the click handler reads.
                        FindMemberAdapter adapter = new FindMemberAdapter(FindMemberAct.this, userList);
                        lv_member.setAdapter(adapter);
                    }else{
                        lv_member.setVisibility(View.GONE);
                        tv_info.setVisibility(View.VISIBLE);
                    }




                } else {
                    MyToastUtil.showToast(FindMemberAct.this, baseBean.message);

                }

            }

            // Failures are reported to the user with a toast.
            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(FindMemberAct.this, "请求失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private class FindMemberAdapter extends MyBaseAdapter<FindMemberBean.UserListBean> {

        public FindMemberAdapter(Context context, List<FindMemberBean.UserListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and fills it from the item at index i.
            View mview = View.inflate(context, R.layout.layout_find_member_item, null);
            TextView tv_name = (TextView) mview.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) mview.findViewById(R.id.tv_phone);
            tv_name.setText(lists.get(i).realName);
            tv_phone.setText(lists.get(i).phone);
            return mview;
        }
    }
}
