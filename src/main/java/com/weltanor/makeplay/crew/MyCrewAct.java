/*
 * Shows the signed-in user's crews from the server and lets them open the join search, make a crew
 * current, quit a crew or open a crew's edit screen. fillData and pull-down refresh call iniDate,
 * which loads the rows into crewList and MyListAdapter. Quitting is a chain of callbacks: password
 * checks the login password, queryDispatchStatus1 may close a running dispatch through
 * updateStatusYes, and outCrew then quits and may call switchCrew. Making a crew current runs
 * queryDispatchStatus and then switchCrew. All of these share currentUserId, currentCrewId,
 * crewList, phone and the last quitCrewDialog, and each step starts only from the success callback
 * of the one before.
 */
package com.weltanor.makeplay.crew;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CrewBean;
import com.weltanor.makeplay.bean.SwitchCrewBean;
import com.weltanor.makeplay.bean.UserInfoBean;
import com.weltanor.makeplay.bean.eventbus.CrewFgEvent;
import com.weltanor.makeplay.bean.eventbus.MyCrewEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.db.ConcernRoleDao;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.DispatchStatusBean;
import com.weltanor.makeplay.sendCar.bean.UpdateOkStatusBean;
import com.weltanor.makeplay.utils.AndroidUtils;
import com.weltanor.makeplay.utils.Md5Utils;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.QuitCrewDialog;
import com.weltanor.makeplay.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 我的剧组
 */
public class MyCrewAct extends BaseAcitvity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView tv_title;
    private TextView tv_action;
    private RelativeLayout rl_back;
    private XListView lv_crew;
    private HintDialog hintDialog;
    private Intent intent;
    /**
     * Rows the adapter shows. iniDate replaces this reference with the parsed list and hands it to
     * the adapter through setLists, and the detail click indexes into it by position.
     */
    private List<CrewBean.CrewListBean> crewList = new ArrayList<CrewBean.CrewListBean>();
    private MyListAdapter myAdapter;
    private boolean isQuery = false;
    /**
     * Dialog from the most recent quit click. password reads the typed password from it, then
     * either dismisses it or shows its hint.
     */
    private QuitCrewDialog quitCrewDialog;
    /**
     * Account phone returned with the crew list and used as the login id when checking the
     * password before a quit. It is only updated when the list comes back non-empty.
     */
    private String phone;
    /**
     * JSON array of dispatch completion records built in updateStatusYes. If that method gets a
     * null list, the value from the previous call is sent again.
     */
    private String dispatchs;

    @Override
    protected void initView() {
        // The layout is inflated by hand so that the same root view can also be passed to
        // setCheckTab.
        View view = LayoutInflater.from(this).inflate(R.layout.my_crew, null);
        setContentView(view);
        setCheckTab(this, view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_title.setText("我的剧组");
        tv_action.setText("加入剧组");
        tv_action.setTextSize(14);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_crew = (XListView) findViewById(R.id.lv_crew);

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        // The whole list arrives in one request, so pull-up paging is off; only pull-down refresh
        // reaches onRefresh.
        lv_crew.setPullLoadEnable(false);
        lv_crew.setXListViewListener(this);

    }

    @Override
    protected void fillData() {
        // Starts from an empty list and shows a loading spinner that myonSuccess hides when the
        // first response arrives.
        crewList = new ArrayList<>();
        showLoading(this, "加载中", true);
        iniDate();
    }

    private void iniDate() {
        // Posts only the user id. The reply is parsed as BaseBean<CrewBean>, whose data carries
        // both crewList and phone.
        RequestParams params = new RequestParams(AppRequestUrl.ACQUIRE_CREW);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                hideLoading();
                Gson gs = MyGson.getInstance();
                BaseBean<CrewBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<CrewBean>>() {
                }.getType());
                if (baseBean.success) {
                    // A null or empty server list becomes a new empty list, so onFinished always
                    // gets a non-null list to size and bind.
                    if (baseBean.data.crewList != null && baseBean.data.crewList.size() > 0) {
                        crewList = baseBean.data.crewList;
                        phone = baseBean.data.phone;
                        Log.e("xxx", phone);
                    } else {
                        crewList = new ArrayList<>();
                    }
                } else {
                    // On a failed reply crewList keeps its previous contents, so onFinished binds
                    // the old rows again.
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                Log.e(">>>>", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error. It ends the refresh animation and
                // uses the footer text to show "暂无剧组" when there are no rows.
                onStopLoad();
                if (crewList.size() > 0) {
                    lv_crew.stopLoadMore("");
                } else {
                    lv_crew.stopLoadMore("暂无剧组");
                }
                // The adapter is created once, on the first finished load; later loads only swap
                // its list.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(MyCrewAct.this, crewList);
                    lv_crew.setAdapter(myAdapter);
                } else {
                    myAdapter.setLists(crewList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_action:
                // The "加入剧组" action in the title bar opens the crew search screen.
                intent = new Intent(this, SearchCrewAct.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reloads the whole list with the same request as the first load.
        iniDate();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * EventBus handler for MyCrewEvent, run on the main thread. It rereads the user and crew ids
     * from shared preferences before reloading, so rows are marked against the stored current
     * crew.
     */
    public void onEventMainThread(MyCrewEvent event) {
        currentUserId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.userId,
                "");
        currentCrewId = SharedPreferencesUtils.getString(this, SharedPreferencesUtils.crewId,
                "");
        iniDate();
    }


    /**
     * Confirms the quit by sending the phone and the MD5 hash of the typed password to the login
     * endpoint. Success closes the dialog and continues to queryDispatchStatus1 for the chosen
     * crew. A failed reply shows the dialog's hint and leaves it open, and network errors do
     * nothing.
     */
    private void password(final ViewHolder holder, final String crewId) {
        String password = Md5Utils.MD5(quitCrewDialog.getPassWord());
        RequestParams params = new RequestParams(AppRequestUrl.USER_LOGIN);
        params.addParameter("phone", phone);
        params.addParameter("password", password);
        params.addBodyParameter("token", SharedPreferencesUtils.getString(this,
                SharedPreferencesUtils.token, ""));
        params.addParameter("appVersion", AndroidUtils.getVersionName(this));
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "退出~~~" + result);
                Gson gs = MyGson.getInstance();
                BaseBean<UserInfoBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if (baseBean.success) {
                    Log.e("xxx", "退出~~~");
                    quitCrewDialog.dismiss();
                    queryDispatchStatus1(holder, crewId);
                } else {
                    quitCrewDialog.showHint();
                }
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

    /**
     * Asks the server for the user's dispatch state in the crew being quit. With no statusTwo the
     * crew is quit at once. Otherwise one completion record for statusTwo.did is built and closed
     * through updateStatusYes before the quit.
     */
    private void queryDispatchStatus1(final ViewHolder holder, final String crewId) {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_DISPATCH_BY_STATUS);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "查询状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "查询状态结果---" + result);
                Gson gs = new Gson();
                BaseBean<DispatchStatusBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<DispatchStatusBean>>() {
                }.getType());
                if (!baseBean.success) {
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                } else if (baseBean.data.statusTwo == null) {
                    Log.e("xxx", "---0");
                    Log.e("xxx", "---1" + crewId);
                    outCrew(holder, crewId);
                } else {
                    List<UpdateOkStatusBean> list = new ArrayList<>();
                    Date date = new Date();
                    // Start and end time are both set to the same moment, formatted in the
                    // device's default time zone as a 19-character "yyyy-MM-dd HH:mm:ss" string,
                    // so the recorded run has zero length.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = dateFormat.format(date);
                    UpdateOkStatusBean okStatusBean = new UpdateOkStatusBean();
                    okStatusBean.factstartTime = time;
                    okStatusBean.factendtTime = time;
                    okStatusBean.factMileage = "0";
                    // Mileage "0" and duration "0秒" go with the zero-length time span, so the
                    // dispatch is closed as if it never ran.
                    okStatusBean.keepTime = "0秒";
                    okStatusBean.did = baseBean.data.statusTwo.did;
                    list.add(okStatusBean);
                    updateStatusYes(list, holder, crewId);
                }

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

    /**
     * Serialises the completion records into dispatchs and posts them with the crew and user ids.
     * Only a successful reply lets the chain go on to outCrew; a failure shows the server message
     * and stops the quit.
     */
    private void updateStatusYes(final List<UpdateOkStatusBean> statusBean, final ViewHolder holder, final String crewId) {
        if (statusBean != null) {
            Gson g = new Gson();
            dispatchs = g.toJson(statusBean);
        }
        RequestParams params = new RequestParams(AppRequestUrl.UPDATE_OK_STATE);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("dispatchs", dispatchs);
        Log.e("xxx", "设置状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "设置状态结果---" + result);
                Gson gs = MyGson.getInstance();
                BaseBean<UserInfoBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean>() {
                }.getType());
                if (baseBean.success) {
                    if (statusBean != null) {
                        // The list is cleared only after its JSON has already been captured in
                        // dispatchs, so the request that was sent is not affected.
                        statusBean.clear();
                    }
                    outCrew(holder, crewId);
                } else {
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                }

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

    /**
     * Runs before a crew is made current. It checks for a running dispatch in the current crew
     * (currentCrewId), not in the clicked one. If statusTwo is missing or its did is empty, it
     * switches to the clicked crew; otherwise, when tag is 1, it shows a dialog telling the user
     * to close the task first.
     */
    private void queryDispatchStatus(final ViewHolder holder, final int tag) {
        RequestParams params = new RequestParams(AppRequestUrl.QUERY_DISPATCH_BY_STATUS);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "查询状态---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "查询状态结果---" + result);
                Gson gs = new Gson();
                BaseBean<DispatchStatusBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<DispatchStatusBean>>() {
                }.getType());
                if (baseBean.data.statusTwo == null || TextUtils.isEmpty(baseBean.data.statusTwo.did)) {
                    // The target crew id comes from the tag that getView last set on this holder's
                    // button, so it matches the row the recycled view is showing now.
                    String crewId = holder.tv_setting_current.getTag().toString();
                    switchCrew(holder, crewId);
                } else {
                    if (!TextUtils.isEmpty(baseBean.data.statusTwo.did)) {
                        if (tag == 1) {
                            // The dialog only informs the user: both confirm and cancel just
                            // dismiss it, and no switch happens.
                            hintDialog = new HintDialog(MyCrewAct.this, "温馨提示", "您有正在进行的派车单任务，请先关闭任务。",
                                    "", "", false).setListener(new HintDialog.HintDialogListener() {

                                @Override
                                public void onConfirm(HintDialog dialog) {
                                    hintDialog.dismiss();
                                }

                                @Override
                                public void onCancel(HintDialog dialog) {
                                    hintDialog.dismiss();
                                }
                            });
                            hintDialog.show();
                        }
                    }

                }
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

    private void checkCrewNum() {
        RequestParams params = new RequestParams(AppRequestUrl.checkCanCreateCrew);
        params.addBodyParameter("userId", currentUserId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Gson gs = new Gson();
                BaseBean<Object> baseBean = gs.fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                if (baseBean != null && baseBean.success) {
                    intent = new Intent(MyCrewAct.this, CreateCrewAct.class);
                    startActivity(intent);
                } else if (baseBean != null) {
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                }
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

    /**
     * Makes cid the current crew on the server. On success it updates currentCrewId and the stored
     * crew id, so notifyDataSetChanged redraws the "current" badge on the new row. It also saves
     * the returned focus roles and crew type and posts a CrewFgEvent with actionCode 2 for other
     * screens. The spinner shown here is hidden in onFinished, whatever the outcome.
     */
    private void switchCrew(final ViewHolder holder, final String cid) {
        RequestParams params = new RequestParams(AppRequestUrl.CHANGE_CREW);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", cid);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", result);
                Gson gs = MyGson.getInstance();
                BaseBean<SwitchCrewBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<SwitchCrewBean>>() {
                }.getType());
                if (baseBean.success) {
                    currentCrewId = cid;
                    SharedPreferencesUtils.saveString(MyCrewAct.this, SharedPreferencesUtils.crewId, cid);
                    myAdapter.notifyDataSetChanged();
                    ConcernRoleDao.getInstance().add(baseBean.data.fouceRoleList);
                    SharedPreferencesUtils.saveString(MyCrewAct.this, SharedPreferencesUtils.crewType, baseBean.data.crewType);
                    CrewFgEvent crewFgEvent = new CrewFgEvent();
                    crewFgEvent.actionCode = 2;
                    EventBus.getDefault().post(crewFgEvent);
                } else {
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    /**
     * Removes the user from crewId, sending the current crew as crewId and the crew being left as
     * deleteCrewId. If the server names a default crew, switchCrew makes it current. Otherwise the
     * stored and in-memory current crew ids are blanked and a CrewFgEvent with its default
     * actionCode is posted.
     */
    private void outCrew(final ViewHolder holder, final String crewId) {
        Log.e("xxx", "---2---" + currentCrewId + "---" + crewId);
        RequestParams params = new RequestParams(AppRequestUrl.deleteCrew);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("deleteCrewId", crewId);
        params.addBodyParameter("deleteUserId", currentUserId);
        showLoading(this);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "退组---" + result);
                Gson gs = MyGson.getInstance();
                BaseBean<SwitchCrewBean> baseBean = gs.fromJson(result, new TypeToken<BaseBean<SwitchCrewBean>>() {
                }.getType());
                if (baseBean.success) {
                    if (baseBean.data.defaultCrewInfo != null) {
                        // Hides this request's spinner before switchCrew shows its own.
                        hideLoading();
                        switchCrew(holder, baseBean.data.defaultCrewInfo.crewId);
                    } else {
                        SharedPreferencesUtils.saveString(MyCrewAct.this, SharedPreferencesUtils.crewId, "");
                        currentCrewId = "";
                        CrewFgEvent crewFgEvent = new CrewFgEvent();
                        EventBus.getDefault().post(crewFgEvent);
                    }
                    // The list is emptied and redrawn at once so the quit row disappears while
                    // iniDate fetches the fresh list.
                    crewList.clear();
                    iniDate();
                    myAdapter.notifyDataSetChanged();

                } else {
                    MyToastUtil.showToast(MyCrewAct.this, baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    /**
     * Resets both pull states after a load and labels the last refresh "刚刚".
     */
    private void onStopLoad() {
        lv_crew.stopRefresh();
        lv_crew.stopLoadMore();
        lv_crew.setRefreshTime("刚刚");
    }

    /**
     * Binds one CrewBean.CrewListBean per row. Views are reused through a ViewHolder kept in the
     * convertView tag, and the row buttons start the switch, quit and edit flows above.
     */
    private class MyListAdapter extends MyBaseAdapter<CrewBean.CrewListBean> {
        public MyListAdapter(Context context, List<CrewBean.CrewListBean> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.my_crew_item,
                        null);
                holder.ll_crew_detail = (LinearLayout) convertView.findViewById(R.id.ll_crew_detail);
                holder.iv_crew_main_pt = (ImageView) convertView.findViewById(R.id.iv_crew_main_pt);
                holder.tv_crea_name = (TextView) convertView.findViewById(R.id.tv_crea_name);
                holder.tv_post = (TextView) convertView.findViewById(R.id.tv_post);
                holder.tv_crew_pwd = (TextView) convertView.findViewById(R.id.tv_crew_pwd);
                holder.tv_current_crew = (TextView) convertView.findViewById(R.id.tv_current_crew);
                holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
                holder.tv_setting_current = (TextView) convertView.findViewById(R.id.tv_setting_current);
                holder.tv_freeze = (TextView) convertView.findViewById(R.id.tv_freeze);
                holder.tv_stop = (TextView) convertView.findViewById(R.id.tv_stop);
                holder.tv_setting_out = (TextView) convertView.findViewById(R.id.tv_setting_out);
                convertView.setTag(holder);
            }

            // Glide is only called when picPath is non-empty; the placeholder and error image are
            // both img_null.
            if (!TextUtils.isEmpty(lists.get(position).picPath)) {
                Glide.with(MyCrewAct.this)
                        .load(lists.get(position).picPath)
                        .placeholder(R.mipmap.img_null)
                        .error(R.mipmap.img_null)
                        .centerCrop()
                        .crossFade()
                        .into(holder.iv_crew_main_pt);
            }
            // The crew name is wrapped in Chinese title marks, e.g. a name of "ABC" shows as
            // "《ABC》".
            holder.tv_crea_name.setText("《" + lists.get(position).crewName + "》");
            holder.tv_post.setText(lists.get(position).roleNames);
            holder.tv_crew_pwd.setText(lists.get(position).enterPassword + "");
            // Every state view is hidden first because convertView may still show the previous
            // row's state; exactly one branch below then turns views back on.
            holder.tv_current_crew.setVisibility(View.GONE);
            holder.tv_apply.setVisibility(View.GONE);
            holder.tv_setting_current.setVisibility(View.GONE);
            holder.tv_freeze.setVisibility(View.GONE);
            holder.tv_stop.setVisibility(View.GONE);
            holder.tv_setting_out.setVisibility(View.GONE);
            // A stopped crew wins over any status. Status 2 shows the applying badge and 99 the
            // frozen badge. Any other status shows the quit button plus either the current badge
            // or the "set current" button. Example: status 1 with crewId equal to currentCrewId
            // shows tv_setting_out and tv_current_crew only.
            if (lists.get(position).isStop) {
                holder.tv_stop.setVisibility(View.VISIBLE);
            } else if (2 == lists.get(position).crewUserStatus) {//申请中
                holder.tv_apply.setVisibility(View.VISIBLE);
                holder.tv_setting_out.setVisibility(View.GONE);
            } else if (99 == lists.get(position).crewUserStatus) {//冻结
                holder.tv_freeze.setVisibility(View.VISIBLE);
            } else {
                holder.tv_setting_out.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(currentCrewId) && currentCrewId.equals(lists.get(position).crewId)) {//当前剧组
                    holder.tv_current_crew.setVisibility(View.VISIBLE);

                } else {
                    holder.tv_current_crew.setVisibility(View.GONE);
                    holder.tv_setting_current.setVisibility(View.VISIBLE);
                }
            }

            holder.tv_setting_out.setTag(lists.get(position).crewId);
            holder.tv_setting_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quitting needs the login password. Confirm passes this row's crewId into
                    // password(), and the dialog is kept in a field so the later callbacks can
                    // dismiss it or show its hint.
                    quitCrewDialog = new QuitCrewDialog(MyCrewAct.this, "温馨提示", "该操作将清除您在本剧组所有权限，请谨慎处理，为避免误操作，需要您输入登录密码", "", "", true).setListener(new QuitCrewDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(QuitCrewDialog dialog) {
                            password(holder, lists.get(position).crewId);

                        }

                        @Override
                        public void onCancel(QuitCrewDialog dialog) {
                            quitCrewDialog.dismiss();
                        }
                    });
                    quitCrewDialog.show();
                }
            });

            holder.tv_setting_current.setTag(lists.get(position).crewId);
            holder.tv_setting_current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 1 tells queryDispatchStatus to show the blocking dialog when a dispatch
                    // is still running.
                    queryDispatchStatus(holder, 1);


                }
            });
            // The row position is stored as a tag and parsed back on click. It indexes the
            // activity's crewList, and the edit screen opens only when canModify is true, with the
            // bean passed as the Serializable extra "crewInfo".
            holder.ll_crew_detail.setTag(position);
            holder.ll_crew_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int fromIndex = Integer.parseInt(holder.ll_crew_detail.getTag().toString());
                    Log.e("xxx", "点击剧组" + crewList.get(fromIndex).canModify);
                    if (!crewList.get(fromIndex).canModify) return;
                    Intent intent = new Intent(MyCrewAct.this, UpCrewAct.class);
                    intent.putExtra("crewInfo", (Serializable) crewList.get(fromIndex));
                    startActivity(intent);

                }
            });


            return convertView;
        }
    }

    /**
     * Cached child views of one my_crew_item row, stored in the row's tag so getView skips
     * repeated findViewById calls. queryDispatchStatus reads the target crew id from its
     * tv_setting_current.
     */
    static class ViewHolder {
        ImageView iv_crew_main_pt;
        TextView tv_crea_name;
        TextView tv_post;
        TextView tv_crew_pwd;
        TextView tv_current_crew;
        TextView tv_apply;
        TextView tv_setting_current;
        TextView tv_freeze;
        TextView tv_stop;
        TextView tv_setting_out;
        LinearLayout ll_crew_detail;
    }
}
