/*
 * Runs a screen that adds or edits one day's catering record. It has a two-tab pager holding a
 * meal-expense fragment and a meal-allowance fragment, plus a date field, a save button and a
 * delete button. In "up" mode it loads the existing record by caterId and puts the day's totals
 * into the tab titles; otherwise it fills in today's date and shows the content at once. The
 * action, caterId and date are written to SharedPreferences under the keys "action", "caterId" and
 * "tv_date", and onDestroy nulls them. fillData uses views that initView looks up, so initView has
 * to run first.
 */
package com.weltanor.makeplay.diningManages;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.BaseFragmentAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.DinningListBean;
import com.weltanor.makeplay.bean.eventbus.DinningListEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 添加餐饮信息页面
 */
public class DinningListAct extends BaseAcitvity {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button btn_save;
    private Button btn_delete;
    /**
     * Starts empty, so a save in add mode sends an empty caterId. It is replaced by the intent
     * extra in edit mode and by the id returned from a successful save.
     */
    private String caterId = "";
    private String action;
    private LinearLayout ll_add;
    private LinearLayout ll_dinning;
    private TextView tv_totalCater;
    private TextView tv_totalAllowance;
    /**
     * Replaced by the server lists only when these are non-empty, so an empty or missing list in a
     * response keeps the previous value.
     */
    private List<DinningListBean.CaterMoneyListBean> caterMoneyList = new ArrayList<>();
    private MyListView lv_dinning;
    private List<DinningListBean.AllowanceListBean> allowanceList;
    private MyListView lv_allowance;

    private TextView tv_date;
    private DateDailog dateDailog;
    private LinearLayout ll_addAllowance;

    /**
     * Defaults to read-only until checkPermission reads the stored flag.
     */
    private boolean readonly = true;
    private LinearLayout ll_operation_btn;
    private int peopleCount = 0;
    private TextView tv_total_money;
    private HintDialog deleteYuSuanD;
    //加载次数
    private int loadNum = 0;
    private LinearLayout ll_loading;
    private LinearLayout ll_reload;
    private LinearLayout ll_content;

    private TextView tv_reload;
    private LayoutInflater mInflater;
    private View mView;
    private TabLayout my_dinning_tablayout;
    private ViewPager my_dinning_pagger;
    private BaseFragmentAdapter fadapter;
    private List<String> tabTitleList = new ArrayList<>();
    private BaseFragmentAdapter mDinningFragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void initView() {

        //加载布局页面
        mInflater = LayoutInflater.from(this);
        // Kept in mView because setShowPageLaoyout looks up the loading, content and reload panes
        // through it.
        mView = mInflater.inflate(R.layout.dinning_list_layout, null);
        this.setContentView(mView);
        //重置加载次数
        loadNum = 0;
        //显示出加载页面
        setShowPageLaoyout(0);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加餐费");
        ll_operation_btn = (LinearLayout) findViewById(R.id.ll_operation_btn);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_date = (TextView) findViewById(R.id.tv_date);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // Hidden until a record exists: fillData shows it in edit mode, and a successful save
        // shows it too.
        btn_delete.setVisibility(View.GONE);
        my_dinning_tablayout = (TabLayout) findViewById(R.id.my_dinning_tablayout);
        my_dinning_pagger = (ViewPager) findViewById(R.id.my_dinning_pagger);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCaterInfo();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is built once and reused on later clicks. Confirm dismisses
                // it and then sends the delete request.
                if (deleteYuSuanD == null) {
                    deleteYuSuanD = new HintDialog(DinningListAct.this, "你确定要删除餐费信息吗？");
                    deleteYuSuanD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog dialog) {
                            deleteYuSuanD.dismiss();
                            deleteCaterInfo();
                        }

                        @Override
                        public void onCancel(HintDialog dialog) {
                            deleteYuSuanD.dismiss();
                        }
                    });
                    deleteYuSuanD.show();
                } else {
                    deleteYuSuanD.show();
                }
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current text becomes the dialog's starting date, but only the first
                // call passes it to a constructor because the dialog is cached.
                String s = tv_date.getText().toString();
                pickDate(s);
            }
        });
    }

    /**
     * 选择日期
     */
    private void pickDate(String s) {
        // Created lazily on first use and shown again on every later tap.
        if (dateDailog == null) {
            dateDailog = new DateDailog(this, s, true, true);
            dateDailog.setListener(new DateDailog.DateDailogListener() {
                @Override
                public void onConfirm(String date) {
                    dateDailog.dismiss();
                    tv_date.setText(date);
                }

                @Override
                public void onClear() {
                    // Clearing leaves the date empty, and saveCaterInfo refuses to submit an empty
                    // date.
                    dateDailog.dismiss();
                    tv_date.setText("");
                }
            });
        }
        dateDailog.show();
    }

    @Override
    protected void fillData() {
        String s = "";
        // Requires the launching intent to carry extras; the "action" value picks edit mode ("up")
        // or add mode (anything else, including null).
        action = getIntent().getExtras().getString("action");

        // The list order fixes the tab order: index 0 is the expense fragment and index 1 is the
        // allowance fragment.
        DayMealExpensesFg dayMealExpensesFg = new DayMealExpensesFg();
        DayMealSupplementFg dayMealSupplementFg = new DayMealSupplementFg();
        fragments.add(dayMealExpensesFg);
        fragments.add(dayMealSupplementFg);

        //将tab页和ViewPage关联起来
        my_dinning_tablayout.addTab(my_dinning_tablayout.newTab().setText(""), 0);
        my_dinning_tablayout.addTab(my_dinning_tablayout.newTab().setText(""), 1);
        //创建适配器

        mDinningFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), null, fragments);
        my_dinning_pagger.setAdapter(mDinningFragmentAdapter);
        //两者关联
        my_dinning_tablayout.setupWithViewPager(my_dinning_pagger);
        // Placeholder titles with zero totals; getData overwrites them with the formatted totals
        // once a successful response arrives.
        my_dinning_tablayout.getTabAt(0).setText("当日餐费" + "0.0");
        my_dinning_tablayout.getTabAt(1).setText("当日餐补" + "0.0");

        if ("up".equals(action)) {//编辑状态
            tv_title.setText("修改餐费");
            // In edit mode the caterId from the intent is used for loading, saving and deleting.
            caterId = getIntent().getExtras().getString("caterId");
            btn_delete.setVisibility(View.VISIBLE);

            // Stored under shared keys so other code can read the current mode and record;
            // onDestroy clears them.
            SharedPreferencesUtils.saveString(this, "action", action);
            SharedPreferencesUtils.saveString(this, "caterId", caterId);

            getData();
        } else {//添加状态

            // Add mode defaults the date to today in yyyy-MM-dd form, which is the same text later
            // sent as caterDate.
            s = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            tv_date.setText(s);
            //添加的时候，没有请求网络。所以直接隐藏加载页面
            setShowPageLaoyout(1);
            SharedPreferencesUtils.saveString(this, "tv_date", tv_date.getText().toString());
        }
        // Runs after both branches, so in read-only mode it hides the operation buttons even after
        // edit mode has just made delete visible.
        checkPermission();
    }

    public void getData() {
        // Posts crew, user and caterId. The response is parsed as BaseBean<DinningListBean>, which
        // supplies the totals, date and both lists.
        RequestParams params = new RequestParams(AppRequestUrl.obtainDayCaterInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("caterId", caterId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "餐饮数据---" + result);
                // Switches to content as soon as any response arrives, even one that fails to
                // parse or reports success false.
                setShowPageLaoyout(1);
                BaseBean<DinningListBean> gsonBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<DinningListBean>>() {
                }.getType());
                if (gsonBaseBean != null) {
                    if (gsonBaseBean.success) {
                        // Groups thousands and keeps at most two decimals, e.g. 1234.5 becomes
                        // "1,234.5", 1234.567 becomes "1,234.57" and 0 becomes "0".
                        NumberFormat nf = new DecimalFormat("#,###.##");
                        String s = nf.format(gsonBaseBean.data.totalCaterMoney);
                        String s1 = nf.format(gsonBaseBean.data.totalAllowance);
                        //设置值
                        my_dinning_tablayout.getTabAt(0).setText(Html.fromHtml("<b>" + "当日餐费:<tt>" + s + "</tt></b>"));
                        my_dinning_tablayout.getTabAt(1).setText(Html.fromHtml("<b>" + "当日餐补:<tt>" + s1 + "</tt></b>"));
                        // The loaded date replaces the field and is stored again under "tv_date"
                        // so the shared value matches the screen.
                        tv_date.setText("" + gsonBaseBean.data.caterDate);
                        SharedPreferencesUtils.saveString(DinningListAct.this, "tv_date", tv_date.getText().toString());
                        if (gsonBaseBean.data.caterMoneyList != null && gsonBaseBean.data.caterMoneyList.size() > 0) {
                            caterMoneyList = gsonBaseBean.data.caterMoneyList;
                        }
                        if (gsonBaseBean.data.allowanceList != null && gsonBaseBean.data.allowanceList.size() > 0) {
                            allowanceList = gsonBaseBean.data.allowanceList;
                        }
                    } else {
                        MyToastUtil.showToast(DinningListAct.this, gsonBaseBean.message);
                    }

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }


            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Only the first load can switch to the error pane. Because onFinished raises
                // loadNum after every request, a failed reload triggered by an event leaves the
                // current view in place.
                if (loadNum == 0) {
                    if (ex instanceof HttpException) {// 网络错误
                        setShowPageLaoyout(2);
                    } else {
                        // Any HttpException shows the error pane. Other errors show it only when
                        // isOnCallback is false.
                        if (!isOnCallback) {
                            setShowPageLaoyout(2);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                // Counts finished requests, whether they succeeded or failed. For example, if the
                // first request fails, myonError sees 0 and shows the error page, and afterwards
                // loadNum is 1.
                loadNum++;
            }
        });
    }

    //保存餐饮信息
    private void saveCaterInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.saveCaterInfo);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        String dateStr = tv_date.getText().toString();
        // Checked before the button is disabled and the loading indicator shown, so an empty date
        // returns with nothing left locked.
        if (TextUtils.isEmpty(dateStr)) {
            MyToastUtil.showToast(DinningListAct.this, "请填写日期");
            return;
        }
        params.addBodyParameter("caterDate", dateStr);
        params.addBodyParameter("caterId", caterId);

        // Blocks repeat taps while the request is in flight; onFinished re-enables the button
        // whether the request succeeded or failed.
        btn_save.setClickable(false);
        showLoading(this);
        Log.e("xxx", "保存餐饮---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Map<String, String>> gsonBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Map<String, String>>>() {
                }.getType());
                if (gsonBaseBean != null) {
                    if (gsonBaseBean.success) {
                        // Takes the record id from the "caterId" key of the response map, so later
                        // saves and deletes in this session send that id instead of the empty one.
                        caterId = gsonBaseBean.data.get("caterId");
                        MyToastUtil.showToast(DinningListAct.this, "保存成功");
                        //将caterId存起来
                        SharedPreferencesUtils.saveString(DinningListAct.this, "caterId", caterId);
                        //通知保存餐饮成功
                        preservationDinningEvent mPreservationDinningEvent = new preservationDinningEvent();
                        // Broadcasts on the default EventBus that the save succeeded, for any
                        // subscribers.
                        EventBus.getDefault().post(mPreservationDinningEvent);
                        // A saved record can now be deleted, so the delete button appears.
                        btn_delete.setVisibility(View.VISIBLE);
                    } else {
                        MyToastUtil.showToast(DinningListAct.this, gsonBaseBean.message);
                    }
                }
            }


            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(DinningListAct.this, "保存失败");
            }

            @Override
            public void onFinished() {
                btn_save.setClickable(true);
                hideLoading();
            }
        });
    }

    //删除餐费信息
    private void deleteCaterInfo() {
        RequestParams params = new RequestParams(AppRequestUrl.deleteCaterInfo);
        // Uses the current caterId, which in add mode is set only after a successful save.
        params.addBodyParameter("caterId", caterId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> gsonBaseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (gsonBaseBean != null) {
                    if (gsonBaseBean.success) {
                        MyToastUtil.showToast(DinningListAct.this, "删除成功");
                        // A successful delete closes the screen; a failure shows the server
                        // message and stays.
                        finish();
                    } else {
                        MyToastUtil.showToast(DinningListAct.this, gsonBaseBean.message);
                    }
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(DinningListAct.this, "删除失败");
            }

            @Override
            public void onFinished() {
                // Hides the loading indicator after both success and error.
                hideLoading();
            }
        });
    }


    /**
     * 权限判断，只读时禁止编辑
     */
    private void checkPermission() {
        // A missing stored flag counts as read-only, so the date stays locked and the save and
        // delete buttons stay hidden unless "readonly" was stored as false.
        readonly = SharedPreferencesUtils.getBoolean(this, "readonly", true);
        if (readonly) {
            tv_date.setClickable(false);
            ll_operation_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 加载页面的显示
     */
    private void setShowPageLaoyout(int index) {
        // Looks up the panes only on the first call and reuses them after that. Index 0 shows
        // loading, 1 shows content, 2 shows the reload pane, and any other value changes nothing.
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
        //0代表显示加载页面
        if (index == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            //1代表显示内容区域
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

        } else if (index == 2) {
            //2代表显示加载错误页面
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by EventBus on the main thread when a DinningListEvent is posted while this activity
     * is registered, and reloads the record. By then loadNum is above zero, so a failed reload
     * keeps the visible pane.
     */
    public void onEventMainThread(DinningListEvent dinningEvent) {
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the shared keys so the next screen opened does not see this session's action,
        // record id or date.
        SharedPreferencesUtils.saveString(this, "action", null);
        SharedPreferencesUtils.saveString(this, "caterId", null);
        SharedPreferencesUtils.saveString(this, "tv_date", null);
    }

}
