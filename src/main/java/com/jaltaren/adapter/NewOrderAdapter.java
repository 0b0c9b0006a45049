/*
 * Binds each sign-up order to a my_new_shop_order_item row showing title, sign number, status,
 * start time and image, and wires two actions per row. Tapping the row opens
 * MyNewShopOrderDetailInfo for a result. The delete button asks for confirmation before sending
 * the delete GET through JuSystem.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.MyNewShopOrderDetailInfo;
import com.jaltaren.shop.R;

import java.util.ArrayList;

/**
 * 报名商品列表。点击一行进入详情（请求码1，extra data和site）；删除一行时，
 * 删除请求的返回交给handler，what为该行位置，obj为返回的JSON。
 */
public class NewOrderAdapter extends BaseAdapter {
	private ArrayList<NewShopOrderImpl> list;
	private Context context;
	private Handler handler;

	public NewOrderAdapter(ArrayList<NewShopOrderImpl> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_new_shop_order_item, null);
		}
		final NewShopOrderImpl order = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(order.getTitle());
		((TextView) convertView.findViewById(R.id.tv1)).setText("报名编号：" + order.getSignNo());
		((TextView) convertView.findViewById(R.id.tv2)).setText(order.getSignStatus());
		((TextView) convertView.findViewById(R.id.tv3)).setText("活动时间：" + order.getStartTime());
		JuSystem.myImageLoader.displayImage(order.getImageUrl(), (ImageView) convertView.findViewById(R.id.photo));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyNewShopOrderDetailInfo.class);
				intent.putExtra("data", order);
				intent.putExtra("site", position);
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		convertView.findViewById(R.id.popup_delete_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only from the positive button; the negative button has a
				// null listener and just dismisses the dialog.
				new AlertDialog.Builder(context).setTitle("删除").setMessage("你确定要删除该商品？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The delete request names the sign-up by its sign number and
								// upTime, with the current access token in the path.
								String path = "http://api.shop.example/activity/delete_event/access_token/"
										+ JuSystem.get_access_token() + "/rp_iid/" + order.getSignNo()
										+ "/time/" + order.getUpTime();
								JuSystem.SendGetAndHandleWhat(path, handler, position);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		return convertView;
	}
}
