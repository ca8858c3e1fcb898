/*
 * Loads shooting-plan entries filtered by a fixed shootStatus of "2" and shows them as an
 * expandable list in which at most one row is open. initView shows the loading panel, and
 * onViewCreated binds the list and starts getData. The callback flattens each plan's location list
 * into viewList and rebuilds showMap before setting a new adapter. onFinished then chooses between
 * the list and the empty placeholder. Errors show the reload panel only while loadNum is still
 * zero, and the reload button restarts the same sequence.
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

public class TotalAlreadyFnishFg extends BaseFragment {
    /**
     * Keys are adapter positions 0..n-1, and true means that row's detail panel is expanded.
     * getView unboxes the value, so every bound position needs an entry.
     */
    private Map<Integer, Boolean> showMap = new HashMap<>();  //存放布局的显示或隐藏
    private MyListAdapter myAdapter;
    private XListView lv_af;
    /**
     * Flat list of rows built from all plans. Each row carries its parent's location as DiFang and
     * a first flag.
     */
    public List<TotalForNBean.PlanDetailListBean.LocationListBean> viewList = new ArrayList<>();
    private View mView;
    private LinearLayout layout_content_top3;
    /**
     * Sent unchanged as the shootStatus filter in every request.
     */
    private String shootStatus = "2";
    /**
     * Counts finished requests, incremented in onFinished. The error panel is only shown while it
     * is zero. It is reset to zero in initView and on reload.
     */
    private int loadNum = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned before setShowPageLaoyout runs, because that method looks up its
        // panels inside mView.
        mView = inflater.inflate(R.layout.fg_already_fnish, null);

        loadNum = 0;
        setShowPageLaoyout(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_af = (XListView) view.findViewById(R.id.lv_af);
        layout_content_top3 = (LinearLayout) view.findViewById(R.id.layout_content_top3);

        // Pull-to-refresh and load-more are both off, so the reload button is the only way to
        // request again.
        lv_af.setPullRefreshEnable(false);
        lv_af.setPullLoadEnable(false);

        // tv_reload is non-null here because initView, which runs before onViewCreated, already
        // called setShowPageLaoyout and bound it.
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
     * Besides crew and user, the date and group are read from static fields of TotalPlanInfoAct,
     * so those must be set before this fragment loads.
     */
    private void getData() {
        RequestParams params = new RequestParams(AppRequestUrl.ObtainPlayDetailList);
        params.addBodyParameter("crewId", currentCrewId);
        params.addBodyParameter("userId", currentUserId);
        params.addBodyParameter("shootStatus", shootStatus);
        params.addBodyParameter("shootDate", TotalPlanInfoAct.shootDate);
        params.addBodyParameter("groupName", TotalPlanInfoAct.planGroupName);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            private BaseBean<TotalForNBean> ob;

            @Override
            public void myonSuccess(String result) {
                // The content panel is shown as soon as any response arrives, even when parsing
                // fails or success is false. onFinished then picks between the list and the empty
                // placeholder.
                setShowPageLaoyout(1);
                Type type = new TypeToken<BaseBean<TotalForNBean>>() {
                }.getType();
                ob = MyGson.getInstance().fromJson(result, type);
                if (ob != null) {
                    if (ob.success) {
                        // viewList is cleared only when the new plan list is non-empty, so an
                        // empty result keeps the previous rows.
                        if (ob.data.getPlanDetailList() != null && ob.data.getPlanDetailList().size() > 0) {
                            viewList.clear();
                            for (int i = 0; i < ob.data.getPlanDetailList().size(); i++) {
                                if (ob.data.getPlanDetailList().get(i) != null && ob.data.getPlanDetailList().get(i).getLocationList() != null) {
                                    int size = ob.data.getPlanDetailList().get(i).getLocationList().size();
                                    for (int j = 0; j < size; j++) {
                                        // Each child row gets its parent's location, and only
                                        // index 0 is flagged first, so an address header opens
                                        // each group. Example: plan A with 3 locations and plan B
                                        // with 2 give 5 rows, with headers at rows 0 and 3.
                                        ob.data.getPlanDetailList().get(i).getLocationList().get(j).setDiFang(ob.data.getPlanDetailList().get(i).getLocation());
                                        if (j == 0)
                                            ob.data.getPlanDetailList().get(i).getLocationList().get(j).setFirst(true);

                                        viewList.add(ob.data.getPlanDetailList().get(i).getLocationList().get(j));
                                    }
                                }
                            }

                            /**
                             * 初始化  全部关闭
                             */
                            for (int i = 0; i < viewList.size(); i++) {
                                showMap.put(i, false);
                            }
                            // After collapsing every row, the first row starts expanded.
                            showMap.put(0, true);

                            // A fresh adapter is built on each successful load instead of
                            // notifying the old one.
                            myAdapter = new MyListAdapter(getActivity(), viewList);
                            lv_af.setAdapter(myAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so loadNum counts every completed attempt.
                loadNum++;
                if (viewList.size() <= 0) {
                    layout_content_top3.setVisibility(View.VISIBLE);
                    lv_af.setVisibility(View.GONE);
                } else {
                    layout_content_top3.setVisibility(View.GONE);
                    lv_af.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // Later failures leave the current view untouched. On the first load, the reload
                // panel is shown only for an HttpException or for an error raised outside the
                // callback (isOnCallback false); any other error leaves the loading panel as it
                // is.
                if (loadNum == 0) {
                    if (ex instanceof HttpException || !isOnCallback)
                        setShowPageLaoyout(2);
                }
            }
        });
    }

    private class MyListAdapter extends MyBaseAdapter<TotalForNBean.PlanDetailListBean.LocationListBean> {

        public MyListAdapter(Context context, List<TotalForNBean.PlanDetailListBean.LocationListBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Recycled row views reuse the ViewHolder stored in their tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder viewHolder = null;
            if (contentView != null) {
                viewHolder = (ViewHolder) contentView.getTag();
            } else {
                viewHolder = new ViewHolder();
                contentView = View.inflate(context, R.layout.fg_total_finish, null);
                viewHolder.ll_address = (LinearLayout) contentView.findViewById(R.id.ll_address);
                viewHolder.tv_address = (TextView) contentView.findViewById(R.id.tv_address);

                viewHolder.iv_direction = (ImageView) contentView.findViewById(R.id.iv_direction);
                viewHolder.ll_item = (LinearLayout) contentView.findViewById(R.id.ll_item);
                viewHolder.ll_detail = (LinearLayout) contentView.findViewById(R.id.ll_detail);

                viewHolder.tv_changci_num = (TextView) contentView.findViewById(R.id.tv_changci_num);
                viewHolder.tv_detail_info = (TextView) contentView.findViewById(R.id.tv_detail_info);
                viewHolder.tv_changjiang = (TextView) contentView.findViewById(R.id.tv_changjiang);
                viewHolder.tv_qifen = (TextView) contentView.findViewById(R.id.tv_qifen);
                viewHolder.tv_yeliang = (TextView) contentView.findViewById(R.id.tv_yeliang);
                viewHolder.tv_yanyuan = (TextView) contentView.findViewById(R.id.tv_yanyuan);
                viewHolder.tv_teyue = (TextView) contentView.findViewById(R.id.tv_teyue);

                viewHolder.tv_qunzong = (TextView) contentView.findViewById(R.id.tv_qunzong);
                viewHolder.tv_fuhuadao = (TextView) contentView.findViewById(R.id.tv_fuhuadao);
                viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
                viewHolder.tv_beizhu = (TextView) contentView.findViewById(R.id.tv_beizhu);

                viewHolder.tv_shangzhi = (TextView) contentView.findViewById(R.id.tv_shangzhi);

                contentView.setTag(viewHolder);
            }

            // The address header appears only on the first row of each plan group. Hiding it on
            // other rows matters because recycled views may still show it.
            if (lists.get(position).isFirst()) {
                viewHolder.tv_address.setText(lists.get(position).getDiFang());
                viewHolder.ll_address.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_address.setVisibility(View.GONE);
            }
            Log.e("xxx", "已完成---" + lists.get(position).getViewNo() + "");

            // For crewType "1" or "2" the full viewNo is shown. Otherwise the part after the first
            // '-' is shown: "3-12" gives "12", and "12" has no dash so stays "12".
            if (SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("1") ||
                    SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewType, "").equals("2")) {
                viewHolder.tv_changci_num.setText(lists.get(position).getViewNo());
            } else {
                if (!TextUtils.isEmpty(lists.get(position).getViewNo())) {
                    String[] ss = lists.get(position).getViewNo().split("-");
                    viewHolder.tv_changci_num.setText(ss.length > 1 ? ss[1] : lists.get(position).getViewNo());
                } else {
                    viewHolder.tv_changci_num.setText("");
                }
            }

            // String concatenation turns null fields into the text "null".
            viewHolder.tv_detail_info.setText(lists.get(position).getLocation() + "  "
                    + lists.get(position).getAtmosphereName() + " " + lists.get(position).getSite());//长江   起风  室内

            viewHolder.tv_changjiang.setText(lists.get(position).getLocation() + "");//长江
            viewHolder.tv_qifen.setText(lists.get(position).getAtmosphereName() + "    " + lists.get(position).getSite());

            viewHolder.tv_yeliang.setText(lists.get(position).getPageCount() + "");
            viewHolder.tv_yanyuan.setText(lists.get(position).getMajorRole() + "");

            viewHolder.tv_teyue.setText(lists.get(position).getGuestRole() + "");

            String qunZong = lists.get(position).getMessRole() + " ";
            viewHolder.tv_qunzong.setText(StrUtil.parseEmpty(qunZong) + "");

            // The four fields are joined with '/'. The text is cleared only when all four are
            // empty strings, which gives exactly "///". Null fields appear as "null", so they do
            // not match.
            String fuhuadao = lists.get(position).getClothes() + "/" + lists.get(position).getMakeUp()
                    + "/" + lists.get(position).getNormalTool() + "/" + lists.get(position).getSpacialTool();
            if (!("///").equals(fuhuadao)) {
                viewHolder.tv_fuhuadao.setText(fuhuadao + "");
            } else {
                viewHolder.tv_fuhuadao.setText("");
            }
            String content = lists.get(position).getMainContent() + " ";
            viewHolder.tv_content.setText(StrUtil.parseEmpty(content) + "");
            //备注
            String remark = lists.get(position).getRemark() + " ";
            viewHolder.tv_beizhu.setText(StrUtil.parseEmpty(remark) + "");

            if (!TextUtils.isEmpty(lists.get(position).getAdvertName()))
                viewHolder.tv_shangzhi.setText(lists.get(position).getAdvertName() + "");
            else
                viewHolder.tv_shangzhi.setText("");

            // Unboxing throws NullPointerException if showMap has no entry for this position.
            if (showMap.get(position)) {
                viewHolder.ll_detail.setVisibility(View.VISIBLE);
                viewHolder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_zhangkai));
            } else {
                viewHolder.ll_detail.setVisibility(View.GONE);
                viewHolder.iv_direction.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shouqi));
            }

            // The listener is replaced on every bind, so it always captures the row's current
            // position.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accordion behaviour: the clicked row toggles and every other row closes.
                    // Example: with row 2 open, clicking row 4 closes 2 and opens 4; clicking row
                    // 4 again leaves all rows closed.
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
                    // Rebinds every visible row so both the detail panels and the arrow icons
                    // reflect the new showMap.
                    myAdapter.notifyDataSetChanged();
                }
            });


            return contentView;
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It only caches the views of one inflated
     * row.
     */
    static class ViewHolder {
        LinearLayout ll_address;
        TextView tv_address;
        ImageView iv_direction;
        LinearLayout ll_item;
        LinearLayout ll_detail;

        TextView tv_changci_num;
        TextView tv_detail_info;
        TextView tv_changjiang;
        TextView tv_qifen;
        TextView tv_yeliang;
        TextView tv_yanyuan;
        TextView tv_teyue;

        TextView tv_qunzong;
        TextView tv_fuhuadao;
        TextView tv_content;
        TextView tv_beizhu;
        TextView tv_shangzhi;
    }


    /**
     * The loading, reload and content panels are looked up lazily from mView on the first
     * setShowPageLaoyout call.
     */
    private LinearLayout ll_loading, ll_reload, ll_content;
    private TextView tv_reload;

    /**
     * Type 0 shows loading, 1 shows content and 2 shows reload, each hiding the other two panels.
     * Any other value changes nothing. The lookup runs again whenever ll_loading is still null.
     */
    private void setShowPageLaoyout(int type) {
        if (ll_loading == null) {
            tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
            ll_loading = (LinearLayout) mView.findViewById(R.id.ll_loading);
            ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
            ll_reload = (LinearLayout) mView.findViewById(R.id.ll_reload);
        }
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
