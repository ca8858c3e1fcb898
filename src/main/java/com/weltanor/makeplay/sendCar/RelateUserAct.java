/*
 * Lists the users who can be linked to the car passed in the intent, lets one be checked, and
 * submits that choice. fillData reads the extras, and getData fetches users for carId. The adapter
 * constructor seeds a per-row selection map: the user whose userId equals the car's current userId
 * is checked, or, when no userId was passed, the user whose phone matches. Checkbox clicks rewrite
 * the map, and relevantUsers posts the checked user's id. On success it posts RelateEventBean so
 * RelateAct reloads its list, then finishes.
 */
package com.weltanor.makeplay.sendCar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.weltanor.makeplay.sendCar.bean.RelateEventBean;
import com.weltanor.makeplay.sendCar.bean.RelateUserBean;
import com.weltanor.makeplay.sendCar.bean.RelateUserBean.CarDispatchBean;
import com.weltanor.makeplay.utils.MyToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;

public class RelateUserAct extends BaseAcitvity implements OnClickListener{

	private RelativeLayout rl_back;
	private ListView lv_relateUser;
	private LinearLayout ll_loading,ll_content,ll_reload;
	private TextView  tv_reload;
	private Button bt_cancel, bt_submit;
	private int loadNum = 0;
	/**
	 * Selection state per row bean. MyAdapter's constructor fills it, checkbox clicks rewrite it,
	 * getView reads it to draw checkboxes, and relevantUsers reads it to build the request.
	 */
	private Map<CarDispatchBean, Boolean> map = new HashMap<CarDispatchBean, Boolean>();
	/**
	 * usersId is the car's currently linked user from the intent; phone is used for the initial
	 * match only when usersId is empty.
	 */
	private String usersId,carId,phone,driver;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_relate_user);

		final TextView tv_title;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户列表");
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);

		lv_relateUser = (ListView) findViewById(R.id.lv_relateUser);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	/**
	 * 关联用户
	 */
	private void relevantUsers(){
		// If more than one entry is true, the last one met in HashMap iteration order wins. If
		// none is true, this stays empty.
		String carUserId = "";
		for(Entry<CarDispatchBean, Boolean> entry : map.entrySet()){
			if(entry.getValue()){
				carUserId = entry.getKey().userId;
			}
		}
		// The toast appears only when the car had no linked user and nothing is checked. If the
		// car had a user and every box is cleared, the request is sent with an empty carUserId.
		if(TextUtils.isEmpty(usersId) && TextUtils.isEmpty(carUserId)){
			MyToastUtil.showToast(RelateUserAct.this, "请选择一个要关联的用户");
		}
		else{
			RequestParams params = new RequestParams(AppRequestUrl.RELEVANT_USERS);
			params.addBodyParameter("crewId", currentCrewId);
			params.addBodyParameter("userId", currentUserId);
			params.addBodyParameter("carId", carId);
			params.addBodyParameter("carUserId", carUserId);
			HttpHelper.requestByPost(params, new MyhttpCallback() {
				
				@Override
				public void onFinished() {
				}
				
				@Override
				public void myonError(Throwable arg0, boolean arg1) {
				}
				
				@Override
				public void onCancelled(CancelledException arg0) {
				}
				
				@Override
				public void myonSuccess(String arg0) {
					// The raw BaseBean type is enough here because only the success flag is read.
					BaseBean bean = MyGson.getInstance().fromJson(arg0, new TypeToken<BaseBean>() {}.getType());
					if(bean.success){
						// Posting before finish lets RelateAct, still on the back stack, refetch
						// so the row shows its new state.
						EventBus.getDefault().post(new RelateEventBean());
						RelateUserAct.this.finish();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and cancel both close the screen without sending anything.
		case R.id.rl_back:
		case R.id.bt_cancel:
			this.finish();
			break;
		case R.id.bt_submit:
			relevantUsers();
			break;
		default:
			break;
		}
	}

	@Override
	protected void fillData() {
		Intent intent = getIntent();
		// These keys match the extras RelateAct's row button puts.
		usersId = intent.getStringExtra("userId");
		carId = intent.getStringExtra("carId");
		phone = intent.getStringExtra("phone");
		driver = intent.getStringExtra("driver");
		setShowPageLaoyout(0);
		getData();
	}

	/**
	 * 获取用户列表
	 */
	private void getData(){
		RequestParams params = new RequestParams(AppRequestUrl.INFO_BY_SYSROLE);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("carId", carId);
		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {
			}

			@Override
			public void myonError(Throwable arg0, boolean arg1) {
				setShowPageLaoyout(2);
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
				BaseBean<RelateUserBean> bean = MyGson.getInstance().fromJson(arg0, new TypeToken<BaseBean<RelateUserBean>>() {}.getType());
				// If success is false or carDispatch is null, the content panel shows with no
				// adapter set.
				if (bean.success&&bean.data.carDispatch!=null) {
					MyAdapter adapter = new MyAdapter(RelateUserAct.this, bean.data.carDispatch);
					lv_relateUser.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		TextView tv_driver,tv_phone;
		CheckBox cb_select;
	}

	//adapter----
	private class MyAdapter extends MyBaseAdapter<CarDispatchBean> {

		public MyAdapter(Context context, List<CarDispatchBean> lists) {
			super(context, lists);
			Log.e("xxx", "usersId---"+usersId);
			// Example: usersId "u2" and rows u1, u2, u3 give map {u1:false, u2:true, u3:false}.
			// Every row gets an entry, which getView relies on when it unboxes map.get.
			if(!TextUtils.isEmpty(usersId)){
				for(CarDispatchBean bean : lists){
					if(bean.userId.equals(usersId)){
						Log.e("xxx", "b.userId---"+bean.userId);
						map.put(bean,true);
					}else{
						map.put(bean, false);
					}
				}
			}
			else{
				// With no userId passed, the match uses the phone extra. Every row whose phone
				// equals it starts checked.
				for(CarDispatchBean bean : lists){
					if(bean.phone.equals(phone)){
						map.put(bean,true);
					}else{
						map.put(bean, false);
					}
				}
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView != null){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.layout_relate_user, null);
				holder.tv_driver = (TextView) convertView.findViewById(R.id.tv_driver);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			}
			holder.tv_driver.setText(lists.get(position).userName);
			holder.tv_phone.setText(lists.get(position).phone);
			//是否选定
			if(map.get(lists.get(position))){
				holder.cb_select.setChecked(true);
			}
			else{
				holder.cb_select.setChecked(false);
			}
			holder.cb_select.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isChecked already reflects the toggle. Unchecking the only checked row
					// leaves every entry false, which relevantUsers then treats as no selection.
					boolean checked = ((CheckBox)v).isChecked();
					CarDispatchBean temp = lists.get(position);
					// The rows are compared by reference, so only the clicked bean keeps the
					// checked value and every other bean is set to false.
					for(CarDispatchBean bean :lists){
						if(bean == temp)
							map.put(bean, checked);
						else
							map.put(bean, false);
					}
					// Redrawing every row clears the checkbox that was checked before.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * 处理视图显示
	 * @param type 0为加载视图，1为内容视图，2为重新加载视图
	 */
	private void setShowPageLaoyout(int type){
		// A null ll_loading marks that the four views have not been looked up yet. fillData's
		// first call to this method resolves them before getData's callbacks use tv_reload or
		// ll_content.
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
