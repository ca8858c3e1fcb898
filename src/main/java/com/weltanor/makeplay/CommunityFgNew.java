/*
 * Builds the community tab: a titled header, an image banner loaded from the case-image endpoint,
 * and two grids of fixed entries for information features and services. onViewCreated binds views,
 * fills both grids from hard-coded CommunityListBean entries, requests the banner images, then
 * attaches the click listeners. Grid clicks are dispatched by the entry's label text. Every listed
 * entry except the news one needs a non-empty stored user id and otherwise shows a login prompt.
 * Service entries first show a third-party disclaimer, and jumpAct repeats the login check after
 * it is confirmed. Banner clicks open a detail screen from the item list saved when the banner was
 * filled.
 */
package com.weltanor.makeplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseFragment;
import com.weltanor.makeplay.bean.BaseBean;
import com.weltanor.makeplay.bean.CaseImageBean;
import com.weltanor.makeplay.bean.CommunityListBean;
import com.weltanor.makeplay.community.FilingAct;
import com.weltanor.makeplay.community.GroupMessagesAct;
import com.weltanor.makeplay.community.InformationDetialAct;
import com.weltanor.makeplay.community.PolicyAct;
import com.weltanor.makeplay.constant.AppRequestUrl;
import com.weltanor.makeplay.evaluate.EvaluateCrewAct;
import com.weltanor.makeplay.httpmanage.HttpHelper;
import com.weltanor.makeplay.httpmanage.MyGson;
import com.weltanor.makeplay.httpmanage.MyhttpCallback;
import com.weltanor.makeplay.rentcar.RentCarAct;
import com.weltanor.makeplay.userAct.LoginAct;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;
import com.weltanor.makeplay.view.HintDialog;
import com.weltanor.makeplay.view.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CommunityFgNew extends BaseFragment implements OnBannerListener {

	private View mView;
	private RelativeLayout rl_back;
	private TextView tv_title;
	private Banner banner;
	/**
	 * Image URLs handed to the banner, built in the same order as applyCaseImageList, so one
	 * banner position indexes both lists.
	 */
	private List<String> caseImageList;
	/**
	 * Kept after loading so OnBannerClick can map a clicked position back to that item's title,
	 * URL and introduction.
	 */
	private List<CaseImageBean.ApplyCaseImageList> applyCaseImageList;
	private List<CommunityListBean> infoList = null;//资讯列表
	private List<CommunityListBean> serviceList = null;//服务列表
	private MyGridView gv_info,gv_service;
	/**
	 * Holds the prompt currently shown; its callbacks dismiss it through this field, so each new
	 * prompt replaces the previous reference.
	 */
	private HintDialog hintDialog;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fg_community_new, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
		rl_back.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("社区");
		banner = (Banner) view.findViewById(R.id.banner);
		gv_info = (MyGridView) view.findViewById(R.id.gv_info);
		gv_service = (MyGridView) view.findViewById(R.id.gv_service);

		// The grids are filled before setListener is called, and its item handlers read infoList
		// and serviceList by position.
		getData();
		getCaseImage();
		setListener();
	}

	/**
	 * Requests banner items by POST with no body parameters. On success it copies each item's
	 * imgurl into caseImageList, configures and starts the banner, and registers this fragment as
	 * the banner's click listener.
	 */
	public void getCaseImage() {
		RequestParams params = new RequestParams(AppRequestUrl.CASE_IMAGE);
		HttpHelper.requestByPost(params, new MyhttpCallback() {
			@Override
			public void myonSuccess(String result) {
				Log.e("xxx", result);
				BaseBean<CaseImageBean> infoBean = MyGson.getInstance().fromJson(result, new TypeToken<BaseBean<CaseImageBean>>() {
				}.getType());
				// A missing response or data leaves the banner unconfigured and its lists unset.
				if (infoBean == null || infoBean.data == null) {
					return;
				}
				caseImageList = new ArrayList<>();
				applyCaseImageList = infoBean.data.applyCaseImageList;
				for (int i = 0; i < applyCaseImageList.size(); i++) {
					caseImageList.add(applyCaseImageList.get(i).imgurl);
				}
				banner.setBannerStyle(1);
				banner.setIndicatorGravity(6);
				banner.setImageLoader(new GlideImageLoader());
				banner.setImages(caseImageList);
				banner.setOnBannerListener(CommunityFgNew.this);
				banner.start();
				// Gives the banner an outline the size of the view with 20-pixel rounded corners;
				// setClipToOutline below makes that outline cut off drawing at the corners.
				banner.setOutlineProvider(new ViewOutlineProvider() {
					@Override public void getOutline(View view, Outline outline) {
						final int left = 0;
						final int top = 0;
						int right = left + view.getWidth();
						int bottom = top + view.getHeight();
						float cornerRadius = 20f;
						outline.setRoundRect(left, top, right, bottom, cornerRadius);
					}
				});
				banner.setClipToOutline(true);
			}

			// A failed request leaves the banner empty; nothing is retried.
			@Override
			public void myonError(Throwable arg0, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	private void getData() {
		// New lists are made on each call, so the grids show exactly these fixed entries; each
		// label also serves as the key the click handlers match on.
		infoList = new ArrayList<>();
		serviceList = new ArrayList<>();
		CommunityListBean info = new CommunityListBean(R.mipmap.icon_news, "行业新闻");
		infoList.add(info);
		CommunityListBean groupMessage = new CommunityListBean(R.mipmap.icon_crew_info, "影人招募");
		infoList.add(groupMessage);
		CommunityListBean evaluate = new CommunityListBean(R.mipmap.icon_pingjia, "演员评价");
		infoList.add(evaluate);
		CommunityListBean seence = new CommunityListBean(R.mipmap.icon_policy, "影视政策");
		infoList.add(seence);

		CommunityListBean rentCar = new CommunityListBean(R.mipmap.icon_rent_car, "租车");
		serviceList.add(rentCar);

		// Each grid gets its own adapter over its own list, so a position from one grid indexes
		// only that grid's list.
		MyListAdapter myListAdapter = new MyListAdapter(getContext(), infoList);
		gv_info.setAdapter(myListAdapter);

		myListAdapter = new MyListAdapter(getContext(), serviceList);
		gv_service.setAdapter(myListAdapter);
	}

	private void setListener() {
		gv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
								int position, long id) {
				// The user id is read again on every click, so a login completed after this
				// fragment was created is noticed.
				currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
				if (id < 0)
					return;
				// Dispatch is by label, not position, so reordering infoList does not change which
				// screen an entry opens; a label with no matching branch does nothing.
				String name = infoList.get(position).name;
				if ("行业新闻".equals(name)) {
					Intent loginIntent = new Intent(getActivity(), TradeNewsAct.class);
					startActivity(loginIntent);

				} else if ("影人招募".equals(name)) {
					// Not logged in: confirming opens the login screen and cancelling only closes
					// the prompt; neither path opens the target screen afterwards.
					if (TextUtils.isEmpty(currentUserId)) {
						hintDialog = new HintDialog(getContext(), "请先登录！")
								.setListener(new HintDialog.HintDialogListener() {
									@Override
									public void onConfirm(HintDialog dialog) {
										Intent loginIntent = new Intent(getActivity(), LoginAct.class);
										startActivity(loginIntent);
										hintDialog.dismiss();
									}

									@Override
									public void onCancel(HintDialog dialog) {
										hintDialog.dismiss();
									}
								});
						hintDialog.show();
					}else {
						Intent intent = new Intent(getActivity(), GroupMessagesAct.class);
						intent.putExtra("position", 0);
						startActivity(intent);
					}

				} else if ("备案查询".equals(name)) {
					Intent filingIntent = new Intent(getActivity(), FilingAct.class);
					startActivity(filingIntent);
				} else if ("影视政策".equals(name)) {
					if (TextUtils.isEmpty(currentUserId)) {
						hintDialog = new HintDialog(getContext(), "请先登录！")
								.setListener(new HintDialog.HintDialogListener() {
									@Override
									public void onConfirm(HintDialog dialog) {
										Intent loginIntent = new Intent(getActivity(), LoginAct.class);
										startActivity(loginIntent);
										hintDialog.dismiss();
									}

									@Override
									public void onCancel(HintDialog dialog) {
										hintDialog.dismiss();
									}
								});
						hintDialog.show();
					}else {
						Intent intent = new Intent(getActivity(), PolicyAct.class);
						startActivity(intent);
					}

				}else if ("演员评价".equals(name)) {
					if (TextUtils.isEmpty(currentUserId)) {
						hintDialog = new HintDialog(getContext(), "您需登录后评价！")
								.setListener(new HintDialog.HintDialogListener() {
									@Override
									public void onConfirm(HintDialog dialog) {
										Intent loginIntent = new Intent(getActivity(), LoginAct.class);
										startActivity(loginIntent);
										hintDialog.dismiss();
									}

									@Override
									public void onCancel(HintDialog dialog) {
										hintDialog.dismiss();
									}
								});
						hintDialog.show();
					}else {
						Intent intent = new Intent(getContext(), EvaluateCrewAct.class);
						startActivity(intent);
					}

				}
			}

		});

		// A click on an entry with a non-empty label first shows the disclaimer, and jumpAct runs
		// only when the user confirms it.
		gv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
								int position, long id) {
				// The label is final so the dialog callback can pass it to jumpAct after
				// confirmation.
				final String name = serviceList.get(position).name;
				if (id < 0)
					return;
				if (TextUtils.isEmpty(name)) {
					return;
				}

				// third-party service disclaimer shown before opening the service
				hintDialog = new HintDialog(getContext(), "", statement,
						"", "", false, false)
						.setListener(new HintDialog.HintDialogListener() {
							@Override
							public void onConfirm(HintDialog dialog) {
								hintDialog.dismiss();
								jumpAct(name);
							}

							@Override
							public void onCancel(HintDialog dialog) {
								hintDialog.dismiss();
							}
						});
				hintDialog.show();

			}

		});

	}

	/**
	 * Body text of the service-grid prompt; it is set when the fragment is constructed, before any
	 * click can read it.
	 */
	private String statement = "该报价体系由示例平台提供展示，相关服务和责任由该第三方承担，如有疑问可致电示例公司客服，010-00000000。";

	private void jumpAct(String name) {
		// The user id is re-read at confirm time, after the disclaimer, before the rent-car screen
		// opens; any other label is ignored.
		if ("租车".equals(name)) {
			currentUserId = SharedPreferencesUtils.getString(getContext(), SharedPreferencesUtils.userId, "");
			if (TextUtils.isEmpty(currentUserId)) {
				hintDialog = new HintDialog(getContext(), "请先登录！")
						.setListener(new HintDialog.HintDialogListener() {
							@Override
							public void onConfirm(HintDialog dialog) {
								Intent loginIntent = new Intent(getActivity(), LoginAct.class);
								startActivity(loginIntent);
								hintDialog.dismiss();
							}

							@Override
							public void onCancel(HintDialog dialog) {
								hintDialog.dismiss();
							}
						});
				hintDialog.show();
			} else {
				startActivity(new Intent(getActivity(), RentCarAct.class));
			}
		}
	}

	@Override
	public void OnBannerClick(int position) {
		// Banner positions match applyCaseImageList because caseImageList was built from it in one
		// loop, in the same order.
		CaseImageBean.ApplyCaseImageList easyPhotography = applyCaseImageList.get(position);
		String easyUrl = easyPhotography.url;
		Intent intent = new Intent(getActivity(), InformationDetialAct.class);
		intent.putExtra("title", easyPhotography.title);
		intent.putExtra("url", easyUrl);
		intent.putExtra("introduction", easyPhotography.introduction);
		startActivity(intent);
	}

	//自定义的图片加载器
	public class GlideImageLoader extends ImageLoader {
		/**
		 * Called by the banner for each image; path is one of the URL strings from caseImageList,
		 * which Glide loads into the given view.
		 */
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			//Glide 加载图片简单用法
			Glide.with(context).load(path).into(imageView);
		}
	}

	/**
	 * Renders each CommunityListBean into a home_grid_item cell, using imgUrl as a drawable
	 * resource id for the icon background and name as the label.
	 */
	@SuppressWarnings("rawtypes")
	private class MyListAdapter extends MyBaseAdapter<CommunityListBean> {
		public MyListAdapter(Context context, List<CommunityListBean> lists) {
			super(context, lists);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder mHolder;
			// Reuses the holder kept in the cell's tag, so the views are looked up only when a
			// cell is first inflated.
			if (convertView != null) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				mHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.home_grid_item, null);
				mHolder.image_item = (ImageView) convertView.findViewById(R.id.image_item);
				mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mHolder.iv_new_message_marker = (ImageView) convertView.findViewById(R.id.iv_new_message_marker);
				convertView.setTag(mHolder);
			}
			// An entry whose name is the empty string gets no icon or label set.
			if (!"".equals(lists.get(position).name)) {
				mHolder.image_item.setBackgroundDrawable(getResources().getDrawable(lists.get(position).imgUrl));
				mHolder.tv_title.setText(lists.get(position).name);
			}
			return convertView;
		}
	}

	/**
	 * Caches one cell's views in its tag for reuse by getView.
	 */
	static class ViewHolder {
		ImageView image_item;
		TextView tv_title;
		ImageView iv_new_message_marker;
	}
}
