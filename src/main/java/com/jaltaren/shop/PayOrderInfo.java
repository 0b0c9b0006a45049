/*
 * Lists orders and drives payment of unpaid ones through one handler keyed by msg.what: tag 1
 * rebuilds the list, tag 2 reports a payment check and then calls load again. The order tapped is
 * remembered in payingId between the tap and onActivityResult, which sends the check once the
 * payment page closes.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录: the shop's orders (pay/get_order_form). An unpaid one is paid on the payment
 * gateway's page; back from it, pay/pay_finishi_data tells how the payment ended, and the list
 * is read again.
 */
public class PayOrderInfo extends ChenActivity implements View.OnClickListener {

	private ListView listView;
	/**
	 * Each map keeps six keys: four feed the row views, while "orderid" and "is_pay" serve only
	 * the tap handler.
	 */
	private ArrayList<HashMap<String, String>> orders = new ArrayList<HashMap<String, String>>();
	private String payingId;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				switch (msg.what) {
				case 1:
					// Clearing first makes each reload replace the rows; after a failed answer the
					// list is set empty instead of keeping stale orders.
					orders.clear();
					if (data.getInt("status") == 1) {
						JSONArray items = data.getJSONArray("data");
						for (int i = 0; i < items.length(); i++) {
							JSONObject item = items.getJSONObject(i);
							HashMap<String, String> order = new HashMap<String, String>();
							order.put("orderid", item.getString("orderid"));
							order.put("title", item.getString("title"));
							order.put("price", "￥" + item.getString("price"));
							order.put("time", item.getString("time"));
							order.put("is_pay", item.getString("is_pay"));
							// Only the exact text "1" counts as paid: "0" or any other value shows
							// 待支付 and leaves the row payable.
							order.put("state", "1".equals(item.getString("is_pay")) ? "已支付" : "待支付");
							orders.add(order);
						}
					} else {
						RPUitl.ShowToast(PayOrderInfo.this, data.getString("msg"));
					}
					listView.setAdapter(new SimpleAdapter(PayOrderInfo.this, orders, R.layout.pay_order_item,
							new String[] { "title", "price", "time", "state" },
							new int[] { R.id.title, R.id.price, R.id.tv1, R.id.tv2 }));
					break;
				case 2:
					// The message is shown whatever the status, and the list is then read again so
					// a payment that went through shows as 已支付.
					RPUitl.ShowToast(PayOrderInfo.this, data.getString("msg"));
					load();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				displayPoorNet();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_orders);
		((TextView) findViewById(R.id.jaltaren_title)).setText("充值记录");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> order = orders.get(position);
				// Tapping a paid order does nothing.
				if (!"1".equals(order.get("is_pay"))) {
					payingId = order.get("orderid");
					Intent pay = new Intent(PayOrderInfo.this, JaltarenPayWebview.class);
					pay.putExtra("path", JuSystem.PAYORDER + payingId);
					pay.putExtra("title", "支付");
					startActivityForResult(pay, 1);
				}
			}
		});
		load();
	}

	/**
	 * Requests the list with tag 1; called at start and after every payment check.
	 */
	private void load() {
		JuSystem.SendGetAndHandleWhat(JuSystem.GETORDERLIST + JuSystem.get_access_token(), handler, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: neither JaltarenPayWebview nor BusMesItemActivity sets a
		// result, so how the payment ended is asked of the server instead.
		if (requestCode == 1) {
			JuSystem.SendGetAndHandleWhat(JuSystem.ORDEROFPAY + JuSystem.get_access_token() + "/orderid/"
					+ payingId, handler, 2);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}
}
