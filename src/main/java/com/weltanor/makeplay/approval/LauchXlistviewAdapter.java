package com.weltanor.makeplay.approval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.bean.ApprovalListBean;
import com.weltanor.makeplay.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * xlistview适配器
 */
public class LauchXlistviewAdapter extends MyBaseAdapter<ApprovalListBean.ReceiptListBean>{

	private Context context;
	/**
	 * Maps a list position to the marker view of the row last bound there. Rebinding a position
	 * overwrites its entry.
	 */
	private Map<Integer, ImageView> map = new HashMap<Integer, ImageView>();

	public LauchXlistviewAdapter(Context context, List<ApprovalListBean.ReceiptListBean> lists) {
		super(context, lists);
		this.context=context;
	}

	/**
	 * Covers the deprecated getDrawable call and setBackground, which needs API 16, further down.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder1 holder;
		// A recycled row already carries its holder as the tag, so the child views are not looked
		// up again.
		if (view != null) {
			holder = (ViewHolder1) view.getTag();
		}else {
			holder=new ViewHolder1();
			view=View.inflate(context, R.layout.approval_list_item,null);
			holder.tv_documents_type=(TextView) view.findViewById(R.id.tv_documents_type);
			holder.tv_num_name=(TextView) view.findViewById(R.id.tv_num_name);
			holder.tv_approvalTitle=(TextView) view.findViewById(R.id.tv_approvalTitle);
			holder.tv_date=(TextView) view.findViewById(R.id.tv_date);
			holder.tv_money=(TextView) view.findViewById(R.id.tv_money);
			holder.tv_explain=(TextView) view.findViewById(R.id.tv_explain);
			holder.iv_ApprovalType=(ImageView) view.findViewById(R.id.iv_ApprovalType);
			holder.ll_moneyOrDay=(LinearLayout) view.findViewById(R.id.ll_moneyOrDay);
			holder.tv_moneyOrDay=(TextView) view.findViewById(R.id.tv_moneyOrDay);
			holder.iv_new_message_marker = (ImageView) view.findViewById(R.id.iv_new_message_marker);
			holder.tv_days=(TextView) view.findViewById(R.id.tv_days);
			holder.ll_days=(LinearLayout) view.findViewById(R.id.ll_days);
			holder.image_cc = (ImageView) view.findViewById(R.id.image_cc);
			view.setTag(holder);
		}

		if (lists.get(position).status==1) {
			//草稿
			holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_draft);
		}else if (lists.get(position).status==2) {
			//审批中
			holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_underapproval);
		}else if (lists.get(position).status==3) {
			//驳回
			holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_bohui);
		}else if (lists.get(position).status==4) {
			//通过
			holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_tongguo);
		} else {
			//其他状态
			holder.iv_ApprovalType.setBackgroundResource(R.mipmap.icon_tongguo);
		}
		//审批列表 状态，审批中的 且是 审批列表 显示消息提醒（待审批）
		map.put(position, holder.iv_new_message_marker);
		// && binds tighter than ||, so this reads (status 2 and listType 3) or ccType 1; any
		// ccType 1 row enters here whatever its status.
		if(lists.get(position).status == 2 && lists.get(position).listType == 3 || lists.get(position).ccType == 1){//审批中待审批
			map.get(position).setVisibility(View.VISIBLE);
			// A cc row outside listType 3 shows the cc icon and hides the dot; every other row
			// that gets here shows the red dot and hides the cc icon.
			if(lists.get(position).ccType == 1&& lists.get(position).listType != 3){
				//业务员是抄送
				map.get(position).setVisibility(View.GONE);
				holder.image_cc.setVisibility(View.VISIBLE);
			}else{
				holder.image_cc.setVisibility(View.GONE);
				map.get(position).setBackground(context.getResources().getDrawable(R.drawable.round_red_dot));
			}

		}else{
			holder.image_cc.setVisibility(View.GONE);
			map.get(position).setVisibility(View.GONE);
		}

		if ("1".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("请款");
		}else if ("2".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("冲销");
		}else if ("3".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("预算");
		}else if ("4".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("付款");
		}else if ("5".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("差旅");
		}else if ("6".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("请假");
		}else if ("7".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("其他");
		}else if ("8".equals(lists.get(position).type)) {
			holder.tv_documents_type.setText("采购");
		}
		holder.tv_approvalTitle.setText(lists.get(position).title);
		holder.tv_num_name.setText(lists.get(position).receiptNo+"--"+lists.get(position).applyerName);
		if (!TextUtils.isEmpty(lists.get(position).submitTime)) {
			String time = lists.get(position).submitTime;

			String commintTime = DateUtils.convertDateT(time);
			// Keeps characters 5 to 15 of the converted time, so a value shaped "yyyy-MM-dd
			// HH:mm:ss" shows as "MM-dd HH:mm". A result shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			String commintTime1 =commintTime.substring(5,16);
			holder.tv_date.setText(commintTime1);
		}

        if(!TextUtils.isEmpty(lists.get(position).money)){
            // Only the exact text "0.0" hides both rows; "0" or "0.00" falls through to the
            // branches below.
            if(lists.get(position).money.equals("0.0") ){
                holder.ll_days.setVisibility(View.GONE);
                holder.ll_moneyOrDay.setVisibility(View.GONE);
            }else if(lists.get(position).type.equals("1") || lists.get(position).type.equals("2")|| lists.get(position).type.equals("4") ||lists.get(position).type.equals("8")){
                holder.ll_moneyOrDay.setVisibility(View.VISIBLE);
                holder.ll_days.setVisibility(View.GONE);
                holder.tv_money.setText(lists.get(position).money);
            }else{
                holder.ll_days.setVisibility(View.VISIBLE);
                holder.ll_moneyOrDay.setVisibility(View.GONE);
                holder.tv_days.setText(lists.get(position).money+"天");
            }
        }
		return view;
	}
	
	public class ViewHolder1{
		TextView tv_documents_type,tv_approvalTitle,tv_explain,tv_money,tv_num_name,tv_date,tv_moneyOrDay ;
		ImageView iv_ApprovalType,iv_new_message_marker,image_cc;
		LinearLayout ll_moneyOrDay,ll_days;
		TextView tv_days;
	}  

}
