/*
 * Shows one category's deals as a two-column pull-to-refresh list and scrolls to the item whose id
 * came with the launching intent. onCreate reads the category id, deal type, item id and label
 * from the intent, then starts AsyncLoad. Its background step picks an endpoint by deal type,
 * parses the response's "list" array into Goods, and hands them to initList, which pairs them into
 * rows and records where the wanted item sits. onPostExecute then builds a new adapter over those
 * rows, hides the loading view, scrolls to the recorded row and makes pull-to-refresh start
 * another AsyncLoad. The fields alldata, dataList and goodSite are written on the background
 * thread and read afterwards on the UI thread.
 */
package com.jaltaren.shop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.MyshopGoodsAdapater;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.MyShopGoods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowGoodSite extends ChenActivity implements View.OnClickListener {

	private String lableID;
	private String getedNumId;
	private String lableName;
	private String signType;
	private TextView title;
	private TextView back;
	private RelativeLayout load;
	private ArrayList<Goods> alldata;
	private ArrayList<MyShopGoods> dataList;
	private MyshopGoodsAdapater adapter;
	private PullListview listview;
	private int goodSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_good_site);
		listview = (PullListview) findViewById(R.id.show_good_site_listview);
		load = (RelativeLayout) findViewById(R.id.show_site_loading_relative);
		title = (TextView) findViewById(R.id.show_site_title).findViewById(
				R.id.jaltaren_title);
		back = (TextView) findViewById(R.id.show_site_title).findViewById(
				R.id.jaltaren_left_but);
		Intent intent = getIntent();
		lableID = intent.getStringExtra("type");
		signType = intent.getStringExtra("ischaozhigou");
		getedNumId = intent.getStringExtra("num_iid");
		RPUitl.Log("num_id: " + getedNumId);
		lableName = intent.getStringExtra("lableName");
		back.setOnClickListener(this);
		new AsyncLoad(this).execute();
	}

	/**
	 * Takes no parameters and always returns an empty string, which onPostExecute ignores; all
	 * results pass through the outer fields.
	 */
	public class AsyncLoad extends AsyncTask<Integer, String, String> {
		public Context context;

		public AsyncLoad(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... arg0) {
			String path = null;
			// Only the value "1" picks the first endpoint; any other value, including "0", picks
			// the second.
			if (signType.equals("1")) {
				path = "http://deals.example/jkjby/view/tmzk19_9_api.php?cid="
						+ lableID;
			} else {
				path = "http://deals.example/jkjby/view/list_api.php?cid="
						+ lableID;
			}

			// The list is recreated on every run, so a refresh replaces the earlier goods instead
			// of appending to them.
			alldata = new ArrayList<Goods>();
			// With no network, or when parsing throws, initList is not called and dataList keeps
			// what it held before, which is null on the first load.
			if (JuSystem.isNetworkConnected()) {
				String response = JuSystem.SendGetRequest(path);
				try {
					JSONObject object = new JSONObject(response);
					JSONArray jsonArray = object.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						Goods list = new Goods();
						list.setImageUrl(itemObject.getString("pic_url"));
						list.setTitle(itemObject.getString("title"));
						list.setAmount(itemObject.getString("origin_price"));
						list.setInStore(itemObject.getString("is_onsale"));
						// The date is a fixed text for every item and is not read from the
						// response.
						list.setDate("10-31");
						list.setNum_id(itemObject.getString("num_iid"));
						list.setPrice(itemObject.getString("now_price"));
						list.setRp_iid(itemObject.getString("num_iid"));
						alldata.add(list);
					}
					initList(alldata);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Each run builds a new adapter over the latest dataList and passes goodSite to it.
			adapter = new MyshopGoodsAdapater(dataList, ShowGoodSite.this,
					null, goodSite);
			listview.setAdapter(adapter);
			listview.onRefreshComplete();
			load.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// goodSite is one-based over items and each row holds two, after the list's pull header:
			// item index 4 gives goodSite 5 and list position 3. If the item is not found, goodSite
			// keeps its last value, 0 on first load.
			listview.setSelection((goodSite + 1) / 2);
			// The listener is set again after every load; each refresh starts a new task, which
			// shows the loading view again.
			listview.setonRefreshListener(new PullListview.OnRefreshListener() {

				@Override
				public void onRefresh() {
					new AsyncLoad(ShowGoodSite.this).execute();
				}
			});

		}

		@Override
		protected void onPreExecute() {
			load.setVisibility(View.VISIBLE);
			// A deal type other than "1" or "0" leaves the title text unchanged.
			if (signType.equals("1")) {
				title.setText("超值购." + lableName);
			} else if (signType.equals("0")) {
				title.setText("九块九." + lableName);
			}
			super.onPreExecute();
		}

	}

	/**
	 * Runs on the background thread inside doInBackground. The loop advances i twice per pass,
	 * once in its header and once in the check below.
	 */
	public void initList(ArrayList<Goods> alldata) {
		dataList = new ArrayList<MyShopGoods>();
		Log.e("TAG", "数据长度：" + alldata.size());
		// Each row holds two goods; a trailing odd item gets its second slot flagged off
		for (int i = 0; i < alldata.size(); i++) {
			Goods good1 = alldata.get(i);
			MyShopGoods myGoods = new MyShopGoods();
			myGoods.setImageUrl1(good1.getImageUrl());
			myGoods.setTitle1(good1.getTitle());
			myGoods.setSold1(good1.getAmount());
			myGoods.setInstore1(good1.getInStore());
			myGoods.setDate1(good1.getDate());
			myGoods.setPrice1(good1.getPrice());
			myGoods.setRp_iid1(good1.getNum_id());
			RPUitl.Log("a:"+i);
			if (good1.getNum_id().equals(getedNumId)) {
				// goodSite is stored as index plus one; onPostExecute turns it into the list position
				// of its row: items 0 and 1 map to position 1, items 2 and 3 to position 2.
				goodSite = i+1;
			}
			// For example, five goods give rows (0,1), (2,3) and a flagged row holding only item
			// 4, so three rows.
			if (++i < alldata.size()) {
				Goods good2 = alldata.get(i);
				myGoods.setImageUrl2(good2.getImageUrl());
				myGoods.setTitle2(good2.getTitle());
				myGoods.setSold2(good2.getAmount());
				myGoods.setInstore2(good2.getInStore());
				myGoods.setDate2(good2.getDate());
				myGoods.setPrice2(good2.getPrice());
				myGoods.setRp_iid2(good2.getNum_id());
				RPUitl.Log("b:"+i);
				if (good2.getNum_id().equals(getedNumId)) {
					goodSite = i+1;
				}
				dataList.add(myGoods);
			} else {
				myGoods.setFlag(false);
				dataList.add(myGoods);
			}
		}
		Log.e("TAG", "数据位置：" + goodSite);
	}

	@Override
	public void onClick(View arg0) {
		// Only the title's left button is handled, and it closes the screen.
		switch (arg0.getId()) {
		case R.id.jaltaren_left_but:
			this.finish();
			break;

		default:
			break;
		}

	}
}
