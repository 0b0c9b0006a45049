/*
 * Toggles one goods item on or off the shelf when its button is tapped. onClick picks the action
 * from the item's state and sends a GET through JuSystem. The handler parses the JSON reply and
 * toasts its msg either way.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品上下架按钮：在架的商品下架（code 1），已下架的商品重新上架（code 2）。
 * 成功后记在商品的state里，按钮改为下一步可做的操作。
 */
public class Myclick implements View.OnClickListener {

	/** 商品下架后的state */
	private static final String OFF_SHELF = "已下架";

	private Context context;
	private Goods goods;
	private TextView button;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				if (data.getInt("status") == 1) {
					boolean off = OFF_SHELF.equals(goods.getState());
					goods.setState(off ? "在架" : OFF_SHELF);
					button.setText(off ? "下架" : "上架");
				}
				Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public Myclick(Context context, Goods goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		button = (TextView) v;
		// An item in state "已下架" sends code 2 and, on success, becomes "在架" with the button
		// reading "下架"; any other state sends code 1.
		String code = OFF_SHELF.equals(goods.getState()) ? "2" : "1";
		String path = "https://api.store.example/store/store_update_agent_status/access_token/"
				+ JuSystem.get_access_token() + "/rp_iid/" + goods.getRp_iid() + "/code/" + code;
		JuSystem.SendGetAndHandle(path, handler);
	}
}
