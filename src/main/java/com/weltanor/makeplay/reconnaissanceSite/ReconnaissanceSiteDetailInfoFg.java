/*
 * Shows one scouted location's detail form, fills it from the server or a local cache, and turns
 * it back into save parameters. On view creation it either fetches the record over the network,
 * when the host activity's action is "up", or, offline, reads a cache file kept per location; both
 * paths end in bindData, which fills the views and the location fields. Clicks edit dates through
 * one shared date dialog, show or hide the set-change and furnishing sections through choice
 * dialogs, pick an address on a map activity and append shooting-period rows. doSubmit is called
 * from outside and returns the request parameters, or null when validation fails. The static
 * sceneViewId, action and attpackId on ReconnaissanceSiteDetailAct are shared state read and
 * written here.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.SceneViewDetailBean;
import com.weltanor.makeplay.bean.SceneViewShootModel;
import com.weltanor.makeplay.bean.ShootDateListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.CaCheUtils;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.JumpPermissionSet;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.NetUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.MyListView;
import com.weltanor.makeplay.view.MyTextSeletorDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 查看详情页---详情
 */
public class ReconnaissanceSiteDetailInfoFg extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in initView. setShowPageLaoyout looks up the loading, content and reload
     * panels inside it, so it must be assigned before that method's first call.
     */
    private View mView;
    private EditText et_name, et_address, et_distance, et_person_num, et_device_space, et_contact_p,
            et_contact_buty, et_contact_num, et_gaijing_t, et_gaijing_m, et_chenshe_t, et_chenshe_m,
            et_make_t, et_money, et_remarks;
    private TextView tv_area;
    private ImageView iv_address;
    private TextView tv_dangqi_s_date, tv_dangqi_e_date, tv_gaijing, tv_chenshe;
    private LinearLayout ll_dangqi_delete, ll_gaijing_nav, ll_gaijing, ll_chenshe, ll_chenshe_nav;
    private LinearLayout ll_shootDate;
    private TextView tv_jinjing_s_date, tv_jingjing_e_date, tv_addShootDate;
    private LinearLayout ll_jingjing_delete;
    private MyListView lv_shootDate;
    private ScrollView sv;
    //加载相关布局
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;

    /**
     * Choice dialogs built on the first tap and then reused, so their labels and listeners are
     * fixed after that first creation.
     */
    private MyTextSeletorDialog gaiJinSd, chenSeSd;
    /**
     * One dialog serves all four date fields. Which field receives a picked date is decided by
     * dateType when the user confirms, not when the dialog was built.
     */
    private DateDailog dateDailog;
    /**
     * Holds the last detail response, whether parsed from the server or read back from the cache
     * file.
     */
    private BaseBean<SceneViewDetailBean> bb;
    //datetype  0为档期开始时间   1为档期结束时间   2为进景时间  3为离景时间
    private int dateType = 0;

    /**
     * These four are seeded by bindData, replaced by a map result in onActivityResult, and passed
     * to the map activity as its starting point. doSubmit sends only the two coordinates from
     * here, while city and address come from the visible text. Both coordinates at exactly 0 plus
     * an empty address counts as nothing chosen yet.
     */
    private String city = "";
    private String targetAddress = "";
    private double toLatitude = 0;
    private double toLongtitude = 0;

    /**
     * Read from preferences in checkPermission with true as the default, so a missing preference
     * leaves the form locked.
     */
    private boolean readonly = true;
    //拍摄档期 集合
    private ReconnaissanceShootDateAdapter shootDateAdapter = null;
    /**
     * Scratch list rebuilt on every doSubmit call and serialized to JSON as the shooting periods.
     */
    private List<SceneViewShootModel> list = new ArrayList<>();
    /**
     * Rows backing the shooting-period adapter. bindData replaces this reference with the bean's
     * own list.
     */
    private List<ShootDateListBean> shootDateList = new ArrayList<>();

    /**
     * Runs before onViewCreated. Showing the loading panel here also looks up tv_reload, which
     * setListener needs when it attaches the retry handler.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not applied against
        // container.
        mView = inflater.inflate(R.layout.fg_reconnaissance_site_detail_info, null);
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化布局
        et_name = (EditText) view.findViewById(R.id.et_name);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_distance = (EditText) view.findViewById(R.id.et_distance);
        et_person_num = (EditText) view.findViewById(R.id.et_person_num);
        et_device_space = (EditText) view.findViewById(R.id.et_device_space);
        iv_address = (ImageView) view.findViewById(R.id.iv_address);
        et_contact_p = (EditText) view.findViewById(R.id.et_contact_p);
        et_contact_buty = (EditText) view.findViewById(R.id.et_contact_buty);
        et_contact_num = (EditText) view.findViewById(R.id.et_contact_num);
        tv_dangqi_s_date = (TextView) view.findViewById(R.id.tv_dangqi_s_date);
        tv_dangqi_e_date = (TextView) view.findViewById(R.id.tv_dangqi_e_date);
        tv_gaijing = (TextView) view.findViewById(R.id.tv_gaijing);
        tv_chenshe = (TextView) view.findViewById(R.id.tv_chenshe);
        ll_dangqi_delete = (LinearLayout) view.findViewById(R.id.ll_dangqi_delete);
        ll_gaijing_nav = (LinearLayout) view.findViewById(R.id.ll_gaijing_nav);
        ll_gaijing = (LinearLayout) view.findViewById(R.id.ll_gaijing);
        ll_chenshe = (LinearLayout) view.findViewById(R.id.ll_chenshe);
        ll_chenshe_nav = (LinearLayout) view.findViewById(R.id.ll_chenshe_nav);
        ll_shootDate = (LinearLayout) view.findViewById(R.id.ll_shootDate);
        et_gaijing_t = (EditText) view.findViewById(R.id.et_gaijing_t);
        et_gaijing_m = (EditText) view.findViewById(R.id.et_gaijing_m);
        et_chenshe_t = (EditText) view.findViewById(R.id.et_chenshe_t);
        et_chenshe_m = (EditText) view.findViewById(R.id.et_chenshe_m);
        tv_jinjing_s_date = (TextView) view.findViewById(R.id.tv_jinjing_s_date);
        tv_jingjing_e_date = (TextView) view.findViewById(R.id.tv_jingjing_e_date);
        ll_jingjing_delete = (LinearLayout) view.findViewById(R.id.ll_jingjing_delete);
        et_make_t = (EditText) view.findViewById(R.id.et_make_t);
        et_money = (EditText) view.findViewById(R.id.et_money);
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);
        lv_shootDate = (MyListView) view.findViewById(R.id.lv_ShootDate);
        tv_addShootDate = (TextView) view.findViewById(R.id.tv_addShootDate);
        sv = (ScrollView) view.findViewById(R.id.sv);

        //设置监听
        setListener();
        // With a connection the server is asked. Otherwise the content panel is shown at once, and
        // it is filled only if a cached copy for this sceneViewId exists and reports success; with
        // no cache the form appears empty.
        if (NetUtil.isNetworkAvailable(getContext())) {
            getData();
        } else {
            // The cache name is the sceneViewId followed by "info.txt", the same name getData
            // writes after a fetch.
            boolean isExist = CaCheUtils.isExistDataCache(getContext(), ReconnaissanceSiteDetailAct.sceneViewId + "info.txt");
            Log.e("xxx", "文件是否存在" + isExist);
            setShowPageLaoyout(1);
            if (isExist != false) {
                // The cast assumes the file holds the same BaseBean type that getData saved under
                // this name.
                bb = (BaseBean<SceneViewDetailBean>) CaCheUtils.readObject(getContext(), ReconnaissanceSiteDetailAct.sceneViewId + "info.txt");
                if (bb != null && bb.success) {
                    if (bb.data != null) {
                        // attpackId is set from the loaded record's id, matching what the network
                        // path does.
                        ReconnaissanceSiteDetailAct.attpackId = bb.data.id;
                        bindData(bb.data);
                    }
                }
            }
        }
    }

    /**
     * Registers this fragment for the date, delete, section and map views, then calls
     * checkPermission last. setOnClickListener makes a view clickable, so locking has to come
     * after it, or read-only mode would be undone.
     */
    protected void setListener() {
        tv_dangqi_s_date.setOnClickListener(this);
        tv_dangqi_e_date.setOnClickListener(this);
        tv_jinjing_s_date.setOnClickListener(this);
        tv_jingjing_e_date.setOnClickListener(this);
        ll_dangqi_delete.setOnClickListener(this);
        ll_jingjing_delete.setOnClickListener(this);
        ll_gaijing_nav.setOnClickListener(this);
        ll_chenshe.setOnClickListener(this);
        ll_chenshe_nav.setOnClickListener(this);
        iv_address.setOnClickListener(this);
        tv_addShootDate.setOnClickListener(this);

        // Retry from the error panel switches back to the loading panel and fetches again.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowPageLaoyout(0);
                getData();
            }
        });

        checkPermission();
    }

    /**
     * Routes each tap by view id. In read-only mode most of these views were made non-clickable,
     * so their cases are not reached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addShootDate:
                // 添加 拍摄档期按钮
                ShootDateListBean bean = new ShootDateListBean();
                // New rows start with empty dates and the id "blank". doSubmit copies that id
                // unchanged into the submitted JSON and refuses to submit while either date is
                // still empty.
                bean.shootId = "blank";
                bean.startShootDate = "";
                bean.endShootDate = "";
                // The adapter is created on the first add only when no record was bound. After
                // bindData or an earlier add, rows go through addItem on the existing adapter.
                if (shootDateAdapter == null) {
                    shootDateList.add(bean);
                    shootDateAdapter = new ReconnaissanceShootDateAdapter(sv, getContext(), shootDateList);
                    lv_shootDate.setAdapter(shootDateAdapter);
                } else {
                    shootDateAdapter.addItem(bean);
                }
                // Scrolls the outer ScrollView to its bottom so the added row comes into view.
                sv.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            // The map opens only when both location permissions are granted. Otherwise a request
            // is made, and the user has to tap again after granting.
            case R.id.iv_address:
                //打开地图选点
                if (XXPermissions.isHasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                    Intent intent = new Intent(getActivity(), ReconnaissanceSiteMapAct.class);
                    intent.putExtra("toLatitude", toLatitude);
                    intent.putExtra("toLongtitude", toLongtitude);
                    intent.putExtra("city", city);
                    intent.putExtra("targetAddress", targetAddress);
                    // With no stored coordinates (both exactly 0) and no address, the extra state
                    // 1 is added. Otherwise the map activity receives only the current point and
                    // address.
                    if (toLatitude == 0 && toLongtitude == 0 && TextUtils.isEmpty(targetAddress)) {
                        intent.putExtra("state", 1);
                    }
                    // Request code 1 is the value onActivityResult checks.
                    startActivityForResult(intent, 1);
                } else {
                    requestPermission();
                }
                break;
            case R.id.tv_dangqi_s_date:
                //开始时间
                dateType = 0;
                // dateType must be set before pickDate, because the shared dialog's listener reads
                // it only when the user confirms.
                pickDate(tv_dangqi_s_date.getText().toString());
                break;
            case R.id.tv_dangqi_e_date:
                //结束时间
                dateType = 1;
                pickDate(tv_dangqi_e_date.getText().toString());
                break;
            case R.id.ll_gaijing_nav:
                //改景页面的显示与隐藏
                if (gaiJinSd == null) {
                    // The first tap builds the dialog. Item 0 shows the set-change detail section
                    // and item 1 hides it. The label written here is the exact text doSubmit
                    // compares against.
                    gaiJinSd = new MyTextSeletorDialog(getActivity());
                    gaiJinSd.addText("是").addText("否").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int i, MyTextSeletorDialog dialog) {
                            gaiJinSd.dismiss();
                            if (i == 0) {
                                tv_gaijing.setText("是");
                                ll_gaijing.setVisibility(View.VISIBLE);
                            } else if (i == 1) {
                                tv_gaijing.setText("否");
                                ll_gaijing.setVisibility(View.GONE);
                            }
                        }
                    });
                    gaiJinSd.show();
                } else {
                    gaiJinSd.show();
                }
                break;
            case R.id.ll_chenshe_nav:
                //陈设页面的显示与隐藏
                if (chenSeSd == null) {
                    // Same pattern for furnishing. Item 0 shows its section, and the label "需要" is
                    // what doSubmit tests for.
                    chenSeSd = new MyTextSeletorDialog(getActivity());
                    chenSeSd.addText("需要").addText("不需要").setListener(new MyTextSeletorDialog.MyTextSeletorDialogListener() {
                        @Override
                        public void onSelect(int i, MyTextSeletorDialog dialog) {
                            chenSeSd.dismiss();
                            if (i == 0) {
                                tv_chenshe.setText("需要");
                                ll_chenshe.setVisibility(View.VISIBLE);
                            } else if (i == 1) {
                                tv_chenshe.setText("不需要");
                                ll_chenshe.setVisibility(View.GONE);
                            }
                        }
                    });
                    chenSeSd.show();
                } else {
                    chenSeSd.show();
                }
                break;
            case R.id.ll_dangqi_delete:
                //档期删除垃圾桶
                tv_dangqi_s_date.setText("");
                tv_dangqi_e_date.setText("");
                break;
            case R.id.tv_jinjing_s_date:
                //进景日期
                dateType = 2;
                pickDate(tv_jinjing_s_date.getText().toString());
                break;
            case R.id.tv_jingjing_e_date:
                //离景日期
                dateType = 3;
                pickDate(tv_jingjing_e_date.getText().toString());
                break;
            case R.id.ll_jingjing_delete:
                //进景离景日期删除垃圾桶
                tv_jinjing_s_date.setText("");
                // Clearing both dates leaves them empty, so doSubmit omits enterViewDate and
                // leaveViewDate.
                tv_jingjing_e_date.setText("");
                break;
        }
    }

    /**
     * Asks for fine and coarse location. On a grant nothing further happens, and on a denial a
     * hint dialog is shown.
     */
    private void requestPermission() {
        XXPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        JumpPermissionSet.showHinDialog(getContext());
                    }
                });
    }

    /**
     * Builds the date dialog once, with the given text, and reuses it on later calls, so s only
     * seeds that first construction. Every call ends by showing the dialog.
     */
    private void pickDate(String s) {
        if (dateDailog == null) {
            dateDailog = new DateDailog(getActivity(), s, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();//关闭dialog
                    // The confirmed date goes to the field selected by dateType (0 to 3). Any
                    // other value writes nothing.
                    if (dateType == 0) {
                        tv_dangqi_s_date.setText(date);
                    } else if (dateType == 1) {
                        tv_dangqi_e_date.setText(date);
                    } else if (dateType == 2) {
                        tv_jinjing_s_date.setText(date);
                    } else if (dateType == 3) {
                        tv_jingjing_e_date.setText(date);
                    }
                    //档期开始时间大于结束时间
                    if (dateType == 0 || dateType == 1) {
                        String strtStart = tv_dangqi_s_date.getText().toString();
                        String endDate = tv_dangqi_e_date.getText().toString();
                        // The order is checked with String.compareTo, and only when both ends are
                        // filled. A result of 0 (equal text) or above rejects the pair, so the
                        // start must be strictly before the end. Only the field just picked is
                        // cleared; the other keeps its value.
                        int result = strtStart.compareTo(endDate);
                        if (!TextUtils.isEmpty(strtStart) && !TextUtils.isEmpty(endDate)) {
                            if (result >= 0) {
                                MyToastUtil.showToast(getActivity(), "开始日期需小于结束日期");
                                if (dateType == 0) {
                                    tv_dangqi_s_date.setText("");
                                } else if (dateType == 1) {
                                    tv_dangqi_e_date.setText("");
                                }
                            }
                        }
                    } else {
                        //进景时间大于结束时间
                        String strtStart = tv_jinjing_s_date.getText().toString();
                        String endDate = tv_jingjing_e_date.getText().toString();
                        // Same rule for the enter and leave dates, selected by dateType 2 and 3.
                        int result = strtStart.compareTo(endDate);
                        if (!TextUtils.isEmpty(strtStart) && !TextUtils.isEmpty(endDate)) {
                            if (result >= 0) {
                                MyToastUtil.showToast(getActivity(), "开始日期需小于结束日期");
                                if (dateType == 2) {
                                    tv_jinjing_s_date.setText("");
                                } else if (dateType == 3) {
                                    tv_jingjing_e_date.setText("");
                                }
                            }
                        }
                    }

                }

                @Override
                public void onClear() {
                    dateDailog.dismiss();//关闭dialog
                    // Clearing empties only the field selected by dateType. No order check is
                    // needed, since an empty end is never compared.
                    if (dateType == 0) {
                        tv_dangqi_s_date.setText("");
                    } else if (dateType == 1) {
                        tv_dangqi_e_date.setText("");
                    } else if (dateType == 2) {
                        tv_jinjing_s_date.setText("");
                    } else if (dateType == 3) {
                        tv_jingjing_e_date.setText("");
                    }

                }
            });

        }
        dateDailog.show();
    }


    /**
     * Builds the save request from the form, or shows a toast and returns null when a required
     * value is missing. The caller must treat null as "do not send". Checks stop at the first
     * problem found.
     */
    public RequestParams doSubmit() {
        // list is reused across calls, so it is emptied before rows are copied in again.
        if (list != null && list.size() > 0) {
            list.clear();
        }

        boolean isShootTimeError = false;//拍摄档期是否有错误
        String sceneViewShoot = null;
        // With no adapter, or an adapter with no rows, sceneViewShoot stays null. Otherwise every
        // row must have both dates, and the first missing one ends the loop with its own message.
        if (shootDateAdapter != null) {
            int len = shootDateAdapter.list.size();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    ShootDateListBean b = shootDateAdapter.list.get(i);
                    if (TextUtils.isEmpty(b.startShootDate)) {
                        MyToastUtil.showToast(getActivity(), "拍摄档期开始日期不能为空");
                        isShootTimeError = true;
                        break;
                    }
                    if (TextUtils.isEmpty(b.endShootDate)) {
                        MyToastUtil.showToast(getActivity(), "拍摄档期结束日期不能为空");
                        isShootTimeError = true;
                        break;
                    }
                    SceneViewShootModel model = new SceneViewShootModel();
                    model.shootId = b.shootId;
                    model.startShootDate = b.startShootDate;
                    model.endShootDate = b.endShootDate;
                    list.add(model);
                }
                //转为json
                String shootJson = new Gson().toJson(list);
                Log.e("xxx", "保存的拍摄档期--" + shootJson);
                sceneViewShoot = shootJson;
            }

        }
        // A missing row date returns here, before any other field is read or checked.
        if (isShootTimeError) {
            return null;//直接返回
        }

        RequestParams params = new RequestParams(AppRequestUrl.saveSceneViewInfo);
        params.addBodyParameter("sceneViewShoot", sceneViewShoot);

        // The name is the one always-required text field; an empty name returns null.
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MyToastUtil.showToast(getActivity(), "景点名称不能为空");
            return null;
        } else {
            params.addBodyParameter("vName", name + "");
        }
        // vCity and vAddress come from the visible text, which may have been typed by hand. The
        // coordinates come from the fields, so a location never picked or bound sends "0.0" for
        // both.
        String city = tv_area.getText().toString();
        params.addBodyParameter("vCity", city + "");
        String address = et_address.getText().toString();
        params.addBodyParameter("vAddress", address + "");
        params.addBodyParameter("vLongitude", toLongtitude + "");
        params.addBodyParameter("vLatitude", toLatitude + "");

        // From here on, optional fields with empty text are left out of the request instead of
        // being sent as empty values.
        String distance = et_distance.getText().toString();
        if (!TextUtils.isEmpty(distance)) {
            params.addBodyParameter("distanceToHotel", distance + "");
        }
        String personNum = et_person_num.getText().toString();
        if (!TextUtils.isEmpty(personNum)) {
            params.addBodyParameter("holePeoples", personNum + "");
        }
        String deviceSpace = et_device_space.getText().toString();
        if (!TextUtils.isEmpty(deviceSpace)) {
            params.addBodyParameter("deviceSpace", deviceSpace + "");
        }
        String enterViewDate = tv_jinjing_s_date.getText().toString();
        if (!TextUtils.isEmpty(enterViewDate)) {
            params.addBodyParameter("enterViewDate", enterViewDate + "");
        }
        String leaveViewDate = tv_jingjing_e_date.getText().toString();
        if (!TextUtils.isEmpty(leaveViewDate)) {
            params.addBodyParameter("leaveViewDate", leaveViewDate + "");
        }
        String makeSceneView = et_make_t.getText().toString();
        if (!TextUtils.isEmpty(makeSceneView)) {
            params.addBodyParameter("viewUseTime", makeSceneView + "");
        }
        String contactNum = et_contact_num.getText().toString();
        if (!TextUtils.isEmpty(contactNum)) {
            params.addBodyParameter("contactNo", contactNum);
        }
        String contactPer = et_contact_p.getText().toString();
        if (!TextUtils.isEmpty(contactPer)) {
            params.addBodyParameter("contactName", contactPer);
        }
        String contactBuT = et_contact_buty.getText().toString();
        if (!TextUtils.isEmpty(contactBuT)) {
            params.addBodyParameter("contactRole", contactBuT);
        }
        String viewPrice = et_money.getText().toString();
        if (!TextUtils.isEmpty(viewPrice)) {
            params.addBodyParameter("viewPrice", viewPrice + "");
        }

        String dangqiStart = tv_dangqi_s_date.getText().toString();
        if (!TextUtils.isEmpty(dangqiStart)) {
            params.addBodyParameter("freeStartDate", dangqiStart + "");
        }
        String dangqiEnd = tv_dangqi_e_date.getText().toString();
        if (!TextUtils.isEmpty(dangqiEnd)) {
            params.addBodyParameter("freeEndDate", dangqiEnd + "");
        }
        // The set-change flag depends on the exact label "是" that the choice dialog and bindData
        // write. Any other text, including empty, sends false. Time and cost are added before they
        // are checked, but an empty one still makes the whole method return null.
        String isModifyView = tv_gaijing.getText().toString();
        if ("是".equals(isModifyView)) {
            params.addBodyParameter("isModifyView", "true");
            String modifyViewTime = et_gaijing_t.getText().toString();
            String modifyViewCost = et_gaijing_m.getText().toString();
            params.addBodyParameter("modifyViewTime", modifyViewTime + "");
            params.addBodyParameter("modifyViewCost", modifyViewCost + "");
            if (TextUtils.isEmpty(modifyViewTime)) {
                MyToastUtil.showToast(getActivity(), "改景时间不能为空");
                return null;
            }
            if (TextUtils.isEmpty(modifyViewCost)) {
                MyToastUtil.showToast(getActivity(), "改景费用不能为空");
                return null;
            }
        } else {
            params.addBodyParameter("isModifyView", "false");
        }
        // Same rule for furnishing, keyed on the exact label "需要", with its own time and cost
        // checks.
        String hasProp = tv_chenshe.getText().toString();
        if ("需要".equals(hasProp)) {
            params.addBodyParameter("hasProp", "true");
            String propTime = et_chenshe_t.getText().toString();
            String propCost = et_chenshe_m.getText().toString();
            params.addBodyParameter("propTime", propTime + "");
            params.addBodyParameter("propCost", propCost + "");
            if (TextUtils.isEmpty(propTime)) {
                MyToastUtil.showToast(getActivity(), "陈设时间不能为空");
                return null;
            }
            if (TextUtils.isEmpty(propCost)) {
                MyToastUtil.showToast(getActivity(), "陈设费用不能为空");
                return null;
            }
        } else {
            params.addBodyParameter("hasProp", "false");
        }

        String remark = et_remarks.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            params.addBodyParameter("remark", remark + "");
        }
        // Reaching this point means every check above passed.
        return params;
    }

    /**
     * A null intent is ignored before anything else. Only request code 1 with result code 100 from
     * the map activity is accepted. The returned city and address overwrite both the fields and
     * the visible text, and the new coordinates are what doSubmit sends next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 100) {
            city = data.getStringExtra("city");
            targetAddress = data.getStringExtra("targetAddress");
            toLatitude = data.getExtras().getDouble("toLatitude");
            toLongtitude = data.getExtras().getDouble("toLongtitude");
            tv_area.setText(city);
            et_address.setText(targetAddress);
        }
    }

    //判断可读可写权限
    private void checkPermission() {
        // The default of true means a missing preference keeps the form read-only.
        readonly = SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true);
        // Edit texts are locked by removing focus and the other views by clearing clickability.
        // tv_addShootDate is not touched here and stays active.
        if (readonly == true) {
            et_name.setFocusable(false);
            et_address.setFocusable(false);
            et_distance.setFocusable(false);
            et_person_num.setFocusable(false);
            et_device_space.setFocusable(false);
            iv_address.setClickable(false);
            et_contact_p.setFocusable(false);
            et_contact_buty.setFocusable(false);
            et_contact_num.setFocusable(false);
            tv_dangqi_s_date.setClickable(false);
            tv_dangqi_e_date.setClickable(false);
            tv_gaijing.setClickable(false);
            tv_chenshe.setClickable(false);
            ll_dangqi_delete.setClickable(false);
            ll_gaijing_nav.setClickable(false);
            ll_gaijing.setClickable(false);
            ll_chenshe.setClickable(false);
            ll_chenshe_nav.setClickable(false);
            et_gaijing_t.setFocusable(false);
            et_gaijing_m.setFocusable(false);
            et_chenshe_t.setFocusable(false);
            et_chenshe_m.setFocusable(false);
            tv_jinjing_s_date.setClickable(false);
            tv_jingjing_e_date.setClickable(false);
            ll_jingjing_delete.setClickable(false);
            et_make_t.setFocusable(false);
            et_money.setFocusable(false);
            et_remarks.setFocusable(false);
        }
    }

    //从网络获取数据
    private void getData() {
        // Unless the host action is "up", no request is sent and the content panel is shown
        // unfilled.
        if (!"up".equals(ReconnaissanceSiteDetailAct.action))//action不为up时不请求网络数据
        {
            setShowPageLaoyout(1);
            return;
        }

        // The record is looked up by crew, user and the host's sceneViewId.
        RequestParams params = new RequestParams(AppRequestUrl.obtainSceneViewInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("sceneViewId", ReconnaissanceSiteDetailAct.sceneViewId);

        Log.e("XXX", "crewId---" + currentCrewId + "-----userId----" + currentUserId + "---sceneViewId---" + ReconnaissanceSiteDetailAct.sceneViewId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", result);
                setShowPageLaoyout(1);
                bb = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<SceneViewDetailBean>>() {
                }.getType());
                //从网络获取数据成功，先删除缓存数据
                boolean isExist = CaCheUtils.isExistDataCache(getContext(), ReconnaissanceSiteDetailAct.sceneViewId + "info.txt");
                // The previous cache file is removed and the new response saved under the same
                // name, even when the response reports failure. The offline path checks success
                // before binding.
                if (isExist) {
                    CaCheUtils.delCacheFile(getContext(), ReconnaissanceSiteDetailAct.sceneViewId + "info.txt");
                }
                //再将网络数据保存到本地
                CaCheUtils.saveObject(getContext(), bb, ReconnaissanceSiteDetailAct.sceneViewId + "info.txt");

                // Binding needs both a non-null data object and success. Otherwise the content
                // panel stays visible but unfilled.
                if (bb.data != null && bb.success) {
                    //保存景点id
                    ReconnaissanceSiteDetailAct.attpackId = bb.data.id;
                    bindData(bb.data);//绑定数据
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // An HttpException, or any error not raised inside the success callback, switches
                // to the reload panel. An error thrown while handling a response leaves the panels
                // as they were.
                if (ex instanceof HttpException) {
                    // 请求失败跳转到错误页面
                    setShowPageLaoyout(2);
                } else if (!isOnCallback) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The four panel views are looked up once, on the first call, with ll_loading as the marker.
     * Type 0 shows loading, 1 shows content and 2 shows the reload panel; any other value changes
     * nothing.
     */
    private void setShowPageLaoyout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);//重新加载
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);//加载中
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);//内容
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);//重新加载
        }
        if (type == 0) {//加载中
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (type == 1) {//加载正常
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (type == 2) {//加载错误
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bean does nothing. Fields guarded by isEmpty keep their current text when the bean's
     * value is empty, while the rest are overwritten on every call.
     */
    public void bindData(SceneViewDetailBean bean) {
        if (bean == null) {
            return;
        }
        et_name.setText(bean.vName + "");// 景点名称
        tv_area.setText(bean.vCity + "");//区域
        et_address.setText(bean.vAddress + "");//地址
        et_distance.setText(bean.distanceToHotel + "");//距离酒店

        et_device_space.setText(bean.deviceSpace + "");//设备空间
        if (!TextUtils.isEmpty(bean.holePeoples)) {
            et_person_num.setText(bean.holePeoples + "");//容纳人数
        }
        et_contact_p.setText(bean.contactName + "");//联系人
        et_contact_buty.setText(bean.contactRole + "");//联系人职务
        et_contact_num.setText(bean.contactNo + "");//联系人号码

        tv_dangqi_s_date.setText(bean.freeStartDate + "");//档期开始时间
        tv_dangqi_e_date.setText(bean.freeEndDate + "");//档期结束时间

        // The set-change section is shown and filled only when the flag is true. When it is false,
        // the label becomes "否" but the section's visibility is not changed here.
        if (bean.isModifyView == true) {
            tv_gaijing.setText("是");//改景
            ll_gaijing.setVisibility(View.VISIBLE);
            et_gaijing_t.setText(bean.modifyViewTime);
            if (!TextUtils.isEmpty(bean.modifyViewCost)) {
                et_gaijing_m.setText(bean.modifyViewCost + "");
            }
        } else {
            tv_gaijing.setText("否");//改景
        }

        if (bean.hasProp == true) {
            tv_chenshe.setText("需要");//陈设
            ll_chenshe.setVisibility(View.VISIBLE);
            et_chenshe_t.setText(bean.propTime + "");
            if (!TextUtils.isEmpty(bean.propCost)) {
                et_chenshe_m.setText(bean.propCost + "");
            }
        } else {
            tv_chenshe.setText("不需要");//陈设
        }

        if (!TextUtils.isEmpty(bean.enterViewDate)) {
            tv_jinjing_s_date.setText(bean.enterViewDate + "");
        }
        if (!TextUtils.isEmpty(bean.leaveViewDate)) {
            tv_jingjing_e_date.setText(bean.leaveViewDate + "");
        }

        if (!TextUtils.isEmpty(bean.viewUseTime)) {
            et_make_t.setText(bean.viewUseTime + "");
        }
        if (!TextUtils.isEmpty(bean.viewPrice)) {
            et_money.setText(bean.viewPrice + "");
        }

        et_remarks.setText(bean.remark + "");
        // Copies the saved location into the fields, so the map opens at this point and doSubmit
        // sends these coordinates until a new pick.
        city = bean.vCity;
        targetAddress = bean.vAddress;
        toLatitude = bean.vLatitude;
        toLongtitude = bean.vLongitude;

        //绑定档期。
        shootDateList = bean.shootDateList;
        // Rebinding replaces both the row list and the adapter, so rows added before a reload are
        // discarded, and later adds go through this adapter's addItem.
        shootDateAdapter = new ReconnaissanceShootDateAdapter(sv, getContext(), shootDateList);
        lv_shootDate.setAdapter(shootDateAdapter);
    }

}
