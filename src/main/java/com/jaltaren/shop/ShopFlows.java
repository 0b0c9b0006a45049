/*
 * Shows shop traffic totals and a bar chart of page views. onCreate binds the views, zeroes the
 * four totals and sends a GET whose reply reaches the handler as message what 1. The handler
 * parses the JSON, fills the totals and builds the chart through initChart, and in every outcome
 * hides the loading overlay that init made visible. The chart is scaled by a factor derived from
 * the screen width against 480 pixels.
 */
package com.jaltaren.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.BarChartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺流量页面
 */
public class ShopFlows extends ChenActivity implements View.OnClickListener {
	private TextView back;// 返回
	private TextView orderAll, incomeAll, visitAll, scanAll;// 各信息
	private BarChartView chartView1;
	private LinearLayout jaltarenPV;// 浏览量图表
	private float size;
	private RelativeLayout loadLayout;// 加载页面
	/**
	 * Base request address; onCreate appends the access token from JuSystem to it.
	 */
	private String path = "http://b.m.shop-app.example/seller/seller_shop_info/access_token/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_flows);
		init();
		// These placeholder totals stay on screen until a successful reply replaces them, and
		// remain if the request fails.
		orderAll.setText("0");
		incomeAll.setText("0");
		visitAll.setText("0");
		scanAll.setText("0");
		JuSystem.SendGetAndHandleWhat(path + JuSystem.get_access_token(),
				handler, 1);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// 头部信息
		((TextView) (findViewById(R.id.shop_flow_title))
				.findViewById(R.id.jaltaren_title)).setText("店铺流量");
		back = (TextView) (findViewById(R.id.shop_flow_title))
				.findViewById(R.id.jaltaren_left_but);
		// 上面信息
		orderAll = (TextView) findViewById(R.id.shop_flow_order_all);
		incomeAll = (TextView) findViewById(R.id.shop_flow_income_all);
		visitAll = (TextView) findViewById(R.id.shop_flow_visit_all);
		scanAll = (TextView) findViewById(R.id.shop_flow_scan_all);
		// 主页面
		jaltarenPV = (LinearLayout) findViewById(R.id.shop_flows_jaltaren_pv);
		loadLayout = (RelativeLayout) findViewById(R.id.shop_flow_load);
		loadLayout.setVisibility(View.VISIBLE);

		// Scale factor relative to a 480-pixel-wide screen; for example, a 1080-pixel width gives
		// 1080 / 480 = 2.25.
		size = (float) getScreenMertrix() / 480;
		back.setOnClickListener(this);
	}

	/**
	 * Replaces any previous chart. A new BarChartView is built with max_rp as its maximum and the
	 * same value array passed as both data series. The container is then cleared and the chart
	 * added at one twelfth of the screen width, which is 90 pixels on a 1080-pixel screen.
	 */
	protected void initChart(List<String> option1, double[] first2,
			double max_rp) {// 浏览量图表
		chartView1 = new BarChartView(this, max_rp, true, size);
		chartView1.initData(first2, first2, option1, "");
		jaltarenPV.setBackgroundColor(Color.WHITE);
		jaltarenPV.removeAllViews();
		jaltarenPV.addView(chartView1.getBarChartView(getScreenMertrix() / 12));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			this.finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				double maxValue = Double.parseDouble(data.getString("max_num"));
				if (data.getInt("status") == 1) {
					JSONObject info = data.getJSONObject("data");
					orderAll.setText(info.getString("order_num"));
					incomeAll.setText(info.getString("income_num"));
					visitAll.setText(info.getString("visitor_num"));
					scanAll.setText(info.getString("browse_num"));
					
					ArrayList<String> op1 = new ArrayList<String>();
					// The label list starts with an empty entry, so it holds one more item than
					// the time array; with three times it has four labels.
					op1.add("");
					// The value array has at least three slots. If pv has only two entries, the
					// third slot stays 0.0; with five entries, it has exactly five.
					double[] op2 = new double[Math.max(3, info.getJSONArray("pv").length())];
					JSONArray time = info.getJSONArray("time");
					for (int i = 0; i < time.length(); i++) {
						op1.add(time.getString(i));
					}
					
					JSONArray count = info.getJSONArray("pv");
					for (int j = 0; j < count.length(); j++) {
						op2[j] = Double.parseDouble(count.getString(j));
					}
					initChart(op1, op2, maxValue);
					
				} else {
					Toast.makeText(ShopFlows.this, data.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ShopFlows.this, "数据获取异常!", Toast.LENGTH_SHORT)
						.show();
			} finally {
				// Runs after success, after a failure status and after a parse error, so the
				// loading overlay is hidden once any reply has been handled.
				loadLayout.setVisibility(View.GONE);
			}

		};
	};

	@SuppressWarnings("deprecation")
	private int getScreenMertrix() {// 获取当前窗口参数
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}
