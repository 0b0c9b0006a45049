/*
 * Shows a list of LogisticsInfoImpl entries as rows with an image and a name. Recycled row views
 * are reused through a holder kept in the view's tag, and images load through the shared JuSystem
 * image loader.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.LogisticsInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 选择物流
 */
public class LogisticsInfoAdapter extends BaseAdapter {
	
	private ArrayList<LogisticsInfoImpl> listItem;
	private Context context;
	
	public LogisticsInfoAdapter(ArrayList<LogisticsInfoImpl> list, Context context) {
		this.listItem = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LogisticsInfoImpl itemInfo = listItem.get(position);
		PeopleViewHolder holder;
		if (convertView == null) {
			holder = new PeopleViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.logistics_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.logistics_list_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.logistics_list_item_name);
			
			convertView.setTag(holder);
		} else {
			
			holder = (PeopleViewHolder) convertView.getTag();
		}
		// Image and name are set only when non-empty. For an empty value, a recycled row keeps
		// whatever its previous item put there.
		if (!TextUtils.isEmpty(itemInfo.getImage())) {
			JuSystem.myImageLoader.displayImage(itemInfo.getImage(), holder.image);
		}
		if (!TextUtils.isEmpty(itemInfo.getName())) {
			holder.name.setText(itemInfo.getName());
		}
		return convertView;
	}

	class PeopleViewHolder {
		private ImageView image;	
		private TextView name;
	}

}
