/*
 * Shows the crew's hotel list in a RecyclerView and lets the user switch between a browsing mode
 * and a batch-delete mode. Once the view is created, getData posts the crew and user IDs and
 * stores the returned hotel list. When that request finishes, it installs a fresh HotelListAdapter
 * in browsing mode, and tapping an item opens RoomInfoAct. changeState swaps both the adapter and
 * the toolbar views between the two modes. In delete mode, getStringBuilder reads the adapter's
 * map of hotel IDs to checked flags, and deleteHotelInfo sends the confirmed IDs; on success it
 * posts refresh events, including the RuZhuEvent whose handler here calls getData again.
 */
package com.weltanor.makeplay.quarterage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.HotelListBean;
import com.weltanor.makeplay.bean.eventbus.AMainEvent;
import com.weltanor.makeplay.bean.eventbus.FangFeiEvent;
import com.weltanor.makeplay.bean.eventbus.JiLUEvent;
import com.weltanor.makeplay.bean.eventbus.RiBaoEvent;
import com.weltanor.makeplay.bean.eventbus.RuZhuEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class IntakeFg extends BaseFragment {

    private View v_subtract;
    private LinearLayout ll_add;
    private RecyclerView rc_hotel;
    /**
     * Stays null until a successful load; it is passed to every adapter built here, and the item
     * click handlers index into it by position.
     */
    private List<HotelListBean.HotelModel> hotelList;
    /**
     * Replaced on every changeState call and every finished load, so the delete button, the
     * select-all box and deleteHotelInfo act on whichever adapter is current.
     */
    private HotelListAdapter adapter;
    private CheckBox cb_selectAll;
    private LinearLayout ll_operation_btn;
    private Button bt_delete;
    /**
     * Holds the comma-joined IDs from the latest delete click; the dialog's confirm handler reads
     * this field at confirm time rather than a captured copy.
     */
    private String hotelId = null;
    /**
     * Built on the first delete click and reused on every later one.
     */
    private HintDialog deleteCarInfoD;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.intake, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v_subtract = view.findViewById(R.id.v_subtract);
        cb_selectAll = view.findViewById(R.id.cb_selectAll);
        ll_add = view.findViewById(R.id.ll_add);
        rc_hotel = view.findViewById(R.id.rc_hotel);
        ll_operation_btn = view.findViewById(R.id.ll_operation_btn);
        bt_delete = view.findViewById(R.id.bt_delete);
        setOnListener();
        // The stored flag defaults to true, so the add entry stays hidden unless "readonly" has
        // been saved as false.
        if (SharedPreferencesUtils.getBoolean(getActivity(), "readonly", true)) {
            ll_add.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rc_hotel.setLayoutManager(linearLayoutManager);
        // No adapter is attached until this request finishes and its onFinished callback installs
        // one.
        getData();
    }


    /**
     * 切换管理状态
     *
     * @param state
     */
    public void changeState(int state) {
        // The adapter's mode flag runs opposite to the state argument: state 1 builds a mode 0
        // adapter and state 0 builds a mode 1 adapter. Any other value builds nothing and only
        // re-attaches the current adapter.
        if (state == 1) {
            v_subtract.setVisibility(View.VISIBLE);
            cb_selectAll.setVisibility(View.GONE);
            ll_operation_btn.setVisibility(View.GONE);
            ll_add.setClickable(true);
            rc_hotel.setClickable(true);
            // Clearing select-all on the way back keeps a stale tick from showing the next time
            // management mode is entered.
            cb_selectAll.setChecked(false);
            //0 正常模式  1 管理模式
            adapter = new HotelListAdapter(getActivity(), getContext(), hotelList, 0, new HotelListAdapter.OnCheckListener() {
                @Override
                public void onCheck(boolean isSelectAll) {
                    cb_selectAll.setChecked(isSelectAll);
                }
            });
        } else if (state == 0) {
            cb_selectAll.setVisibility(View.VISIBLE);
            v_subtract.setVisibility(View.GONE);
            ll_operation_btn.setVisibility(View.VISIBLE);
            ll_add.setClickable(false);
            //0 正常模式  1 管理模式
            adapter = new HotelListAdapter(getActivity(), getContext(), hotelList, 1, new HotelListAdapter.OnCheckListener() {
                @Override
                public void onCheck(boolean isSelectAll) {
                    cb_selectAll.setChecked(isSelectAll);
                }
            });
        }
        rc_hotel.setAdapter(adapter);
        rc_hotel.setClickable(false);
        // The click listener belongs to the adapter instance, so every newly built adapter needs
        // it set again.
        adapter.setOnRecyclerViewListener(new HotelListAdapter.OnRecyclerViewListener() {
            @Override
            public void onClick(int position, View v) {
                // The position indexes hotelList directly, which assumes the adapter shows the
                // same list in the same order.
                HotelListBean.HotelModel hotelModel = hotelList.get(position);
                Intent intent = new Intent(getContext(), RoomInfoAct.class);
                intent.putExtra("hotelName", hotelModel.hotelName);
                intent.putExtra("hotelId", hotelModel.id);
                getActivity().startActivity(intent);
            }
        });

    }

    private void setOnListener() {
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HotelInfoAct.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getStringBuilder returns an empty string when nothing is checked, so the user
                // gets a toast and no dialog opens.
                hotelId = getStringBuilder();
                if (TextUtils.isEmpty(hotelId.toString())) {
                    MyToastUtil.showToast(getActivity(), "请选择酒店");
                    return;
                }
                // Creating the dialog once is enough because the confirm handler reads the hotelId
                // field, not a value captured when the dialog was built.
                if (deleteCarInfoD == null) {
                    deleteCarInfoD = new HintDialog(getActivity(), "你确定要删除酒店吗？");
                    deleteCarInfoD.setListener(new HintDialog.HintDialogListener() {
                        @Override
                        public void onConfirm(HintDialog hintDialog) {
                            deleteCarInfoD.dismiss();
                            Log.i("xxx", "====onClick: " + hotelId);
                            // hotelId is reassigned on every delete click, so even the reused
                            // dialog deletes the current selection.
                            deleteHotelInfo(hotelId);
                        }

                        @Override
                        public void onCancel(HintDialog hintDialog) {
                            deleteCarInfoD.dismiss();
                        }
                    });
                    deleteCarInfoD.show();
                } else {
                    deleteCarInfoD.show();
                }
            }
        });

        cb_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    // The box has already toggled by the time the click arrives, so its new
                    // checked state is passed on to check or uncheck every row.
                    adapter.notifCheckData(true);
                } else {
                    adapter.notifCheckData(false);
                }
            }
        });

    }

    /**
     * 通过 哈希表中获取选中的 酒店 ID  返回字符串
     *
     * @return
     */
    private String getStringBuilder() {
        // Example: with "3" and "9" checked and "7" unchecked, the loop builds "3,9,", and the
        // trim below leaves "3,9". The order follows the map's key iteration.
        StringBuilder builder = new StringBuilder();
        for (String key : adapter.map.keySet()) {
            if (adapter.map.get(key)) {
                Log.i("xxx", "---onClick: " + key);
                String str = key + ",";
                builder.append(str);
            }
        }
        // The guard matters because deleteCharAt(-1) on an empty builder would throw.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    private void getData() {

        RequestParams params = new RequestParams(AppRequestUrl.obtainHotelList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        Log.e("xxx", "入住---" + params.toString());
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "入住结果---" + result);
                BaseBean<HotelListBean> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<HotelListBean>>() {
                }.getType());

                // A hotelList is replaced only by a successful reply that carries a non-null list.
                // A failed reply or a null list keeps the previous contents, and onFinished reuses
                // them.
                if (baseBean != null && baseBean.success) {
                    if (baseBean.data.hotelList != null) {
                        hotelList = baseBean.data.hotelList;
                    }
                } else if (baseBean != null) {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(getActivity(), "网络异常，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The adapter is rebuilt in mode 0 every time, so any reload, including the one
                // after a delete, puts the rows back into browsing mode. In xUtils, onFinished
                // follows the success, error or cancel callback.
                adapter = new HotelListAdapter(getActivity(), getContext(), hotelList, 0, new HotelListAdapter.OnCheckListener() {
                    @Override
                    public void onCheck(boolean isSelectAll) {
                        cb_selectAll.setChecked(isSelectAll);
                    }
                });
                rc_hotel.setAdapter(adapter);
                adapter.setOnRecyclerViewListener(new HotelListAdapter.OnRecyclerViewListener() {
                    @Override
                    public void onClick(int position, View v) {
                        HotelListBean.HotelModel hotelModel = hotelList.get(position);
                        Intent intent = new Intent(getContext(), RoomInfoAct.class);
                        intent.putExtra("hotelName", hotelModel.hotelName);
                        intent.putExtra("hotelId", hotelModel.id);
                        getActivity().startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 批量删除酒店
     *
     * @param hotelIds
     */
    private void deleteHotelInfo(String hotelIds) {
        //将集合中保存的勾选信息清空
        adapter.map.clear();
        // The checks are cleared before the server answers, so after a failed delete the user has
        // to tick the hotels again.
        String url = AppRequestUrl.deleteHotelById;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        // This is the comma-joined string produced by getStringBuilder, for example "3,9".
        params.addBodyParameter("hotelIds", hotelIds);
        HttpHelper.requestByPost(params, new MyhttpCallback() {

            @Override
            public void myonSuccess(String result) {
                BaseBean<Object> baseBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // A reply that is not a success only shows the server message and leaves the list
                // alone, posting no events.
                if (baseBean != null && baseBean.success) {

                    //首先把当前的酒店列表清空
                    if (hotelList != null) {
                        // The list is emptied once the server confirms the delete. It is refilled only through
                        // getData, which the RuZhuEvent posted below triggers in onEventMainThread.
                        hotelList.clear();
                        // The list shows empty from this point until the reload triggered below
                        // fills it again.
                        adapter.notifyDataSetChanged();
                    }
                    //抛入住编辑列表通知
                    RuZhuEvent ruZhuEvent = new RuZhuEvent();
                    EventBus.getDefault().post(ruZhuEvent);
                    //总览
                    AMainEvent aMainEvent = new AMainEvent();
                    // Each event is posted as a new instance with no fields set, except
                    // RiBaoEvent, whose actionCode is set to 0 first.
                    EventBus.getDefault().post(aMainEvent);
                    //房费
                    FangFeiEvent fangFeiEvent = new FangFeiEvent();
                    EventBus.getDefault().post(fangFeiEvent);
                    //日报
                    RiBaoEvent riBaoEvent = new RiBaoEvent();
                    riBaoEvent.actionCode = 0;
                    EventBus.getDefault().post(riBaoEvent);
                    //记录
                    JiLUEvent jiLUEvent = new JiLUEvent();
                    EventBus.getDefault().post(jiLUEvent);

                    MyToastUtil.showToast(getActivity(), "删除成功");
                } else if (baseBean != null) {
                    MyToastUtil.showToast(getActivity(), baseBean.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                MyToastUtil.showToast(getActivity(), "网络异常，请检查网络");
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
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread,
     * so this reload starts on the UI thread whichever thread posted the RuZhuEvent.
     */
    public void onEventMainThread(RuZhuEvent event) {
        getData();
    }

}
