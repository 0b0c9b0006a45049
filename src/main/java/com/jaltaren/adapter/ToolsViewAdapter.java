/*
 * Binds each helper message to a notice_item_view row, writing getMessageDate into tv1 and the
 * content into content_text; the title and time of a MessageImpl are not shown.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.goodsImpl.MessageImpl;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 小助手消息列表：时间和消息内容
 */
public class ToolsViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MessageImpl> list;

	/**
	 * Keeps the context and the list by reference; the list is re-read on every count and bind,
	 * and recycled rows have both texts rewritten each time.
	 */
	public ToolsViewAdapter(Context context, ArrayList<MessageImpl> list, int type) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item_view, null);
		}
		MessageImpl message = list.get(position);
		((TextView) convertView.findViewById(R.id.tv1)).setText(message.getMessageDate());
		((TextView) convertView.findViewById(R.id.content_text)).setText(message.getMessageContent());
		return convertView;
	}
}
