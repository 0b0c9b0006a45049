/*
 * Runs a two-step purchase through one handler: onCreate requests the plan list tagged 1, the list
 * answer fills the ListView and the parallel planIds, and a row tap requests an order tagged 2
 * whose answer opens JaltarenPayWebview on the order's payment path. The handler checks the
 * answer's status before its tag, so a failed answer of either kind only shows the server's
 * message.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The second way to more sign-up chances (MoreDataChoice): paying for them. It lists the plans
 * on sale (shop/get_shop_plans); choosing one makes an order for it (pay/add_order_form) and
 * opens the payment gateway's page for that order. 充值记录 (PayOrderInfo) shows the order after.
 */
public class PayForTwoChance extends ChenActivity implements View.OnClickListener {

	private ListView listView;
	/**
	 * Holds plan ids in the same order as the displayed rows, so a tapped position indexes
	 * straight into it; an id and its row are appended in the same loop pass.
	 */
	private ArrayList<String> planIds = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				if (data.getInt("status") != 1) {
					RPUitl.ShowToast(PayForTwoChance.this, data.getString("msg"));
				} else if (msg.what == 1) {
					ArrayList<String> plans = new ArrayList<String>();
					JSONArray items = data.getJSONArray("data");
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						planIds.add(item.getString("id"));
						// A row reads title, two spaces, then the price after a yuan sign: title
						// "A" with price "9.9" shows as "A  ￥9.9".
						plans.add(item.getString("title") + "  ￥" + item.getString("price"));
					}
					listView.setAdapter(new ArrayAdapter<String>(PayForTwoChance.this,
							android.R.layout.simple_list_item_1, plans));
				} else {
					// No "where" extra is set, so JaltarenPayWebview's finish skips reopening the
					// shop page and just returns here.
					Intent pay = new Intent(PayForTwoChance.this, JaltarenPayWebview.class);
					pay.putExtra("path", JuSystem.PAYORDER + data.getString("orderid"));
					pay.putExtra("title", "支付");
					startActivity(pay);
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
		setContentView(R.layout.jaltaren_for_two_chance);
		((TextView) findViewById(R.id.jaltaren_title)).setText("购买报名次数");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The order URL is the order endpoint, the access token, "/plan_id/" and the
				// tapped plan's id; tag 2 sends the answer to the order branch.
				JuSystem.SendGetAndHandleWhat(JuSystem.GETORDERID + JuSystem.get_access_token() + "/plan_id/"
						+ planIds.get(position), handler, 2);
			}
		});
		JuSystem.SendGetAndHandleWhat(JuSystem.MYMEAL + JuSystem.get_access_token(), handler, 1);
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
