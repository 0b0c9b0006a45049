/*
 * Hosts a three-page swipe view (goods, order and profile fragments) under a title bar with three
 * tab headers, and keeps one marker image visible under the header of the current page. onCreate
 * inflates the layout, init looks up the views and attaches the pager adapter, and then click
 * wires the listeners. click reads the fields that init fills, so init must run first. Tapping a
 * header and swiping both end in setCurrentItem and show one of the three markers, so the headers
 * and the pager stay in step whichever way the page changes. The notice row opens a full-screen
 * popup that shows a web page, and the search icon starts SearchActivity (SousuoActivity).
 */
package com.jaltaren.shop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.FragmentPagerAdapter;
import com.jaltaren.shop.R;
import com.jaltaren.shop.fragment.GoodsFragment;
import com.jaltaren.shop.fragment.MeFragment;
import com.jaltaren.shop.fragment.OrderFragment;

public class PurchaseOrder  extends Activity {
	private TextView jaltaren_left_but;
	private RelativeLayout jaltaren_title_bg;    
	private  RelativeLayout rlgonggao;//订单公告

	private RelativeLayout rlselect1;
	private RelativeLayout rlselect2;
	private RelativeLayout rlselect3;
	
	/**
	 * The tab markers: the handlers below keep one of the three visible at a time, the one
	 * matching the pager index 0, 1 or 2.
	 */
	private ImageView select1;
	private ImageView select2;
	private ImageView select3;
	 private ViewPager viewPager;//对应的viewPager
	 private  ImageView sousuo;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_order);
		// click attaches listeners to fields that init assigns, so swapping these two calls would
		// throw a NullPointerException.
		init();
		click();
	}
	private void init(){
		jaltaren_left_but = (TextView) findViewById(R.id.jaltaren_left_but);
		jaltaren_title_bg = (RelativeLayout) findViewById(R.id.jaltaren_title_bg);
		rlgonggao= (RelativeLayout) findViewById(R.id.rlgonggao);
		
		rlselect1 = (RelativeLayout) findViewById(R.id.rlselect1);
		rlselect2 = (RelativeLayout) findViewById(R.id.rlselect2);
		rlselect3 = (RelativeLayout) findViewById(R.id.rlselect3);
		
		select1 = (ImageView) findViewById(R.id.select1);
		select2 = (ImageView) findViewById(R.id.select2);
		select3 = (ImageView) findViewById(R.id.select3);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		 sousuo = (ImageView) findViewById(R.id.sousuo);
		 // With only three pages, a limit of 3 keeps every fragment alive, so swiping never tears
		 // a page down and rebuilds it.
		 viewPager.setOffscreenPageLimit(3);
		// Uses the framework FragmentManager because getItem returns android.app.Fragment
		// instances.
		viewPager.setAdapter(new MyFragmentAdapter(getFragmentManager()) );
		
	}
	private void click(){
		jaltaren_left_but.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rlgonggao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setpopwindow();
			}
		});
		// Each header tap shows its own marker, hides the other two and moves the pager to the
		// matching index, for example rlselect2 moves it to 1.
		rlselect1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				select1.setVisibility(View.VISIBLE);
				select2.setVisibility(View.INVISIBLE);
				select3.setVisibility(View.INVISIBLE);
				viewPager.setCurrentItem(0);
			}
		});
		
		rlselect2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				select1.setVisibility(View.INVISIBLE);
				select2.setVisibility(View.VISIBLE);
				select3.setVisibility(View.INVISIBLE);
				viewPager.setCurrentItem(1);
			}
		});
		
		rlselect3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				select1.setVisibility(View.INVISIBLE);
				select2.setVisibility(View.INVISIBLE);
				select3.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(2);
			}
		});
		sousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PurchaseOrder.this, SousuoActivity.class);
				startActivity(i);
			}
		});
		
		// Mirrors the header handlers so that a swipe also moves the marker. The default branch is
		// never reached because getCount limits positions to 0 through 2.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					select1.setVisibility(View.VISIBLE);
					select2.setVisibility(View.INVISIBLE);
					select3.setVisibility(View.INVISIBLE);
					viewPager.setCurrentItem(0);
					break;
				case 1:
					select1.setVisibility(View.INVISIBLE);
					select2.setVisibility(View.VISIBLE);
					select3.setVisibility(View.INVISIBLE);
					viewPager.setCurrentItem(1);
					break;
		
				case 2:
					select1.setVisibility(View.INVISIBLE);
					select2.setVisibility(View.INVISIBLE);
					select3.setVisibility(View.VISIBLE);
					viewPager.setCurrentItem(2);
					break;

				default:
					break;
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
	/**
	 * Builds a new popup, with its own WebView and close button, on every tap of the notice row.
	 */
	private void setpopwindow() {

		View view = LayoutInflater.from(this).inflate(R.layout.evaluate_popwindow, null);
		WebView web = (WebView) view.findViewById(R.id.web);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		// -1 is MATCH_PARENT for both width and height, so the popup covers the whole screen, and
		// true makes it focusable.
		final PopupWindow popwindow = new PopupWindow(view, -1, -1, true);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(false);
		popwindow.setFocusable(true);

		if (popwindow.isShowing()) {
			popwindow.dismiss();
		} else {
			popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		web.setDrawingCacheEnabled(true);
		WebSettings webSettings = web.getSettings();
		// Zoom together with wide viewport and overview mode lays the page out at its declared
		// width and then scales it down to fit the popup.
		webSettings.setSupportZoom(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.loadUrl("http://m.shop.example/evaluate/evaluate_index_tanchaung2");
		
		// The close icon dismisses the popup instance captured by this call.
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popwindow.dismiss();
			}
		});

	}
	
	/**
	 * viewPager的适配器
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		

		
		
		@Override
		public int getCount() {
			// Fixed at three pages, matching the three headers and the three switch cases in
			// onPageSelected.
			return 3;
		}
 
		@Override
		public Fragment getItem(int position) {
			// Position 0 gives GoodsFragment, 1 gives OrderFragment and any other value gives
			// MeFragment, each as a fresh instance per call.
			return position == 0 ? new GoodsFragment() : position == 1 ? new OrderFragment() : new MeFragment();
		}
	}
}
