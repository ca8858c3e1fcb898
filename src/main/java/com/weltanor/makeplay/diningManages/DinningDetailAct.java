/*
 * Shows one meal-cost entry as a form for adding or editing. When the intent action is "up", the
 * form is filled from a serialized model; otherwise it starts blank. Meal time, type and place are
 * picked from a shared popup whose rows come from a drop-down request to the server. Four
 * TextWatchers (on count, unit price, people and total money) feed countTotal1, countTotal,
 * countGov and countGov1, and each of these writes into the others' fields, so one edit can
 * cascade. Save and delete post to the server, and on success both post a DinningListEvent on the
 * default EventBus and close. checkPermission reads a "readonly" preference and, when it is set,
 * hides the operation buttons and makes most inputs unfocusable.
 */
package com.weltanor.makeplay.diningManages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DinningDetailBean;
import com.weltanor.makeplay.bean.DinningListBean;
import com.weltanor.makeplay.bean.eventbus.DinningListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CommonUtils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class DinningDetailAct extends BaseAcitvity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout rl_back;
    /**
     * Only the value "up" is checked; it switches fillData into edit mode, while any other value
     * leaves the blank add form.
     */
    private String action;
    /**
     * Used as the page title in edit mode, replacing the default add title.
     */
    private String date;
    private Button bt_save, btn_delete;
    private ImageView dining_detail_time, dining_detail_canbie, dining_detail_address;
    private View mView, approvalmoneylayout;
    /**
     * One PopupWindow shared by all three pickers; getData creates it lazily with
     * approvalmoneylayout as its content.
     */
    private PopupWindow pupo;
    /**
     * Row container inside approvalmoneylayout; each picker response clears it and adds one row
     * per option.
     */
    private LinearLayout ll_operation_btn, pup_money_type;
    private LayoutInflater layoutinflater;
    private int peopleCount;
    private MyGridView gv_mygridview, gv_mygridview2, gv_mygridview3;
    private EditText et_can_bie, et_time, et_address,et_gov;
    private EditText et_pserson, et_num, et_money, et_remark,et_danJia;
    private DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean model;
    private List<String> caterTypeList = new ArrayList<>();
    private List<String> caterTimeList = new ArrayList<>();
    private List<String> caterAddrList = new ArrayList<>();
    /**
     * Position-to-flag map read by MyGridViewAdapter; true paints the row in cheng_zi, false in
     * hui_zi. The adapter expects an entry for every position it draws.
     */
    private HashMap<Integer, Boolean> itemCh = new HashMap<>();
    /**
     * Same per-position color flags, read by MyGridViewAdapter2.
     */
    private HashMap<Integer, Boolean> itemCh2 = new HashMap<>();
    /**
     * Same per-position color flags, read by MyGridViewAdapter3.
     */
    private HashMap<Integer, Boolean> itemCh3 = new HashMap<>();
    /**
     * Starts true and is overwritten from preferences on every checkPermission call.
     */
    private boolean readonly = true;
    /**
     * Parent record id taken from the intent and sent with every save.
     */
    private String caterId;
    private HintDialog deleteCanFeiD;
    /**
     * Counts finished drop-down requests. myonError shows the reload page only while this is still
     * zero, so only a failure before any request has finished switches the page.
     */
    private int loadNum = 0;
    private TextView tv_reload;
    private LinearLayout ll_loading, ll_content, ll_reload;
    /**
     * Stays empty for a new entry and is copied from the model in edit mode; it is sent as
     * caterMoneyId on save.
     */
    private String caterMoneyId = "";

    /**
     * Inflates the page into mView and keeps it, because setShowPageLaoyout later looks up the
     * loading, content and reload containers through it. approvalmoneylayout is inflated once,
     * detached from any parent, to serve as the popup content.
     */
    @Override
    protected void initView() {
        mView = LayoutInflater.from(DinningDetailAct.this).inflate(R.layout.dinning_detail_layout, null);
        setContentView(mView);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Default title for the add case; fillData replaces it with the date in edit mode.
        tv_title.setText("添加餐费明细");
        bt_save = (Button) findViewById(R.id.bt_save);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        dining_detail_time = (ImageView) findViewById(R.id.dining_detail_time);
        dining_detail_canbie = (ImageView) findViewById(R.id.dining_detail_canbie);
        dining_detail_address = (ImageView) findViewById(R.id.dining_detail_address);
        layoutinflater = LayoutInflater.from(this);
        approvalmoneylayout = layoutinflater.inflate(R.layout.paymentapplication_department_type, null);
        pup_money_type = (LinearLayout) approvalmoneylayout.findViewById(R.id.pup_money_type);

        et_can_bie = (EditText) findViewById(R.id.et_can_bie);
        et_time = (EditText) findViewById(R.id.et_time);
        et_address = (EditText) findViewById(R.id.et_address);
        et_pserson = (EditText) findViewById(R.id.et_pserson);
        et_num = (EditText) findViewById(R.id.et_num);
        et_money = (EditText) findViewById(R.id.et_money);
        et_gov = (EditText) findViewById(R.id.et_gov);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_danJia = (EditText) findViewById(R.id.et_danJia);
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);

    }

    /**
     * Wires the buttons to onClick and each picker icon to getData with a tag naming the field to
     * fill. Each tap on an icon issues a fresh server request. The TextWatchers keep the count,
     * price, people, total and per-capita fields related to each other.
     */
    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        dining_detail_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData("time");
            }
        });
        dining_detail_canbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData("canbie");
            }
        });
        dining_detail_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData("address");
            }
        });
        // While the remark box has text it can scroll, the parent is asked not to steal the touch
        // stream, so the drag scrolls the text. The request is released on ACTION_UP. Returning
        // false lets the EditText still handle the event itself.
        et_remark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_remark) {
                    if (canVerticalScroll(et_remark)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "0" is erased. The setText call re-enters this watcher with empty text,
                // and countTotal1 returns at once on an empty count.
                if (et_num.getText().length() == 1 && "0".equals(et_num.getText().toString().trim())) {
                    et_num.setText("");
                    return;
                }
                countTotal1();
            }
        });

        et_danJia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are stripped, then a second '.' is searched for after the first. With
                // "1.2." the first dot is at 1 and the search from 2 finds index 3, so the last
                // character is dropped, giving "1.2". With no dot at all the search starts at 0
                // and returns -1.
                if (et_danJia.getText().toString().replaceAll(",", "").indexOf(".", et_danJia.getText().toString().replaceAll(",", "").indexOf(".") + 1) > 0) {
                    // setText re-enters this watcher with the trimmed text, and that nested call
                    // is the one that reaches countTotal.
                    et_danJia.setText(et_danJia.getText().toString().replaceAll(",", "").substring(0, et_danJia.getText().toString().replaceAll(",", "").length() - 1));
                    // Puts the cursor at the end of the rewritten text; the text was set without
                    // commas, so the stripped length matches.
                    et_danJia.setSelection(et_danJia.getText().toString().replaceAll(",", "").length());
                    return;
                }
                countTotal();
            }
        });
        et_pserson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same lone-"0" rule as the count field, after which the per-capita amount is
                // recomputed from the new head count.
                if (et_pserson.getText().length() == 1 && "0".equals(et_pserson.getText().toString().trim())) {
                    et_pserson.setText("");
                    return;
                }
                countGov();
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the total, including programmatic ones from countTotal and
                // countTotal1, recomputes per-capita and unit price.
                countGov1();
            }
        });

    }

    /**
     * Returns true when the text can still move up or down. For example, with content 300 px tall
     * and 200 px visible, the difference is 100: scrollY 0 gives 0 < 99, which is true, and
     * scrollY 99 gives 99 > 0, which is true. When the content is shorter than the view, the
     * difference is negative, so at scrollY 0 both tests fail.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void fillData() {
        // Applied before the fields are filled, so readonly mode is in force from the start.
        checkPermission();
        action = getIntent().getStringExtra("action");
        caterId = getIntent().getStringExtra("caterId");
        date = getIntent().getExtras().getString("date");
        // US symbols, thousands grouping and at most two decimals: 1234.5 becomes "1,234.5" and
        // 3.456 becomes "3.46". Every reader strips the commas again before parsing.
        NumberFormat nm = new DecimalFormat("#,###.##", new DecimalFormatSymbols(Locale.US));
        if ("up".equals(action)) {
            tv_title.setText(date);
            model = (DinningListBean.CaterMoneyListBean.CaterTimeTypeStrListBean) getIntent().getSerializableExtra("model");

            // An empty or "0" head count leaves the field blank instead of showing 0; the same
            // applies to the count below.
            if (TextUtils.isEmpty(model.peopleCount) || "0".equals(model.peopleCount)) {
                et_pserson.setText("");
            } else {
                // This setText fires the people watcher, which does nothing while the total is
                // still empty.
                et_pserson.setText(model.peopleCount + "");
            }

            if (TextUtils.isEmpty(model.caterCount) || "0".equals(model.caterCount)) {
                et_num.setText("");
            } else {
                et_num.setText(model.caterCount + "");
            }

            // A zero unit price leaves the field blank; any other value is shown in grouped form.
            if (model.unitPrice == 0 || model.unitPrice == 0) {
                et_danJia.setText("");
            } else {
                String str = nm.format(model.unitPrice);
                et_danJia.setText(str);
            }

            if (model.perCapita == 0 || model.perCapita == 0) {
                et_gov.setText("");
            } else {
                String str = nm.format(model.perCapita);
                et_gov.setText(str);
            }

            et_time.setText(model.caterTimeType);
            et_can_bie.setText(model.caterType);
            et_address.setText(model.caterAddr);
            String str = nm.format(model.caterMoney);
            // The total is set last, so its watcher runs countGov1 against the people and count
            // already filled. That recomputes per-capita and unit price from the stored total.
            et_money.setText(str);
            if (!TextUtils.isEmpty(model.remark)) {
                et_remark.setText(model.remark + "");
            }
            // Kept so that a save in edit mode sends this entry's id.
            caterMoneyId = model.caterMoneyId;
            // Delete is offered only in edit mode, which is also the only case where model is set
            // for deleteCaterDetail.
            btn_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts crew and user ids to fetch every drop-down list, then uses only the list named by
     * popuname: "canbie" fills the meal type, "time" the meal time and "address" the place. A
     * chosen row writes its text into the matching field and dismisses the popup.
     */
    private void getData(final String popuname) {
        RequestParams params = new RequestParams(AppRequestUrl.obtainDropDownData);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure alike; it counts the request and reapplies the
                // readonly state.
                loadNum++;
                checkPermission();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Switches to the reload page only if no request has finished yet and the error is
                // an HttpException or did not come from the callback.
                if(loadNum == 0 &&(ex instanceof HttpException ||!isOnCallback)){
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void myonSuccess(String result) {
                // Any successful reply shows the content page, even before the payload is checked.
                setShowPageLaoyout(1);
                final BaseBean<DinningDetailBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<DinningDetailBean>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {

                    if (popuname.equals("canbie")) {
                        if (baseBean.data != null && baseBean.data.caterTypeList != null) {
                            // Clearing first stops rows from an earlier picker, or an earlier tap,
                            // from piling up in the shared popup.
                            pup_money_type.removeAllViews();
                            for (int i = 0; i < baseBean.data.caterTypeList.size(); i++) {
                                View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                                TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                                tv_node.setText(baseBean.data.caterTypeList.get(i));
                                v.setTag(i);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                pup_money_type.addView(v, lp);
                                // The loop index changes, so it is copied into a final local that
                                // the anonymous click listener can capture.
                                final int fianlI = i;
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        et_can_bie.setText(baseBean.data.caterTypeList.get(fianlI));
                                        pupo.dismiss();
                                    }
                                });
                                // When pupo is null it is built with wrap-content size; otherwise
                                // it is shown anchored under the type field. The rows just added
                                // to pup_money_type are its content.
                                if (pupo == null) {
                                    pupo = new PopupWindow(approvalmoneylayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The background drawable together with setOutsideTouchable
                                    // lets a touch outside the popup dismiss it.
                                    pupo.setBackgroundDrawable(new BitmapDrawable());
                                    pupo.setOutsideTouchable(true);
                                } else {
                                    pupo.showAsDropDown(et_can_bie, 0, 0);
                                }
                            }
                        }
                    } else if (popuname.equals("time")) {
                        // Same row building as the type picker, using the time list and et_time as
                        // both anchor and target.
                        if (baseBean.data != null && baseBean.data.caterTimeList != null) {
                            pup_money_type.removeAllViews();
                            for (int i = 0; i < baseBean.data.caterTimeList.size(); i++) {
                                View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                                TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                                tv_node.setText(baseBean.data.caterTimeList.get(i));
                                v.setTag(i);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                pup_money_type.addView(v, lp);
                                final int fianlI = i;
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        et_time.setText(baseBean.data.caterTimeList.get(fianlI));
                                        pupo.dismiss();
                                    }
                                });
                                if (pupo == null) {
                                    pupo = new PopupWindow(approvalmoneylayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    pupo.setBackgroundDrawable(new BitmapDrawable());
                                    pupo.setOutsideTouchable(true);
                                } else {
                                    pupo.showAsDropDown(et_time, 0, 0);
                                }
                            }
                        }
                    } else if (popuname.equals("address")) {
                        // Same row building as the type picker, using the address list and
                        // et_address as both anchor and target.
                        if (baseBean.data != null && baseBean.data.caterAddrList != null) {
                            pup_money_type.removeAllViews();
                            for (int i = 0; i < baseBean.data.caterAddrList.size(); i++) {
                                View v = layoutinflater.inflate(R.layout.my_text_selector_dialog_item, null);
                                TextView tv_node = (TextView) v.findViewById(R.id.tv_node);
                                tv_node.setText(baseBean.data.caterAddrList.get(i));
                                v.setTag(i);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                pup_money_type.addView(v, lp);
                                final int fianlI = i;
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        et_address.setText(baseBean.data.caterAddrList.get(fianlI));
                                        pupo.dismiss();
                                    }
                                });
                                if (pupo == null) {
                                    pupo = new PopupWindow(approvalmoneylayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    pupo.setBackgroundDrawable(new BitmapDrawable());
                                    pupo.setOutsideTouchable(true);
                                } else {
                                    pupo.showAsDropDown(et_address, 0, 0);
                                }
                            }
                        }
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(DinningDetailAct.this, baseBean.message);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:

                DinningDetailAct.this.finish();
                break;
            case R.id.bt_save:

                doSubmit();
                break;
            case R.id.btn_delete:
                // The confirm dialog is built once and reused on later taps. Confirm dismisses it
                // and then sends the delete; cancel only dismisses.
                if (deleteCanFeiD == null) {
                    deleteCanFeiD = new HintDialog(this, "是否删除餐费明细信息？");
                    deleteCanFeiD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            deleteCanFeiD.dismiss();
                            deleteCaterDetail();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            deleteCanFeiD.dismiss();
                        }
                    });
                    deleteCanFeiD.show();
                } else {
                    deleteCanFeiD.show();
                }

                break;
        }
    }

    /**
     * Collects every field and posts it to saveCaterDetailInfo. Money, per-capita and unit price
     * have their grouping commas removed, so "1,234.5" is sent as "1234.5"; count and people are
     * sent as typed.
     */
    private void doSubmit() {
        final String canBie = et_can_bie.getText().toString();
        final String time = et_time.getText().toString();
        final String address = et_address.getText().toString();
        final String pserson = et_pserson.getText().toString();
        final String num = et_num.getText().toString();
        final String money = et_money.getText().toString().replaceAll(",", "");
        final String remark = et_remark.getText().toString();
        final String gov = et_gov.getText().toString().replaceAll(",", "");
        final String danjia = et_danJia.getText().toString().replaceAll(",", "");

        RequestParams p = new RequestParams(AppRequestUrl.saveCaterDetailInfo);
        p.addBodyParameter("crewId", currentCrewId);
        p.addBodyParameter("userId", currentUserId);
        p.addBodyParameter("caterId", caterId);
        p.addBodyParameter("caterMoneyId", caterMoneyId);
        // An empty head count is sent as "0". An empty per-capita also forces "0", even when
        // people were typed: people "5" with gov "" sends "0".
        String newpserson = TextUtils.isEmpty(pserson) ? "0" : pserson;
        newpserson = TextUtils.isEmpty(gov) ? "0" : newpserson;
        p.addBodyParameter("caterTime", time);
        p.addBodyParameter("caterType", canBie);
        p.addBodyParameter("caterAddr", address);
        p.addBodyParameter("peopleCount", newpserson);
        p.addBodyParameter("caterCount", num);
        p.addBodyParameter("caterMoney", money);
        p.addBodyParameter("perCapita", gov);
        p.addBodyParameter("remark", remark);
        p.addBodyParameter("unitPrice", danjia);
        // The button stays disabled and the loading view shown until onFinished, so repeated taps
        // cannot post the same entry twice while a request is in flight.
        bt_save.setClickable(false);
        showLoading(this);
        Log.e("xxx", "保存餐费管理---" + p.toString());
        HttpHelper.requestByPost(p, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                bt_save.setClickable(true);
                hideLoading();
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<DinningDetailBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<DinningDetailBean>>() {
                }.getType());
                // On success, subscribers to DinningListEvent are notified, a toast confirms, and
                // the page closes. A failure reply shows the server message and keeps the form
                // open.
                if (baseBean != null && baseBean.success) {
                    DinningListEvent stringEvent = new DinningListEvent();
                    EventBus.getDefault().post(stringEvent);
                    MyToastUtil.showToast(DinningDetailAct.this, "保存成功");
                    DinningDetailAct.this.finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(DinningDetailAct.this, baseBean.message);
                }
            }
        });
    }

    /**
     * Deletes the entry using model's caterMoneyId, so it depends on edit mode having set model.
     * It shows no loading state. On success it notifies DinningListEvent subscribers and closes,
     * the same way as save.
     */
    private void deleteCaterDetail() {
        RequestParams p = new RequestParams(AppRequestUrl.deleteCaterDetailInfo);
        p.addBodyParameter("caterMoneyId", model.caterMoneyId);
        p.addBodyParameter("crewId", currentCrewId);
        p.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(p, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    DinningListEvent stringEvent = new DinningListEvent();
                    EventBus.getDefault().post(stringEvent);
                    MyToastUtil.showToast(DinningDetailAct.this, "删除成功");
                    DinningDetailAct.this.finish();
                } else if (baseBean != null) {
                    MyToastUtil.showToast(DinningDetailAct.this, baseBean.message);
                }
            }
        });
    }

    /**
     * Runs when the total changes. Per-capita becomes total / people and unit price becomes total
     * / count, each passed through CommonUtils.formattingNum1 before display.
     */
    private void countGov1() {
        String num = et_num.getText().toString().replaceAll(",", "");
        String summoney = et_money.getText().toString().replaceAll(",", "");
        String pserson = et_pserson.getText().toString();

        // Clearing the total clears both derived fields. The price watcher then runs countTotal,
        // which returns on an empty price.
        if(TextUtils.isEmpty(summoney)){
            et_danJia.setText("");
            et_gov.setText("");
        }

        // Example: total "300" with people "4" gives 75.0, which is formatted into et_gov. A total
        // that isDouble rejects blanks per-capita instead.
        if (!TextUtils.isEmpty(pserson) && !TextUtils.isEmpty(summoney)) {
            if (!CommonUtils.isDouble(summoney)) {
                et_gov.setText("");
            } else {
                double d = Double.parseDouble(pserson);
                double d1 = Double.parseDouble(summoney);
                double dd = d1 / d;
                String sss = "" + dd;
                // A quotient of exactly 0.0, as with a total of "0", blanks the field rather than
                // showing zero.
                if (sss.equals("0.0")) {
                    et_gov.setText("");
                    return;
                }
                sss = CommonUtils.formattingNum1(sss);
                et_gov.setText(sss);
                et_gov.setSelection(et_gov.getText().toString().replaceAll(",", "").length());
            }
        }


        // Example: total "300" with count "4" gives "75.0". The current price is parsed and
        // re-stringified, so "75" and "75.0" compare equal after formatting.
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(summoney)) {
            if (!CommonUtils.isDouble(summoney)) {
                et_danJia.setText("");
            } else {
                double d = Double.parseDouble(num);
                double d1 = Double.parseDouble(summoney);
                double dd = d1 / d;
                String sss = dd + "";
                String danjia = "";
                if(!TextUtils.isEmpty(et_danJia.getText().toString().replaceAll(",", ""))){
                    danjia = Double.parseDouble(et_danJia.getText().toString().replaceAll(",", "")) + "";
                }else{
                    // An empty price field compares as "0.0".
                    danjia = "0.0";
                }
                Log.e("xxx", "单价" + sss + "---" + danjia);
                // Writing et_danJia fires countTotal, which writes et_money, which calls this
                // method again. Returning when the formatted price is unchanged lets that next
                // pass stop without another write.
                if (CommonUtils.formattingNum1(sss).equals(CommonUtils.formattingNum1(danjia))) {
                    return;
                }
                // A zero unit price blanks the field; otherwise the formatted value goes in with
                // the cursor at its end.
                if ("0.0".equals(sss)) {
                    et_danJia.setText("");
                } else {
                    sss = CommonUtils.formattingNum1(sss);
                    et_danJia.setText(sss);
                    et_danJia.setSelection(et_danJia.getText().toString().replaceAll(",", "").length());
                }
            }

        }

    }

    /**
     * Runs when the head count changes. Per-capita is total / people, for example 300 / 4 = 75.0.
     * The field is left alone when either input is empty.
     */
    private void countGov() {
        String pserson = et_pserson.getText().toString().replaceAll(",", "");
        String summoney = et_money.getText().toString().replaceAll(",", "");
        if (!TextUtils.isEmpty(pserson) && !TextUtils.isEmpty(summoney)) {
            if (!CommonUtils.isDouble(summoney)) {
                et_gov.setText("");
            } else {
                double d = Double.parseDouble(pserson);
                double d1 = Double.parseDouble(summoney);
                double dd = d1 / d;
                String sss = dd + "";
                if (sss.equals("0.0")) {
                    et_gov.setText("");
                    return;
                }
                sss = CommonUtils.formattingNum1(sss);
                et_gov.setText(sss);
                et_gov.setSelection(et_gov.getText().toString().replaceAll(",", "").length());
            }
        }
    }

    /**
     * Runs when the count changes, and does nothing while the count is empty. With a total but no
     * price, it derives price = total / count. With a price, it derives total = count × price.
     */
    private void countTotal1() {
        String num = et_num.getText().toString();
        String danjia = et_danJia.getText().toString().replaceAll(",", "");
        String summoney = et_money.getText().toString().replaceAll(",", "");

        if (TextUtils.isEmpty(num)) {
            return;
        }
        // Example: count "4", total "300" and an empty price gives a price of 75.0. Writing the
        // price fires countTotal, which recomputes the total from it.
        if (!TextUtils.isEmpty(summoney) && TextUtils.isEmpty(danjia)) {
            if (!CommonUtils.isDouble(summoney)) {
                et_danJia.setText("");
            } else {
                double d = Double.parseDouble(num);
                double d1 = Double.parseDouble(summoney);
                double dd = d1 / d;
                String sss = dd + "";
                if (sss.equals("0.0")) {
                    et_danJia.setText("");
                    return;
                }
                sss = CommonUtils.formattingNum1(sss);
                et_danJia.setText(sss);
                et_danJia.setSelection(et_danJia.getText().toString().replaceAll(",", "").length());
            }
        } else if (!TextUtils.isEmpty(danjia)) {
            double mm = Double.parseDouble(num);
            double pp = Double.parseDouble(danjia);
            String summ = mm * pp + "";
            String um = "";
            if(!TextUtils.isEmpty(et_danJia.getText().toString().replaceAll(",", ""))){
                um = Double.parseDouble(et_danJia.getText().toString().replaceAll(",", "")) + "";
            }else{
                um = "0.0";
            }

            if (CommonUtils.formattingNum1(summ) == CommonUtils.formattingNum1(um)) {
                return;
            }
            // A zero product blanks the total field; otherwise the formatted product goes in with
            // the cursor at its end.
            if (summ.equals("0.0")) {
                et_money.setText("");
            }else{
                summ = CommonUtils.formattingNum1(summ);
                et_money.setText(summ);
                et_money.setSelection(et_money.getText().toString().replaceAll(",", "").length());
            }
        }
    }

    /**
     * Runs when the unit price changes and writes total = count × price when both are present, for
     * example "2" × "12.5" = 25.0. An empty count or price leaves the total untouched.
     */
    private void countTotal() {
        String num = et_num.getText().toString();
        String danjia = et_danJia.getText().toString().replaceAll(",", "");
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(danjia)) {
            return;
        }
        double mm = Double.parseDouble(num);
        double pp = Double.parseDouble(danjia);
        String sss = mm * pp + "";
        // A zero product, such as a price of "0", blanks the total rather than showing zero.
        if (sss.equals("0.0")) {
            et_money.setText("");
            return;
        }
        sss = CommonUtils.formattingNum1(sss);
        et_money.setText(sss);
        et_money.setSelection(et_money.getText().toString().replaceAll(",", "").length());
    }

    /**
     * Reads "readonly" with a default of true. When it is set, the operation buttons are hidden
     * and the listed inputs stop taking focus. A false value changes nothing, so the layout's own
     * settings stay in effect.
     */
    private void checkPermission() {
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            ll_operation_btn.setVisibility(View.GONE);
            et_can_bie.setFocusable(false);
            et_pserson.setFocusable(false);
            et_num.setFocusable(false);
            et_money.setFocusable(false);
            et_gov.setFocusable(false);
            et_remark.setFocusable(false);
        }
    }

    /**
     * The containers are looked up in mView on first use, with a null ll_loading marking that they
     * are not yet found. 0 shows loading, 1 shows content and 2 shows reload; any other value
     * leaves visibility as it is.
     */
    private void setShowPageLaoyout(int showLayout) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        if (showLayout == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (showLayout == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (showLayout == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders a string list into dinning_detail_item rows, reusing recycled rows through the
     * GridViewHolder kept in the row's tag. The text color of each position comes from itemCh.
     */
    private class MyGridViewAdapter extends MyBaseAdapter<String> {

        public MyGridViewAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewHolder holder = null;
            if (view != null) {
                holder = (GridViewHolder) view.getTag();
            } else {
                holder = new GridViewHolder();
                view = View.inflate(context, R.layout.dinning_detail_item, null);
                holder.tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
                view.setTag(holder);
            }
            holder.tv_tv1.setText(lists.get(i));

            if (itemCh.get(i)) {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.cheng_zi));
            } else {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.hui_zi));
            }

            return view;
        }
    }

    /**
     * Same row rendering as MyGridViewAdapter, with the color taken from itemCh2.
     */
    private class MyGridViewAdapter2 extends MyBaseAdapter<String> {

        public MyGridViewAdapter2(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewHolder holder = null;
            if (view != null) {
                holder = (GridViewHolder) view.getTag();
            } else {
                holder = new GridViewHolder();
                view = View.inflate(context, R.layout.dinning_detail_item, null);
                holder.tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
                view.setTag(holder);
            }
            holder.tv_tv1.setText(lists.get(i));

            if (itemCh2.get(i)) {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.cheng_zi));
            } else {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.hui_zi));
            }
            return view;
        }
    }

    /**
     * Same row rendering as MyGridViewAdapter, with the color taken from itemCh3.
     */
    private class MyGridViewAdapter3 extends MyBaseAdapter<String> {

        public MyGridViewAdapter3(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewHolder holder = null;
            if (view != null) {
                holder = (GridViewHolder) view.getTag();
            } else {
                holder = new GridViewHolder();
                view = View.inflate(context, R.layout.dinning_detail_item, null);
                holder.tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
                view.setTag(holder);
            }
            holder.tv_tv1.setText(lists.get(i));
            // Asks for a new layout pass so the row is remeasured for its new text.
            holder.tv_tv1.requestLayout();

            if (itemCh3.get(i)) {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.cheng_zi));
            } else {
                holder.tv_tv1.setTextColor(getResources().getColor(R.color.hui_zi));
            }
            return view;
        }
    }

    /**
     * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    static class GridViewHolder {
        TextView tv_tv1;
    }
}
