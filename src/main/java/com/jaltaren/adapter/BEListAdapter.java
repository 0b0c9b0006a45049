/*
 * Feeds a list view from a list of strings, one row per string, writing each string into the tv1
 * text of the mess2_lv_item layout. Rows are recycled: a view is inflated only when none is handed
 * in, and its text is set again for the row's position on every bind.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.shop.R;

import java.util.List;

/**
 * 商务入驻的类目选择列表，每行一个类目名称
 */
public class BEListAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public BEListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mess2_lv_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv1)).setText(list.get(position));
		return convertView;
	}
}
