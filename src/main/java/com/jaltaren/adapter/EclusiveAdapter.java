/*
 * Shows BusinessImpl entries as two kinds of row, chosen by each item's getType: 0 builds a header
 * row and 1 builds a service row. The list view recycles rows only within a type, so a recycled
 * view passed for a service row is always a service row with a ViewHolder tag. Service rows are
 * reused through that holder, while header rows are inflated fresh on every call. Both kinds open
 * a QQ chat through RPUitl.toQQ, and the service button also stores the entry in the "service"
 * preferences.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class EclusiveAdapter extends BaseAdapter{
	private ArrayList<BusinessImpl> list;
	private LayoutInflater inflater;
	private Activity context;
	
	@SuppressLint("UseSparseArrays")
	public EclusiveAdapter(ArrayList<BusinessImpl> list,Activity context){
		this.list = list;
		this.context = context;
		this.inflater       = LayoutInflater.from(context);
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
	public int getItemViewType(int position) {
	   // The list view needs this value to lie between 0 and getViewTypeCount() - 1, so getType
	   // must return only 0 or 1.
	   return list.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two row kinds handled in getView.
		return 2;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;
		View concern = null;
		
		  final BusinessImpl Item = list.get(position);
		  //服务列表
		  if(type==1){
			  if(convertView==null){
				  holder = new ViewHolder();
				  convertView = inflater.inflate(R.layout.exclusive_service_items, null);
				  holder.name  = (TextView) convertView.findViewById(R.id.exclusive_sitems_name);
				  holder.image = (ImageView) convertView.findViewById(R.id.exclusive_sitems_image);
				  holder.btn   = (ImageView) convertView.findViewById(R.id.exclusive_sitems_zixun);
				  convertView.setTag(holder);
			  }else{
				  holder = (ViewHolder) convertView.getTag();
			  }
			  
			   JuSystem.myImageLoader.displayImage(Item.getImage(), holder.image);//设置网络加载图片
			   
			   holder.name.setText(Item.getName());
			   // A new listener is set on every bind, so a recycled button acts on the current
			   // position's Item and not the one it first showed.
			   holder.btn.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   RPUitl.toQQ(Item.getQqNumber(), "", context);
					   saveBussinessInfo(Item);
				   }
			   });
		   concern = convertView;
		   //头部部分
		  }else if(type==0){
			   // The header ignores convertView and inflates a new view on each call.
			   concern = inflater.inflate(R.layout.exclusive_service_list_head, null);
			   ImageView image       = (ImageView) concern.findViewById(R.id.exclusive_service_head_image);
			   ImageView contact     = (ImageView) concern.findViewById(R.id.exclusive_service_head_contact);
			   TextView  name        = (TextView) concern.findViewById(R.id.exclusive_service_head_name);
			   TextView  zhuanyuan   = (TextView) concern.findViewById(R.id.exclusive_service_head_zhuanyuan);
			   TextView  id          = (TextView) concern.findViewById(R.id.exclusive_service_head_number);
			   JuSystem.myImageLoader.displayImage(Item.getImage(), image);//设置网络加载图片
			   name.setText(Item.getName());
			   id.setText("工号 "+Item.getId());
			   zhuanyuan.setText("商务专员");
			   contact.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   RPUitl.toQQ(Item.getQqNumber(), "", context);
				   }
			   });
		  }else{
			   // Any other type value gets convertView back unchanged.
			   concern = convertView;
		  }
		 
		 return concern;
	}

	/**
	 * Each call overwrites the same five keys, so only the last service tapped stays saved.
	 */
	private void saveBussinessInfo(BusinessImpl Item) {
		SharedPreferences preferences = context.getSharedPreferences("service",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pic", Item.getImage());
		editor.putString("nick",Item.getName());
		editor.putString("qq", Item.getQqNumber());
		editor.putString("permsg",Item.getSign());
		editor.putString("id",Item.getId());
		// commit writes to storage on the calling thread, here the click handler, before
		// returning.
		editor.commit();
	}
	
	/**
	 * Used only for type 1 rows, since header rows are never recycled through a holder.
	 */
	class ViewHolder{
		private ImageView image;
		private TextView  name;
	    private ImageView btn;
	}
}
