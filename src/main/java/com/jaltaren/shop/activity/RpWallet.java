/*
 * Shows a wallet screen whose sectioned list is filled with generated sample entries grouped by
 * month, under a header strip sized from the screen width. A second copy of that strip, the float
 * view, sits in the activity layout; a scroll listener compares the header's window position with
 * the float view's to show or hide it and shifts the list's top padding to match. Clicks on the
 * float strip's appointment button swap in a smaller sample adapter, and the back button closes
 * the activity. Resume and pause are reported to two analytics agents.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.custom.view.PinSectionListView;
import com.jaltaren.custom.view.PinSelectionAdapter;
import com.jaltaren.goodsImpl.WalletItemsImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的钱包
 */
public class RpWallet extends ChenActivity implements	View.OnClickListener {
	private TextView title,back;
	/**
	 * Paired buttons: the "float" ones belong to the overlay strip in the activity layout, the
	 * "head" ones to the strip inside the list header.
	 */
	private TextView withDrawDepositefloat,appiontmentfloat,withDrawDepositehead,appiontmenthead;
	private LayoutInflater inflater;
	private PinSectionListView sectionListView;
	private PinSelectionAdapter adapter;
	/**
	 * Height in pixels given to the header strip, reused as the list's top padding while the float
	 * strip is visible.
	 */
	private int floatViewHigh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_wallet);
		init();
		
		// Parallel lists: arraySection.get(n) is the title of the group arrayItem.get(n), so both
		// must grow together.
		ArrayList<ArrayList<WalletItemsImpl>> arrayItem=new ArrayList<ArrayList<WalletItemsImpl>>();
		ArrayList<String> arraySection=new ArrayList<String>();
		
		// Five month sections (i = 1 to 5), each holding seven sample entries (j = 1 to 7), 35
		// rows in all.
		for (int i= 1; i < 6; i++) {
			arraySection.add("2015年"+i+"月");
			ArrayList<WalletItemsImpl> item=new ArrayList<WalletItemsImpl>();
			for(int j=1;j<8;j++){
				WalletItemsImpl impl=new WalletItemsImpl();
				impl.setBankName("招商银行  "+j);
				impl.setArriveTime("预计08-08到达  "+j);
				impl.setMoney("+5000元  "+j);
				item.add(impl);
			}
			arrayItem.add(item);
		}
		
		adapter=new PinSelectionAdapter(this, android.R.layout.simple_list_item_1, 

				android.R.id.text1, arrayItem, arraySection); 
		
			sectionListView.setAdapter(adapter);

	}

	@SuppressLint("InflateParams")
	private void init() {
		// Both views are looked up inside the included title bar, so the ids must exist in that
		// sub-layout.
		back=(TextView) findViewById(R.id.wallet_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.wallet_title).findViewById(R.id.jaltaren_title_black);
		sectionListView=(PinSectionListView)findViewById(R.id.wallet_sectionlist);
	
		inflater=LayoutInflater.from(this);
		
		// The header is added before any adapter is set on the list in onCreate.
		final LinearLayout view=(LinearLayout) inflater.inflate(R.layout.wallet_item_head, null);
		sectionListView.addHeaderView(view);
		
		final LinearLayout headView=(LinearLayout) view.findViewById(R.id.wallet_head_linear);
		appiontmenthead=(TextView) view.findViewById(R.id.wallet_head_appointment);
		withDrawDepositehead=(TextView) view.findViewById(R.id.wallet_head_withdraw_deposite);
		// Sizes the in-list strip and keeps its height for the padding used by the scroll
		// listener.
		floatViewHigh=setFloatViewParament(headView);
		
		
		final LinearLayout floatView=(LinearLayout) findViewById(R.id.wallet_float_linear);
		appiontmentfloat=(TextView) findViewById(R.id.wallet_float_appointment);
		withDrawDepositefloat=(TextView) findViewById(R.id.wallet_float_withdraw_deposite);
		// 获取控件的布局参数对象
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        
        int screenWidth=JuSystem.getScreenWidth();
        
        // 设置控件的宽
        params.width = screenWidth;

        // 设置控件的高
        params.height = (screenWidth/64)*9;
        
        // 将该参数设置给控件
        floatView.setLayoutParams(params);
		
		
		appiontmentfloat.setOnClickListener(this);
		appiontmenthead.setOnClickListener(this);
		withDrawDepositefloat.setOnClickListener(this);
		withDrawDepositehead.setOnClickListener(this);
		
		back.setOnClickListener(this);
		
		title.setText("我的钱包");
		// Runs on every scroll callback and acts only on the two views' vertical window
		// coordinates.
		sectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 int[] location1 = new int[2];
				 int[] location2 = new int[2];
				 
				 headView.getLocationInWindow(location1);
				 floatView.getLocationInWindow(location2);
				
				 // When the header strip lies lower on screen than the float strip, the overlay is
				 // hidden and the padding removed.
				 if(location1[1]>location2[1]){
					 floatView.setVisibility(View.GONE);
					 sectionListView.setPadding(0, 0, 0, 0);
				 }
				 
				 // When the header strip's top is on screen (y > 0) but above the float strip, the
				 // overlay is shown and the list is padded by floatViewHigh. Positions outside
				 // both ranges leave the current state unchanged.
				 if(location1[1]>0&&location1[1]<location2[1]){
					 floatView.setVisibility(View.VISIBLE);
					 sectionListView.setPadding(0, floatViewHigh, 0, 0);
				 }
			}
		});
		
		
	}
	
	/**
	 * Sets the given strip to full screen width and a 9:64 height, computed as (width/64)*9, and
	 * returns that height. The view must already sit in a LinearLayout so the cast of its layout
	 * params holds.
	 */
	public int setFloatViewParament(LinearLayout view){
			// 获取控件的布局参数对象
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        
        int screenWidth=JuSystem.getScreenWidth();
        
        // 设置控件的宽
        params.width = screenWidth;

        // 设置控件的高
        params.height = (screenWidth/64)*9;
        
        // Read before setLayoutParams so the caller gets the exact height that was applied.
        int viewHeigth=params.height;
        
        // 将该参数设置给控件
        view.setLayoutParams(params);
        
        return viewHeigth;
	}

	@Override
	public void onClick(View v) {
		// The head buttons and the float withdraw button are registered as listeners but reach the
		// default branch here.
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;

		case R.id.wallet_float_appointment:
			ArrayList<ArrayList<WalletItemsImpl>> arrayItem=new ArrayList<ArrayList<WalletItemsImpl>>();
			ArrayList<String> arraySection=new ArrayList<String>();
			
			// Two month sections (i = 1, 2) with four entries each (j = 1 to 4), replacing the
			// adapter built in onCreate.
			for (int i= 1; i < 3; i++) {
				arraySection.add("2015年"+i+"月");
				ArrayList<WalletItemsImpl> item=new ArrayList<WalletItemsImpl>();
				for(int j=1;j<5;j++){
					WalletItemsImpl impl=new WalletItemsImpl();
					impl.setBankName("招商银行  "+j);
					impl.setArriveTime("预计08-08到达  "+j);
					impl.setMoney("+5000元  "+j);
					item.add(impl);
				}
				arrayItem.add(item);
			}
			
				sectionListView.setAdapter(new PinSelectionAdapter(this, android.R.layout.simple_list_item_1, 

					android.R.id.text1, arrayItem, arraySection));
			break;

		default:
			break;
		}
		
	}

	
	
	@Override
	protected void onResume() {
		// Both analytics agents are notified before the superclass call; onPause mirrors this
		// order.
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
