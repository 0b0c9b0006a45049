/*
 * Binds each UserOrderManageImpl to an order row showing its image, title, price, quantity, state
 * text and order time. The mode given at construction fixes the right-hand button for every row.
 * Mode 2 opens shipping info and mode 3 opens the order view, both in UserOrderInfoDetials with a
 * siteId of 1 or 2 plus the order id and value. Any other mode hides that button, and the left
 * button is always hidden.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.UserOrderManageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.UserOrderInfoDetials;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class UserOrderManageAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<UserOrderManageImpl> list;
	private int mode;
	/**
	 * The holder is kept as a field and overwritten on every getView call, so it only refers to
	 * the row currently being bound.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;

	public UserOrderManageAdapter(ArrayList<UserOrderManageImpl> list,
			Activity activity, int modeId) {
		this.list = list;
		this.activity = activity;
		this.mode = modeId;
		this.inflater = LayoutInflater.from(this.activity);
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
	public View getView(int site, View myView, ViewGroup parent) {
		// Final so the click listeners below capture the item bound to this row.
		final UserOrderManageImpl impl = list.get(site);
		// A recycled view with no holder tag is treated as new and inflated again.
		if (myView == null || myView.getTag() == null) {
			myView = inflater.inflate(R.layout.user_order_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) myView
					.findViewById(R.id.user_order_item_image);
			holder.title = (TextView) myView
					.findViewById(R.id.user_order_item_title);
			holder.price = (TextView) myView
					.findViewById(R.id.user_order_item_price);
			holder.amount = (TextView) myView
					.findViewById(R.id.user_order_item_amount);
			holder.state = (TextView) myView
					.findViewById(R.id.user_order_item_state);
			holder.time = (TextView) myView
					.findViewById(R.id.user_order_item_time);
			holder.btn_L = (TextView) myView
					.findViewById(R.id.user_order_item_btn1);
			holder.btn_R = (TextView) myView
					.findViewById(R.id.user_order_item_btn2);

			myView.setTag(holder);
		} else {
			holder = (ViewHolder) myView.getTag();
		}
		JuSystem.myImageLoader.displayImage(impl.getImageUrl(), holder.image);
		holder.title.setText(impl.getTitle());
		holder.price.setText("￥：" + impl.getPrice());
		holder.amount.setText("x" + impl.getAmount());
		holder.state.setText(impl.getState());
		holder.time.setText("下单时间：" + impl.getTime());
		// Hidden on every bind, so btn_L never appears in any mode.
		holder.btn_L.setVisibility(View.GONE);
		// Mode never changes after construction, so every row takes the same branch. A button
		// hidden by the default case is therefore never recycled into a row that needs it shown.
		switch (mode) {
		case 2:
			holder.btn_R.setText("发货信息");
			holder.btn_R.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _orderDetails = new Intent(activity,UserOrderInfoDetials.class);
					// siteId 1 marks a launch from the shipping-info button, distinct from the 2
					// sent in mode 3; both branches send the same order id and value extras.
					_orderDetails.putExtra("siteId", 1);
					_orderDetails.putExtra("orderid", impl.getOrderId());
					_orderDetails.putExtra("value", impl.getValue());
					activity.startActivity(_orderDetails);
				}
			});
			break;
		case 3:
			holder.btn_R.setText("查看订单");
			holder.btn_R.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _orderDetails = new Intent(activity,UserOrderInfoDetials.class);
					_orderDetails.putExtra("siteId", 2);
					_orderDetails.putExtra("orderid", impl.getOrderId());
					_orderDetails.putExtra("value", impl.getValue());
					activity.startActivity(_orderDetails);
				}
			});
			break;
		default:
			holder.btn_R.setVisibility(View.GONE);
			break;
		}

		return myView;
	}

	/**
	 * 
	 * Ui组件内置类
	 */
	class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView amount;
		TextView state;
		TextView time;
		TextView btn_L;
		TextView btn_R;
	}
}
