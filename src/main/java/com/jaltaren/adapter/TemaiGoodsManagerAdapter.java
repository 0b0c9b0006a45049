/*
 * Binds each NewShopOrderImpl in the list to a row of the item-management screen, showing its
 * image, title, price, commission, sales and take-down time. The owning activity must be a
 * TemaiGoodsManager that also implements TemaiGoodItemClick, because the constructor casts it to
 * both. Row button taps go to that callback with the row position, and a tap on the item body
 * opens Help with the item URL. Each item's order type picks the row layout: two buttons with a
 * put-on-shelf action, or three buttons with a take-down action. toGoodsDetails opens
 * MyNewShopOrderDetailInfo for a result that returns to the activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.MyNewShopOrderDetailInfo;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.TemaiGoodsManager;

import java.util.ArrayList;

public class TemaiGoodsManagerAdapter extends BaseAdapter {

	private TemaiGoodsManager activity;
	private ArrayList<NewShopOrderImpl> list;
	private LayoutInflater inflater;
	private TemaiGoodItemClick itemClick;

	public TemaiGoodsManagerAdapter(ArrayList<NewShopOrderImpl> goods,
			Activity activity) {
		this.list = goods;
		// Both casts throw ClassCastException unless the passed activity is a TemaiGoodsManager
		// that implements TemaiGoodItemClick.
		this.activity = (TemaiGoodsManager) activity;
		this.itemClick = (TemaiGoodItemClick) activity;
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
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int site, View myView, ViewGroup parent) {
		ViewHolder holder;
		final NewShopOrderImpl goods = list.get(site);
		int type = goods.getOrderType();
		// The holder caches the findViewById lookups on the view's tag, so a recycled row skips
		// them.
		if (myView == null) {
			holder = new ViewHolder();
			myView = inflater.inflate(R.layout.temai_goods_manager_item, null);
			holder.image = (ImageView) myView
					.findViewById(R.id.tm_goods_manager_item_image);
			holder.title = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_title);
			holder.price = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_price);
			holder.commission = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_commission);
			holder.amount = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_amount);
			holder.downTime = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_downtime);
			holder.line = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_line);
			holder.btn1_text = (TextView) myView
					.findViewById(R.id.tm_goods_manager_item_btn_text);
			holder.linear = (LinearLayout) myView
					.findViewById(R.id.tm_goods_manager_item_view);
			holder.bottomLinear = (LinearLayout) myView
					.findViewById(R.id.tm_goods_manager_item_bottom_linear);
			holder.btn1 = (RelativeLayout) myView
					.findViewById(R.id.tm_goods_manager_item_btn1);
			holder.btn2 = (RelativeLayout) myView
					.findViewById(R.id.tm_goods_manager_item_btn2);
			holder.btn3 = (RelativeLayout) myView
					.findViewById(R.id.tm_goods_manager_item_btn3);

			myView.setTag(holder);
		} else {
			holder = (ViewHolder) myView.getTag();
		}
		// Type 0 items get a weight sum of 2 with btn2 and its divider gone, so the two remaining
		// buttons share the row width; any other type uses 3 and shows all three. Here btn1 reads
		// as put-on-shelf ("上架") and its tap calls btn1ClickedDown.
		if (type == 0) {
			holder.bottomLinear.setWeightSum(2);
			holder.btn1_text.setText("上架");
			holder.btn1_text.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.temai_goods_up, 0, 0, 0);
			holder.btn2.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemClick.btn1ClickedDown(site);
				}
			});
		} else {
			holder.bottomLinear.setWeightSum(3);
			// Take-down ("下架") label; in this branch btn1 calls btn1ClickedUp.
			holder.btn1_text.setText("下架");
			holder.btn1_text.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.temai_goods_down, 0, 0, 0);
			holder.btn2.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemClick.btn1ClickedUp(site);
				}
			});
		}
		// Listeners are reattached on every bind so the captured site matches the item a recycled
		// view currently shows.
		holder.btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClick.btn3Clicked(site);
			}
		});

		// btn2 gets a listener even for type 0 rows, where it is gone and cannot be tapped.
		holder.btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClick.btn2Clicked(site);
			}
		});
		holder.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help receives the item URL under "path" and a fixed product-details title under
				// "title".
				Intent goodInfo = new Intent(activity, Help.class);
				goodInfo.putExtra("path", goods.getV2_itemUrl());
				goodInfo.putExtra("title", "商品详情");
				activity.startActivity(goodInfo);
			}
		});

		JuSystem.myImageLoader.displayImage(goods.getImageUrl(), holder.image);
		holder.title.setText(goods.getTitle());
		holder.price.setText("价格：￥" + goods.getV2_price());
		holder.commission.setText("佣金：￥" + goods.getIsPayed());
		holder.amount.setText("销量：" + goods.getV2_event());
		holder.downTime.setText("下架时间：" + goods.getV2_time());

		return myView;
	}

	/**
	 * Returns the item's order type, the same value getView branches on.
	 */
	@Override
	public int getItemViewType(int position) {
		NewShopOrderImpl impl = list.get(position);
		int type = impl.getOrderType();
		return type;
	}

	/**
	 * Implemented by the hosting activity; each method receives the adapter position of the tapped
	 * row.
	 */
	public interface TemaiGoodItemClick {
		public void btn1ClickedUp(int position);

		public void btn1ClickedDown(int position);

		public void btn3Clicked(int position);

		public void btn2Clicked(int position);
	}

	/**
	 * 
	 * 复用组件内置类
	 * */
	class ViewHolder {

		private ImageView image;
		private TextView title;
		private TextView price;
		private TextView commission;
		private TextView amount;
		private TextView downTime;
		private RelativeLayout btn1;
		private RelativeLayout btn2;
		private RelativeLayout btn3;
		private LinearLayout linear;
		private LinearLayout bottomLinear;
		private TextView btn1_text;
		private TextView line;
	}

	/**
	 * 
	 * 查看单个记录详情
	 * 
	 * @param goodsImpl
	 */
	public void toGoodsDetails(NewShopOrderImpl goodsImpl) {
		Intent intent = new Intent(activity, MyNewShopOrderDetailInfo.class);
		intent.putExtra("data", goodsImpl);
		// Request code 1 identifies this launch when the result reaches the activity's
		// onActivityResult. The item travels under "data", so NewShopOrderImpl must match a
		// Serializable or Parcelable putExtra overload.
		activity.startActivityForResult(intent, 1);
	}

}
