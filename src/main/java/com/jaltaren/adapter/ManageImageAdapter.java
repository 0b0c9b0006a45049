/*
 * Backs a grid of ManagerImageImpl pictures shown in square cells with a selection marker. Instead
 * of recycling convertView, it keeps one view per position in a map, so each cell's image and
 * marker state last as long as its map entry. setSelected and the flag list track which cell views
 * are marked, and getViewIsVisible reads the mark. setAllViewResume drops the given positions from
 * the map and renumbers the rest so cached views line up with a shortened list.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.ManagerImageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageImageAdapter extends BaseAdapter {

	private ArrayList<ManagerImageImpl> list;
	private Context context;
	/**
	 * Holds the views currently marked as selected; setSelected adds and removes them.
	 */
	private ArrayList<View> flag;
	private FrameLayout.LayoutParams params;
	private int size;
	/**
	 * Per instance, so each adapter keeps its own cache of views by position.
	 */
	private HashMap<Integer, View> contians;

	@SuppressLint("UseSparseArrays")
	public ManageImageAdapter(ArrayList<ManagerImageImpl> list, Context context) {
		this.list = list;
		this.context = context;
		flag = new ArrayList<>();
		contians = new HashMap<Integer, View>();
		// Cell side is a quarter of the screen width after subtracting 20 pixels: with a
		// 1080-pixel screen, (1080 - 20) / 4 = 265. One params object is shared by every cell's
		// image and marker.
		size = (JuSystem.getScreenWidth() - 20) / 4;
		params = new FrameLayout.LayoutParams(size, size);
		contians.clear();
		contians.put(0, null);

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		// A null entry, whether absent or set to null, means no cached view: the cell is inflated,
		// sized, has its image loaded once, and is stored. Otherwise the stored view is returned,
		// and convertView is ignored.
		if (contians.get(position) == null) {
			final ViewHolder holder;
			view = LayoutInflater.from(context).inflate(
					R.layout.manager_images_items, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view
					.findViewById(R.id.manage_images_item_pic);
			holder.selected = (TextView) view
					.findViewById(R.id.manage_images_item_isselect);
			view.setTag(holder);

			holder.image.setLayoutParams(params);
			holder.selected.setLayoutParams(params);
			JuSystem.myImageLoader.displayImage(
					list.get(position).getPicUrl(), holder.image);
			contians.put(position, view);
		} else {
			view = contians.get(position);
		}

		return view;
	}

	// 清除所有选中标记
	public void myNotifyDataSetChanged() {
		// Hides the marker on every view in flag but leaves the list itself as it is.
		for (int i = 0; i < flag.size(); i++) {
			ViewHolder holder = (ManageImageAdapter.ViewHolder) flag.get(i)
					.getTag();
			holder.selected.setVisibility(View.INVISIBLE);
		}
	}

	// 设置是否选中
	public void setSelected(View view, int isVisible) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (isVisible == View.VISIBLE) {
			flag.add(view);
		} else {
			flag.remove(view);
		}
		holder.selected.setVisibility(isVisible);
	}

	/**
	 * 返回View图片是否被选中 0被选中 4没有被选中
	 */
	public int getViewIsVisible(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		return holder.selected.getVisibility();
	}

	public void setAllViewResume(ArrayList<Integer> positions) {
		HashMap<Integer, View> temp;
		int k = 0;
		// s is the map size before the removed positions are nulled, and the loop below walks keys
		// 0 to s - 1.
		int s = contians.size();
		for (int i = 0; i < positions.size(); i++) {
			contians.put(positions.get(i), null);
		} 
		temp = new HashMap<Integer, View>(contians);
		contians.clear();
		// Non-null views are repacked onto consecutive keys from 0. With views at 0, 1, 2, 3 and
		// positions [1], the result is 0→v0, 1→v2, 2→v3.
		for (int i = 0; i < s; i++) {
			if (temp.get(i) != null) {
				contians.put(k++, temp.get(i));
			} 
		}
	}

	// 自定义 viewholder组件
	class ViewHolder {
		private ImageView image;
		private TextView selected;
	}

}
