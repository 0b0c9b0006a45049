/*
 * Shows a four-page guide to scanning in a ViewPager. Every page is inflated from saoma_index and
 * differs only in its image and indicator. On the last page, a bind button launches
 * CaptureActivity with "where" set to "myshop" for result 1. When that returns, this activity
 * forwards result code 1 if binding returned it, and then always finishes. Swiping between pages
 * shows or hides the previous and next arrows, and Umeng and Baidu analytics are notified on
 * resume and pause.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.Myadapt;
import com.jaltaren.shop.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SaomaIntroduce extends Activity implements View.OnClickListener {

	/**
	 * Pages are stored in display order, so a list index equals the ViewPager position checked in
	 * onPageSelected.
	 */
	private ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();
	private ViewPager viewPager;
	private ImageView backImage;
	private ImageView nextImage;
	private ViewGroup root;
	private LayoutInflater inflater;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		// The root is inflated by hand so its children can be found and sized before
		// setContentView(root) is called further down.
		root = (ViewGroup) inflater.inflate(R.layout.saoma_introduce, null);
		viewPager = (ViewPager) root.findViewById(R.id.saoma_viewpage);
		backImage = (ImageView) root.findViewById(R.id.saoma_pre_btn);
		nextImage = (ImageView) root.findViewById(R.id.saoma_next_btn);
		RelativeLayout page0 = (RelativeLayout) inflater.inflate(
				R.layout.saoma_index, null);
		ImageView introduce0 = (ImageView) page0
				.findViewById(R.id.saoma_index_introduce_image);
		ImageView btn0 = (ImageView) page0
				.findViewById(R.id.saoma_index_introduce_btn);
		introduce0.setImageResource(R.drawable.step0_bg);
		btn0.setImageResource(R.drawable.point_zero);

		RelativeLayout page1 = (RelativeLayout) inflater.inflate(
				R.layout.saoma_index, null);
		ImageView introduce = (ImageView) page1
				.findViewById(R.id.saoma_index_introduce_image);
		ImageView btn = (ImageView) page1
				.findViewById(R.id.saoma_index_introduce_btn);
		introduce.setImageResource(R.drawable.step1_bg);
		btn.setImageResource(R.drawable.point_one);
		
		
		RelativeLayout page2 = (RelativeLayout) inflater.inflate(
				R.layout.saoma_index, null);
		ImageView introduce2 = (ImageView) page2
				.findViewById(R.id.saoma_index_introduce_image);
		ImageView btn2 = (ImageView) page2
				.findViewById(R.id.saoma_index_introduce_btn);
		introduce2.setImageResource(R.drawable.step2_bg);
		btn2.setImageResource(R.drawable.point_two);
		
		RelativeLayout page3 = (RelativeLayout) inflater.inflate(
				R.layout.saoma_index, null);
		ImageView introduce3 = (ImageView) page3
				.findViewById(R.id.saoma_index_introduce_image);
		ImageView btn3 = (ImageView) page3
				.findViewById(R.id.saoma_index_introduce_btn);
		introduce3.setImageResource(R.drawable.step3_bg);
		// Only the last page gets the bind image, the visible "绑定店铺" label and a click listener.
		// Because btn3 is the only view wired to this activity, onClick needs no id check.
		btn3.setImageResource(R.drawable.saoma_bundle_btn);
		((TextView) page3.findViewById(R.id.saoma_index_introduce_word)).setText("绑定店铺");
		page3.findViewById(R.id.saoma_index_introduce_word).setVisibility(View.VISIBLE);
		btn3.setOnClickListener(this);


		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

		int height = JuSystem.getScreenHeight();
		// The pager takes 80% of the screen height, with 10% margins above and below. For example,
		// a 1920 px screen gives a 1536 px pager with 192 px margins, filling the full height.
		params.height = (int) (height * 0.8);
		params.setMargins(0, height / 10, 0, height / 10);
		viewPager.setLayoutParams(params);
		
		views.add(page0);
		views.add(page1);
		views.add(page2);
		views.add(page3);

		setContentView(root);
		Myadapt viewMyadapt = new Myadapt(views);
		viewPager.setAdapter(viewMyadapt);
		
		// ViewPager does not call onPageSelected for the first page on setup, so before the first
		// swipe the arrows keep the visibility set by saoma_introduce.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position==0){
					backImage.setVisibility(View.GONE);
					nextImage.setVisibility(View.VISIBLE);
				}else if(position==1||position==2){
					backImage.setVisibility(View.VISIBLE);
					nextImage.setVisibility(View.VISIBLE);
				}else if(position==3){
					backImage.setVisibility(View.VISIBLE);
					nextImage.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/*
	 * 在最下面按钮设置成绑定，绑定结果的返回通过这个方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RPUitl.Log("SaomaIntroduce'onActivityResult!");

		// Only result 1 from request 1 is forwarded to the caller. Every other return, including a
		// cancel, leaves this activity's result unset.
		if (requestCode == 1 && resultCode == 1) {
			setResult(1);
		}
		// Any result coming back ends the guide, so the user returns to this activity's caller,
		// not to the pager.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only a back-key press is handled here: it closes with the saoma_out exit animation. All
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(0, R.anim.saoma_out);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Runs only for the last page's bind button. Request code 1 matches the check in
		// onActivityResult.
		Intent bundelShop = new Intent(this, CaptureActivity.class);
		bundelShop.putExtra("where", "myshop");
		startActivityForResult(bundelShop, 1);
		overridePendingTransition(0, R.anim.saoma_out);
	}
	@Override
	protected void onResume() {
		// The analytics services are notified before super.onResume, and onPause mirrors this
		// before super.onPause.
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
