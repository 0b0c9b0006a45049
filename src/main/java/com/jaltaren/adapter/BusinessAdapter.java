/*
 * Shows BusinessImpl entries, building one row per position and caching it in viewMap instead of
 * recycling convertView. The first call for a position inflates the row, sets the unchecked image,
 * loads the picture and name, and wires the contact button to RPUitl.toQQ with that item's QQ
 * number. Later calls for the same position return the cached row without binding it again.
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

import com.jaltaren.goodsImpl.BusinessImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessAdapter extends BaseAdapter{
	private ArrayList<BusinessImpl> list;
	private Context context;
	/**
	 * Maps list position to its built row; it gains one entry per distinct position shown and is
	 * never cleared here.
	 */
	public HashMap<Integer, View> viewMap;
	
	@SuppressLint("UseSparseArrays")
	public BusinessAdapter(ArrayList<BusinessImpl> list,Context context){
		this.list = list;
		this.context = context;
		viewMap = new HashMap<Integer, View>();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View concern = null;
		
		// convertView is ignored; whether to build a row depends only on the cache.
		if(viewMap.containsKey(position)==false){
		   final BusinessImpl Item = list.get(position);
		   concern = LayoutInflater.from(context).inflate(R.layout.business_item, null);
		   ImageView isCheck = (ImageView) concern.findViewById(R.id.business_item_checkbox);
		   ImageView image   = (ImageView) concern.findViewById(R.id.business_item_image);
		   TextView contact = (TextView) concern.findViewById(R.id.business_item_contact_btn);
		   TextView nick = (TextView) concern.findViewById(R.id.business_item_nick);
		   isCheck.setImageResource(R.drawable.business_uncheck);
		   JuSystem.myImageLoader.displayImage(Item.getImage(), image);//设置网络加载图片
		   nick.setText(Item.getName());
		   contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Item is captured when the row is built, so the button keeps calling with that
				// entry for as long as the cached row lives.
				RPUitl.toQQ(Item.getQqNumber(), "", context);
			}
		   });
		  
		   viewMap.put(position, concern);
		}else{
			  concern = viewMap.get(position);
		}
		  return concern;
	}

}
