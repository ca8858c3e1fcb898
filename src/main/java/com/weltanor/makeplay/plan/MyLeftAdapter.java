/*
 * Backs a plain list of strings, showing each one after passing it through StrUtil.getStringS.
 */
package com.weltanor.makeplay.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.StrUtil;

import java.util.List;

public class MyLeftAdapter extends BaseAdapter {
	private List<String> left_content;
	private Context  context;

	public MyLeftAdapter(Context context,List<String> left_content) {
		super();
		this.context = context;
		this.left_content = left_content;
	}

	@Override
	public int getCount() {
		return left_content.size();
	}

	@Override
	public Object getItem(int position) {
		return left_content.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions.
		return position;
	}

	/**
	 * Reuses convertView through its ViewHold tag. New rows are inflated once, set to 114 pixels
	 * high and tagged, and every call after that only replaces the text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder=null;
		if (convertView==null) { 
			holder=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(R.layout.filmed_left_item, null);
			holder.textView=convertView.findViewById(R.id.filmed_left_content);
			holder.textView.setHeight(228/2);
			convertView.setTag(holder);

		}else {
			holder=(ViewHold) convertView.getTag();
		}
		
		String string = StrUtil.getStringS(left_content.get(position));
		
		holder.textView.setText(string);
		
		return convertView;
	}
	static class  ViewHold{
		TextView textView;
	}

}
