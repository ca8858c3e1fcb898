/*
 * Lets the user pick a budget subject from a tree and returns the choice to the calling screen.
 * The caller's current id, name and list position arrive as extras, and the id is handed to
 * SubjectListViewAdapter when both id and name are present. fillData fetches the subject tree,
 * getDate and show flatten it depth first into dataList, and DataAdapter binds that list and
 * records each child clicked. The confirm button then finishes with result code 1002. It returns
 * the clicked subject, or the incoming one when nothing was clicked, together with the unchanged
 * position.
 */
package com.weltanor.makeplay.approval;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.budgetaccountcategory.Node;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 预算科目
 */
public class BudgetAccountAct extends BaseAcitvity {


    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvAction;
    private Button budgetaaccountButton;
    private RecyclerView budgetaccountRecyclerview;
    private String budgetid;
    private String budgetname;
    /**
     * Echoed back unchanged in the result; it is 0 when the extra is missing.
     */
    private int positionid;
    private SubjectListViewAdapter mAdapter;
    /**
     * Flat list of Node built from the tree in depth-first order; it is only appended to, and
     * getDate runs once from fillData.
     */
    private List<Node> dataList = new ArrayList<>();
    private BudgetAccountBean ob;
    private List<BudgetAccountBean.ResultLists> nodes;
    private BudgetAccountBean.ResultLists ccb;
    /**
     * Empty unless both the incoming id and name were given; in that case it holds the incoming
     * id.
     */
    private String chiled = "";
    /**
     * Last child clicked in the list; both stay null until a click, and that null pair makes the
     * result carry the incoming values.
     */
    private String BudgetId;
    private String BudgetName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_budgetaccount);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("预算科目");
        tvAction = (TextView) findViewById(R.id.tv_action);
        budgetaaccountButton = (Button) findViewById(R.id.budgetaaccount_button);
        budgetaccountRecyclerview = (RecyclerView) findViewById(R.id.budgetaccount_recyclerview);
        budgetid = getIntent().getStringExtra("budgetid");
        budgetname = getIntent().getStringExtra("budgetname");
        positionid = getIntent().getIntExtra("positionid", 0);
        if (budgetid != null && budgetname != null) {
            chiled = budgetid;
        }
    }

    @Override
    protected void setListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        budgetaaccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both null means no child was clicked, so the caller gets back what it sent.
                if (BudgetId == null && BudgetName == null) {
                    intent.putExtra("budgetid", budgetid);
                    intent.putExtra("budgetname", budgetname);
                    intent.putExtra("positionid", positionid);
                } else {
                    intent.putExtra("budgetid", BudgetId);
                    intent.putExtra("budgetname", BudgetName);
                    intent.putExtra("positionid", positionid);
                }
                setResult(1002, intent);
                finish();
            }
        });
    }

    @Override
    protected void fillData() {

        getDate();
    }

    /**
     * 获取数据
     */
    private void getDate() {

        RequestParams params = new RequestParams(AppRequestUrl.BUD_GETACCOUNT_YUSUAN);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                ob = MyGson.getInstance().fromJson(result, new TypeToken<BudgetAccountBean>() {
                }.getType());
                // Top-level entries come as ResultListBean and their descendants as ResultLists;
                // each entry is added before its children, so a top entry A with child B, whose
                // child is C, yields A, B, C.
                List<BudgetAccountBean.ResultListBean> resultList = ob.getData().getResultList();
                for (int i = 0; i < resultList.size(); i++) {
                    dataList.add(new Node(resultList.get(i).getId(), resultList.get(i).getParentId(), resultList.get(i).getText()));

                    if (resultList.get(i).getNodes() != null) {
                        // Holds the current top entry's children only for this loop.
                        nodes = resultList.get(i).getNodes();
                        for (BudgetAccountBean.ResultLists c : nodes) {
                            dataList.add(new Node(c.getId(), c.getParentId(), c.getText()));
                            show(c);
                        }
                    }
                }
                // The adapter is built only after the whole tree is flattened, so it receives the
                // full list.
                DataAdapter();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //递归添加子节点
    private void show(BudgetAccountBean.ResultLists c) {
        // Recursion ends at entries whose child list is null; its depth follows the nesting of the
        // server data.
        if (c.getNodes() != null) {

            for (BudgetAccountBean.ResultLists ccc : c.getNodes()) {
                dataList.add(new Node(ccc.getId(), ccc.getParentId(), ccc.getText()));
                show(ccc);
            }
        }
    }

    private void DataAdapter() {
        // Passes the flattened list and chiled, which is the incoming id or an empty string.
        mAdapter = new SubjectListViewAdapter(budgetaccountRecyclerview, this, dataList, 0, R.mipmap.icon_zhangkai, R.mipmap.icon_shouqi, chiled);
        budgetaccountRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        budgetaccountRecyclerview.setAdapter(mAdapter);
        // Clicks only record the choice; nothing is returned until the confirm button is pressed.
        mAdapter.setItemClickListrener(new SubjectListViewAdapter.ItemClickListrener() {
            @Override
            public void childClick(String budgetid, String budgetname) {
                BudgetId = budgetid;
                BudgetName = budgetname;
            }
        });
    }
}
