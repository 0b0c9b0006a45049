/*
 * Lists the user's sign-up entries fetched from the server, filtered by the integer "where" extra,
 * in a pull-to-refresh list. onCreate reads the extras, sets the title and starts loadListData.
 * That task downloads and parses every item off the UI thread, and in onPostExecute it replaces
 * orderList and builds a fresh NewOrderAdapter. The adapter is given the handler, which expects
 * msg.what to be a row index and msg.obj a JSON reply, and drops that row when the reply's status
 * is 1. onActivityResult also removes rows, by an index carried in resultCode.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.NewOrderAdapter;
import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewShopOrderInfo extends ChenActivity implements View.OnClickListener{
	private PullListview listview;
	private TextView back,title;
	private NewOrderAdapter adapter;
	private ArrayList<NewShopOrderImpl> orderList;
	/**
	 * Status filter taken from the "where" extra, default 0; it is sent as the satus query
	 * parameter, decides whether payment fields are parsed, and picks the empty-list image.
	 */
	private int whereFlag;
	private ImageView emptyShow;
	private RelativeLayout loadProgress;
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * orderList and the adapter directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			try {
				JSONObject deleteObject = new JSONObject(str);
				if (deleteObject.getInt("status") == 1) {
					// msg.what is an int, so this is remove(int index): it must be a valid
					// position in orderList, and orderList and adapter are only set after a
					// successful non-empty load.
					orderList.remove(msg.what);
					adapter.notifyDataSetChanged();
				}
				// The server's msg is shown whether or not the removal happened.
				Toast.makeText(MyNewShopOrderInfo.this,
						deleteObject.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_shop_order_info);
		init();
		Intent intent = getIntent();
		whereFlag = intent.getIntExtra("where", 0);
		// A missing or empty title extra falls back to the default title.
		if (intent.getStringExtra("title")==null||intent.getStringExtra("title").equals("")) {
			title.setText("我的订单");
		}else {
			title.setText(intent.getStringExtra("title"));
		}
		// loadProgress is hidden only in onPostExecute, so the loading view stays up until this
		// first task ends.
		new loadListData().execute();
	}
	private void init(){
		listview = (PullListview) findViewById(R.id.my_new_shop_order_info_listview);
		back = (TextView) findViewById(R.id.my_new_shop_order_info_title_bar).findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.my_new_shop_order_info_title_bar).findViewById(R.id.jaltaren_title);
		emptyShow = (ImageView) findViewById(R.id.my_new_shop_order_info_empty_image);
		loadProgress =(RelativeLayout) findViewById(R.id.my_new_shop_order_info_loading_relative);
		back.setOnClickListener(MyNewShopOrderInfo.this);
	}
	class loadListData extends AsyncTask<Integer, Integer, Integer>{


		/**
		 * Each task instance fills its own list, so a refresh builds a new list rather than
		 * appending to the shown one.
		 */
		private ArrayList<NewShopOrderImpl> newList;

		public loadListData() {
			newList = new ArrayList<NewShopOrderImpl>();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// page_num 1 with page_size 10000 asks for every entry in a single page.
			String path = "http://b.m.shop.example/activity/select_event/access_token/"
					+ JuSystem.get_access_token() + "/page_num/1/page_size/10000/1?satus=" + whereFlag;
			String httpString = JuSystem.SendGetRequest(path);
			try {
				JSONObject resultObject = new JSONObject(httpString);
				// A status other than 1 leaves newList empty but still returns 1, so the empty
				// image is shown instead of the error toast.
				if (resultObject.getInt("status") == 1) {
					JSONArray arr = resultObject.getJSONArray("items");
					for (int i = 0; i < arr.length(); i++) {
						NewShopOrderImpl mImpl = new NewShopOrderImpl();
						JSONObject json = arr.getJSONObject(i);
						mImpl.setSignNo(json.getString("rp_iid"));
						mImpl.setImageUrl(json.getString("rp_pic_url0"));
						mImpl.setTitle(json.getString("rp_title"));
						mImpl.setStartTime(json.getString("start_discount"));
						mImpl.setUpTime(json.getString("time"));
						mImpl.setSignType(json.getString("put_style"));
						mImpl.setSignStatus(json.getString("c_name"));
						mImpl.setLabId(json.getString("lable_id"));
						mImpl.setLabName(json.getString("lable_name"));
						mImpl.setNumId(json.getString("num_iid"));
						mImpl.setIschaozhigou(json.getString("is_chaozhigou"));
						mImpl.setOrderType(Integer.parseInt(json.getString("c_satus")));
						// Only filters 0 and 2 read is_jaltaren_pay and the send path; every other
						// filter marks the row with IsPayed "-1".
						if (whereFlag == 0||whereFlag == 2) {
							mImpl.setIsPayed(json.getString("is_jaltaren_pay"));
							mImpl.setSend_path(JuSystem.getBzjUrl());
						}else{
							mImpl.setIsPayed("-1");
						}
						newList.add(mImpl);
					}
				}
			} catch (JSONException e) {
				// Any missing key or bad JSON aborts the whole parse; returning 0 discards the
				// partly filled newList, because orderList is only replaced on 1.
				e.printStackTrace();
				return 0;
			}
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			// The loading view and the refresh header are reset on both outcomes.
			loadProgress.setVisibility(View.GONE);
			listview.onRefreshComplete();
			if (result == 1) {
				orderList = newList;
				if (orderList.size() > 0) {
					// A new adapter is built on every successful non-empty load, and the refresh
					// listener is attached only on this branch, so an empty first load leaves no
					// listener set.
					adapter = new NewOrderAdapter(orderList,MyNewShopOrderInfo.this,handler);
					listview.setAdapter(adapter);
					listview.setonRefreshListener(new PullListview.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// A refresh starts a new task; the notify below runs at once against
							// the current list, and the new data arrives through the new adapter
							// in onPostExecute.
							new loadListData().execute();
							adapter.notifyDataSetChanged();
						}
					});
				}else{
					// Nothing in this class hides emptyShow again once it is shown.
					emptyShow.setVisibility(View.VISIBLE);
					showWhichEmptyImage(whereFlag);
				}
			}else if (result == 0) {
				Toast.makeText(MyNewShopOrderInfo.this, "数据加载异常！", Toast.LENGTH_SHORT).show();
			}
		}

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
	/**
	 * Maps filter values 0 to 6 to their empty-state drawables; any other value leaves the image
	 * unchanged.
	 */
	public void showWhichEmptyImage(int where){
		switch (where) {
		case 0:
			emptyShow.setImageResource(R.drawable.empty_icon_shangping);
			break;
		case 1:
			emptyShow.setImageResource(R.drawable.empty_icon_shenghezhong);
			break;
		case 2:
			emptyShow.setImageResource(R.drawable.empty_icon_daishangjia);
			break;
		case 3:
			emptyShow.setImageResource(R.drawable.empty_icon_yishangjia);
			break;
		case 4:
			emptyShow.setImageResource(R.drawable.empty_icon_yixiajia);
			break;
		case 5:
			emptyShow.setImageResource(R.drawable.empty_icon_bohui);
			break;
		case 6:
			emptyShow.setImageResource(R.drawable.empty_icon_yijieshu);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, RESULT_OK (-1) closes this screen, and a positive resultCode is a
		// 1-based row index, e.g. resultCode 3 removes orderList index 2; RESULT_CANCELED (0) does
		// nothing.
		if (requestCode == 1&&resultCode == RESULT_OK) {
			finish();
		} else if(requestCode==1&&resultCode>0){
			orderList.remove(resultCode-1);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		// Analytics session start, paired with the calls in onPause.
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
