/*
 * Shows the current crew's cars from a POST request and switches between loading, content and
 * reload panels with setShowPageLaoyout. fillData shows the loading panel and calls getData. On
 * success the response fills a row adapter; on error the reload panel appears and its button
 * retries. Each row's operation button opens RelateUserAct, passing that car's userId, carId,
 * phone and driver. A RelateEventBean, which RelateUserAct posts after a successful association,
 * makes the list fetch again.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.RelateBean;
import com.weltanor.makeplay.sendCar.bean.RelateBean.ResultBean;
import com.weltanor.makeplay.sendCar.bean.RelateEventBean;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class RelateAct extends BaseAcitvity implements OnClickListener{

	private RelativeLayout rl_back;
	private ListView lv_relate;
	private LinearLayout ll_loading,ll_content,ll_reload,ll_noData;
	private TextView tv_reload, tv_title;

	private int loadNum = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_relate);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车辆列表");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		lv_relate = (ListView) findViewById(R.id.lv_relate);
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
	}

	@Override
	protected void fillData() {
		// Showing the loading panel first also resolves ll_content and tv_reload, which getData's
		// callbacks use.
		setShowPageLaoyout(0);
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData(){
		RequestParams params = new RequestParams(AppRequestUrl.ALL_CAR_INFO);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {
			}

			@Override
			public void myonError(Throwable arg0, boolean arg1) {
				setShowPageLaoyout(2);
				// The listener is set again on each error; a tap shows the loading panel and
				// repeats the same request.
				tv_reload.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setShowPageLaoyout(0);
						getData();
					}
				});
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void myonSuccess(String arg0) {
				setShowPageLaoyout(1);
				// The anonymous TypeToken subclass keeps the generic argument, so Gson parses data
				// as RelateBean rather than a plain map.
				BaseBean<RelateBean> bean = MyGson.getInstance().fromJson(arg0, new TypeToken<BaseBean<RelateBean>>() {}.getType());
				// When success is false, the content panel stays visible with no new adapter.
				if (bean.success) {
					// A null result shows the no-data panel. An empty non-null list still goes to
					// the adapter and shows no rows.
					if(bean.data.result != null){
						ll_content.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
						MyAdapter adapter = new MyAdapter(RelateAct.this, bean.data.result);
						lv_relate.setAdapter(adapter);
					}
					else{
						ll_content.setVisibility(View.GONE);
						ll_noData.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Under greenrobot EventBus's naming convention this runs on the main thread. It refetches
	 * without showing the loading panel, so the old list stays until the reply arrives.
	 */
	public void onEventMainThread(RelateEventBean event){
		// 重新加载数据
		getData();
	}

	//adapter----
	private class MyAdapter extends MyBaseAdapter<ResultBean>{

		public MyAdapter(Context context, List<ResultBean> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// run only when a row is first inflated.
			if(convertView != null){
				holder = (ViewHolder) convertView.getTag();
			}
			else{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.layout_relate_item, null);
				holder.tv_carNumber = (TextView) convertView.findViewById(R.id.tv_carNumber);
				holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
				convertView.setTag(holder);
			}
			// The empty-string prefix turns a null field into the text "null" instead of passing
			// null to setText.
			holder.tv_carNumber.setText(""+lists.get(position).carNumber);
			holder.tv_phone.setText(""+lists.get(position).phone);
			holder.tv_driver.setText(""+lists.get(position).driver);
			//userId为null,关联
			if(TextUtils.isEmpty(lists.get(position).userId)){
				holder.tv_operation.setText("关联");
				holder.tv_operation.setTextColor(context.getResources().getColor(R.color.lan_zi));
			}
			//已关联
			else{
				holder.tv_operation.setText("已关联");
				holder.tv_operation.setTextColor(context.getResources().getColor(R.color.hui_zi));
			}
			//操作
			holder.tv_operation.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row is read from lists when the click happens. The extra keys match
					// those RelateUserAct.fillData reads.
					ResultBean tempbean = lists.get(position);
					Intent intent = new Intent(context, RelateUserAct.class);
					intent.putExtra("userId", tempbean.userId);
					intent.putExtra("carId", tempbean.carId);
					intent.putExtra("phone", tempbean.phone);
					intent.putExtra("driver", tempbean.driver);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_carNumber,tv_driver,tv_phone,tv_operation;
		}

	}


	/**
	 * 处理视图显示
	 * @param type 0为加载视图，1为内容视图，2为重新加载视图
	 */
	private void setShowPageLaoyout(int type){
		// A null ll_loading marks that the four views have not been looked up yet, so the lookup
		// runs once per activity.
		if(ll_loading == null){
			tv_reload = (TextView) findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
			ll_content = (LinearLayout) findViewById(R.id.ll_content);
			ll_reload = (LinearLayout) findViewById(R.id.ll_reload);
		}
		if(type == 0){
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		}else if (type == 1) {
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		}else if(type == 2){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}

}
