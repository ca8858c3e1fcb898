/*
 * Shows a dialog at the bottom of the screen listing rental cars grouped by region in an
 * ExpandableListView. showDialog parses the JSON string into a RentCarDetailBean and hands its
 * carBeans list to MyExpandableAdapter. It then expands every group and consumes group clicks, so
 * the list stays fully open. The adapter turns each RentCarBean into a region header and each
 * entry of its carInfoList into a read-only row showing brand, type, price, quantity and day
 * count.
 */
package com.weltanor.makeplay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.rentcar.RentCarAct;
import com.weltanor.makeplay.rentcar.bean.RentCarBean;
import com.weltanor.makeplay.rentcar.bean.RentCarDetailBean;

import java.util.List;

public class PopWindowsRentCar {
    /**
     * data must be JSON whose carBeans list, and each bean's carInfoList, are present, because the
     * expand loop and the adapter read them directly.
     */
    public static void showDialog(final RentCarAct context, final WindowManager wm, String data) {

        View rentCarView = View.inflate(context, R.layout.pop_layout_rent_car, null);
        final Dialog mCameraDialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        mCameraDialog.setContentView(rentCarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mCameraDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams layparams = window.getAttributes();

        layparams.x = 0;
        layparams.y = wm.getDefaultDisplay().getHeight();
        layparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ExpandableListView ExpandableListView = (ExpandableListView) rentCarView.findViewById(R.id.elv_rentCar);
        // Passing null removes the expand/collapse arrow, which fits groups that never collapse.
        ExpandableListView.setGroupIndicator(null);

        ExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default toggle never runs and tapping
                // a header cannot collapse its group.
                return true;
            }
        });

        Gson gson = new Gson();
        RentCarDetailBean rentCarDetailBean = gson.fromJson(data, RentCarDetailBean.class);

        MyExpandableAdapter adapter = new MyExpandableAdapter(context, rentCarDetailBean.carBeans);

        ExpandableListView.setAdapter(adapter);
        // Must run after setAdapter, because expandGroup works on the adapter's groups; one call
        // per region opens them all, e.g. three regions expand groups 0, 1 and 2.
        for (int i = 0; i < rentCarDetailBean.carBeans.size(); i++) {
            ExpandableListView.expandGroup(i);
        }

        // Applies the bottom placement edits to the window before it is shown.
        mCameraDialog.onWindowAttributesChanged(layparams);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * Backs the list directly with the parsed beans: group positions index into rentCarBeans and
     * child positions into that bean's carInfoList.
     */
    static class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<RentCarBean> rentCarBeans;

        public MyExpandableAdapter(Context context, List<RentCarBean> rentCarBeans) {
            this.context = context;
            this.rentCarBeans = rentCarBeans;
        }

        @Override
        public int getGroupCount() {
            return rentCarBeans.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return rentCarBeans.get(groupPosition).carInfoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return rentCarBeans.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return rentCarBeans.get(groupPosition).carInfoList.get(childPosition);
        }

        /**
         * Ids are plain positions, which is why hasStableIds reports false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_rentcar_group_item, null);
            TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_location);

            // The region string is shown as-is as the group header.
            tvLocation.setText(rentCarBeans.get(groupPosition).region);
            Log.e("xxx", "父----" + rentCarBeans.get(groupPosition).region);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_rentcar_child_item, null);
            TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tvDays = (TextView) convertView.findViewById(R.id.tv_days);

            RentCarBean.CarInfoListBean infoListBean = rentCarBeans.get(groupPosition).carInfoList.get(childPosition);
            Log.e("xxx", "子----" + infoListBean.type + infoListBean.price);
            // Brand and type are joined with one space, e.g. brands "A" and type "B" show "A B";
            // the price gets a yuan sign prefix.
            tvType.setText(infoListBean.brands + " " + infoListBean.type);
            tvPrice.setText("￥ " + infoListBean.price);
            // TextUtils.isEmpty is true for null as well as "", so a missing amount shows 0
            // instead of "null".
            if (TextUtils.isEmpty(infoListBean.amount)) {
                tvNum.setText("数量 :  0");
            } else {
                tvNum.setText("数量 : " + infoListBean.amount);
            }
            // The same fallback applies to dayCount: an absent or empty value reads as 0 days.
            if (TextUtils.isEmpty(infoListBean.dayCount)) {
                tvDays.setText("天数 :  0");
            } else {
                tvDays.setText("天数 : " + infoListBean.dayCount);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false makes the rows non-clickable, in line with the consumed group
            // clicks.
            return false;
        }
    }

}
