/*
 * Searches purchase goods by keyword. Tapping the search view sends a GET with the URL-encoded
 * keyword. The handler rebuilds jinhuo from the list array, sets a new LeibieInfoAdapter, and
 * shows a no-results tip when the list is empty. Tapping a row opens WebviewActivity with that
 * item's url plus the token and app parameters. The row listener reads jinhuo, so click positions
 * always refer to the latest results.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.LeibieInfoAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.shop.vo.JinhuoBean;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进货商品搜索：按关键字搜索，结果与分类商品列表相同（LeibieInfoAdapter），点击进入商品页。
 */
public class SousuoActivity extends ChenActivity {

	private EditText search;
	private TextView sousuo, tip;
	private ListView listView;
	private ArrayList<JinhuoBean> jinhuo = new ArrayList<JinhuoBean>();
	private String path = "https://m.shop.example/bapi/search/access_token/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);
		search = (EditText) findViewById(R.id.et_search);
		sousuo = (TextView) findViewById(R.id.tvsousuo);
		tip = (TextView) findViewById(R.id.tv_tip);
		listView = (ListView) findViewById(R.id.listView);
		sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = search.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					RPUitl.ShowToast(SousuoActivity.this, "请输入要搜索的商品！");
				} else {
					// The keyword is encoded because it is sent as a query parameter.
					JuSystem.SendGetAndHandle(path + JuSystem.get_access_token() + "?keyword="
							+ URLEncoder.encode(keyword), handler);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(SousuoActivity.this, WebviewActivity.class);
				// Appended with "&", so item_url is expected to already carry a query string.
				i.putExtra("url", jinhuo.get(arg2).getItem_url() + "&access_token=" + JuSystem.get_access_token()
						+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1");
				startActivity(i);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before parsing, so a failed parse leaves an empty list and shows the
			// not-found tip.
			jinhuo.clear();
			try {
				JSONArray array = new JSONObject((String) msg.obj).getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					JinhuoBean bean = new JinhuoBean();
					// optString yields "" for a missing field, so an incomplete item still
					// appears. Only a missing list array or a non-object entry throws.
					bean.setTitle(obj.optString("title"));
					bean.setPrice(obj.optString("price"));
					bean.setPic_url(obj.optString("pic_url"));
					bean.setVolume(obj.optString("volume"));
					bean.setNum_iid(obj.optString("num_iid"));
					bean.setItem_url(obj.optString("item_url"));
					jinhuo.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A new adapter is set on each reply instead of notifying the old one.
			listView.setAdapter(new LeibieInfoAdapter(SousuoActivity.this, jinhuo));
			// Also shown after a parse failure, because jinhuo was cleared first.
			if (jinhuo.size() == 0) {
				tip.setText("没有找到相关商品");
				tip.setVisibility(View.VISIBLE);
			} else {
				tip.setVisibility(View.GONE);
			}
		}
	};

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
