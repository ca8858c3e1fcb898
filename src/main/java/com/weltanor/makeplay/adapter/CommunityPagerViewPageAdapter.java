/*
 * Supplies a ViewPager with image pages built from a list of URL strings. It reports a count of
 * Integer.MAX_VALUE so swiping looks endless, and maps each position onto the list by modulo.
 * Pages are inflated on demand, loaded with Glide and removed from the container when destroyed.
 * refreshDatas swaps the list, and because getItemPosition returns POSITION_NONE, every page is
 * then rebuilt.
 */
package com.weltanor.makeplay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weltanor.makeplay.CommunityFg;
import com.weltanor.makeplay.R;

import java.util.List;

/**
 * 轮播图
 * 
 */
public class CommunityPagerViewPageAdapter extends PagerAdapter {
	private LayoutInflater layoutinflater;
	private List<String> datas;

	private CommunityFg fragment;
	private Context context;

	public CommunityPagerViewPageAdapter(Context context,CommunityFg fragment, List<String> datas) {
		this.fragment = fragment;
		this.datas = datas;
		this.context=context;
		layoutinflater = LayoutInflater.from(context);
	}

	public void refreshDatas(List<String> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager throw away and re-create its pages after
		// notifyDataSetChanged, so refreshDatas really shows the new images.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View myView = layoutinflater.inflate(R.layout.community_viewpager_item, null);
		ImageView imageView = (ImageView) myView.findViewById(R.id.viewpager_item_img);

		// With an empty list nothing is loaded or added to the container, which also keeps the
		// modulo below from dividing by zero.
		if (datas.size() > 0) {
			// The huge pager position is folded into the list, e.g. with 3 URLs position 7 loads
			// index 7 % 3 = 1.
			Glide.with(context).load(""+ datas.get(position % datas.size()))
					.placeholder(R.mipmap.img_null).error(R.mipmap.img_null).centerCrop().crossFade().into(imageView);

			((ViewPager) container).addView(myView);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int p = position % datas.size();
				}
			});
		}

		return myView;
	}

	@Override
	public int getCount() {
		// 循环轮播图
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
