/*
 * Lists wallet withdrawal records, each row showing a personal appointment number with an icon
 * chosen by record type, a status badge, the bank and the amount in yuan. Both view types share
 * one layout, and the type only swaps the icon. The status text and badge colour come from mapping
 * the record's getDate value.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.goodsImpl.WalletItem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

public class WalletRecordAdapter extends BaseAdapter {

	private ArrayList<WalletItem> items;
	private LayoutInflater inflater;
	private Context context;

	public WalletRecordAdapter(ArrayList<WalletItem> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, getItemViewType must return 0 or 1, so WalletItem.getType must stay
		// in that range or the list throws when recycling rows.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View myView, ViewGroup arg2) {
		int type = getItemViewType(position);
		walletViewHolder holder;
		WalletItem record = items.get(position);
		if (myView == null) {
			holder = new walletViewHolder();
			myView = inflater.inflate(R.layout.jaltaren_wallet_record_item, null);
			holder.appiontmentNo = (TextView) myView
					.findViewById(R.id.jaltaren_wallet_record_item_no);
			holder.msg = (TextView) myView
					.findViewById(R.id.jaltaren_wallet_record_item_message);
			holder.bank = (TextView) myView
					.findViewById(R.id.jaltaren_wallet_record_item_bank);
			holder.money = (TextView) myView
					.findViewById(R.id.jaltaren_wallet_record_item_noney);
			myView.setTag(holder);
		} else {
			holder = (walletViewHolder) myView.getTag();
		}
		// Type 0 shows the yuyue icon; every other value shows jilu.
		if (type == 0) {
			holder.appiontmentNo.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.yuyue, 0, 0, 0);
		} else {
			holder.appiontmentNo.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.jilu, 0, 0, 0);
		}
		// The getDate value is read as a status code. "-1" shows failed on red, "0" shows bank
		// processing on gray, and "1" shows succeeded on green; anything else is shown verbatim on
		// blue. The value must not be null, since equals is called on it.
		String state = record.getDate();
		if (state.equals("-1")) {
			holder.msg.setText("提现失败");
			holder.msg.setBackgroundResource(R.drawable.wallet_record_text_red);
		} else if (state.equals("0")) {
			holder.msg.setText("银行处理中");
			holder.msg.setBackgroundResource(R.drawable.wallet_record_text_gray);
		} else if (state.equals("1")) {
			holder.msg.setText("提现成功");
			holder.msg.setBackgroundResource(R.drawable.wallet_record_text_green);

		} else {
			holder.msg.setText(state);
			holder.msg.setBackgroundResource(R.drawable.wallet_record_text_blue);
		}
		holder.bank.setText(record.getBank());
		// The amount gets a 元 suffix, and the number below gets a personal appointment number
		// prefix.
		holder.money.setText(record.getMoney() + "元");
		holder.appiontmentNo.setText("个人预约号" + record.getNo());

		return myView;
	}

	/*
	 * 组件复用内置类
	 */
	class walletViewHolder {
		
		private TextView appiontmentNo;
		private TextView bank;
		private TextView money;
		private TextView msg;
	}

}
