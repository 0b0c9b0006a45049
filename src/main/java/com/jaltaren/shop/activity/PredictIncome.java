/*
 * Fetches the store's income detail records over HTTP in a background task and shows them in an
 * expandable list: one group per record, each with a single child describing the record's item.
 * onCreate sets up the title bar and list views, then starts the task with a URL that carries the
 * current access token. onPreExecute creates fresh parentList and childList, doInBackground fills
 * them in step from the JSON "data" array, and onPostExecute hides the loading layout and then
 * either attaches the adapter or shows a toast. The adapter reads both lists by the same index, so
 * entry i of each must describe the same record.
 */
package com.jaltaren.shop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictIncome extends ChenActivity implements View.OnClickListener {
	private TextView back, title;
	private ExpandableListView expanListView;
	/**
	 * Created anew by each load task and filled pairwise, so both lists hold the same number of
	 * entries once the task ends.
	 */
	private ArrayList<Goods> parentList, childList;
	private expandListAdapter adapter;
	/**
	 * Visible while loading; onPostExecute hides it whatever the result.
	 */
	private RelativeLayout loadlLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.predict_income);
		init();
		// The task starts only after init, because onPostExecute uses expanListView and
		// loadlLayout, which init looks up.
		String requestURL = "https://api.shop.example/store/store_money_info_detail/access_token/" + JuSystem.get_access_token();
		new dataloadAsyncTask().execute(requestURL);
	}
	private void init() {
		// The lookup is scoped to the predict_income_title view, so only ids inside that bar are
		// matched.
		back = (TextView) findViewById(R.id.predict_income_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.predict_income_title).findViewById(R.id.jaltaren_title_black);
		expanListView = (ExpandableListView) findViewById(R.id.predict_income_expandlistview);
		loadlLayout = (RelativeLayout) findViewById(R.id.predict_income_loading);
		// Passing null removes the default expand arrow from group rows.
		expanListView.setGroupIndicator(null);
		title.setText("预计收入");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;

		default:
			break;
		}

	}

	
	/**
	 * Shows parentArray as the groups and childArray as each group's only child, matched by
	 * position. It keeps the list references it is given, so the two lists must stay the same
	 * length while it is attached.
	 */
	class expandListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private ArrayList<Goods> parentArray, childArray;

		public expandListAdapter(Context context,
				ArrayList<Goods> parentArray, ArrayList<Goods> childArray) {
			inflater = LayoutInflater.from(context);
			this.parentArray = parentArray;
			this.childArray = childArray;
		}

		@Override
		public int getGroupCount() {
			return parentArray.size();
		}

		// each group holds exactly one child: the item at the same index
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentArray.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because each group has one child, so group 3 returns
			// childArray.get(3).
			return childArray.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Each group has only child position 0, so every child id is 0.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// On the first call for a row convertView is null, so the layout is inflated and the
			// holder is stored in its tag. Later calls reuse that holder, and every field is set
			// again so a recycled row shows none of its old data.
			GroupViewHolder holder = null;
			Goods info = parentArray.get(groupPosition);
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.predict_income_parent_item,
						null);
				holder.parentTitle = (TextView) convertView
						.findViewById(R.id.predict_income_parent_item_title);
				holder.parentDate = (TextView) convertView
						.findViewById(R.id.predict_income_parent_item_date);
				holder.parentSatus = (TextView) convertView
						.findViewById(R.id.predict_income_parent_item_status);
				holder.parentPrice = (TextView) convertView
						.findViewById(R.id.predict_income_parent_item_money);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// is_edit holds the record's JSON "status". A value of "1" draws the amount dark, and
			// any other value, including an empty one, draws it light grey. Both branches set the
			// color because rows are recycled.
			if ("1".equals(info.getIs_edit())) {
				holder.parentPrice.setTextColor(Color.parseColor("#202426"));
			} else {
				holder.parentPrice.setTextColor(Color.parseColor("#C5C5C5"));
			}
			
			
			holder.parentTitle.setText(info.getTitle());
			holder.parentDate.setText(info.getTime());
			holder.parentSatus.setText(info.getState());
			holder.parentPrice.setText("￥：" + info.getPrice());
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			Goods info = childArray.get(groupPosition);
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.predict_income_child_item, null);
				holder.childImage = (ImageView) convertView
						.findViewById(R.id.predict_income_child_item_image);
				holder.childTitle = (TextView) convertView
						.findViewById(R.id.predict_income_child_item_title);
				holder.childExchangeTime = (TextView) convertView
						.findViewById(R.id.predict_income_child_item_exchange_time);
				holder.childExchangeMoney = (TextView) convertView
						.findViewById(R.id.predict_income_child_item_exchange_money);
				holder.childArriveTime = (TextView) convertView
						.findViewById(R.id.predict_income_child_item_arrive_time);
				holder.childArriveMoney = (TextView) convertView
						.findViewById(R.id.predict_income_child_item_arrive_money);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// Image loading is handed to the shared loader with the row's own ImageView, so a
			// recycled row is pointed at the new URL.
			JuSystem.myImageLoader.displayImage(info.getImageUrl(), holder.childImage);
			holder.childTitle.setText(info.getTitle());
			holder.childExchangeTime.setText("交易时间：" + info.getDate());
			holder.childExchangeMoney.setText("交易金额：" + info.getPrice());
			holder.childArriveTime.setText("入账时间：" + info.getTime());
			holder.childArriveMoney.setText("交易佣金：" + info.getAmount());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		class GroupViewHolder {
			private TextView parentTitle, parentDate, parentSatus,
					parentPrice;
		}

		class ChildViewHolder {
			private ImageView childImage;
			private TextView childTitle, childExchangeTime,
					childExchangeMoney, childArriveTime, childArriveMoney;
		}
	}

	/**
	 * Result codes: 1 means records were parsed, 0 means the response status was not 1, and -1
	 * means a JSONException was thrown.
	 */
	class dataloadAsyncTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parentList = new ArrayList<Goods>();
			childList = new ArrayList<Goods>();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Starts at 0, so a status that is neither 1 nor 0 also ends as 0. A missing status
			// reads as 0 through optInt and ends the same way.
			Integer status = 0;
			String jsonStr = JuSystem.SendGetRequest(params[0]);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject.optInt("status") == 1) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						// Unlike the opt calls, getJSONObject throws if "value" or "item" is
						// missing. That sends the whole load to -1, and pairs already added are
						// not shown.
						JSONObject jobj = obj.getJSONObject("value");
						Goods parent = new Goods();
						parent.setTitle(jobj.optString("title"));
						parent.setTime(jobj.optString("time"));
						parent.setState(jobj.optString("msg"));
						parent.setPrice(jobj.optString("commission"));
						parent.setIs_edit(jobj.optString("status"));
						
						JSONObject jobjj = obj.getJSONObject("item");
						Goods child = new Goods();
						child.setTitle(jobjj.optString("title"));
						child.setDate(jobjj.optString("b_time"));
						child.setTime(jobjj.optString("g_time"));
						child.setImageUrl(jobjj.optString("pic_url"));
						child.setPrice(jobjj.optString("price"));
						child.setAmount(jobjj.optString("commission"));
					
						// Both adds come after all of this record's parsing, so a throw inside the
						// record leaves the two lists the same length.
						parentList.add(parent);
						childList.add(child);
					}
					status = 1;
				} else if (jsonObject.optInt("status") == 0) {
					status = 0;
				}

			} catch (JSONException e) {
				status = -1;
				e.printStackTrace();
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Hidden before the branch, so the loading view goes away in every outcome.
			loadlLayout.setVisibility(View.GONE);
			// A status of 1 with an empty "data" array attaches an adapter with no groups and
			// shows no toast.
			if (result == 1) {
				adapter = new expandListAdapter(PredictIncome.this, parentList, childList);
				expanListView.setAdapter(adapter);
			} else if (result == 0) {
				RPUitl.ShowToast(PredictIncome.this, "暂无收入信息！");
			} else {
				RPUitl.ShowToast(PredictIncome.this, "数据解析错误！");
			}
		}
	}

}
