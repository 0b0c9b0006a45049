/*
 * Shows a shop screen that loads four groups of items from one server request in a background
 * task. The first group fills a pull-to-refresh list; the other three back popup menus that open
 * above three tab buttons. Each tab's popup is built from that tab's list the first time it is
 * tapped, then cached by tab index and shown again on later taps. Tapping a popup entry either
 * opens a fixed screen or appends the entry to the main list and sends a request keyed by tab and
 * entry index. Pulling to refresh reruns the load task, which replaces all four lists.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.JaltarenShopItemAdapter;
import com.jaltaren.goodsImpl.JaltarenShopGood;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JaltarenShop extends ChenActivity implements OnClickListener {

	private TextView back, title;
	private RelativeLayout mode1,mode2,mode3;
	private RelativeLayout progressLoad;
	private TextView text1,text2,text3;
	
	private JaltarenShopItemAdapter adapter;
	
	private PullListview listview;
	
	private ArrayList<JaltarenShopGood> defaultList;//第一个栏目
	private ArrayList<JaltarenShopGood> mode1List;//满返模式
	private ArrayList<JaltarenShopGood> mode2List;//VIP模式
	private ArrayList<JaltarenShopGood> mode3List;//自己的店铺
	
	private ArrayList<String> allData;
	
	/**
	 * Popup cache indexed by tab: slot 0, 1 or 2 holds that tab's window, and null means it has
	 * not been built yet.
	 */
	private ArrayList<PopupWindow> popupWindows;
	
	/**
	 * Receives replies to requests sent from popup entries with what 0; case 0 only logs the reply
	 * text, and other codes are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String strJson = (String) msg.obj;
			switch (msg.what) {
			case 0:
				Log.e("TAG", strJson);
			default:	
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_shop);
		init();
		
		// The first load runs after init() because the task's pre- and post-steps use progressLoad
		// and listview.
		new loadJson().execute();
	}
	
	private void init()
	{
		back = (TextView) findViewById(R.id.jaltaren_shop_title_bar)
				.findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.jaltaren_shop_title_bar)
				.findViewById(R.id.jaltaren_title);
		mode1 = (RelativeLayout) findViewById(R.id.jaltaren_shop_mode1);
		mode2 = (RelativeLayout) findViewById(R.id.jaltaren_shop_mode2);
		mode3 = (RelativeLayout) findViewById(R.id.jaltaren_shop_mode3);
		text1 = (TextView) findViewById(R.id.jaltaren_shop_text1);
		text2 = (TextView) findViewById(R.id.jaltaren_shop_text2);
		text3 = (TextView) findViewById(R.id.jaltaren_shop_text3);
		listview = (PullListview) findViewById(R.id.jaltaren_shop_listview);
		progressLoad = (RelativeLayout) findViewById(R.id.jaltaren_shop_loading_relative);
		
		back.setOnClickListener(this);
		mode1.setOnClickListener(this);
		mode2.setOnClickListener(this);
		mode3.setOnClickListener(this);
		
		defaultList = new ArrayList<JaltarenShopGood>();
		mode1List = new ArrayList<JaltarenShopGood>();
		mode2List = new ArrayList<JaltarenShopGood>();
		mode3List = new ArrayList<JaltarenShopGood>();
		
		allData = new ArrayList<String>();
		
		popupWindows = new ArrayList<PopupWindow>();
		// Three null placeholders are needed so get(id) and set(id, ...) work for ids 0 to 2
		// before any popup exists.
		popupWindows.add(null);
		popupWindows.add(null);
		popupWindows.add(null);
		
		title.setText("热拍商店");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.jaltaren_shop_mode1:
			changeBackground(0);
			int[] location1 = new int[2];  
			mode1.getLocationOnScreen(location1);
			// A popup is built only on the first tap, from the list's contents at that moment;
			// later taps reuse it, so a refresh does not rebuild popups that already exist.
			if(null==popupWindows.get(0))
				initPopupWindows(mode1, JaltarenShop.this, mode1List, 0);
			else
				popupWindows.get(0).showAtLocation(mode1, Gravity.NO_GRAVITY, location1[0]+5, location1[1]-popupWindows.get(0).getHeight()-10);
			break;
		case R.id.jaltaren_shop_mode2:
			changeBackground(1);
			int[] location2 = new int[2];  
			mode2.getLocationOnScreen(location2);
			if(null==popupWindows.get(1))
				initPopupWindows(mode2, JaltarenShop.this, mode2List, 1);
			else
				popupWindows.get(1).showAtLocation(mode2, Gravity.NO_GRAVITY, location2[0]+5, location2[1]-popupWindows.get(1).getHeight()-10);
			break;
		case R.id.jaltaren_shop_mode3:
			changeBackground(2);
			int[] location3 = new int[2];  
			mode3.getLocationOnScreen(location3);
			if(null==popupWindows.get(2))
				initPopupWindows(mode3, JaltarenShop.this, mode3List, 2);
			else
				popupWindows.get(2).showAtLocation(mode3, Gravity.NO_GRAVITY, location3[0]+4, location3[1]-popupWindows.get(2).getHeight()-10);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ids 0, 1 and 2 highlight one tab and dim the other two; any other id, such as the 3 sent on
	 * popup dismissal, dims all three.
	 */
	public void changeBackground(int id)
	{
		if (0==id) 
		{
			text1.setBackgroundResource(R.drawable.jaltaren_shop_moredata1);
			text2.setBackgroundResource(R.drawable.jaltaren_shop_vip2);
			text3.setBackgroundResource(R.drawable.jaltaren_shop_myshop2);
		}
		else if (1==id) {
			text1.setBackgroundResource(R.drawable.jaltaren_shop_moredata2);
			text2.setBackgroundResource(R.drawable.jaltaren_shop_vip1);
			text3.setBackgroundResource(R.drawable.jaltaren_shop_myshop2);
		}
		else if (2==id) {
			text1.setBackgroundResource(R.drawable.jaltaren_shop_moredata2);
			text2.setBackgroundResource(R.drawable.jaltaren_shop_vip2);
			text3.setBackgroundResource(R.drawable.jaltaren_shop_myshop1);
		}
		else{
			text1.setBackgroundResource(R.drawable.jaltaren_shop_moredata2);
			text2.setBackgroundResource(R.drawable.jaltaren_shop_vip2);
			text3.setBackgroundResource(R.drawable.jaltaren_shop_myshop2);
		}
	}
	
	
	/**
	 * Clears every list before a reload refills them, so items appended to defaultList from popups
	 * are dropped on refresh.
	 */
	private void removeAllData()
	{
		if(!allData.isEmpty())
			allData.clear();
		if (!defaultList.isEmpty()) 
			defaultList.clear();
		if (!mode1List.isEmpty()) 
			mode1List.clear();
		if (!mode2List.isEmpty()) 
			mode2List.clear();
		if (!mode3List.isEmpty()) 
			mode3List.clear();
	}
	
	/**
	 * Parses into its own lists on the worker thread and copies them into the activity's lists
	 * only in onPostExecute, on the UI thread. Each load and each refresh needs a new instance,
	 * because an AsyncTask can only execute once.
	 */
	class loadJson extends AsyncTask<Integer, Integer, Integer>
	{
		private ArrayList<JaltarenShopGood> startItems = new ArrayList<JaltarenShopGood>();
		private ArrayList<JaltarenShopGood> moreItems = new ArrayList<JaltarenShopGood>();
		private ArrayList<JaltarenShopGood> vipItems = new ArrayList<JaltarenShopGood>();
		private ArrayList<JaltarenShopGood> myItems = new ArrayList<JaltarenShopGood>();
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// The access token is part of the URL path, not a query parameter.
			String strData = JuSystem.SendGetRequest("http://b.m.store.example/selling/get_pay_infos/access_token/" + JuSystem.get_access_token());
			JSONObject jsObject;
			try {
				jsObject = new JSONObject(strData);
				Integer status = jsObject.getInt("status");
				// When status is not 1, all four buffers stay empty, and onPostExecute still
				// clears the screen's lists and shows an empty list.
				if(status.intValue()==1)
				{
					// The sections start, more, vip and my are read in that order, and every item
					// needs title, pic and url. A missing key throws JSONException, and any
					// sections parsed before it keep their items.
					JSONObject dataObject = jsObject.getJSONObject("start");
					JSONArray dataArray = dataObject.getJSONArray("items");
					for (int i = 0; i < dataArray.length(); i++) 
					{
						JaltarenShopGood good = new JaltarenShopGood();
						JSONObject dataInfoObject = dataArray.getJSONObject(i);
						good.setTitle(dataInfoObject.getString("title"));
						good.setImagePath(dataInfoObject.getString("pic"));
						good.setUrl(dataInfoObject.getString("url"));
						startItems.add(good);
					}
					
					dataObject = jsObject.getJSONObject("more");
					dataArray = dataObject.getJSONArray("items");
					for (int i = 0; i < dataArray.length(); i++) 
					{
						JaltarenShopGood good = new JaltarenShopGood();
						JSONObject dataInfoObject = dataArray.getJSONObject(i);
						good.setTitle(dataInfoObject.getString("title"));
						good.setImagePath(dataInfoObject.getString("pic"));
						good.setUrl(dataInfoObject.getString("url"));
						moreItems.add(good);
					}
					
					dataObject = jsObject.getJSONObject("vip");
					dataArray = dataObject.getJSONArray("items");
					for (int i = 0; i < dataArray.length(); i++) 
					{
						JaltarenShopGood good = new JaltarenShopGood();
						JSONObject dataInfoObject = dataArray.getJSONObject(i);
						good.setTitle(dataInfoObject.getString("title"));
						good.setImagePath(dataInfoObject.getString("pic"));
						good.setUrl(dataInfoObject.getString("url"));
						vipItems.add(good);
					}
					
					dataObject = jsObject.getJSONObject("my");
					dataArray = dataObject.getJSONArray("items");
					for (int i = 0; i < dataArray.length(); i++) 
					{
						JaltarenShopGood good = new JaltarenShopGood();
						JSONObject dataInfoObject = dataArray.getJSONObject(i);
						good.setTitle(dataInfoObject.getString("title"));
						good.setImagePath(dataInfoObject.getString("pic"));
						good.setUrl(dataInfoObject.getString("url"));
						myItems.add(good);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is 1 on every path, including a failed parse, so onPostExecute always
			// takes the refill branch.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The spinner is hidden and the pull header reset before the result is checked, so
			// both happen whatever the outcome.
			progressLoad.setVisibility(View.GONE);
			listview.onRefreshComplete();
			if (1==result) 
			{
				// The clear-then-add order makes a refresh replace the earlier data rather than
				// append to it.
				removeAllData();
				defaultList.addAll(startItems);
				mode1List.addAll(moreItems);
				mode2List.addAll(vipItems);
				mode3List.addAll(myItems);
				// A new adapter over defaultList is made on each load; popup clicks later add to
				// that same list and notify this adapter.
				adapter = new JaltarenShopItemAdapter(defaultList, JaltarenShop.this);
				listview.setAdapter(adapter);
				listview.setonRefreshListener(new PullListview.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Each pull starts a fresh task instance.
						new loadJson().execute();
					}
				});
				// With exactly one item, the list is laid out from the top.
				if(defaultList.size()==1)
					listview.setStackFromBottom(false);
			}
			else {
				Toast.makeText(JaltarenShop.this, "你还没有绑定店铺,请先绑定店铺!", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressLoad.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建popupView
	 */
	@SuppressLint("InflateParams")
	public void initPopupWindows(View myView,Context context,ArrayList<JaltarenShopGood> list,int id){
		
		// Final copies of the tab index and, below, the entry index, for the click listener;
		// together they pick the popup to dismiss and form the request path.
		final int parentPathID = id;
		
		LayoutInflater inflater = LayoutInflater.from(context);
	    
		int height = myView.getHeight();
		// Each popup is a third of the screen width minus 12; on a 720-pixel-wide screen that is
		// 720/3-12 = 228.
		int width = getWindowManager().getDefaultDisplay().getWidth()/3-12;
		
		ArrayList<JaltarenShopGood> itemList = list;
		// An empty list gives a popup with no entries and height (height+1)*0+10 = 10.
		int count = itemList.size();
	    
		LinearLayout viewGroup = (LinearLayout) inflater.inflate(R.layout.jaltaren_shop_popupwindow, null);
		LinearLayout popupView = (LinearLayout) viewGroup.findViewById(R.id.jaltaren_shop_popupview_linear);
		 
		for (int i = 0; i < count; i++) {
			
			final int childPathID = i;
			final TextView textView = (TextView) inflater.inflate(R.layout.popup_text, null);
			
			LayoutParams params = new LayoutParams(width, height);
			params.height = height;
			params.width = width;
			
			// Every entry but the last gets a 1-pixel bottom gap, which is why the window height
			// counts height+1 per entry.
			if(i!=count-1)
				params.setMargins(0, 0, 0, 1);
			
			textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			textView.setLayoutParams(params);
			textView.setText(itemList.get(i).getTitle());
			textView.setTextSize(14.0f);
			textView.setTag(itemList.get(i));
			textView.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The entry's item is read back from the view tag set above.
					JaltarenShopGood good = (JaltarenShopGood) textView.getTag();
					// The entries titled customer service, recharge records and FAQ open fixed
					// destinations, matched by exact title text; any other entry is treated as an
					// item to order.
					if (good.getTitle().equals("联系客服")) 
					{
						RPUitl.toQQ("123456789", "", JaltarenShop.this);
					}
					else if (good.getTitle().equals("充值记录")) 
					{
						Intent toPayOrderInfo = new Intent(JaltarenShop.this, PayOrderInfo.class);
						startActivity(toPayOrderInfo);
					}
					else if (good.getTitle().equals("常见问题")) 
					{
						Intent toHelp = new Intent(JaltarenShop.this,Help.class);
						toHelp.putExtra("path", "http://b.m.store.example/index/help?id=0");
						toHelp.putExtra("title", "常见问题");
						startActivity(toHelp);
					}
					else 
					{
						//在主列表中增加一项
						defaultList.add(good);
						// The new item is already in defaultList, so notifying the adapter shows
						// it at the end of the main list.
						adapter.notifyDataSetChanged();
						//找到点击的view,并且发送请求
						String strPath = getMessagePath(parentPathID,childPathID);
						// The reply arrives on handler with what 0.
						JuSystem.SendGetAndHandleWhat(strPath, handler, 0);
						// Selecting position getCount() scrolls the list to its end, where the new
						// item sits.
						listview.setSelection(adapter.getCount());
					}					
					// The popup is closed after every entry tap, which also resets the tab
					// highlight through the dismiss listener.
					popupWindows.get(parentPathID).dismiss();
				}
			});
			
			//设置样式
			if(count==1)
				textView.setBackgroundResource(R.drawable.radius_white_background);
			else{
				// With two or more entries, the first gets top-rounded corners, the last
				// bottom-rounded and the middle ones square; a single entry is rounded all round.
				if (i==0) 
					textView.setBackgroundResource(R.drawable.top_radius_white_background);
				else if (i==count-1)
					textView.setBackgroundResource(R.drawable.bottom_radius_white_background);
				else 
					textView.setBackgroundResource(R.drawable.white_background);
			}
			
			popupView.addView(textView);
		}
		
		// For a tab 40 pixels tall with 3 entries, the height is (40+1)*3+10 = 133.
		PopupWindow popupWindow = new PopupWindow(viewGroup,width,(height+1)*count+10);
		popupWindow.setOutsideTouchable(true);
		// Focusable and outside-touchable, together with the background set next, let a tap
		// outside or the back key dismiss the popup.
		popupWindow.setFocusable(true);
        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
        popupWindow.setAnimationStyle(R.style.popupshow);
        popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				System.out.println("setOnDismissListener-->line:335");
				// Dismissal in any way resets all three tabs to unselected.
				changeBackground(3);
			}
		});
        
		int[] location = new int[2];  
		myView.getLocationOnScreen(location);
         
		// NO_GRAVITY makes x and y the popup's top-left corner on screen, so subtracting the popup
		// height and 10 places it 10 pixels above the tab, 5 pixels in from its left edge.
		popupWindow.showAtLocation(myView, Gravity.NO_GRAVITY, location[0]+5, location[1]-popupWindow.getHeight()-10);
        
		// Caching the window here makes the next tap on this tab call showAtLocation instead of
		// building again.
		popupWindows.set(id, popupWindow);
	}
	
	/**
	 * 重新获取下单地址
	 */
	public String getMessagePath(int parentID,int childID) 
	{
		// Joins the token, the tab index as tid and the entry index as sid; tab 1, entry 2 ends in
		// /tid/1/sid/2.
		StringBuffer sb = new StringBuffer("http://b.m.store.example/selling/put_pay_infos/access_token/");
		sb.append(JuSystem.get_access_token()).append("/tid/")
				.append(parentID).append("/sid/").append(childID);
		return sb.toString();
	}
	
	@Override
	protected void onResume() {
		// The two analytics agents are told about resume and pause before the superclass calls
		// run.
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
