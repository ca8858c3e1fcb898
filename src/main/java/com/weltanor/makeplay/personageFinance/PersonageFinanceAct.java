/*
 * Loads one user's finance summary for the current crew and shows totals for money received, money
 * borrowed and money owed, with entry points into the itemised lists. initView inflates the page
 * and puts it in the loading state. setListener wires the clicks and fills the avatar and name
 * from SharedPreferences. fillData calls getData, whose POST callback fills the summary, keeps the
 * totals and lists in fields, and switches to the content state. onClick then hands the kept list
 * and total to CollectionAct or BorrowMoneyAct as intent extras, while loadNum limits the reload
 * layout to failures that occur before any request has finished since the last reset.
 */
package com.weltanor.makeplay.personageFinance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.FinancePersonalBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.GlideRoundTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 个人财务
 */
public class PersonageFinanceAct extends BaseAcitvity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;

    private ImageView iv_head_img; //头像
    private TextView tv_user_name; //姓名
    private TextView tv_duty; //岗位

    private TextView tv_shoukuan; //收款金额
    private TextView tv_jiekuan; // 已借款金额
    private TextView tv_qiankuan; // 欠款

    private ImageView iv_shoukuan_next; //收款右侧三角形
    private ImageView iv_jiekuan_next; //借款右侧三角形

    private LinearLayout ll_shoukuan; // 收款金额
    private LinearLayout ll_jiekuan; // 借款金额
    private LinearLayout ll_qiankuan; // 欠款金额

    /**
     * Kept from the last successful response so that onClick can forward it as "money"; it stays 0
     * until then.
     */
    private double totalCollectionMoney = 0; //收款金额
    private double totalLoanMoney = 0; //借款金额

    /**
     * Public and filled by getData. onClick opens no detail screen while the matching list is
     * empty.
     */
    public List<FinancePersonalBean.CollectionListBean> collectionList = new ArrayList<>();
    public List<FinancePersonalBean.LoanListBean> loanList = new ArrayList<>();

    private Intent intent;

    /**
     * Counts requests finished since the last reset to 0; myonError shows the reload layout only
     * while it is still 0.
     */
    private int loadNum = 0;
    private View mView;

    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;

    @Override
    protected void initView() {
        mView = LayoutInflater.from(this).inflate(R.layout.personage_finance_layout, null);
        setContentView(mView);
        setCheckTab(this, mView);
        loadNum = 0;
        // Starting in the loading state also runs the first lookup in setShowPageLaoyout, which is
        // what sets tv_reload before setListener attaches its click handler.
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人账目");

        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        tv_shoukuan = (TextView) findViewById(R.id.tv_shoukuan);
        tv_jiekuan = (TextView) findViewById(R.id.tv_jiekuan);
        tv_qiankuan = (TextView) findViewById(R.id.tv_qiankuan);

        ll_shoukuan = (LinearLayout) findViewById(R.id.ll_shoukuan);
        ll_jiekuan = (LinearLayout) findViewById(R.id.ll_jiekuan);
        ll_qiankuan = (LinearLayout) findViewById(R.id.ll_qiankuan);
        iv_shoukuan_next = (ImageView) findViewById(R.id.iv_shoukuan_next);
        iv_jiekuan_next = (ImageView) findViewById(R.id.iv_jiekuan_next);
    }

    @Override
    protected void setListener() {
        // ll_qiankuan is registered too, but onClick has no case for it, so tapping it falls to
        // default and does nothing.
        rl_back.setOnClickListener(this);
        ll_shoukuan.setOnClickListener(this);
        ll_jiekuan.setOnClickListener(this);
        ll_qiankuan.setOnClickListener(this);

        // The stored avatar URL is loaded only when non-empty; the same icon serves as placeholder
        // and as error image.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(this, SharedPreferencesUtils.imgUrl, ""))){
            Glide.with(this)
                    .load(SharedPreferencesUtils.getString(this, SharedPreferencesUtils.imgUrl, ""))
                    .placeholder(R.mipmap.icon_myinfo_protrait)
                    .error(R.mipmap.icon_myinfo_protrait)
                    .centerCrop()
                    .crossFade()
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(this)})
                    .into(iv_head_img);
        }

        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(this, SharedPreferencesUtils.realName, ""))){
            tv_user_name.setText(SharedPreferencesUtils.getString(this, SharedPreferencesUtils.realName, ""));
        }
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting loadNum lets a new failure show the reload layout again; the page then
                // returns to loading and repeats the request.
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });
    }

    @Override
    protected void fillData() {
        getData();
    }

    private void getData(){
        // The crew and the user are identified by currentCrewId and currentUserId, inherited from
        // the base activity.
        RequestParams params = new RequestParams(AppRequestUrl.personal_financeData);
        params.addBodyParameter("crewId",currentCrewId);
        params.addBodyParameter("userId",currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String responseContent) {
                // The content layout is shown before the response is checked. A failed or
                // unparsable response therefore leaves the content visible with the values it
                // already had.
                setShowPageLaoyout(1);
                BaseBean<FinancePersonalBean> ob  = MyGson.getInstance().fromJson(responseContent, new TypeToken<BaseBean< FinancePersonalBean >>() {}.getType());
                // A null parse result returns with no message; an unsuccessful result first shows
                // the server's message as a toast.
                if(ob == null||!ob.success){
                    if(ob != null){
                        MyToastUtil.showToast(PersonageFinanceAct.this,ob.message);
                    }
                    return;
                }
                ob.data.imgUrl="";
                if(!TextUtils.isEmpty(ob.data.imgUrl)){
                    Glide.with(PersonageFinanceAct.this)
                            .load(ob.data.imgUrl)
                            .placeholder(R.mipmap.icon_myinfo_protrait)
                            .error(R.mipmap.icon_myinfo_protrait)
                            .centerCrop()
                            .crossFade()
                            .into(iv_head_img);
                }

                // The server's name overwrites the one set from SharedPreferences, and a null name
                // or role is shown as the text null.
                tv_user_name.setText(""+ob.data.userName);

                tv_duty.setText(""+ob.data.roleNames);

                tv_shoukuan.setText(""+CommonUtils.formatTosepara(ob.data.totalCollectionMoney));

                tv_jiekuan.setText(""+CommonUtils.formatTosepara(ob.data.totalLoanMoney));

                tv_qiankuan.setText(""+CommonUtils.formatTosepara(ob.data.totalLeftMoney));

                // The two totals are kept so that onClick can forward them; the owed total is only
                // displayed.
                totalCollectionMoney = ob.data.totalCollectionMoney;

                totalLoanMoney = ob.data.totalLoanMoney;

                // A list is replaced only when the response brings a non-empty one, so an empty
                // list in a later response keeps the earlier entries.
                if( ob.data.collectionList !=null&&ob.data.collectionList.size()>0){
                    collectionList = ob.data.collectionList;
                }

                if( ob.data.loanList !=null&&ob.data.loanList.size()>0){
                    loanList = ob.data.loanList;
                }

                // The arrows are only ever made visible here and are never hidden again.
                if(collectionList!=null&&collectionList.size()>0){
                    iv_shoukuan_next.setVisibility(View.VISIBLE);
                }
                if(loanList!=null&&loanList.size()>0){
                    iv_jiekuan_next.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Example: on the first request, loadNum is still 0 when an HttpException arrives,
                // so the reload layout appears. After any request finishes, loadNum is 1 or more
                // and later errors leave the layout as it is.
                if(loadNum == 0){
                    if(ex instanceof HttpException||!isOnCallback){
                        setShowPageLaoyout(2);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Counts every finished request, whatever its outcome.
                loadNum ++;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_shoukuan: //收款条目 点击进入
                // No screen opens without entries. The list goes under "list" and the total under
                // "money", the keys that CollectionAct reads.
                if(collectionList==null||collectionList.size()<=0)
                    return;
                intent = new Intent(this,CollectionAct.class);
                intent.putExtra("list", (Serializable) collectionList);
                intent.putExtra("money", totalCollectionMoney);
                startActivity(intent);
                break;
            case R.id.ll_jiekuan: //借款条目 点击进入
                // Same guard and extras for BorrowMoneyAct, with the loan list and totalLoanMoney.
                if(loanList == null||loanList.size()<=0)
                    return;
                intent = new Intent(this,BorrowMoneyAct.class);
                intent.putExtra("list", (Serializable) loanList);
                intent.putExtra("money", totalLoanMoney);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 切换页面布局,大加载布局,内容布局,重新加载布局
     * 页面加载方式三种0，1，2
     * @param type
     */
    private void setShowPageLaoyout(int type) {
        // Views are looked up only on the first call, with ll_loading as the marker; that first
        // call comes from initView.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        // 0 shows only the loading layout, 1 only the content and 2 only the reload layout; any
        // other value leaves visibility unchanged.
        if (type == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);

        }
    }
}
