/*
 * Shows one role's actor measurements and clothing list, fetched by the viewRoleId passed in the
 * intent. fillData shows the loading layout and calls getData. getData posts crew, user and role
 * ids, parses the reply into detailResponse, fills the text fields from the first actor entry and
 * shows the clothing list or an empty-data panel. Edit and add buttons open other screens with
 * data from that stored response, and list taps open a clothing item for update. An event callback
 * and a successful dialog update each rerun getData.
 */
package com.weltanor.makeplay.clothes;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.clothes.adapter.ClothesListDetailAdapter;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailBean;
import com.weltanor.makeplay.clothes.bean.ClothesListDetailEventBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.constant.MyAppConfig;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sofa.ActorEditAct;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ClothesListDetailAct extends BaseAcitvity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private LinearLayout ll_loading, ll_content, ll_noData, ll_reload, ll_edit, ll_add;
    private TextView tv_reload;
    private TextView tv_title;
    private ListView lv_makeUp;
    private String viewRoleId, roleName, viewRoleName, actorName;
    /**
     * Stays null until the first successful parse, and each getData success replaces it. The click
     * handlers read it, guarded by hasActorInfo.
     */
    private BaseBean<ClothesListDetailBean> detailResponse;
    private ClothesListDetailAdapter adapter;
    private TextView tv_actorName, tv_actorSex, tv_actorAge, tv_actorHeight, tv_actorHead,
            tv_actorBust, tv_actorWaist, tv_actorHip, tv_actorShoe, tv_actorSize, tv_actorRemark, tv_type;
    /**
     * Counts finished requests. It stays 0 until the first request completes, so only a failure of
     * that first load switches to the reload layout.
     */
    private int loadNum = 0;
    private Dialog parameterDialog;
    /**
     * Reused by onClick for both edit and add, while fillData uses a local intent of its own.
     */
    private Intent intent;

    @Override
    protected void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_make_up_list_detail, null);
        setContentView(view);
        setCheckTab(this, view);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        tv_actorName = (TextView) view.findViewById(R.id.tv_actorName);
        tv_actorSex = (TextView) view.findViewById(R.id.tv_actorSex);
        tv_actorAge = (TextView) view.findViewById(R.id.tv_actorAge);
        tv_actorHeight = (TextView) view.findViewById(R.id.tv_actorHeight);
        tv_actorHead = (TextView) view.findViewById(R.id.tv_actorHead);
        tv_actorBust = (TextView) view.findViewById(R.id.tv_actorBust);
        tv_actorWaist = (TextView) view.findViewById(R.id.tv_actorWaist);
        tv_actorHip = (TextView) view.findViewById(R.id.tv_actorHip);
        tv_actorShoe = (TextView) view.findViewById(R.id.tv_actorShoe);
        tv_actorSize = (TextView) view.findViewById(R.id.tv_actorSize);
        tv_actorRemark = (TextView) view.findViewById(R.id.tv_actorRemark);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_type.setText("服装");
        lv_makeUp = (ListView) findViewById(R.id.lv_makeUp);
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        // The preference defaults to true when unset, so edit and add stay hidden unless
        // "readonly" was stored as false.
        if (SharedPreferencesUtils.getBoolean(this, "readonly", true)){
            ll_edit.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        lv_makeUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after an adapter has been built from a non-empty clothing list,
                // so adapter is set whenever this fires.
                ClothesListDetailBean.ActorInfoBean.ClothingListBean clothingListBean = adapter.getItem(position);
                Intent intent = new Intent(ClothesListDetailAct.this, UpdateClothesDetailAct.class);
                intent.putExtra("clothingId", clothingListBean.clothingId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        actorName = intent.getStringExtra("actorName");
        viewRoleId = intent.getStringExtra("viewRoleId");
        roleName = intent.getStringExtra("roleName");
        tv_title.setText(roleName);
        setShowPageLaoyout(0);
        getData();
    }

    private void getData() {
        // Each call posts the current crew and user ids with the role id. On every reply the views
        // are rebuilt from scratch.
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_ACTOR_INFO_BY_ID);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("viewRoleId", viewRoleId);
        Log.e("xxx", "角色服装详情---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "角色服装详情结果---" + result);
                detailResponse = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<ClothesListDetailBean>>() {
                }.getType());
                // The content layout is shown before success is checked, so a server-side failure
                // shows the content layout alongside the toast, not the reload layout.
                setShowPageLaoyout(1);
                if (detailResponse.success) {
                    if (detailResponse.data.actorInfo != null && detailResponse.data.actorInfo.size() > 0) {
                        // Only the first actor entry is used. A successful reply with an empty or
                        // null list shows content but leaves every field and the list untouched.
                        ClothesListDetailBean.ActorInfoBean actorInfoBean = detailResponse.data.actorInfo.get(0);
                        viewRoleName = detailResponse.data.actorInfo.get(0).viewRoleName;
                        tv_actorName.setText(detailResponse.data.actorInfo.get(0).actorName);
                        // "1" gives the male label and any other non-empty value the female label,
                        // e.g. "2" or "0". An empty sex leaves the view's previous text.
                        if (!TextUtils.isEmpty(actorInfoBean.sex)) {
                            if (actorInfoBean.sex.equals("1")) {
                                tv_actorSex.setText("男");
                            } else {
                                tv_actorSex.setText("女");
                            }
                        }
                        tv_actorAge.setText(actorInfoBean.age);
                        tv_actorHeight.setText(actorInfoBean.height);
                        tv_actorHead.setText(actorInfoBean.headSize);
                        tv_actorBust.setText(actorInfoBean.bust);
                        tv_actorWaist.setText(actorInfoBean.waistline);
                        tv_actorHip.setText(actorInfoBean.hipline);
                        tv_actorShoe.setText(actorInfoBean.shoeSize);
                        tv_actorSize.setText(actorInfoBean.size);
                        tv_actorRemark.setText(actorInfoBean.remark);
                        // A null or empty clothing list hides the ListView and shows the no-data
                        // panel. Otherwise a fresh adapter replaces any earlier one.
                        if (detailResponse.data.actorInfo.get(0).clothingList == null || detailResponse.data.actorInfo.get(0).clothingList.size() <= 0) {
                            lv_makeUp.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                        } else {
                            lv_makeUp.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            adapter = new ClothesListDetailAdapter(ClothesListDetailAct.this, detailResponse.data.actorInfo.get(0).clothingList, viewRoleId);
                            lv_makeUp.setAdapter(adapter);
                        }
                    }
                } else {
                    MyToastUtil.showToast(ClothesListDetailAct.this, detailResponse.message);
                }
            }


            @Override
            public void myonError(Throwable arg0, boolean arg1) {
                // Example: the first request fails, onFinished has not yet run, and loadNum is 0,
                // so the reload layout appears. After any request has finished, loadNum is at
                // least 1, so a later failure leaves the current content on screen.
                if (loadNum == 0) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so it counts completed requests of any
                // outcome.
                loadNum++;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_edit:
                // Skips the click until a reply with at least one actor entry has arrived, because
                // the next lines index entry 0.
                if (!hasActorInfo()) {
                    break;
                }
                intent = new Intent(this, ActorEditAct.class);
                intent.putExtra("action", 1);
                intent.putExtra("viewRoleId", viewRoleId);
                intent.putExtra("actorInfo", detailResponse.data.actorInfo.get(0));
                startActivity(intent);
                break;
            case R.id.ll_add:
                if (!hasActorInfo()) {
                    break;
                }
                intent = new Intent(this, AddClothesDetailAct.class);
                // Concatenating "" turns the value into a String extra, whatever its declared
                // type.
                intent.putExtra("NewMakeNumber", detailResponse.data.actorInfo.get(0).NewMakeNumber + "");
                intent.putExtra("viewRoleId", detailResponse.data.actorInfo.get(0).viewRoleId);
                startActivity(intent);
                break;
        }
    }

    /**
     * True only when every link down to a non-empty actor list is present. A failed, pending or
     * empty load gives false.
     */
    private boolean hasActorInfo() {
        return detailResponse != null && detailResponse.data != null
                && detailResponse.data.actorInfo != null && detailResponse.data.actorInfo.size() > 0;
    }

    /**
     * Reloads the whole screen each time a ClothesListDetailEventBean is delivered here.
     */
    public void onEventMainThread(ClothesListDetailEventBean clothesListDetailEventBean) {
        getData();
    }

    /**
     * Builds a dialog prefilled with age and head size and sends the edited values on confirm.
     * Each call creates a new dialog and overwrites parameterDialog.
     */
    private void showParameterDialog(String age, String headSize) {
        parameterDialog = new Dialog(this, R.style.hintDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.makeup_dailog_layout, null);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        final EditText et_age = (EditText) dialogView.findViewById(R.id.et_age);
        final EditText et_headSize = (EditText) dialogView.findViewById(R.id.et_headSize);
        et_age.setText(age);
        et_headSize.setText(headSize);
        parameterDialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = parameterDialog.getWindow().getAttributes();
        // The dialog is sized to 80% of the stored window width, e.g. 1080 gives 864 pixels. The
        // height follows its content.
        layoutParams.width = (int) (MyAppConfig.windowWidth * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        parameterDialog.getWindow().setAttributes(layoutParams);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ageStr = et_age.getText().toString();
                String headSizeStr = et_headSize.getText().toString();
                RequestParams params = new RequestParams(AppRequestUrl.UPDATE_AGE_HEAD);
                params.addBodyParameter("crewId", currentCrewId);
                params.addBodyParameter("userId", currentUserId);
                // The role id is sent under the "actorId" key.
                params.addBodyParameter("actorId", viewRoleId);
                params.addBodyParameter("age", ageStr);
                params.addBodyParameter("headSize", headSizeStr);
                HttpHelper.requestByPost(params, new MyhttpCallback() {
                    @Override
                    public void myonSuccess(String result) {
                        BaseBean baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean>() {
                        }.getType());
                        // On success the screen reloads and the dialog closes. On failure the
                        // message is toasted and the dialog stays open for another try. Network
                        // errors do nothing.
                        if (baseBean.success) {
                            getData();
                            parameterDialog.dismiss();
                        } else {
                            MyToastUtil.showToast(ClothesListDetailAct.this, baseBean.message);
                        }
                    }

                    @Override
                    public void myonError(Throwable arg0, boolean arg1) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.dismiss();
            }
        });
        parameterDialog.show();
    }

    // 0: loading, 1: content, 2: reload
    private void setShowPageLaoyout(int isShow) {
        // The state views are looked up on first use, keyed on ll_loading being null, so the first
        // call can come from fillData without initView having found them.
        if (ll_loading == null) {
            tv_reload = (TextView) findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
        }
        // Each state hides the other two panels. Values other than 0, 1 or 2 change nothing.
        if (isShow == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);

        } else if (isShow == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

        } else if (isShow == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }
}
