/*
 * Fetches the agent list once in onCreate and builds two parallel lists from it: people holds the
 * full PeopleInfoImpl objects that a tap returns, rows holds the three strings each list row
 * shows. The tap handler indexes people by the row position, saves that agent through
 * JuSystem.SavePeopleInfo, sets it as the OK result and closes.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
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
 * Picks the recommender (专员) of a sign-up among the business agents (selling/selling_sw_info).
 * The one tapped is kept (JuSystem.SavePeopleInfo) for the next form and handed back as extra
 * "data"; leaving without a choice hands back nothing.
 */
public class PeopleRecomonInfo extends ChenActivity implements View.OnClickListener {

	private ListView listView;
	private ArrayList<PeopleInfoImpl> people = new ArrayList<PeopleInfoImpl>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				// A failed status shows the server's message and returns before any adapter is
				// set, so the list stays empty and no tap can occur.
				if (data.getInt("status") != 1) {
					RPUitl.ShowToast(PeopleRecomonInfo.this, data.getString("msg"));
					return;
				}
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				JSONArray items = data.getJSONArray("data");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// Added in the same pass as the row below, so list position i maps to
					// people.get(i).
					people.add(new PeopleInfoImpl(item.getString("id"), item.getString("nick"),
							item.getString("qq"), item.getString("pic"), item.getString("permsg")));
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("pic", item.getString("pic"));
					row.put("nick", item.getString("nick"));
					row.put("permsg", item.getString("permsg"));
					rows.add(row);
				}
				SimpleAdapter adapter = new SimpleAdapter(PeopleRecomonInfo.this, rows, R.layout.people_list_item,
						new String[] { "pic", "nick", "permsg" }, new int[] { R.id.photo, R.id.title, R.id.info });
				// SimpleAdapter's own ImageView binding expects a resource id or URI string; this
				// binder instead hands the "pic" URL to the shared image loader and returns true
				// to skip default binding, while returning false for the nick and permsg TextViews
				// lets the adapter set their text.
				adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object value, String text) {
						if (view instanceof ImageView) {
							JuSystem.myImageLoader.displayImage(text, (ImageView) view);
							return true;
						}
						return false;
					}
				});
				listView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
				displayPoorNet();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_list);
		((TextView) findViewById(R.id.jaltaren_title)).setText("选择专员");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PeopleInfoImpl chosen = people.get(position);
				JuSystem.SavePeopleInfo(chosen);
				// The result is set before finish so that it reaches the caller; the back-button
				// path never sets one, leaving RESULT_CANCELED.
				setResult(RESULT_OK, new Intent().putExtra("data", chosen));
				finish();
			}
		});
		// A single untagged request is enough because the handler only ever handles the list
		// answer.
		JuSystem.SendGetAndHandle("https://b.m.shop.example/selling/selling_sw_info/access_token/"
				+ JuSystem.get_access_token(), handler);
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
