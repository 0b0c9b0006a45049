/*
 * Lets the user pick one business contact from a server list and return it to the calling screen.
 * An AsyncTask downloads the JSON in the background and fills allData; onPostExecute hides the
 * load overlay and binds a BusinessAdapter. Each tap toggles a single selection: checkedItem holds
 * the one ticked indicator view under the key "image", and selectedBusiness holds its index, while
 * whichIsSelect updates the header name and avatar. The confirm button sets result code 1, adding
 * the chosen BusinessImpl under "business" only when a row is selected.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.BusinessAdapter;
import com.jaltaren.goodsImpl.BusinessImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessView extends ChenActivity implements View.OnClickListener {

	private TextView title;
	private TextView back;
	private TextView businessName;
	private ListView listView;
	private Button comfirm;

	// 加载数据
	private ArrayList<BusinessImpl> allData;
	private BusinessAdapter adapter;
	/**
	 * Holds at most one entry, always under the key "image".
	 */
	private HashMap<String, ImageView> checkedItem;// 记录已经选中的小灯
	private RelativeLayout loadLayout;

	// 商务信息
	private ImageView toux; // 商务头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_view);
		init();
		new asyncLoadData().execute();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The indicator view comes from the adapter's viewMap, looked up by the tapped
				// position.
				ImageView image = (ImageView) adapter.viewMap.get(position)
						.findViewById(R.id.business_item_checkbox);

				// Three cases. Tapping the ticked row unticks it and resets the index to -1.
				// Tapping another row moves the tick there. With nothing ticked yet, the tapped
				// row is ticked.
				if (checkedItem.containsKey("image")
						&& image.equals(checkedItem.get("image"))) {
					((ImageView) checkedItem.get("image"))
							.setImageResource(R.drawable.business_uncheck);
					checkedItem.remove("image");
					whichIsSelect(position, false);
					selectedBusiness = -1;
				} else if (checkedItem.containsKey("image")
						&& !image.equals(checkedItem.get("image"))) {
					((ImageView) checkedItem.get("image"))
							.setImageResource(R.drawable.business_uncheck);
					image.setImageResource(R.drawable.business_checked);
					checkedItem.put("image", image);
					whichIsSelect(position, true);
					selectedBusiness = position;
				} else {
					image.setImageResource(R.drawable.business_checked);
					checkedItem.put("image", image);
					whichIsSelect(position, true);
					selectedBusiness = position;
				}
			}
		});

	}

	@SuppressLint("UseSparseArrays")
	private void init() {
		back = (TextView) findViewById(R.id.business_view_title).findViewById(
				R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.business_view_title).findViewById(
				R.id.jaltaren_title);
		businessName = (TextView) findViewById(R.id.business_view_bns_nick);
		listView = (ListView) findViewById(R.id.business_view_listview);
		toux = (ImageView) findViewById(R.id.business_view_bns_image);
		comfirm = (Button) findViewById(R.id.business_view_comfirm);
		loadLayout = (RelativeLayout) findViewById(R.id.business_view_load);
		loadLayout.setVisibility(View.VISIBLE);

		allData = new ArrayList<BusinessImpl>();
		checkedItem = new HashMap<String, ImageView>();
		back.setOnClickListener(this);
		title.setText("商务列表");
		comfirm.setText("确定");
		comfirm.setOnClickListener(this);
	}

	/**
	 * -1 means nothing is chosen; any other value is an index into allData.
	 */
	private int selectedBusiness = -1;

	/**
	 * site indexes allData. True shows that entry's name and image; false restores the "未选择" text
	 * and the default drawable.
	 */
	public void whichIsSelect(int site, boolean flag) {
		if (flag) {
			businessName.setText(allData.get(site).getName());
			JuSystem.myImageLoader.displayImage(allData.get(site).getImage(),
					toux);
		} else {
			businessName.setText("未选择");
			toux.setImageResource(R.drawable.jaltaren_default);
		}
	}

	class asyncLoadData extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// The access token is added as the last path segment of the request URL.
			String path = "https://b.m.shop.example/selling/selling_sw_info/access_token/"
					+ JuSystem.get_access_token();
			String json = JuSystem.SendGetRequest(path);

			try {
				JSONObject data = new JSONObject(json);
				// Only status 1 leads to parsing; any other value returns 0.
				if (data.getInt("status") == 1) {
					JSONArray items = data.getJSONArray("data");

					// Each item maps pic, nick, qq and permsg to image, name, qqNumber and sign. A
					// missing key throws JSONException and returns 0, but entries added before
					// that item stay in allData.
					for (int i = 0; i < items.length(); i++) {
						BusinessImpl each = new BusinessImpl();
						JSONObject item = items.getJSONObject(i);
						each.setImage(item.getString("pic"));
						each.setName(item.getString("nick"));
						each.setQqNumber(item.getString("qq"));
						each.setSign(item.getString("permsg"));
						allData.add(each);
					}
					return 1;
				} else {
					return 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			loadLayout.setVisibility(View.GONE);
			// With any result but 1, no adapter is set and the list shows no rows.
			if (result == 1) {
				adapter = new BusinessAdapter(allData, BusinessView.this);
				listView.setAdapter(adapter);
				RPUitl.Log("success !!!");
			} else {
				RPUitl.Log("loadFail !!!");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.business_view_comfirm:
			// Both branches use result code 1, so the caller tells a choice apart only by whether
			// the "business" extra is present.
			if (selectedBusiness != -1) {
				Intent data = new Intent();
				data.putExtra("business", allData.get(selectedBusiness));
				setResult(1, data);
			} else {
				setResult(1);
			}
			finish();
			break;
		}
	}
}
