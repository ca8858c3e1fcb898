/*
 * Shows contract types fetched from the server, each with its contracts, and lets the user pick
 * one to hand back to the caller. initView reads the incoming subclass id, name and type extras.
 * fillData posts the crew and user ids, and when the request finishes, bindData builds the adapter
 * from the parsed response. Choosing a contract overwrites the SubclassId, SubclassType and
 * SubclassName fields. The button then returns either that selection or the incoming extras with
 * result code 1001.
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
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

//放款合同
public class PayMentsContractAct extends BaseAcitvity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvAction;
    private Button paymentscontractButton;
    private RecyclerView paymentscontractRecyclerview;
    private  PayMentsContractBean ccb;
    /**
     * Current selection. SubclassId starts as a single space and is also what the adapter receives
     * to mark the chosen contract. SubclassName stays null until a contract is chosen, and that
     * decides which set of values the button returns.
     */
    private String  SubclassId=" ";
    private String SubclassName;
    private int SubclassType;



    /**
     * Values received in the launching intent, returned unchanged when nothing was chosen.
     */
    private String  subclassId ="";
    private String subclassName="";
    private int subclassType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_paymentscontract);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAction = (TextView) findViewById(R.id.tv_action);
        paymentscontractButton= (Button) findViewById(R.id.paymentscontract_button);
        paymentscontractRecyclerview= (RecyclerView) findViewById(R.id.paymentscontract_recyclerview);
        tvTitle.setText("合同");
        subclassId = getIntent().getStringExtra("Subclassid");
        subclassName = getIntent().getStringExtra("Subclassname");
        // Defaults to 0 when the extra is absent.
        subclassType = getIntent().getIntExtra("Subclasstype", 0);
        // The incoming id becomes the initial selection only when both the id and name extras were
        // supplied; otherwise SubclassId keeps its initial value.
        if (subclassId!=null&&subclassName!=null){
            SubclassId = subclassId;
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
        paymentscontractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  intent= new Intent();
                // Example: if the screen opened with extras and closed without a contract being
                // tapped, SubclassName is still null, so the else branch returns the incoming id,
                // type and name. After a tap, the selected values are returned instead. Either way
                // the name goes back under the key "SubclassName".
                if (SubclassId!=null&&SubclassName!=null){
                    intent.putExtra("Subclassid",SubclassId);
                    intent.putExtra("Subclasstype",SubclassType);
                    intent.putExtra("SubclassName",SubclassName);

                }else {
                    intent.putExtra("Subclassid",subclassId);
                    intent.putExtra("Subclasstype",subclassType);
                    intent.putExtra("SubclassName",subclassName);
                }
                setResult(1001,intent);
                finish();
            }
        });

    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData() {
        // The body carries the inherited currentCrewId and currentUserId with an empty name.
        final RequestParams params = new RequestParams(AppRequestUrl.ASSOCIATED_CONTRACT);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        params.addBodyParameter("name","");
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(final String result) {

                    // Only stores the parsed response; the list is built later in onFinished.
                    ccb = MyGson.getInstance().fromJson(result, new TypeToken<PayMentsContractBean>() {
                    }.getType());


            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so bindData has to cope with a
                // null ccb. On error ccb is not replaced, and no list is built while it is still
                // null.
                bindData();
            }
        });
    }

    private void bindData() {
        // Builds the list only when a response with data was parsed.
        if (ccb!=null && ccb.getData()!=null){
            List<PayMentsContractBean.DataBean.ContractTypeListBean> contractTypeList = ccb.getData().getContractTypeList();
            PaymentsContractAdapter paymentsContractAdapter = new PaymentsContractAdapter(this, contractTypeList,SubclassId);
            paymentscontractRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            paymentscontractRecyclerview.setAdapter(paymentsContractAdapter);
            // The adapter reports the chosen contract's id, type and name; the values stored here
            // are what the button later returns.
            paymentsContractAdapter.setItemClickListrener(new PaymentsContractAdapter.ItemClickListrener() {
                @Override
                public void childClick(String subclassId, int position, int subclassType, String subclassName) {
                    SubclassId = subclassId;
                    SubclassType = subclassType;
                    SubclassName = subclassName;
                }
            });
        }
    }
}
