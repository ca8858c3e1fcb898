/*
 * Shows one message passed in through Intent extras and lets the user delete it. fillData puts the
 * title and cleaned content on screen, then getData posts the message id to the read endpoint; a
 * successful reply posts a MyMessageEvent with actionCode 0. A confirmed delete posts one with
 * actionCode 1 and then closes the screen. setShowPageLaoyout switches among loading, content and
 * reload panels, and its first call also looks up tv_reload, so initView must run before
 * setListener attaches the reload listener.
 */
package com.weltanor.makeplay.userAct;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.eventbus.MyMessageEvent;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.utils.MyToastUtil;
import com.weltanor.makeplay.view.HintDialog;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 消息中心详情
 * 
 */
public class MessageDetailAct extends BaseAcitvity {

	private RelativeLayout rl_back;
	private TextView tv_message;
	private TextView tv_title;
	private Button bt_delete;

	private String contentStr;
	private String titleStr;
	private String messageId;
	private String status;
	/**
	 * Created on the first delete tap and reused afterwards, so its listener is attached only
	 * once.
	 */
	private HintDialog hd; // 删除确认框

	protected View mView;
	protected LinearLayout ll_loading;
	protected LinearLayout ll_content;
	protected LinearLayout ll_reload;
	protected TextView tv_reload;

	@Override
	protected void initView() {
		mView = LayoutInflater.from(this).inflate(R.layout.my_message_detail_layout, null);
		setContentView(mView);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_message = (TextView) findViewById(R.id.tv_message);
		bt_delete = (Button) findViewById(R.id.bt_delete);

		// Besides showing the loading panel, this first call assigns tv_reload and the three
		// panels; the reload listener in setListener needs tv_reload to be set already.
		setShowPageLaoyout(0);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hd == null) {
					hd = new HintDialog(MessageDetailAct.this, "你确定要删除吗？"); // 提醒
					hd.setListener(new HintDialog.HintDialogListener() {
						@Override
						public void onConfirm(HintDialog dialog) {
							// Confirming dismisses the dialog and then starts the delete request;
							// cancelling only dismisses it.
							hd.dismiss();
							deleteMessage();
						}

						@Override
						public void onCancel(HintDialog dialog) {
							hd.dismiss();
						}

					});
					hd.show();
				} else {
					hd.show();

				}

			}
		});
		// Retry shows the loading panel again and repeats the read request; the displayed text is
		// not read again from the Intent.
		tv_reload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShowPageLaoyout(0);
				getData();
				
			}
		});

	}

	/**
	 * Sends the current crew, user and message ids to the read endpoint. The reply is only checked
	 * for its success flag; the text on screen comes from the Intent extras, not from this
	 * response.
	 */
	private void getData() {
		RequestParams params = new RequestParams(AppRequestUrl.read_message);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("messageId", messageId);

		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {

			}

			@Override
			public void myonSuccess(String result) {
				// The content panel is shown for any delivered reply, even one whose success flag
				// is false.
				setShowPageLaoyout(1);
				BaseBean<Object> responsBean = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<Object>>() {
						}.getType());
				if (responsBean != null && responsBean.success == true) {
					MyMessageEvent event = new MyMessageEvent();
					// actionCode 0 tells the list screen to mark this id as read.
					event.actionCode =0;
					event.messageId=messageId;
					EventBus.getDefault().post(event);// 发送消息事件
				}
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void myonError(Throwable e, boolean isOnCallback) {
				// The reload panel appears for HTTP errors or for failures not raised inside the
				// callback; other errors leave the loading panel showing.
				if(e instanceof HttpException || !isOnCallback){
					setShowPageLaoyout(2);
				}
			}
		});

	}

	@Override
	protected void fillData() {
		// getExtras() is dereferenced directly, so the activity expects to be started with extras,
		// as MyMessageAct does.
		contentStr = getIntent().getExtras().getString("contentStr");
		titleStr = getIntent().getExtras().getString("titleStr");
		messageId = getIntent().getExtras().getString("messageId");
		status = getIntent().getExtras().getString("status");

		tv_title.setText(titleStr);

		// Null or empty content leaves tv_message as the layout defines it. Otherwise each
		// "&nbsp;" becomes a plain space.
		if (!TextUtils.isEmpty(contentStr)) {
			String content = contentStr.replace("&nbsp;", " ");

			tv_message.setText(content);

		}
		getData();// 获取数据

	}

	/**
	 * On a successful reply this posts actionCode 1 so the list drops the id, shows a toast and
	 * closes the screen. A reply with success false only shows the server message, and request
	 * errors do nothing.
	 */
	private void deleteMessage() {
		RequestParams params = new RequestParams(AppRequestUrl.delete_messges);
		params.addBodyParameter("userId", currentUserId);
		params.addBodyParameter("crewId", currentCrewId);
		params.addBodyParameter("messageId", messageId);

		HttpHelper.requestByPost(params, new MyhttpCallback() {

			@Override
			public void onFinished() {

			}

			@Override
			public void myonSuccess(String result) {
				BaseBean<Object> responsBean = MyGson.getInstance().fromJson(result,
						new TypeToken<BaseBean<Object>>() {
						}.getType());
				if (responsBean != null && responsBean.success == true) {
					MyMessageEvent event = new MyMessageEvent();
					event.actionCode =1;
					event.messageId=messageId;
					EventBus.getDefault().post(event);// 发送消息事件
					MyToastUtil.showToast(MessageDetailAct.this, " 删除成功");
					finish();
				} else if (responsBean != null) {
					MyToastUtil.showToast(MessageDetailAct.this, responsBean.message);
				}
			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void myonError(Throwable e, boolean isOnCallback) {
				
			}
		});

	}

	/**
	 * 设置页面的加载状态：0加载中 1加载成功 2加载失败
	 */
	private void setShowPageLaoyout(int loadType){
		// A null ll_loading marks the first call; the four views are looked up from mView only
		// then.
		if(ll_loading==null){
			tv_reload = (TextView) mView.findViewById(R.id.tv_reload);
			ll_loading = (LinearLayout)mView.findViewById(R.id.ll_loading);
			ll_content = (LinearLayout)mView.findViewById(R.id.ll_content);
			ll_reload = (LinearLayout)mView.findViewById(R.id.ll_reload);
		}
		
		// 0, 1 and 2 each leave exactly one panel visible; any other value changes nothing.
		if(loadType == 0){
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		}else if(loadType == 1){
			ll_reload.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
		}else if(loadType == 2){
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
			ll_reload.setVisibility(View.VISIBLE);
		}
	}
}
