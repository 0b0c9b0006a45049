/*
 * Report screen with three tabbed MyCardFragment pages, built with indexes 0, 1 and 2, in a
 * ViewPager linked to a PagerSlidingTabStrip. onCreate reads the starting tab from the "nFlag"
 * extra, finds the views, builds the fragments and pager adapter, and then wires the back button.
 * The starting tab is used both for the pager and for the tab strip, so both open on the same
 * page.
 */
package com.jaltaren.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.MyViewPagerAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.dataload.AppFlag;
import com.jaltaren.shop.fragment.MyCardFragment;
import com.zrepai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MycardActivity extends FragmentActivity {

	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager viewPager = null;
	private List<Fragment> fragments = null;
	private MyViewPagerAdapter myViewPagerAdapter = null;
	private String[] TITLES = null;
	/**
	 * Opaque ARGB colour used for the tab indicator.
	 */
	private int currentColor = 0xFF18B4ED;
	private MyCardFragment myCardFragment0 = null;
	private MyCardFragment myCardFragment1 = null;
	private MyCardFragment myCardFragment2 = null;
	/**
	 * Index of the tab to open first, from the "nFlag" extra; the default 0 selects the first tab.
	 */
	private int nFlag = 0;
	
	private TextView jaltaren_left_but = null, jaltaren_title = null;
	private RelativeLayout jaltaren_title_bg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);

		// getIntentData must run before setFragments, which passes nFlag to the pager, and
		// initView before it too, since the pager and tab strip must already be found.
		getIntentData();
		initView();
		setFragments();
		allListener();
		
	}

	
	private void getIntentData(){
		nFlag = getIntent().getIntExtra("nFlag", 0);
	}
	
	private void allListener(){
		jaltaren_left_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView(){
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabStrip.setIndicatorColor(currentColor);
		// Screen width is stored in AppFlag before the fragments are created.
		AppFlag.setPhoneWidth(JuSystem.getScreenWidth());
		
		View view1 = (View) findViewById(R.id.business_view_title);
		jaltaren_left_but = (TextView) view1.findViewById(R.id.jaltaren_left_but);
		jaltaren_title = (TextView) view1.findViewById(R.id.jaltaren_title);
		jaltaren_title_bg = (RelativeLayout) view1.findViewById(R.id.jaltaren_title_bg);
		jaltaren_title.setText("我的报表");
	}
	
	private void setFragments(){
		// Titles are matched to fragments by position, so their order must stay in step with the
		// fragment list below.
		TITLES = new String[]{ "销售记录", "商品记录", "财务报表" };
		fragments = new ArrayList<Fragment>();
		myCardFragment0 = new MyCardFragment(0);
		myCardFragment1 = new MyCardFragment(1);
		myCardFragment2 = new MyCardFragment(2);
		fragments.add(myCardFragment0);
		fragments.add(myCardFragment1);
		fragments.add(myCardFragment2);
		
		setPagerAdapter();
	}
	
	private void setPagerAdapter(){
		myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments, TITLES);
		viewPager.setAdapter(myViewPagerAdapter);
		// Set after the adapter is attached, since the pager needs an adapter to select a page.
		viewPager.setCurrentItem(nFlag);
		
		// Converts 4 dp to pixels for the current screen density, e.g. 12 px at a density of 3.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		
		// The tab strip gets the same start index, so its indicator opens under the selected page.
		tabStrip.setViewPager(viewPager, nFlag);
		
	}

}
