/*
 * Shows the user's monthly sign-up count for their package and a list of usage records. onCreate
 * shows the loading view and sends one GET through JuSystem.SendGetAndHandleWhat with the handler
 * and the code 1. The handler parses the reply, writes the total and remaining counts, and
 * inflates one row per t_use record into linearRecordGroup, or shows the no-record view. The
 * loading view is hidden once the reply has been handled, whatever the outcome.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySetMeal extends ChenActivity implements View.OnClickListener {
	private TextView back, title, remindTimes, allTimes;
	private LinearLayout linearRecordGroup;
	private LayoutInflater inflater;
	private RelativeLayout noRecordView, progressLoad;
	/**
	 * Each map holds the month, day and msgs text of one record.
	 */
	private ArrayList<HashMap<String, String>> recordDataList;
	private String remainTimes, allTime;

	/**
	 * Handles only what 1, the code onCreate passes with its request; msg.obj holds the raw JSON
	 * reply.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			int status;
			// The list is rebuilt on each message, but rows already added to linearRecordGroup are
			// not removed here.
			recordDataList = new ArrayList<HashMap<String, String>>();
			switch (msg.what) {
			case 1:
				try {
					JSONObject resultObject = new JSONObject(str);
					status = resultObject.getInt("status");
					if (status == 1) {
						// Both counts sit under user_bond.is_time: "all" is the month's total and
						// "surpl_time" the number left.
						JSONObject times = resultObject.getJSONObject("user_bond").getJSONObject("is_time");
						allTime = times.getString("all");
						remainTimes = times.getString("surpl_time");
						allTimes.setText("本月总报名次数" + allTime + "次");
						remindTimes.setText(remainTimes);
						// status_use is compared as the string "1"; any other value shows the
						// no-record view.
						if (resultObject.getString("status_use").equals("1")) {
							JSONArray timeUseArray = resultObject.getJSONArray("t_use");
							for (int i = 0; i < timeUseArray.length(); i++) {
								HashMap<String, String> tMap = new HashMap<String, String>();
								JSONObject json = timeUseArray.getJSONObject(i);
								tMap.put("month", json.getString("month"));
								tMap.put("day", json.getString("day"));
								tMap.put("msgs", json.getString("msg"));
								recordDataList.add(tMap);
							}
							// All records are parsed before any row is inflated, so a
							// JSONException in the first loop stops before a single row is added.
							for (int i = 0; i < recordDataList.size(); i++) {
								LinearLayout linear = (LinearLayout) inflater
										.inflate(R.layout.my_set_meal_record_item, null);
								TextView month = (TextView) linear.findViewById(R.id.my_set_meal_record_item_month);
								TextView day = (TextView) linear.findViewById(R.id.my_set_meal_record_item_day);
								TextView msgs = (TextView) linear
										.findViewById(R.id.my_set_meal_record_item_text_detail);
								month.setText(recordDataList.get(i).get("month"));
								day.setText(recordDataList.get(i).get("day"));
								msgs.setText(recordDataList.get(i).get("msgs"));

								linearRecordGroup.addView(linear);
							}
							noRecordView.setVisibility(View.GONE);
						} else {
							noRecordView.setVisibility(View.VISIBLE);
						}
					} else {
						// A failed status shows the server's msg and leaves the count texts
						// unchanged.
						Toast.makeText(MySetMeal.this, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Outside the try, so the loading view is hidden after success, a failed status or
				// a parse error.
				progressLoad.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_meal);
		init();
		// Hidden again only by the handler once the reply arrives.
		progressLoad.setVisibility(View.VISIBLE);
		JuSystem.SendGetAndHandleWhat("http://b.m.shop.example/shop/get_order_return_detail/access_token/"
				+ JuSystem.get_access_token(), handler, 1);
	}

	private void init() {
		back = (TextView) findViewById(R.id.my_set_meal_title_bar).findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.my_set_meal_title_bar).findViewById(R.id.jaltaren_title);
		remindTimes = (TextView) findViewById(R.id.my_meal_remind);
		allTimes = (TextView) findViewById(R.id.my_meal_inall);
		linearRecordGroup = (LinearLayout) findViewById(R.id.my_meal_record_viewgroup);
		noRecordView = (RelativeLayout) findViewById(R.id.my_meal_record_isnull);
		progressLoad = (RelativeLayout) findViewById(R.id.my_set_meal_loading_relative);
		inflater = LayoutInflater.from(this);
		back.setOnClickListener(this);
		title.setText("我的套餐");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;

		default:
			break;
		}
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
