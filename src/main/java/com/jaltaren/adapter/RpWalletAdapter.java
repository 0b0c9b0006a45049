/*
 * Shows wallet records grouped by month, using each WalletItem's type as its view type. Month
 * titles are plain TextViews built in code, while records use the wallet_item_view layout. Because
 * getViewTypeCount is 2, every item type has to be 0 or 1.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.goodsImpl.WalletItem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 热拍钱包的记录列表：type 0为月份标题，type 1为该月的一条记录（银行、时间、金额）
 */
public class RpWalletAdapter extends BaseAdapter {
	private ArrayList<WalletItem> list;
	private Context context;

	public RpWalletAdapter(ArrayList<WalletItem> list, Context context) {
		this.list = list;
		this.context = context;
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletItem item = list.get(position);
		if (item.getType() == 0) {
			// The cast holds because the list view only hands back a recycled view of the same
			// type, and type 0 views are always these TextViews.
			TextView month = (TextView) convertView;
			if (month == null) {
				month = new TextView(context);
				// The padding is in pixels, while setTextSize(15) is in sp.
				month.setPadding(30, 5, 0, 5);
				month.setTextSize(15);
				month.setTextColor(Color.parseColor("#909090"));
				month.setBackgroundColor(Color.parseColor("#EDEDED"));
			}
			month.setText(item.getItemMonth());
			return month;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_item_view, null);
		}
		((TextView) convertView.findViewById(R.id.wallet_item_bank)).setText(item.getBank());
		((TextView) convertView.findViewById(R.id.wallet_item_time)).setText(item.getDate());
		((TextView) convertView.findViewById(R.id.wallet_item_money)).setText(item.getMoney() + "元");
		return convertView;
	}
}
