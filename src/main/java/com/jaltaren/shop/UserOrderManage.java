/*
 * Lists the user's orders from the order-management endpoint, filtered by an order type from 1 to
 * 5 and paged 20 at a time, in a pull-to-refresh list. Picking a tab in either the header bar or
 * its floating copy, or pulling down, runs userLoad, which builds a new list and a new adapter.
 * Pulling up runs BottomAsyncLoad, which appends the next page to that same list. The shared
 * fields tip and page carry the current type and the next page number between these tasks, and
 * both tasks overwrite them from their parameters.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.adapter.UserOrderManageAdapter;
import com.jaltaren.goodsImpl.UserOrderManageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.library.ILoadingLayout;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 我的订单管理界面
public class UserOrderManage extends ChenActivity implements View.OnClickListener{
	// 适配器
	private UserOrderManageAdapter adapter;
	// 上下拉刷新控件
	private PullToRefreshListView listview;
	private LayoutInflater inflater;
	
	//悬浮控件
	private TextView floatItem1,floatItem2,floatItem3,floatItem4,floatItem5,
	headItem1,headItem2,headItem3,headItem4,headItem5;
	
	// 标题栏控件
	private TextView title,back;
	/**
	 * Pinned copy of the header selection bar, kept outside the list. The scroll listener in init
	 * shows or hides it.
	 */
	private LinearLayout floatView;
	private LoadingDialog dialog;
	
	// 数据源
	private ArrayList<UserOrderManageImpl> allItem;
	private ArrayList<UserOrderManageImpl> eachItem;
	/**
	 * Filled in init with the five floating labels first and then the five header labels in the
	 * same order, so index j and j+5 are the same tab; whichBarSelect depends on this order.
	 */
	private static ArrayList<TextView> labs;
	
	// 等待页面和空页面
	private RelativeLayout load;
	private ImageView emptyView;
	/**
	 * Current order type, from 1 to 5. It is put into the URL and also handed to the adapter.
	 */
	private int tip = 1;
	/**
	 * Next page to request. It starts at 1, is reset to 1 by pull-down and tab changes, and goes
	 * up by one after each load that returned orders.
	 */
	private int page = 1;
	/**
	 * Filled by String.format with the access token, the order type and the page, in that order;
	 * the page size is fixed at 20.
	 */
	private String orderPath = "https://b.m.shop.example/store/store_order_manage/access_token/%s/type/%s/page/%s/size/20";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order);
		init();
		// First load with type 1 and page 1.
		new userLoad().execute(tip,page);
		// 刷新监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 更新标签
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最近更新：" + label);

				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(true, true);
				startLabels.setPullLabel("下拉刷新");
				startLabels.setRefreshingLabel("正在刷新");
				startLabels.setReleaseLabel("松开刷新");
				// Resetting to page 1 makes a pull-down re-fetch the first page and replace the
				// list rather than extend it.
				page = 1;
				new userLoad().execute(tip,page);
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 更新标签
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(true,
						true);
				endLabels.setPullLabel("加载更多");
				endLabels.setRefreshingLabel("正在加载");
				endLabels.setReleaseLabel("加载更多");
				endLabels.setLastUpdatedLabel("");
				// page already points one past the last loaded page, so this fetches the next one.
				new BottomAsyncLoad().execute(tip,page);
			}
		});
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void init() {
		// 标题栏
		listview = (PullToRefreshListView) findViewById(R.id.user_order_listview);
		title = (TextView) this.findViewById(R.id.user_order_title)
				.findViewById(R.id.jaltaren_title);
		back = (TextView) this.findViewById(R.id.user_order_title)
				.findViewById(R.id.jaltaren_left_but);
		floatView = (LinearLayout) findViewById(R.id.user_order_float_head);
		load = (RelativeLayout) findViewById(R.id.user_order_load_layout);
		emptyView = (ImageView)findViewById(R.id.user_order_empty);
		inflater = LayoutInflater.from(this);
		dialog = new LoadingDialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		title.setText("订单管理");
		// BOTH enables the pull-down and pull-up callbacks registered in onCreate.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		back.setOnClickListener(this);
		labs = new ArrayList<TextView>();
		View headView = inflater.inflate(R.layout.user_order_head_bars,null);
		LinearLayout headBar = (LinearLayout)headView.findViewById(R.id.user_order_head_floatview);
		headItem1 = (TextView) headView.findViewById(R.id.user_order_head_item1);
		headItem2 = (TextView) headView.findViewById(R.id.user_order_head_item2);
		headItem3 = (TextView) headView.findViewById(R.id.user_order_head_item3);
		headItem4 = (TextView) headView.findViewById(R.id.user_order_head_item4);
		headItem5 = (TextView) headView.findViewById(R.id.user_order_head_item5);
		// The header scrolls with the list items, while floatView stays fixed in the activity
		// layout.
		listview.getRefreshableView().addHeaderView(headView);
		floatItem1 = (TextView) findViewById(R.id.user_order_head_float1);
		floatItem2 = (TextView) findViewById(R.id.user_order_head_float2);
		floatItem3 = (TextView) findViewById(R.id.user_order_head_float3);
		floatItem4 = (TextView) findViewById(R.id.user_order_head_float4);
		floatItem5 = (TextView) findViewById(R.id.user_order_head_float5);
		floatItem1.setOnClickListener(this);
		floatItem2.setOnClickListener(this);
		floatItem3.setOnClickListener(this);
		floatItem4.setOnClickListener(this);
		floatItem5.setOnClickListener(this);
		headItem1.setOnClickListener(this);
		headItem2.setOnClickListener(this);
		headItem3.setOnClickListener(this);
		headItem4.setOnClickListener(this);
		headItem5.setOnClickListener(this);
		labs.add(floatItem1);
		labs.add(floatItem2);
		labs.add(floatItem3);
		labs.add(floatItem4);
		labs.add(floatItem5);
		labs.add(headItem1);
		labs.add(headItem2);
		labs.add(headItem3);
		labs.add(headItem4);
		labs.add(headItem5);
		
		// 根据头部选择栏的位置显示或隐藏悬浮选择栏
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,// 当前显示条目，显示条目总数，数据总量
					int visibleItemCount, int totalItemCount) {
					int[] first = new int[2];
					int[] second = new int[2];
					// Window y of the scrolling header is compared with the fixed floating bar. A
					// header below the bar hides the bar. A header above it but still at a
					// positive y shows the bar. At y 0 or less, neither test passes and the
					// visibility is left unchanged.
					headBar.getLocationInWindow(first);
					floatView.getLocationInWindow(second); 
						if(first[1]>second[1])
								floatView.setVisibility(View.GONE);
						if(first[1]>0&&first[1]<second[1])
								floatView.setVisibility(View.VISIBLE);
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		// Floating item n and header item n behave the same: each loads type n and highlights tab
		// index n-1.
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.user_order_head_float1:
			// clearData resets page to 1 before execute reads it, so switching tabs always
			// requests page 1 of the new type.
			clearData(allItem);
			new userLoad().execute(1,page);
			whichBarSelect(0);
			break;
		case R.id.user_order_head_float2:
			clearData(allItem);
			new userLoad().execute(2,page);
			whichBarSelect(1);
			break;
		case R.id.user_order_head_float3:
			clearData(allItem);
			new userLoad().execute(3,page);
			whichBarSelect(2);
			break;
		case R.id.user_order_head_float4:
			clearData(allItem);
			new userLoad().execute(4,page);
			whichBarSelect(3);
			break;
		case R.id.user_order_head_float5:
			clearData(allItem);
			new userLoad().execute(5,page);
			whichBarSelect(4);
			break;
		case R.id.user_order_head_item1:
			clearData(allItem);
			new userLoad().execute(1,page);
			whichBarSelect(0);
			break;
		case R.id.user_order_head_item2:
			clearData(allItem);
			new userLoad().execute(2,page);
			whichBarSelect(1);
			break;
		case R.id.user_order_head_item3:
			clearData(allItem);
			new userLoad().execute(3,page);
			whichBarSelect(2);
			break;
		case R.id.user_order_head_item4:
			clearData(allItem);
			new userLoad().execute(4,page);
			whichBarSelect(3);
			break;
		case R.id.user_order_head_item5:
			clearData(allItem);
			new userLoad().execute(5,page);
			whichBarSelect(4);
			break;
		default:
			Log.e("TAG",""+v.getId());
			break;
		}
	}

	
	/* 悬浮选择栏被点击的时候 */
	public void headItemClick(View view,int position){}
	
	/* 显示加载框并重置页码 */
	public void clearData(ArrayList<UserOrderManageImpl> item){
		// The dialog is closed in userLoad.onPostExecute, and it is cancelable neither by back nor
		// by outside touch, so it stays up until that task finishes.
		dialog.show();
		page = 1;
		if(item.size()>0)
			item.remove(item);
	}
	
	/* 点击选择栏的文本变换颜色 */
	public void whichBarSelect(int i){
		// labs holds ten labels, so this walks the five tab positions and colours each floating
		// and header pair together.
		for(int j=0;j<labs.size()/2;j++){
			if(j==i){
				labs.get(j).setTextColor(getResources().getColor(R.color.user_order_bar_select_color));
				labs.get(j+5).setTextColor(getResources().getColor(R.color.user_order_bar_select_color));
			}else{
				labs.get(j).setTextColor(getResources().getColor(R.color.user_order_bar_default_color));
				labs.get(j+5).setTextColor(getResources().getColor(R.color.user_order_bar_default_color));
			}
		}
	}
	
	/* 获取订单数据 tip代表订单类型
	 * 每次切换订单类型 需要清空数据源
	 * 上拉加载下一组订单
	 * 下拉更新订单
	 * */
	class userLoad extends AsyncTask<Integer,Integer,Integer> {
		@Override
		protected Integer doInBackground(Integer... param) {
			// These parameters overwrite the shared fields, so later pull-ups use this type and
			// page.
			tip = param[0];
			page = param[1];
			String path = String.format(orderPath,JuSystem.get_access_token(),tip,page);
			// A fresh list on each run makes the result replace what was shown instead of adding
			// to it.
			allItem = new ArrayList<UserOrderManageImpl>();
			String getData = JuSystem.SendGetRequest(path);
			try {
				JSONObject object = new JSONObject(getData);
				int status = object.getInt("status");
				// A status other than 1 leaves the list empty but still returns 1, which leads
				// onPostExecute to show the empty view.
				if(status==1){
					JSONArray dataArray = object.getJSONArray("data");
					for(int i=0;i<dataArray.length();i++){
						UserOrderManageImpl userorder = new UserOrderManageImpl();
						JSONObject orj = dataArray.getJSONObject(i);
						JSONObject item = orj.getJSONObject("item");
						userorder.setImageUrl(item.getString("pic_url"));
						userorder.setTitle(item.getString("title"));
						userorder.setPrice(item.getString("rp_price"));
						userorder.setAmount(item.getString("rp_quantity"));
						JSONObject st = orj.getJSONObject("status");
						userorder.setState(st.getString("msg"));
						userorder.setTime(st.getString("time"));
						userorder.setOrderId(st.getString("ifilter"));
						userorder.setValue(st.getString("code"));
						allItem.add(userorder);
					}
				}
			} catch (JSONException e) {
				// Unparsable JSON or a missing field returns 0, which shows the failure toast and
				// the empty view.
				e.printStackTrace();
				return 0;
			}
			
			return 1;
		}
		
		//处理数据
		@Override
		protected void onPostExecute(Integer result) {
			if(result==1){
				if(allItem.size()>0){
					// A new adapter is built over the new list, so BottomAsyncLoad can later
					// append to allItem through it.
					adapter = new UserOrderManageAdapter(allItem,UserOrderManage.this,tip);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
					emptyView.setVisibility(View.GONE);
					load.setVisibility(View.GONE);
					// Only a non-empty result advances the page; for example, loading page 1 sets
					// page to 2 for the next pull-up.
					page = page+1;
				}else{
					adapter = new UserOrderManageAdapter(allItem,UserOrderManage.this,tip);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
					load.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}else{
				load.setVisibility(View.GONE);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(UserOrderManage.this, "没有获取到订单！", Toast.LENGTH_SHORT).show();
				emptyView.setVisibility(View.VISIBLE);
			}
			// The dialog is only shown from clearData, so on the first load and on pull-down it
			// may not be showing.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}
	}



	class BottomAsyncLoad extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... param) {
			tip = param[0];
			page = param[1];
			String path = String.format(orderPath,JuSystem.get_access_token(),tip,page);
			//拿到页面对象
			String receiveData = JuSystem.SendGetRequest(path);
			try {
				JSONObject jsonObject = new JSONObject(receiveData);
				int status = jsonObject.getInt("status");
				if(status==1){
					// Here the orders are read from "list". If that key is absent, the
					// JSONException path returns 0 and the "no more orders" toast appears.
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for(int i=0;i<jsonArray.length();i++){
						UserOrderManageImpl userorder = new UserOrderManageImpl();
						JSONObject orj = jsonArray.getJSONObject(i);
						JSONObject item = orj.getJSONObject("item");
						userorder.setImageUrl(item.getString("pic_url"));
						userorder.setTitle(item.getString("title"));
						userorder.setPrice(item.getString("rp_price"));
						userorder.setAmount(item.getString("rp_quantity"));
						JSONObject st = orj.getJSONObject("status");
						userorder.setState(st.getString("msg"));
						userorder.setTime(st.getString("time"));
						userorder.setOrderId(st.getString("ifilter"));
						userorder.setValue(st.getString("code"));
						eachItem.add(userorder);
					}
				}else{
					// Any status other than 1 is reported as having no more orders.
					return 0;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return 0;
			}
			return 1;
			
		}

		//线程开始之前
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, giving each pull-up its
			// own buffer.
			eachItem = new ArrayList<UserOrderManageImpl>();
		}
		//线程执行后
		@Override
		protected void onPostExecute(Integer result) {
			if(result==0){
				listview.onRefreshComplete();
				Toast.makeText(UserOrderManage.this, "没有更多订单咯！", Toast.LENGTH_SHORT).show();
			}else if(result==1){
				// When a page comes back empty, only the refresh indicator is closed.
				if(eachItem.size()>0){
					// allItem is the list the current adapter holds, so notifyDataSetChanged shows
					// the appended rows. An adapter is created here only if no earlier load made
					// one.
					allItem.addAll(eachItem);
					if(adapter==null){
						adapter = new UserOrderManageAdapter(allItem,UserOrderManage.this,tip);
						listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
					page = page+1;
				}else{
					listview.onRefreshComplete();
				}
			}
		}
	}
}
