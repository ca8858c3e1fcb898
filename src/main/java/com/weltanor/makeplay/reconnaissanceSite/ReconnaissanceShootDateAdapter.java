/*
 * Adapter that builds one list row per ShootDateListBean, with a start-date view, an end-date view
 * and a delete control. Tapping a date opens a DateDailog seeded with the row's current text.
 * Confirming writes the date into both the view and the bean, and records the bean in map1 by
 * position. Delete removes rows whose shootId is "blank" locally. Any other row is removed only
 * after a server delete request succeeds. tvSmap and tvEmap link each position to the views built
 * most recently for it, so click handlers act on the row on screen.
 */
package com.weltanor.makeplay.reconnaissanceSite;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.ShootDateListBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.DateDailog;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 勘景拍摄日期列表
 */
public class ReconnaissanceShootDateAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy, so addItem and removeItem change the caller's data and
     * outside changes show on the next refresh.
     */
    public List<ShootDateListBean> list;
    private Context context;
    private DateDailog dateDailog;
    private int selectDateView = 1;//1、开始日期，2结束日期
    public List<String> checkIds = new ArrayList<>();
    /**
     * Rewritten on every getView call for a position; the click handlers read from here rather
     * than from captured views, so they always reach the latest inflated view.
     */
    public Map<Integer, TextView> tvSmap = new HashMap<>();
    public Map<Integer, TextView> tvEmap = new HashMap<>();
    /**
     * Beans whose start or end date was confirmed, keyed by row position; editing the same row
     * twice stores the same bean again under that key.
     */
    public Map<Integer, ShootDateListBean> map1 = new HashMap<>();
    /**
     * Scrolled to the bottom after each row removal.
     */
    public ScrollView v;

    /**
     * mlist must be non-null, since getCount and getItem use it directly.
     */
    public ReconnaissanceShootDateAdapter(ScrollView v, Context context, List<ShootDateListBean> mlist) {
        this.context = context;
        this.v = v;
        list = mlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a row above is removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so each call
        // replaces the map entries for this position with new views.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_shootdate, null);
        final TextView tv_startShootDate = v.findViewById(R.id.tv_startShootDate);
        TextView tv_endShootDate = v.findViewById(R.id.tv_endShootDate);
        LinearLayout ll_ShootDateDelete = v.findViewById(R.id.ll_ShootDateDelete);
        ShootDateListBean bean = list.get(position);
        // TextUtils.isEmpty covers both null and "", so a new row shows the grey placeholder; a
        // set date is shown in black.
        if (TextUtils.isEmpty(bean.startShootDate)) {
            tv_startShootDate.setTextColor(context.getResources().getColor(R.color.hui_di));
            tv_startShootDate.setText("开始日期");
        } else {
            tv_startShootDate.setTextColor(context.getResources().getColor(R.color.hei_zi));
            tv_startShootDate.setText(bean.startShootDate);
        }
        if (TextUtils.isEmpty(bean.endShootDate)) {
            tv_endShootDate.setTextColor(context.getResources().getColor(R.color.hui_di));
            tv_endShootDate.setText("结束日期");
        } else {
            tv_endShootDate.setTextColor(context.getResources().getColor(R.color.hei_zi));
            tv_endShootDate.setText(bean.endShootDate);
        }

        tvSmap.put(position, tv_startShootDate);
        // 开始日期
        tv_startShootDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateView = 1;
                // A placeholder is turned into "" so the dialog opens without a preset date; a row
                // showing "开始日期" opens with content "", and a row showing a chosen date passes
                // that date on.
                String content = tvSmap.get(position).getText().toString();
                if (content.equals("开始日期") || content.equals("结束日期")) {
                    content = "";
                }
                // A new dialog is made on each tap and captured by its own listener, which
                // dismisses it.
                final DateDailog dateDailog = new DateDailog(context,content,true,true);
                dateDailog.setListener(new DateDailog.DateDailogListener() {
                    @Override
                    public void onConfirm(String date) {
                        TextView textView = tvSmap.get(position);
                        textView.setText(date);
                        textView.setTextColor(context.getResources().getColor(R.color.hei_zi));
                        // Writing into the bean keeps the date when the row is rebuilt, because
                        // getView reads the bean and not the old view.
                        list.get(position).startShootDate = date;
                        map1.put(position,list.get(position));
                        dateDailog.dismiss();
                    }

                    @Override
                    public void onClear() {
                        // Clear only closes the dialog; the view text and the bean stay as they
                        // were.
                        dateDailog.dismiss();
                    }
                });
                dateDailog.show();
            }
        });
        tvEmap.put(position, tv_endShootDate);
        // 结束日期
        tv_endShootDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateView = 2;
                String content = tvEmap.get(position).getText().toString();
                if (content.equals("开始日期") || content.equals("结束日期")) {
                    content = "";
                }

                final DateDailog dateDailog = new DateDailog(context,content,true,true);
                dateDailog.setListener(new DateDailog.DateDailogListener() {
                    @Override
                    public void onConfirm(String date) {
                        TextView textView = tvEmap.get(position);
                        textView.setText(date);
                        textView.setTextColor(context.getResources().getColor(R.color.hei_zi));
                        // Same flow as the start date, but updating endShootDate through the
                        // end-date view map.
                        list.get(position).endShootDate = date;
                        map1.put(position,list.get(position));
                        dateDailog.dismiss();
                    }

                    @Override
                    public void onClear() {
                        dateDailog.dismiss();
                    }
                });
                dateDailog.show();
            }
        });
        // 删除
        ll_ShootDateDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shootId must be non-null here, since equals is called on it.
                String shootId = list.get(position).shootId;
                // 未保存的条目直接从列表移除
                if (shootId.equals("blank")) {
                    removeItem(position);
                    MyToastUtil.showToast(context, "删除成功");
                } else {
                    doDelete(shootId,position);
                }
            }
        });

        return v;
    }

    /**
     * Rows after the removed one move up one position; notifyDataSetChanged rebuilds them and
     * rewrites the view maps under their new positions.
     */
    private void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
        v.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * A row meant to be deleted without a server call needs shootId "blank".
     */
    public void addItem(ShootDateListBean bean) {
        list.add(bean);
        notifyDataSetChanged();
    }

    // 删除数据
    private void doDelete(String shootId, final int position) {
        // The bean is kept so that its index can be found again with indexOf when the reply
        // arrives; if a row above it was removed meanwhile, a bean first at position 3 is then
        // found at 2.
        final ShootDateListBean target = list.get(position);
        // Missing ids are sent as empty strings.
        String crewId = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.crewId, "");
        String userId = SharedPreferencesUtils.getString(context, SharedPreferencesUtils.userId, "");
        RequestParams params = new RequestParams(AppRequestUrl.deleteShootDate);
        params.addBodyParameter("crewId", crewId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("shootId", shootId);
        Log.e("xxx", crewId + "---" + userId + "---" + shootId);
        HttpHelper.requestByPost(params, new MyhttpCallback() {
            @Override
            public void myonSuccess(String result) {
                Log.e("xxx", "删除" + result);
                BaseBean<Object> data = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<Object>>() {
                }.getType());
                // Both a non-null data field and the success flag are required; otherwise the
                // server's message is shown and the row stays.
                if (data.data != null && data.success) {
                    int index = list.indexOf(target);
                    // indexOf returns -1 when the bean is no longer in the list; then nothing is
                    // removed, but the success toast still shows.
                    if (index >= 0) {
                        removeItem(index);
                    }
                    MyToastUtil.showToast(context, "删除成功");
                } else {
                    MyToastUtil.showToast(context, data.message);
                }
            }

            @Override
            public void myonError(Throwable ex, boolean isOnCallback) {
                // On a network error the list is left unchanged.
                MyToastUtil.showToast(context, "删除失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
