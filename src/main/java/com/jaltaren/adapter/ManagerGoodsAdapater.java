/*
 * Binds Goods records to recycled rows of a merchant goods list, showing title, price, sales,
 * stock, date, state and an image. The image is loaded through the shared JuSystem image loader.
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

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 商家 -- 商品管理
 */

@SuppressLint("SimpleDateFormat")
public class ManagerGoodsAdapater extends BaseAdapter {

	private ArrayList<Goods> goods = new ArrayList<Goods>();
	private Activity contexts;
	private Goods myGoods;

	public ManagerGoodsAdapater(ArrayList<Goods> goods, Activity context) {

		this.goods = goods;
		this.contexts = context;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// myGoods is a field overwritten on every call, so it refers only to the item most
		// recently bound.
		myGoods = goods.get(position);
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(contexts).inflate(
					R.layout.sign_manager_goods, null);
			holder = new Holder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.manager_good_image);

			holder.title = (TextView) convertView
					.findViewById(R.id.manager_good_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.manager_good_price);
			holder.amount = (TextView) convertView
					.findViewById(R.id.manager_good_sale_amount);
			holder.inStore = (TextView) convertView
					.findViewById(R.id.manager_good_instore);
			holder.state = (TextView) convertView
					.findViewById(R.id.manager_good_state);
			holder.date = (TextView) convertView.findViewById(R.id.manager_good_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(myGoods.getTitle());
		holder.price.setText("￥" + myGoods.getPrice());
		holder.amount.setText("销量：" + myGoods.getAmount());
		holder.inStore.setText("库存：" + myGoods.getInStore());
		holder.date.setText("时间：" + myGoods.getDate());
		String url = myGoods.getImageUrl();
		// A null state is shown as "未知", so a recycled row always replaces the previous item's
		// state text.
		if (myGoods.getState() != null) {
			holder.state.setText(myGoods.getState());
		} else {
			holder.state.setText("未知");
		}
		// The image is requested on every bind, recycled rows included, so each row shows its own
		// item's picture.
		JuSystem.myImageLoader.displayImage(url, holder.image);
		return convertView;
	}

	class Holder {
		private ImageView image;
		private TextView title;
		private TextView price;
		private TextView amount;
		private TextView inStore;
		private TextView state;
		private TextView date;

	}

}
