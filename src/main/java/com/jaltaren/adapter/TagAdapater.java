/*
 * Binds each category to a tag_item cell, putting its name in title and its image, loaded through
 * JuSystem's shared image loader, in photo.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.TagImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 类目宫格：每格是边长为size的正方形，显示类目图片和名称
 */
public class TagAdapater extends BaseAdapter {
	private ArrayList<TagImpl> list;
	private Activity activity;
	private int size;

	public TagAdapater(ArrayList<TagImpl> list, Activity activity, int size) {
		this.list = list;
		this.activity = activity;
		this.size = size;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.tag_item, null);
			// The size is applied in pixels and only when a cell is inflated; recycled cells keep
			// it, and size has no setter, so every cell stays size by size.
			// AbsListView.LayoutParams is the type the list-based parent expects for its children.
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		TagImpl tag = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(tag.getTagNage());
		JuSystem.myImageLoader.displayImage(tag.getTagUrl(), (ImageView) convertView.findViewById(R.id.photo));
		return convertView;
	}
}
