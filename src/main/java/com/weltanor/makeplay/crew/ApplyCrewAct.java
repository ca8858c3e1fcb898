/*
 * Shows a crew's details and collects an application to join it. fillData reads the launching
 * intent's "action" extra: for "1" only crewId is passed and the details come from the server,
 * otherwise every detail arrives as an extra. The user picks departments and roles in
 * BranchAndDutyAct, whose result fills roleIds and roleNames, and picks an identity document type
 * in a spinner that sets typeid. Apply checks the password and department, posts all fields to
 * APPLY_CREW, and on success posts a MyCrewEvent on EventBus and closes; setListener and fillData
 * use the views that initView looks up.
 */
package com.weltanor.makeplay.crew;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.bean.eventbus.MyCrewEvent;
import com.weltanor.makeplay.branchAndDuty.BranchAndDutyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.crew.bean.CrewInfoBean;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateUtils;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 加入 剧组
 */

public class ApplyCrewAct extends BaseAcitvity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private LinearLayout ll_crew_detail;
    private ImageView iv_crew_main_pt;
    private TextView tv_crea_name;
    private TextView tv_company;
    private TextView tv_ticai;
    private TextView tv_daoyan;
    private TextView tv_date;
    private EditText et_crew_pwd;
    private EditText et_remark;
    private LinearLayout ll_branch;
    private TextView tv_branch;
    private Button bt_apply;
    private Intent intent;
    /**
     * Start empty so a request sent before any department result carries empty strings; roleIds is
     * also handed to BranchAndDutyAct so it receives the current selection.
     */
    private String roleIds = "";
    private String roleNames = "";
    private String picPath;
    private String crewName;
    private String company;
    private String subjectName;
    private String director;
    /**
     * Held as "start/end"; the crew detail click splits it at the slash, and the bare "/" means
     * both parts are empty.
     */
    private String date;
    /**
     * Only filled from extras, and only passed on to UpCrewAct.
     */
    private String status;
    private String crewIdStr;
    /**
     * "1" means the screen was opened with nothing but a crewId, so details must be fetched.
     */
    private String action;
    private EditText et_crew_bankname;
    private EditText et_crew_accounttitle;
    private EditText et_crew_account;
    private Spinner applycrew_type;
    private EditText applycrew_cardnumber;
    private ArrayList<String> typeList;
    /**
     * Set to 1–5 from the spinner label and sent as identityCardType; it stays 0 until
     * onItemSelected runs.
     */
    private int typeid;

    @Override
    protected void initView() {
        setContentView(R.layout.apply_crew);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("加入剧组");
        rl_back = ((RelativeLayout) findViewById(R.id.rl_back));
        ll_crew_detail = ((LinearLayout) findViewById(R.id.ll_crew_detail));
        iv_crew_main_pt = ((ImageView) findViewById(R.id.iv_crew_main_pt));
        tv_crea_name = ((TextView) findViewById(R.id.tv_crea_name));
        tv_company = ((TextView) findViewById(R.id.tv_company));
        tv_ticai = ((TextView) findViewById(R.id.tv_ticai));
        tv_daoyan = ((TextView) findViewById(R.id.tv_daoyan));
        // The date label is bound to the tv_kemu view.
        tv_date = ((TextView) findViewById(R.id.tv_kemu));
        et_crew_pwd = ((EditText) findViewById(R.id.et_crew_pwd));
        et_remark = ((EditText) findViewById(R.id.et_remark));
        ll_branch = ((LinearLayout) findViewById(R.id.ll_branch));
        tv_branch = ((TextView) findViewById(R.id.tv_branch));
        bt_apply = ((Button) findViewById(R.id.bt_apply));
        et_crew_bankname = ((EditText) findViewById(R.id.et_crew_bankname));
        et_crew_accounttitle = ((EditText) findViewById(R.id.et_crew_accounttitle));
        et_crew_account = ((EditText) findViewById(R.id.et_crew_account));
        applycrew_type = ((Spinner) findViewById(R.id.applycrew_type));
        applycrew_cardnumber = ((EditText) findViewById(R.id.applycrew_cardnumber));

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_branch.setOnClickListener(this);
        bt_apply.setOnClickListener(this);
        ll_crew_detail.setOnClickListener(this);
    }

    @Override
    protected void fillData() {
        // Requires the intent to carry extras; getExtras() returning null would throw here.
        action = getIntent().getExtras().getString("action");
        // Runs before the branch so the spinner gets its adapter and listener on both paths.
        setType();
        if ("1".equals(action)) {//从剧组详情过来的，无数据
            crewIdStr = getIntent().getExtras().getString("crewId");
            getData();
        } else {
            picPath = getIntent().getExtras().getString("picPath");
            crewName = getIntent().getExtras().getString("crewName");
            company = getIntent().getExtras().getString("company");
            subjectName = getIntent().getExtras().getString("subjectName");
            director = getIntent().getExtras().getString("director");
            date = getIntent().getExtras().getString("date");
            status = getIntent().getExtras().getString("status");
            crewIdStr = getIntent().getExtras().getString("crewId");

            // The same img_null image serves as both placeholder and error image.
            Glide.with(this).load(picPath).placeholder(R.mipmap.img_null)
                    .error(R.mipmap.img_null).centerCrop().crossFade().into(iv_crew_main_pt);

            // Appending "" turns a missing extra into the visible text "null" instead of throwing.
            tv_crea_name.setText(crewName + "");
            tv_company.setText(company + "");
            tv_ticai.setText(subjectName + "");
            tv_daoyan.setText(director + "");
            // A bare "/" means neither start nor end date was given, so the label keeps its layout
            // text.
            if (!"/".equals(date)) {
                tv_date.setText(date);
            }
        }


    }

    /**
     * The labels are added in the order of their codes, so picking the second entry, the passport
     * label, sets typeid to 2.
     */
    private void setType() {
        typeList = new ArrayList<>();
        typeList.add("身份证");
        typeList.add("护照");
        typeList.add("台胞证");
        typeList.add("军官证");
        typeList.add("其他");

        ArrayAdapter<String> adTag = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeList);
        adTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        applycrew_type.setAdapter(adTag);
        applycrew_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code is chosen by label text, not by position, so each label here must match
                // the string added above exactly or typeid keeps its old value.
                String selectedTag = applycrew_type.getItemAtPosition(position).toString();
                if (selectedTag.equals("身份证")) {
                    typeid = 1;
                } else if (selectedTag.equals("护照")) {
                    typeid = 2;
                } else if (selectedTag.equals("台胞证")) {
                    typeid = 3;
                } else if (selectedTag.equals("军官证")) {
                    typeid = 4;
                } else if (selectedTag.equals("其他")) {
                    typeid = 5;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts userId and crewId to CREW_INFO and, on success, fills the views, including the crew's
     * entry password. Errors, cancels and a false success flag leave the screen unchanged with no
     * message.
     */
    private void getData() {
        RequestParams rp = new RequestParams(AppRequestUrl.CREW_INFO);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", crewIdStr);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The TypeToken keeps the generic CrewInfoBean type so Gson builds the nested data
                // object.
                BaseBean<CrewInfoBean> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CrewInfoBean>>() {}.getType());
                if (data.success) {

                    // The picture URL is BASEURL plus the preview endpoint, with the stored
                    // picPath as the address parameter.
                    String picpath = AppRequestUrl.BASEURL + "/fileManager/previewAttachment?address=" + data.data.crewInfo.picPath;

                    Log.e("xxx", "剧组信息---" + picpath);
                    Glide.with(ApplyCrewAct.this).load(picpath).placeholder(R.mipmap.img_loading)
                            .error(R.mipmap.img_error).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {



                            return false;
                        }
                    }).crossFade().into(iv_crew_main_pt);

                    tv_crea_name.setText(data.data.crewInfo.crewName + "");
                    tv_company.setText(data.data.crewInfo.company + "");
                    tv_ticai.setText(data.data.crewInfo.subject + "");
                    tv_daoyan.setText(data.data.crewInfo.director + "");
                    //剧组 密码
                    et_crew_pwd.setText(data.data.crewInfo.enterPassword + "");

                    // Both dates are formatted as yyyy-MM-dd and joined with "/"; if both
                    // conversions give empty strings the result is "/" and the label is not
                    // changed.
                    date = DateUtils.getStringByFormat(data.data.crewInfo.shootStartDate + "", "yyyy-MM-dd") + "/" +
                            DateUtils.getStringByFormat(data.data.crewInfo.shootEndDate + "", "yyyy-MM-dd");
                    if (!"/".equals(date)) {
                        tv_date.setText(date);
                    }

                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_crew_detail:
                // On the fetch path crewName, company, picPath and status are never assigned, so
                // the detail screen is not opened.
                if ("1".equals(action)) {
                    return;
                }
                CrewBean.CrewListBean crewInfo = new CrewBean.CrewListBean();
                crewInfo.crewId = crewIdStr;
                crewInfo.crewName = crewName;
                crewInfo.company = company;
                crewInfo.subjectName = subjectName;
                crewInfo.director = director;
                crewInfo.picPath = picPath;
                // The limit -1 keeps trailing empty parts: "start/" splits into "start" and "", so
                // index 1 exists. Without it the empty end part would be dropped and index 1 would
                // throw.
                crewInfo.shootStartDate = date.split("/", -1)[0];
                crewInfo.shootEndDate = date.split("/", -1)[1];
                crewInfo.status = status;
                Intent detailIntent = new Intent(this, UpCrewAct.class);
                detailIntent.putExtra("crewInfo", crewInfo);
                startActivity(detailIntent);
                break;
            case R.id.ll_branch:
                // Request code 1 is the one onActivityResult checks for.
                intent = new Intent(this, BranchAndDutyAct.class);
                intent.putExtra("crewIdStr", crewIdStr);
                intent.putExtra("roleIds", roleIds);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_apply:
                joinCrew();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data is accepted; any other return, such as backing out, keeps
        // the previous selection.
        if (data != null && requestCode == 1 && resultCode == 100) {
            roleIds = data.getStringExtra("roleIds");
            roleNames = data.getStringExtra("roleNames");
            if (!TextUtils.isEmpty(roleNames)) {
                // The names arrive comma separated and are shown one per line: "A,B" becomes "A"
                // and "B" on two lines.
                String replace = roleNames.replace(",", "\n");
                tv_branch.setText(replace);
            } else {
                tv_branch.setText("");
            }
        }
    }

    //申请加入剧组
    private void joinCrew() {
        // The password and remark are sent as typed, while the bank and card fields are trimmed.
        String pwd = et_crew_pwd.getText().toString();
        String branch = tv_branch.getText().toString();
        String bankname = et_crew_bankname.getText().toString().trim();
        String accounttitle = et_crew_accounttitle.getText().toString().trim();
        String account = et_crew_account.getText().toString().trim();
        String cardnumber = applycrew_cardnumber.getText().toString().trim();

        // Only the password and department are required; bank and identity fields may be sent
        // empty.
        if (TextUtils.isEmpty(pwd)) {
            MyToastUtil.showToast(this, "进组密码不能为空");
            return;
        }
        // The department check reads the label that onActivityResult fills from roleNames, so no
        // department result means no request.
        if (TextUtils.isEmpty(branch)) {
            MyToastUtil.showToast(this, "部门不能为空");
            return;
        }

        String remarkStr = et_remark.getText().toString();
        RequestParams rp = new RequestParams(AppRequestUrl.APPLY_CREW);
        rp.addBodyParameter("userId", currentUserId);
        rp.addBodyParameter("crewId", crewIdStr);
        rp.addBodyParameter("enterPassword", pwd);
        rp.addBodyParameter("remark", remarkStr);
        rp.addBodyParameter("roleIds", roleIds);
        rp.addBodyParameter("roleNames", roleNames);
        rp.addBodyParameter("bankName", bankname);
        rp.addBodyParameter("bankAccountName", accounttitle);
        rp.addBodyParameter("bankAccountNumber", account);
        // The type code is sent as text, for example "1" for the first label.
        rp.addBodyParameter("identityCardType", typeid + "");
        rp.addBodyParameter("identityCardNumber", cardnumber);
        // The loading indicator is hidden in onFinished, which runs after success, error or
        // cancel.
        showLoading(this);
        HttpHelper.requestByPost(rp, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {}.getType());
                if (data.success) {
                    MyToastUtil.showToast(ApplyCrewAct.this, "申请成功");
                    MyCrewEvent event = new MyCrewEvent();
                    // Subscribers of MyCrewEvent are notified before the screen closes.
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    // On a false success flag the server's message is shown and the screen stays
                    // open so the user can correct input.
                    MyToastUtil.showToast(ApplyCrewAct.this, data.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });

    }
}
