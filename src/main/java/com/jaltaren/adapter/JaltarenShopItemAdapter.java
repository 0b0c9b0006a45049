/*
 * Binds each shop section to a repaishop_goods_item row, putting its title in the title text and
 * its image, loaded by the shared image loader in JuSystem, in the photo view. Tapping the whole
 * row opens the Help screen for that section, passing its url as the "path" extra and its title as
 * the "title" extra.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.JaltarenShopGood;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 热拍商店的栏目列表：图片和标题，点击打开该栏目的页面
 */
public class JaltarenShopItemAdapter extends BaseAdapter {
	private ArrayList<JaltarenShopGood> list;
	private Context context;

	public JaltarenShopItemAdapter(ArrayList<JaltarenShopGood> list, Context context) {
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
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.repaishop_goods_item, null);
		}
		// Final so the click listener below can hold this row's section; a new listener is set on
		// each bind, so a recycled row never opens the section it showed before.
		final JaltarenShopGood good = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(good.getTitle());
		JuSystem.myImageLoader.displayImage(good.getImagePath(),
				(ImageView) convertView.findViewById(R.id.photo));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Help.class);
				intent.putExtra("path", good.getUrl());
				intent.putExtra("title", good.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
