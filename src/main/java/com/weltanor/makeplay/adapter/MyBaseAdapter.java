/*
 * Base for list adapters that keep their rows in one List and serve it to an AdapterView through
 * getCount, getItem and getItemId. Each mutator changes the list, or replaces it in setLists, and
 * then calls notifyDataSetChanged so the attached view redraws.
 */
package com.weltanor.makeplay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 自定义适配器的抽象基类：适配器的作用：适配数据和View
 * 
 * @param <T>
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	public List<T> lists;
	public Context context;

	public MyBaseAdapter(Context context, List<T> lists) {
		this.context = context;
		// The caller's list is kept by reference, so add, adds and remove change that same list
		// object.
		this.lists = lists;
	}

	/**
	 * 增加
	 * @param data
	 */
	public void add(T data){
		lists.add(data);
		notifyDataSetChanged();
	}

	/**
	 * 一次增加多个
	 * @param datas
	 */
	public void adds(List<T> datas){
		lists.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 删除
	 * @param index
	 */
	public void remove(int index){
		lists.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据，重新设置
	 * @param datas
	 */
	public void setLists(List<T> datas){
		lists=datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public T getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id shifts when rows before it are added or
		// removed.
		return position;
	}

}
