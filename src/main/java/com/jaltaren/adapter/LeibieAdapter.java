/*
 * Lists category names in single_list rows and marks one of them, the row whose position equals
 * selected. The selected index is fixed at construction and has no setter, so changing it means
 * building a new adapter.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 进货页左侧的类别列表，选中的类别突出显示
 */
public class LeibieAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<String> titles;
	private int selected;

	public LeibieAdapter(Activity context, ArrayList<String> titles, int selected) {
		this.context = context;
		this.titles = titles;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.single_list, null);
		}
		// Both colours below are set on every bind, not only for the selected row, so a recycled
		// view that was selected loses its highlight; with selected 2, only row 2 gets the white
		// background and red text.
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(titles.get(position));
		// 选中的类别白底红字，其余灰底黑字
		title.setBackgroundColor(position == selected ? 0xFFFFFFFF : 0xFFF2F2F2);
		title.setTextColor(position == selected ? 0xFFE5383B : 0xFF333333);
		return convertView;
	}
}
