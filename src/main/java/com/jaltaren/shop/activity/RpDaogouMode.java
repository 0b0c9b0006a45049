/*
 * Shows the shopping-guide menu: two header entries and eight tiles laid out in two rows, each
 * opening another screen. init looks up the views, forces both rows visible, sets their height
 * from the screen width and routes every click to the single onClick, which switches on the view
 * id. The back button in the included title bar finishes the activity. The first header entry
 * checks an introduce-state flag and either opens the sign screen directly or opens the
 * introduction first.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.BusinessIdenty;
import com.jaltaren.shop.FlowCheck;
import com.jaltaren.shop.MyNewShopOrderInfo;
import com.jaltaren.shop.MySetMeal;
import com.jaltaren.shop.PayOrderInfo;
import com.jaltaren.shop.R;
import com.jaltaren.shop.JaltarenShop;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

public class RpDaogouMode extends ChenActivity implements OnClickListener{
	
	private RelativeLayout headMode1;//淘宝代签名
	private RelativeLayout headMode2;//去拍卖
	
	private RelativeLayout itemMode1;//商品管理
	private RelativeLayout itemMode2;//流水订单
	private RelativeLayout itemMode3;//套餐管理
	private RelativeLayout itemMode4;//专属服务
	private RelativeLayout itemMode5;//流量查询
	private RelativeLayout itemMode6;//实名认证
	private RelativeLayout itemMode7;//分享二维码
	private RelativeLayout itemMode8;
	
	private TextView back;
	private TextView title;
	private LinearLayout row1;
	private LinearLayout row2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taobao_daogou_mode);
		init();
	}
	private void init(){
		row1 = (LinearLayout) findViewById(R.id.daogou_mode_row1);
		row2 = (LinearLayout) findViewById(R.id.daogou_mode_row2);
		// The back button and title are looked up inside the included daogou_title layout, so the
		// shared title-bar ids resolve to this screen's own bar.
		back = (TextView) findViewById(R.id.daogou_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.daogou_title).findViewById(R.id.jaltaren_title_black);
		headMode1 = (RelativeLayout) findViewById(R.id.daogou_head_mode1);
		headMode2 = (RelativeLayout) findViewById(R.id.daogou_head_mode2);
		itemMode1 = (RelativeLayout) findViewById(R.id.daogou_item_mode1);
		itemMode2 = (RelativeLayout) findViewById(R.id.daogou_item_mode2);
		itemMode3 = (RelativeLayout) findViewById(R.id.daogou_item_mode3);
		itemMode4 = (RelativeLayout) findViewById(R.id.daogou_item_mode4);
		itemMode5 = (RelativeLayout) findViewById(R.id.daogou_item_mode5);
		itemMode6 = (RelativeLayout) findViewById(R.id.daogou_item_mode6);
		itemMode7 = (RelativeLayout) findViewById(R.id.daogou_item_mode7);
		itemMode8 = (RelativeLayout) findViewById(R.id.daogou_item_mode8);
		
		// Both rows are made visible here, whatever the layout declares, before they are resized.
		row1.setVisibility(View.VISIBLE);
		row2.setVisibility(View.VISIBLE);
		initLayoutSize(row1);
		initLayoutSize(row2);
		
		headMode1.setOnClickListener(this);
		headMode2.setOnClickListener(this);
		itemMode1.setOnClickListener(this);
		itemMode2.setOnClickListener(this);
		itemMode3.setOnClickListener(this);
		itemMode4.setOnClickListener(this);
		itemMode5.setOnClickListener(this);
		itemMode6.setOnClickListener(this);
		itemMode7.setOnClickListener(this);
		itemMode8.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("淘宝导购");
	}
	/**
	 * Sets each row's height to a quarter of the screen width times 1.2. The division is integer
	 * division and happens first: a width of 720 gives 180, then 216, and a width of 722 also
	 * gives 180, then 216.
	 */
	private void initLayoutSize(LinearLayout layout){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		int screenWidth = JuSystem.getScreenWidth();
		params.height = (int) (screenWidth / 4 * 1.2);
		layout.setLayoutParams(params);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.daogou_head_mode1://淘宝代签名
			// A state of 1 opens the sign screen directly. Any other value opens SignIntroduceV2,
			// which is handed the sign screen's fully qualified class name as a string. That
			// literal has to change if the class is renamed or moved.
			if(JuSystem.getIntroduceState() == 1){
				RPUitl.StartNoResult(RpDaogouMode.this, TaobaoSignMode.class);
			}else{
				RPUitl.StartAddToClass(this, SignIntroduceV2.class, "com.jaltaren.shop.activity.TaobaoSignMode");
			}
			break;
		case R.id.daogou_head_mode2://去拍卖
			RPUitl.StartNoResult(RpDaogouMode.this, JaltarenShop.class);
			break;
		case R.id.daogou_item_mode1://商品管理
			// Uses a direct Intent rather than the RPUitl helper because this screen needs extras:
			// where set to 0 and the title text.
			Intent _allInfo = new Intent(RpDaogouMode.this,MyNewShopOrderInfo.class);
        	_allInfo.putExtra("where", 0);
        	_allInfo.putExtra("title", "商品管理");
        	startActivity(_allInfo);
			break;
		case R.id.daogou_item_mode2://流水订单
			RPUitl.StartNoResult(RpDaogouMode.this, PayOrderInfo.class);
			break;
		case R.id.daogou_item_mode3://套餐管理
			RPUitl.StartNoResult(RpDaogouMode.this, MySetMeal.class);
			break;
		case R.id.daogou_item_mode4://专属服务
			RPUitl.StartNoResult(RpDaogouMode.this, EclusiveService.class);
			break;
		case R.id.daogou_item_mode5://流量查询
			RPUitl.StartNoResult(RpDaogouMode.this, FlowCheck.class);
			break;
		case R.id.daogou_item_mode6://实名认证
			RPUitl.StartNoResult(RpDaogouMode.this, BusinessIdenty.class);
			break;
		case R.id.daogou_item_mode7://分享二维码
			RPUitl.StartNoResult(RpDaogouMode.this, ShareView.class);
			break;
		// This tile has a listener, but a tap on it does nothing.
		case R.id.daogou_item_mode8:
			
			break;
		default:
			break;
		}
	}
	protected void onResume() {
		// Analytics calls run before the superclass lifecycle call, in the same order as in the
		// other activities.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	};
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	};
}
