/*
 * Binds each finance record to a mycardtwo_lv_item row, with the money prefixed with "￥" in tv1
 * and the time in tv2. The bottom button hands a withdrawal back to the owning MyCardFragment by
 * calling its tixian method with the record's id.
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
import com.jaltaren.shop.fragment.MyCardFragment;
import com.jaltaren.shop.vo.MyCardTwoBean;

import java.util.List;

/**
 * 我的报表·财务报表：金额、时间，可提现的一行有提现按钮
 */
public class MycardTwoAdapter extends BaseAdapter {
	private Context context;
	private List<MyCardTwoBean> list;
	private MyCardFragment fragment;

	public MycardTwoAdapter(Context context, List<MyCardTwoBean> list, MyCardFragment fragment) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mycardtwo_lv_item, null);
		}
		final MyCardTwoBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv1)).setText("￥" + bean.getMoney());
		((TextView) convertView.findViewById(R.id.tv2)).setText(bean.getTime());
		TextView tixian = (TextView) convertView.findViewById(R.id.bottom_btn);
		// status为0的记录可以提现，其余已提现
		if ("0".equals(bean.getStatus())) {
			tixian.setText("提现");
			tixian.setEnabled(true);
			tixian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.tixian(bean.getId());
				}
			});
		} else {
			// A null status also lands here, since equals is called on the "0" literal.
			tixian.setText("已提现");
			tixian.setEnabled(false);
			// Clearing the listener matters because rows are recycled: without it, a view that
			// last showed a status 0 record would still withdraw that record's id.
			tixian.setOnClickListener(null);
		}
		return convertView;
	}
}
