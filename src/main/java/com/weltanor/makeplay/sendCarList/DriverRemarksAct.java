/*
 * Lets a driver edit the remark of a dispatch and resubmit the whole record. fillData unpacks the
 * dispatch list from the intent into scalar fields, builds the userId and carId token strings, and
 * records the remark as first shown. The add button's listener compares the edited text with that
 * starting remark to choose the user token flags. It then posts every field plus the new remark to
 * AppRequestUrl.SAVE_CAR_DISPATCH and closes the screen when the response reports success. The
 * button handler relies on fillData having run, since it reads startremark, userIds1, userIds2 and
 * carIds.
 */
package com.weltanor.makeplay.sendCarList;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.sendCar.bean.SendCarInfoBean;
import com.weltanor.makeplay.utils.MyToastUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 司机-- 增加备注
 */
public class DriverRemarksAct extends BaseAcitvity {
	private EditText remark_et_write;
	private Button remark_add;
	private RelativeLayout rl_back;
	private TextView tv_title;

	private String driverUserIds="";
	private String driverCarIds="";

	/**
	 * Dispatch entries from the intent's "data" extra; each entry adds one token to every id
	 * builder.
	 */
	private List<SendCarInfoBean.CarDispatch> data;
	private String did;
	/**
	 * Set on each tap to userIds1 or userIds2 itself, not a copy, so trimming it also trims that
	 * builder.
	 */
	private StringBuilder userId;
	private StringBuilder carIds;
	private String startSite;
	private String endSite;
	private double startLongitude;
	private double startLatitude;
	private double endLongitude;
	private double endLatitude;
	private int status;
	private String factstartTime;
	private String factendtTime;
	private String factMileage;
	private String keepTime;
	private String remark;
	private String startremark;
	private String carId;

	private String carUserId;
	private String carNo;
	private String cause;
	private String startTime;
	private String endTime;
	private String mileage;
	private String createTime;
	/**
	 * The same user ids flagged 1 and 2; for example, users u1 and u2 give "u1,1#u2,1#" and
	 * "u1,2#u2,2#".
	 */
	private StringBuilder userIds1;
	private StringBuilder userIds2;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_driver_remark);
		tv_title=(TextView)findViewById(R.id.tv_title);
		rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		tv_title.setText("增加备注");
		remark_et_write=(EditText)findViewById(R.id.remark_et_write);
		remark_add=(Button)findViewById(R.id.remark_add);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		remark_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The baseline is trimmed but this text is not, so adding only leading or trailing
				// spaces still counts as an edit.
				String edittext = remark_et_write.getText().toString();

				// 备注未修改时标记为2，否则标记为1
				if (startremark.equals(edittext)){
					userId = userIds2;
				}else {
					userId = userIds1;
				}

				// 去掉末尾的分隔符"#"
				if (userId.length() > 0 && userId.charAt(userId.length() - 1) == '#') {
					// The deletion happens in place, so the end check stops a second tap from
					// cutting off the flag digit: "u1,1#" becomes "u1,1" once and then stays that
					// way.
					userId.deleteCharAt(userId.length() - 1);
				}
				if (carIds.length() > 0 && carIds.charAt(carIds.length() - 1) == '#') {
					carIds.deleteCharAt(carIds.length() - 1);
				}
				// The whole dispatch is posted: scalar values come from the last entry read in
				// fillData, while userIds and carIds cover all entries.
				RequestParams params = new RequestParams(AppRequestUrl.SAVE_CAR_DISPATCH);
				params.addBodyParameter("crewId", currentCrewId);
				params.addBodyParameter("userId", currentUserId);
				params.addBodyParameter("userIds",""+String.valueOf(userId));
				params.addBodyParameter("did",did);
				params.addBodyParameter("carNo",carNo);
				params.addBodyParameter("cause",cause);
				params.addBodyParameter("startTime",startTime);
				params.addBodyParameter("endTime",endTime);
				params.addBodyParameter("startSite",startSite);
				params.addBodyParameter("endSite",endSite);
				params.addBodyParameter("mileage",mileage);
				params.addBodyParameter("carIds",""+ String.valueOf(carIds));
				params.addBodyParameter("startLatitude",""+ startLatitude);
				params.addBodyParameter("startLongitude",""+ startLongitude);
				params.addBodyParameter("endLatitude",""+ endLatitude);
				params.addBodyParameter("endLongitude",""+ endLongitude);
				params.addBodyParameter("status",""+ status);
				params.addBodyParameter("factstartTime",factstartTime);
				params.addBodyParameter("factendtTime",factendtTime);
				params.addBodyParameter("factMileage",factMileage);
				params.addBodyParameter("keepTime",keepTime);
				params.addBodyParameter("remark",edittext);

				HttpHelper.requestByPost(params, new MyhttpCallback() {
					@Override
					public void onFinished() {

					}

					@Override
					public void myonError(Throwable err, boolean isOnCallback) {

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void myonSuccess(String result) {
						// On success the screen closes; otherwise the server message is shown and
						// the user can tap again.
						hideLoading();
						Gson gson = MyGson.getInstance();
						BaseBean baseBean = gson.fromJson(result, new TypeToken<BaseBean>() {
						}.getType());
						if (baseBean.success) {
							MyToastUtil.showToast(DriverRemarksAct.this, "修改成功");
							DriverRemarksAct.this.finish();
						} else {
							MyToastUtil.showToast(DriverRemarksAct.this, baseBean.message);
						}
					}

				});
			}
		});

	}

	@Override
	protected void fillData() {
		Intent intent = getIntent();
		// With an empty list no tokens are added and remark stays null, so the box and the
		// baseline both start empty.
		data = (List<SendCarInfoBean.CarDispatch>) intent.getSerializableExtra("data");
		did = intent.getStringExtra("did");

			userIds1=new StringBuilder();
			userIds2=new StringBuilder();
			carIds=new StringBuilder();
			// Each pass overwrites the scalar fields, leaving the last entry's values, and appends
			// one token to each builder; entries with carIds 7 and 9 give "7,1#9,1#".
			for (int i=0;i<data.size();i++){
				carNo = data.get(i).carNo;
				cause= data.get(i).cause;
				startTime = data.get(i).startTime;
				endTime = data.get(i).endTime;
				startSite = data.get(i).startSite;
				endSite = data.get(i).endSite;
				mileage = data.get(i).mileage;
				createTime = data.get(i).createTime;
				startLongitude = data.get(i).startLongitude;
				startLatitude = data.get(i).startLatitude;
				endLongitude = data.get(i).endLongitude;
				endLatitude = data.get(i).endLatitude;
				status = data.get(i).status;
				factstartTime = data.get(i).factstartTime;
				factendtTime = data.get(i).factendtTime;
				factMileage = data.get(i).factMileage;
				keepTime = data.get(i).keepTime;
				remark=data.get(i).remark;
				carIds.append(""+data.get(i).carId+",1#");
				userIds1.append((data.get(i).userId)+",1#");
				userIds2.append((data.get(i).userId)+",2#");
			}


        remark_et_write.setText(remark);
		// Read back from the widget so the baseline matches the text the user actually saw.
		startremark= remark_et_write.getText().toString().trim();

	}


/**
 * 拼接司机用户id和车辆id参数
 */
	private void getCarid() {
		// Builds "id,flag" tokens joined by '#' for one entry, several entries or none. It then
		// drops the final '#' and stores the results in driverUserIds and driverCarIds.
		StringBuilder userIds = new StringBuilder();
		StringBuilder carIds = new StringBuilder();

		// One entry: a blank userId gets flag 0. Otherwise it gets 2 if cause, times, sites and
		// mileage are all empty strings, and 1 if not. The car always gets 1.
		if (data.size() == 1  && data != null) {
			if (TextUtils.isEmpty(userId)) {
				userIds.append(userId+",0#");
			} else {
				if (cause.equals("") && startTime.equals("") && endTime.equals("") && startSite.equals("") && endSite.equals("") && mileage.equals("")) {
					userIds.append(userId+",2#");
				} else {
					userIds.append(userId+",1#");
				}

			}
			carIds.append(carId+",1#");
		} else if (data != null && data.size() > 1) {
			// Several entries: an entry with no userId gets 2 when all its trip fields are empty
			// strings and 1 otherwise, while an entry with a userId gets 0. The car flagged 1 is
			// the one equal to carId, or the first entry when carId is empty.
			for (int i = 0; i < data.size(); i++) {
				if (TextUtils.isEmpty(data.get(i).userId)) {
					if (data.get(i).cause.equals("") && data.get(i).startTime.equals("") && data.get(i).endTime.equals("") && data.get(i).startSite.equals("") && data.get(i).endSite.equals("") && data.get(i).mileage.equals("")) {
						userIds.append(data.get(i).userId+",2#");
					} else {
						userIds.append(data.get(i).userId+",1#");
					}
				} else {
					userIds.append(data.get(i).userId+",0#");
				}

				if (TextUtils.isEmpty(carId)) {
					if (data.get(i) == data.get(0)) {
						carIds.append(data.get(i).carId+",1#");
					} else {
						carIds.append(data.get(i).carId+",0#");
					}
				} else {
					if (data.get(i).carId.equals(carId)) {
						carIds.append(data.get(i).carId+",1#");
					} else {
						carIds.append(data.get(i).carId+",0#");
					}
				}
			}
			// contains is a substring test, so userId "1" already matches a token like "11,0", and
			// carUserId is then not added.
			if (!TextUtils.isEmpty(carUserId) && !userIds.toString().contains(userId)) {
				userIds.append(carUserId+",1#");
			}
		} else {
			// No entries: only a non-empty userId is added, with flag 1, and no car token is made.
			if (!TextUtils.isEmpty(userId)) {
				userIds.append(userId+",1#");
			}
		}

		if (userIds.length() > 0) {
			userIds.deleteCharAt(userIds.length() - 1);
		}
		if (carIds.length() > 0) {
			carIds.deleteCharAt(carIds.length() - 1);
		}
		driverUserIds = userIds.toString();
		driverCarIds = carIds.toString();
	}

}
