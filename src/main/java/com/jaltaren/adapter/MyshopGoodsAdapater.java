/*
 * Pairs goods into two-cell rows, with an optional shop header drawn as a second view type so the
 * two layouts are never recycled into each other. getView picks the layout by getItemViewType,
 * then binds the header from ShopInfoImpl or binds one or two goods cells through bindCell. Clicks
 * reach the hosting activity only when it implements MyCallBack.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.MyShopGoods;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 店铺商品列表，每行两个商品。有店铺信息时第0行是店铺头部（点击进入店铺信息），
 * 商品行从第1行开始；site为要突出显示的商品序号（从1起，0为不突出）。
 * 页面实现MyCallBack时，点击商品弹出操作菜单。
 */
public class MyshopGoodsAdapater extends BaseAdapter {

	public interface MyCallBack {
		/** 点击了第position个商品 */
		void showPopu(int position);

		/** 点击了店铺头部 */
		void toActivity();
	}

	private ArrayList<MyShopGoods> list;
	private Activity activity;
	private ShopInfoImpl shopInfo;
	private int site;

	public MyshopGoodsAdapater(ArrayList<MyShopGoods> list, Activity activity, ShopInfoImpl shopInfo, int site) {
		this.list = list;
		this.activity = activity;
		this.shopInfo = shopInfo;
		this.site = site;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. With a shop header, list index 0 still has to exist and is
		// counted as the header row, since goods rows read list.get(position) with the unshifted
		// position.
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0, the header, occurs only at position 0 when shopInfo is set; every other row is
		// type 1, matching the two types declared above.
		return shopInfo != null && position == 0 ? 0 : 1;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myshop_header, null);
			}
			((TextView) convertView.findViewById(R.id.shop_infos_shoptitle)).setText(shopInfo.getShopName());
			((TextView) convertView.findViewById(R.id.shop_infos_shopowner)).setText(shopInfo.getShopowner());
			((TextView) convertView.findViewById(R.id.shop_infos_time)).setText(shopInfo.getTime());
			JuSystem.myImageLoader.displayImage(shopInfo.getShopImageUrl(),
					(ImageView) convertView.findViewById(R.id.shop_info_image));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity instanceof MyCallBack) {
						((MyCallBack) activity).toActivity();
					}
				}
			});
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_shop_goods, null);
		}
		MyShopGoods goods = list.get(position);
		// 头部占第0行时，商品行从第1行起
		int first = (shopInfo != null ? position - 1 : position) * 2;
		View cell1 = convertView.findViewById(R.id.view1);
		View cell2 = convertView.findViewById(R.id.view2);
		bindCell(cell1, first, goods.getImageUrl1(), goods.getTitle1(), goods.getPrice1(), goods.getSold1());
		// isFlag tells whether the row holds a second goods item; the empty cell is made INVISIBLE
		// rather than GONE, so it still takes its space in the row.
		if (goods.isFlag()) {
			cell2.setVisibility(View.VISIBLE);
			bindCell(cell2, first + 1, goods.getImageUrl2(), goods.getTitle2(), goods.getPrice2(), goods.getSold2());
		} else {
			cell2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private void bindCell(View cell, final int index, String imageUrl, String title, String price, String sold) {
		((TextView) cell.findViewById(R.id.title)).setText(title);
		((TextView) cell.findViewById(R.id.price)).setText("￥" + price);
		((TextView) cell.findViewById(R.id.number)).setText("销量：" + sold);
		JuSystem.myImageLoader.displayImage(imageUrl, (ImageView) cell.findViewById(R.id.photo));
		// site counts from 1, so site 5 highlights index 4 in pale red; site 0 matches no index
		// and leaves all cells white.
		cell.setBackgroundColor(index == site - 1 ? 0xFFFFE3E3 : 0xFFFFFFFF);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity instanceof MyCallBack) {
					((MyCallBack) activity).showPopu(index);
				}
			}
		});
	}
}
