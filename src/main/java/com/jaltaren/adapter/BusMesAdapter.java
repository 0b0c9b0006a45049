/*
 * Binds a list of MessageItemBean entries to list rows, reusing row views through a holder kept in
 * each row's tag. getView inflates a row only when no recycled view is passed in. It then fills
 * the picture, name, message and count from the item at that position. Blank values, including the
 * literal text "null", give an empty message or a hidden count.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.vo.MessageItemBean;

import java.util.List;

public class BusMesAdapter extends BaseAdapter{
	private List<MessageItemBean> list;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the row bound most
	 * recently.
	 */
	ListItemView listItemView = null;
	public BusMesAdapter(Context context, List<MessageItemBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem is never
		// reached.
		if(list!=null&&list.size()!=0){
			return list.size();
		}
		return 0;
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
			listItemView = new ListItemView();
			// Inflated without a parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.businessesmessage_lv_item, null);
			listItemView.nameText = (TextView) convertView.findViewById(R.id.tv1);
			listItemView.messageText = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.countText = (TextView) convertView.findViewById(R.id.tv3);
			listItemView.picture = (ImageView) convertView.findViewById(R.id.iv0);
			listItemView.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			// The holder rides on the row, so a recycled row skips the findViewById lookups.
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		JuSystem.myImageLoader.displayImage(list.get(position).getPic_url(), listItemView.picture);
		listItemView.nameText.setText(list.get(position).getName());
		
		String msg = list.get(position).getMsg();
		// Every branch sets the text, so a recycled row never keeps an earlier item's message; for
		// example both null and "null" give "".
		if(msg==null||msg.length()==0||"null".equals(msg)){
			listItemView.messageText.setText("");
		}else{
			listItemView.messageText.setText(msg);
		}
		
		
		String nums = list.get(position).getNums();
		// countText must be set back to VISIBLE in the else branch. Otherwise a recycled row that was
		// hidden for an earlier item would stay hidden.
		if(nums==null||nums.length()==0||"null".equals(nums)){
			listItemView.countText.setVisibility(View.GONE);
		}else{
			listItemView.countText.setVisibility(View.VISIBLE);
			listItemView.countText.setText(list.get(position).getNums());
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views once they are looked up, tied to one inflated row through setTag.
	 */
	public final class ListItemView {
		public TextView nameText = null;
		public TextView messageText = null;
		public TextView countText = null;
		public ImageView picture = null;
		public ImageView iv1 = null;
	}

}
