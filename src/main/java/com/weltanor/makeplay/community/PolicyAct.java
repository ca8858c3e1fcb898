/*
 * Shows film and TV policy documents as an expandable list fetched from the server, and opens a
 * chosen document in PreViewPDF. initView binds the title, back control and list, and setListener
 * wires the back control. fillData posts the stored client token, parses the reply into PolicyBean
 * and, on success, builds an ExpandListViewAdapter over the top-level info list, expands every
 * group and turns item clicks into a viewer launch. A failed reply or a network error only shows a
 * toast.
 */
package com.weltanor.makeplay.community;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.PolicyBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//影视政策
public class PolicyAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private ExpandableListView policyexpanablelistview;
    /**
     * Parsed reply of the request; it is assigned only inside the success callback, so it stays
     * null until a response arrives.
     */
    private PolicyBean policyBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_policy);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("影视政策");
        policyexpanablelistview = (ExpandableListView) findViewById(R.id.policy_expanablelistview);

    }

    @Override
    protected void setListener() {
        // The back control only closes the screen; rl_back must already have been bound by
        // initView.
        rl_back.setOnClickListener(view -> {
            finish();
        });

    }

    @Override
    protected void fillData() {
        // Token read from shared preferences with an empty-string default and sent as the
        // clientToken body field.
        String token = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.clientToken, "");
        RequestParams requestParams = new RequestParams(AppRequestUrl.FILM_TELEVISION_POLICY);
        requestParams.addBodyParameter("clientToken", token);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The anonymous TypeToken subclass carries the target type to Gson at runtime.
                policyBean = MyGson.getInstance().fromJson(result, new TypeToken<PolicyBean>() {
                }.getType());
                if (policyBean.isSuccess()) {
                    ExpandListViewAdapter expandListViewAdapter = new ExpandListViewAdapter(policyBean.getData().getInfo(), PolicyAct.this);
                    policyexpanablelistview.setAdapter(expandListViewAdapter);
                    // Expanding each index from 0 to size minus 1 opens all groups, so with three
                    // info entries groups 0, 1 and 2 start open and their nested rows show without
                    // a tap.
                    for (int i = 0; i < policyBean.getData().getInfo().size(); i++) {
                        policyexpanablelistview.expandGroup(i);
                    }
                    expandListViewAdapter.setOneClick(new ExpandListViewAdapter.OneInterface() {
                        @Override
                        public void Onecanshu(String s, String title) {
                            Intent intent = new Intent(PolicyAct.this, PreViewPDF.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", s);
                            startActivity(intent);
                        }
                    });
                } else {
                    // When success is false, the server's own message is shown and the list stays
                    // empty.
                    MyToastUtil.showToast(PolicyAct.this, policyBean.getMessage());
                }

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Any transport failure gets the same generic retry message.
                MyToastUtil.showToast(PolicyAct.this, "网络请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
