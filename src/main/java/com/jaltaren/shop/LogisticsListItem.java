/*
 * Lets the user pick a courier name from a list loaded from a remote API, and returns the choice
 * to the calling activity. onCreate binds the title bar, starts loadPeopleData and sets an item
 * click handler. The task shows the loading bar, then collects names into its own list off the UI
 * thread, and on completion installs that list as itemList with an adapter and pull-to-refresh. A
 * tap returns the chosen entry under the extra "data" with result code 3 and closes the screen.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.LogisticsInfoAdapter;
import com.jaltaren.goodsImpl.LogisticsInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.swipe.activity.ChenActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsListItem extends ChenActivity implements View.OnClickListener {
	private LogisticsInfoAdapter adapter;
	private TextView back;
	private PullListview listview;
	private ArrayList<LogisticsInfoImpl> itemList;
	private RelativeLayout loadBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_list);
		init();
		new loadPeopleData().execute();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				Intent data=new Intent();
				// The list position is reduced by one, so the row at position 1 maps to itemList
				// index 0; the entry is passed as Serializable.
				data.putExtra("data", (Serializable)itemList.get(position-1));
				setResult(3, data);
				finish();
			}
		});

	}

	private void init() {
		// The back button and the title text are both looked up inside the included title view.
		back = (TextView) findViewById(R.id.logistics_list_title).findViewById(
				R.id.jaltaren_left_but);
		((TextView) findViewById(R.id.logistics_list_title).findViewById(
				R.id.jaltaren_title)).setText("物流列表");
		listview = (PullListview) findViewById(R.id.logistics_list_listview);		
		loadBar = (RelativeLayout) findViewById(R.id.logistics_list_loading_raletive);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		}
	}

	class loadPeopleData extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Each task fills its own list; itemList takes it only when it is non-empty, so a failed
		 * refresh keeps the list already shown.
		 */
		private ArrayList<LogisticsInfoImpl> loaded;
		@Override
		protected Integer doInBackground(Integer... params) {
			loaded = new ArrayList<LogisticsInfoImpl>();
			String url ="https://api.shop.example/selling/get_kuaidi_name";
			
			String json = JuSystem.SendGetRequest(url);
			try {
				JSONObject object = new JSONObject(json);
				// Status is read as an int, and data is expected to be an array of plain name
				// strings, one per courier.
				if (object.getInt("status") == 1) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {						
						String name=array.getString(i);
						LogisticsInfoImpl lis = new LogisticsInfoImpl();
						lis.setName(name);
						loaded.add(lis);								
					}
				
				}
			} catch (JSONException e) {
				// Entries parsed before the exception stay in loaded and are still shown.
				e.printStackTrace();
			}

			// The result is always 1; onPostExecute goes by the loaded list's size, not by this value.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (loaded.size() > 0) {
				itemList = loaded;
				adapter = new LogisticsInfoAdapter(itemList,
						LogisticsListItem.this);
				listview.setAdapter(adapter);
				listview.setonRefreshListener(new PullListview.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new loadPeopleData().execute();
						adapter.notifyDataSetChanged();
					}
				});
			} else {
				Log.e("TAG", "没有获取到物流数据！");
			}
			// The refresh spinner is completed and the loading bar hidden in both branches.
			listview.onRefreshComplete();
			loadBar.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the bar is visible for the whole
			// fetch, including each refresh.
			loadBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}

}
