/*
 * Binds each sales record to a mycardzero_lv_item row: the title in tv1, the money prefixed with
 * "￥" in tv2 (a money of 12.5 shows "￥12.5"), and the time in tv3.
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
import com.jaltaren.shop.vo.MyCardZeroBean;

import java.util.List;

/**
 * 我的报表·销售记录：商品、金额、时间
 */
public class MycardZeroAdapter extends BaseAdapter {
	private Context context;
	private List<MyCardZeroBean> list;

	/**
	 * The list is kept by reference and may be null, in which case getCount reports zero and no
	 * row is ever bound; rows are recycled, with all three texts rewritten.
	 */
	public MycardZeroAdapter(Context context, List<MyCardZeroBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 没有记录时列表为null
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mycardzero_lv_item, null);
		}
		MyCardZeroBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv1)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tv2)).setText("￥" + bean.getMoney());
		((TextView) convertView.findViewById(R.id.tv3)).setText(bean.getTime());
		return convertView;
	}
}
