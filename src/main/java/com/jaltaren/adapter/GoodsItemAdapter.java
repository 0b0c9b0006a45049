/*
 * Shows Goods entries as rows with an image, title, price, sales, stock, date and a state button,
 * reusing rows through a ViewHolder. The flag fixed at construction sets the button's role. With 1
 * the button is shown and given a Myclick for that item. With 2 it shows the item's state text and
 * the date is reformatted. Any other value hides the button.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GoodsItemAdapter extends BaseAdapter {
	
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	/**
	 * Holds the item bound by the most recent getView call.
	 */
	private Goods myGoods = null;
	private Context context;
	private int flag;
	
	public GoodsItemAdapter(List<Goods> list2,Context context,int flag) {
		this.list = list2;
		this.context = context;
		this.flag = flag;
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
		myGoods = list.get(position);
		ViewHolder holder = null;
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.goods, null);	
			holder = new ViewHolder();
			holder.image  = (ImageView) convertView.findViewById(R.id.good_image);
			holder.title  = (TextView) convertView.findViewById(R.id.good_title);
			holder.price  = (TextView) convertView.findViewById(R.id.good_price);
			holder.amount = (TextView) convertView.findViewById(R.id.good_sale_amount);
			holder.inStore = (TextView) convertView.findViewById(R.id.good_have);
			holder.state   = (Button) convertView.findViewById(R.id.good_state);
			holder.date    = (TextView) convertView.findViewById(R.id.good_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(myGoods.getTitle());
		holder.price.setText("价格："+myGoods.getPrice());
		holder.amount.setText("销量："+myGoods.getAmount());
		holder.inStore.setText("库存："+myGoods.getInStore());
		// Raw date text is set first; the flag 2 branch may replace it below.
		holder.date.setText("时间："+myGoods.getDate());

		String url = myGoods.getImageUrl();
		//商品上下架
		if(flag==1){
			// flag is the same for every row, so a recycled row never arrives hidden from another
			// branch.
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setOnClickListener(new Myclick(context,list.get(position)));
		}else if(flag==2){
			if(myGoods.getState()!=null){
				holder.state.setText(myGoods.getState());
				holder.state.setTextSize(12);
				holder.state.setClickable(false);
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
				// The date is read as whole seconds and multiplied by 1000 into milliseconds; for
				// example "90" becomes 90000. The result is shown as month-day only, and text that
				// is not digits throws NumberFormatException.
				holder.date.setText("时间："+formatter.format(new Date(Long.parseLong(myGoods.getDate())*1000L)));
			}else{
				// With a null state the date keeps its raw text from above.
				holder.state.setText("未知");
			}
		}else{
			holder.state.setVisibility(View.GONE);
		}
		
		// url was read before the branches; the image loads after all text is set.
		JuSystem.myImageLoader.displayImage(url, holder.image);//加载网络图片	
		return convertView;
	}

	/**
	 * Caches a row's child views so bindings after the first skip findViewById.
	 */
	class ViewHolder{
		private ImageView image;
		private TextView title;
		private TextView price;
		private TextView amount;
		private TextView inStore;
		private TextView date;
		private Button state;
	}
	
}
