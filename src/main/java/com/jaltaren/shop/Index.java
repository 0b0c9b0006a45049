/*
 * Runs a five-page image pager on first launch, with a row of dot indicators and a finish label
 * that leads to login. onCreate inflates the layout, builds one ImageView per page and one dot per
 * page, then attaches the adapter and a page listener. The listener keeps the dot row and the
 * finish label in step with the current page. The images array pairs by index with the views list,
 * so dot j always belongs to page j. Pause and resume are forwarded to the MobclickAgent and
 * StatService analytics agents.
 */
package com.jaltaren.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Index extends Activity implements View.OnClickListener {
	private LayoutInflater inflater;
	private ViewGroup index;
	private ViewPager viewPager;
	private ViewGroup dot;
	private TextView text;
	private ImageView img;
	/**
	 * Holds the page images in display order; its size sets how many dots are built and how many
	 * pages the adapter gets.
	 */
	private ArrayList<ImageView> views = new ArrayList<ImageView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=getLayoutInflater();
		index=(ViewGroup)inflater.inflate(R.layout.activity_index, null);
		viewPager = (ViewPager) index.findViewById(R.id.viewpage);
		dot = (ViewGroup) index.findViewById(R.id.image_dot);

		ImageView image1 = (ImageView) inflater.inflate(R.layout.index_image,null);
		image1.setImageResource(R.drawable.index_image1);
		ImageView image2 = (ImageView) inflater.inflate(R.layout.index_image,null);
		image2.setImageResource(R.drawable.index_image2);
		ImageView image3 = (ImageView) inflater.inflate(R.layout.index_image,null);
		image3.setImageResource(R.drawable.index_image3);
		ImageView image4 = (ImageView) inflater.inflate(R.layout.index_image,null);
		image4.setImageResource(R.drawable.index_image4);
		ImageView image5 = (ImageView) inflater.inflate(R.layout.index_image,null);
		image5.setImageResource(R.drawable.index_image5);
		text = (TextView) index.findViewById(R.id.index_finish);
		text.setOnClickListener(this);
		views.add(image1);
		views.add(image2);
		views.add(image3);
		views.add(image4);
		views.add(image5);
		// Sized from views so that each page index has exactly one dot slot.
		images = new ImageView[views.size()];
		// A single params object is shared by every dot: 20×20 pixels with 5 pixels on each side,
		// so five dots take 150 pixels of row width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(5, 0, 5, 0);
		for (int i = 0; i < views.size(); i++) {
			img = new ImageView(this);
			img.setLayoutParams(params);
			images[i] = img;
			// Only the first dot starts selected, matching page 0, which the pager shows first.
			if (i == 0) {
				img.setBackgroundResource(R.drawable.dot_select);
			} else {
				img.setBackgroundResource(R.drawable.dot_unselect);
			}
			dot.addView(images[i]);

		}
		// The content view is set only after the dots have been added to the inflated tree.
		setContentView(index);

		Myadapt viewMyadapt = new Myadapt(views);
		viewPager.setAdapter(viewMyadapt);
	
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Page 4 is the fifth and last image; the finish label shows while that page is
				// the leftmost visible one and hides as soon as a scroll reports an earlier page.
				if (position==4) {					
				text.setVisibility(View.VISIBLE);
				}else{
				if (text.isShown()) {
					text.setVisibility(View.GONE);
				}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Repaints every dot, so exactly one is marked selected after each page change.
				for (int j = 0; j < views.size(); j++) {
					if (j == position) {
						images[j].setBackgroundResource(R.drawable.dot_select);
					} else {
						images[j].setBackgroundResource(R.drawable.dot_unselect);
					}
				}
				// On the last page the dot row is hidden, leaving room for the finish label.
				if (position == 4) {
					dot.setVisibility(View.GONE);
				} else {
					dot.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private ImageView[] images;
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.index_finish) {
			Intent _login=new Intent(Index.this,shopLogin.class);
			startActivity(_login);
			// Finishing here takes this screen off the back stack, so leaving login does not
			// return to the intro.
			Index.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so Activity's own onKeyDown handling
		// never runs here.
		return false;
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
}
