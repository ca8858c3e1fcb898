/*
 * Shows the not-yet-shot items of a plan. It posts a request with shootStatus "0" plus the crew,
 * user, shoot date and group, flattens each plan entry's location list into one list, and binds
 * that list to an expandable list view. While the request runs, setShowPageLaoyout switches
 * between the loading, content and reload panels, and the reload button starts the request again.
 * After each request the fragment shows either the list or an empty-state layout, depending on
 * whether any items arrived. The adapter reads the shared showMap to decide which rows show their
 * detail panel, and a tap on a row leaves at most one row expanded.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.TotalForNBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.utils.StrUtil;
import com.weltanor.makeplay.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class TotalNoFnishFg extends BaseFragment {
    private View mView;
    private XListView lv_af;

    // 每一项是否展开详情
    private Map<Integer, Boolean> showMap = new HashMap<Integer, Boolean>();
    private MyListAdapter myAdapter;
    private LinearLayout layout_content_top3;
    /**
     * Holds the flattened rows in display order. This same list is passed to the adapter, so
     * clearing and refilling it changes what the adapter shows.
     */
    public List<TotalForNBean.PlanDetailListBean.LocationListBean> viewList = new ArrayList<>();
    /**
     * This status is sent as the shootStatus body parameter, and "0" selects the not-finished
     * items.
     */
    private String shootStatus = "0";

    //    页面的三种状态  正在加载，加载错误，加载成功
    private TextView tv_reload;
    private LinearLayout ll_loading;
    private LinearLayout ll_content;
    private LinearLayout ll_reload;
    /**
     * Counts the requests that have finished since the last reset. It is reset to 0 on inflate and
     * on every reload tap, so the error panel appears only if the first request after a reset
     * fails.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_already_fnish, null);
        loadNum = 0;
        // Besides showing the loading panel, this call looks up tv_reload. onViewCreated runs
        // after initView and attaches its click listener to tv_reload, which depends on that
        // lookup having been done here.
        setShowPageLaoyout(0);
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_af = (XListView) view.findViewById(R.id.lv_af);
        layout_content_top3 = (LinearLayout) view.findViewById(R.id.layout_content_top3);
        // Pull-to-refresh and load-more are both turned off, so the reload button and the first
        // load are the only ways a request starts.
        lv_af.setPullLoadEnable(false);
        lv_af.setPullRefreshEnable(false);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNum = 0;
                setShowPageLaoyout(0);
                getData();
            }
        });

        getData();
    }

    /**
     * The date and group name are read from static fields on TotalPlanInfoAct, so they must be set
     * before this fragment loads.
     */
    private void getData() {
//        未完成：0
        RequestParams requestParams = new RequestParams(AppRequestUrl.ObtainPlayDetailList);
        requestParams.addBodyParameter("crewId", currentCrewId);
        requestParams.addBodyParameter("userId", currentUserId);
        requestParams.addBodyParameter("shootStatus", shootStatus);
        requestParams.addBodyParameter("shootDate", TotalPlanInfoAct.shootDate);
        requestParams.addBodyParameter("groupName", TotalPlanInfoAct.planGroupName);
        HttpHelper.requestByPost(requestParams, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                // The content panel is shown as soon as any response arrives, before parsing. A
                // response that fails to parse or has success false still leaves the content panel
                // visible.
                setShowPageLaoyout(1);
                // The anonymous TypeToken subclass keeps the generic type BaseBean<TotalForNBean>,
                // so Gson can build the nested bean rather than a raw map.
                Type typeToken = new TypeToken<BaseBean<TotalForNBean>>() {
                }.getType();
                BaseBean<TotalForNBean> bean = MyGson.getInstance().fromJson(result, typeToken);
                if (bean != null && bean.success) {
                    // If the plan list is missing or empty, viewList, showMap and the current
                    // adapter keep their previous contents.
                    if (bean.data.getPlanDetailList() != null && bean.data.getPlanDetailList().size() > 0) {
                        viewList.clear();
                        int planS = bean.data.getPlanDetailList().size();
                        // Each location row is tagged with its parent's location name and marked
                        // first if it is index 0, so the adapter can show one address header per
                        // group. Example: plan A with 2 locations and plan B with 1 give [A0
                        // first, A1, B0 first].
                        for (int j = 0; j < planS; j++) {
                            if (bean.data.getPlanDetailList().get(j) != null && bean.data.getPlanDetailList().get(j).getLocationList() != null) {
                                int s1 = bean.data.getPlanDetailList().get(j).getLocationList().size();
                                for (int i = 0; i < s1; i++) {
                                    bean.data.getPlanDetailList().get(j).getLocationList().get(i).setDiFang(bean.data.getPlanDetailList().get(j).getLocation());
                                    if (i == 0) {
                                        bean.data.getPlanDetailList().get(j).getLocationList().get(i).setFirst(true);
                                    }
                                    viewList.add(bean.data.getPlanDetailList().get(j).getLocationList().get(i));

                                }
                            }
                        }
                        // All rows are collapsed and then row 0 is expanded, so a fresh load opens
                        // only the first row.
                        int size = viewList.size();
                        for (int i = 0; i < size; i++) {
                            showMap.put(i, false);
                        }
                        showMap.put(0, true);
                        // A new adapter is created on each successful load rather than calling
                        // notifyDataSetChanged, so the click handlers always see the current
                        // myAdapter.
                        myAdapter = new MyListAdapter(getActivity(), viewList);
                        lv_af.setAdapter(myAdapter);
                    }
                }
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // An HttpException, or an error that did not come from the callback, shows the
                // reload panel only when loadNum is 0. Errors on later requests leave the current
                // view in place.
                if (loadNum == 0 && (ex instanceof HttpException || !isOnCallback)) {
                    setShowPageLaoyout(2);
                }
            }

            @Override
            public void onFinished() {
                // This runs after success or error, so the list-versus-empty choice below always
                // follows the current contents of viewList.
                loadNum++;
                if (viewList.size() > 0) {
                    layout_content_top3.setVisibility(View.GONE);
                    lv_af.setVisibility(View.VISIBLE);
                } else {
                    layout_content_top3.setVisibility(View.VISIBLE);
                    lv_af.setVisibility(View.GONE);
                }
            }


        });

    }

    /**
     * 0 shows loading, 1 shows content and 2 shows reload; any other value changes nothing. The
     * views are looked up once, the first time ll_loading is still null.
     */
    private void setShowPageLaoyout(int num) {
        if (ll_loading == null) {
            tv_reload = ((TextView) mView.findViewById(R.id.tv_reload));
            ll_loading = ((LinearLayout) mView.findViewById(R.id.ll_loading));
            ll_content = ((LinearLayout) mView.findViewById(R.id.ll_content));
            ll_reload = ((LinearLayout) mView.findViewById(R.id.ll_reload));
        }
        if (num == 0) {
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
        } else if (num == 1) {
            ll_reload.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        } else if (num == 2) {
            ll_loading.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            ll_reload.setVisibility(View.VISIBLE);
        }
    }

    private class MyListAdapter extends MyBaseAdapter<TotalForNBean.PlanDetailListBean.LocationListBean> {

        public MyListAdapter(Context context, List<TotalForNBean.PlanDetailListBean.LocationListBean> lists) {
            super(context, lists);
        }

        /**
         * Rows are recycled through ViewHolder. A reused convertView brings its holder back via
         * getTag, so only new rows are inflated and searched.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.fg_total_finish, null);
                holder.ll_address = ((LinearLayout) convertView.findViewById(R.id.ll_address));
                holder.tv_address = ((TextView) convertView.findViewById(R.id.tv_address));
                holder.iv_direction = ((ImageView) convertView.findViewById(R.id.iv_direction));
                holder.ll_item = ((LinearLayout) convertView.findViewById(R.id.ll_item));
                holder.ll_detail = ((LinearLayout) convertView.findViewById(R.id.ll_detail));
                holder.tv_changci_num = ((TextView) convertView.findViewById(R.id.tv_changci_num));
                holder.tv_detail_info = ((TextView) convertView.findViewById(R.id.tv_detail_info));
                holder.tv_changjiang = ((TextView) convertView.findViewById(R.id.tv_changjiang));
                holder.tv_qifen = ((TextView) convertView.findViewById(R.id.tv_qifen));
                holder.tv_yeliang = ((TextView) convertView.findViewById(R.id.tv_yeliang));
                holder.tv_yanyuan = ((TextView) convertView.findViewById(R.id.tv_yanyuan));
                holder.tv_teyue = ((TextView) convertView.findViewById(R.id.tv_teyue));
                holder.tv_qunzong = ((TextView) convertView.findViewById(R.id.tv_qunzong));
                holder.tv_fuhuadao = ((TextView) convertView.findViewById(R.id.tv_fuhuadao));
                holder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
                holder.tv_beizhu = ((TextView) convertView.findViewById(R.id.tv_beizhu));
                holder.tv_shangzhi = (TextView) convertView.findViewById(R.id.tv_shangzhi);
                convertView.setTag(holder);
            }

            // Only the first row of each location group shows the address header carrying the
            // parent's location name.
            if (lists.get(position).isFirst()) {
                holder.tv_address.setText(lists.get(position).getDiFang());
                holder.ll_address.setVisibility(View.VISIBLE);
            } else {
                holder.ll_address.setVisibility(View.GONE);
            }
            Log.e("xxx", "未完成---" + lists.get(position).getViewNo());
            // 剧组类型为 1、2 时显示完整场次号，否则只显示 "-" 后的部分
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") || SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                holder.tv_changci_num.setText(lists.get(position).getViewNo());
            } else {
                // Outside crew types 1 and 2, the part after the first "-" is shown. For example,
                // "3-12" shows "12", "1-2-3" shows "2", and "12" has no dash, so split gives one
                // element and the full value is shown.
                if (!TextUtils.isEmpty(lists.get(position).getViewNo())) {
                    String[] split = lists.get(position).getViewNo().split("-");
                    holder.tv_changci_num.setText(split.length > 1 ? split[1] : lists.get(position).getViewNo());
                } else {
                    holder.tv_changci_num.setText("");
                }
            }

            holder.tv_detail_info.setText(lists.get(position).getLocation() + "  " + lists.get(position).getAtmosphereName() + " " + lists.get(position).getSite());
            holder.tv_changjiang.setText(lists.get(position).getLocation() + "");
            holder.tv_qifen.setText(lists.get(position).getAtmosphereName() + "    " + lists.get(position).getSite());
            // Appending "" turns the value into a String. That way setText treats it as text even
            // if the getter returns a number, whereas setText(int) would treat a number as a
            // string resource id.
            holder.tv_yeliang.setText(lists.get(position).getPageCount() + "");
            holder.tv_yanyuan.setText(lists.get(position).getMajorRole() + "");
            holder.tv_teyue.setText(lists.get(position).getGuestRole() + "");
            // The trailing space means parseEmpty always receives a non-null String. A null role
            // becomes "null " through string concatenation.
            String temp = lists.get(position).getMessRole() + " ";
            holder.tv_qunzong.setText("" + StrUtil.parseEmpty(temp));
            String lll = lists.get(position).getClothes()
                    + "/" + lists.get(position).getMakeUp() + "/"
                    + lists.get(position).getNormalTool() + "/" + lists.get(position).getSpacialTool();
            // The separators alone ("///") mean all four parts were empty strings, so blank text
            // is shown. A null part would appear as "null" and would not match.
            if (!"///".equals(lll)) {
                holder.tv_fuhuadao.setText(lll);
            } else {
                holder.tv_fuhuadao.setText("");
            }
            String temp1 = lists.get(position).getMainContent() + " ";
            holder.tv_content.setText("" + StrUtil.parseEmpty(temp1));
            String temp2 = lists.get(position).getRemark() + " ";
            holder.tv_beizhu.setText("" + StrUtil.parseEmpty(temp2));
            if (!TextUtils.isEmpty(lists.get(position).getAdvertName())) {
                holder.tv_shangzhi.setText(lists.get(position).getAdvertName() + "");
            } else {
                holder.tv_shangzhi.setText("");
            }
            // The expanded state also picks the arrow icon, icon_zhangkai when open and
            // icon_shouqi when closed.
            if (showMap.get(position)) {
                holder.ll_detail.setVisibility(View.VISIBLE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                holder.ll_detail.setVisibility(View.GONE);
                holder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }

            // A new listener is set on each bind, so the captured position always matches the row
            // currently shown in this recycled view.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is toggled and every other row is collapsed. For example,
                    // with row 0 open, tapping row 2 closes 0 and opens 2, and tapping row 2 again
                    // leaves all rows closed.
                    for (int i = 0; i < showMap.size(); i++) {
                        if (position == i) {
                            if (showMap.get(i)) {
                                showMap.put(i, false);
                            } else {
                                showMap.put(i, true);
                            }
                        } else {
                            showMap.put(i, false);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            });


            return convertView;
        }
    }

    /**
     * It is static, so it holds no reference to the fragment. It only caches one row's child
     * views.
     */
    static class ViewHolder {
        LinearLayout ll_address, ll_item, ll_detail;
        TextView tv_address, tv_changci_num, tv_detail_info, tv_changjiang,
                tv_qifen, tv_yeliang, tv_yanyuan, tv_teyue, tv_qunzong, tv_fuhuadao,
                tv_content, tv_beizhu, tv_shangzhi;
        ImageView iv_direction;

    }
}
