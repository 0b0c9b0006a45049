/*
 * Runs a four-page swipeable scan tutorial built from one page layout inflated four times, each
 * page with its own step image and indicator. Only the fourth page shows the "don't show again"
 * checkbox, and only its enter button is wired to onClick. The prev and next arrows are shown or
 * hidden as pages change. Entering saves the hide preference when the checkbox is on, hands the
 * class named in "toClass" to RPUitl.StartNoResult and closes with an exit animation. The back key
 * closes with the same animation without starting anything.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 热拍扫码教程
 */
@SuppressLint("InflateParams")
public class SignIntroduceV2 extends Activity implements View.OnClickListener
{
	private LayoutInflater inflater;
	private ImageView backImage, nextImage, checkBox;
	private ViewPager viewPager;
	/**
	 * The whole screen is inflated in code first, so child views can be looked up and sized before
	 * setContentView installs it.
	 */
	private ViewGroup root;
	// 保存控件
	private ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();
	private String toClassName;

	/**
	 * Checkbox state: 0 unchecked and 1 checked; it starts unchecked each time the screen opens.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		inflater = getLayoutInflater();
		Intent intent = getIntent();
		toClassName = intent.getStringExtra("toClass");
		root = (ViewGroup) inflater.inflate(R.layout.saoma_introduce, null);
		viewPager = (ViewPager) root.findViewById(R.id.saoma_viewpage);
		backImage = (ImageView) root.findViewById(R.id.saoma_pre_btn);
		nextImage = (ImageView) root.findViewById(R.id.saoma_next_btn);
		
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.saoma_index, null);
		ImageView introduceV = (ImageView) layout.findViewById(R.id.saoma_index_introduce_image);
		ImageView introduceB = (ImageView) layout.findViewById(R.id.saoma_index_introduce_btn);
		introduceV.setImageResource(R.drawable.sign_step1_bg);
		introduceB.setImageResource(R.drawable.sign_point_one);
		
		RelativeLayout layout2 = (RelativeLayout) inflater.inflate(R.layout.saoma_index, null);
		ImageView introduceV2 = (ImageView) layout2.findViewById(R.id.saoma_index_introduce_image);
		ImageView introduceB2 = (ImageView) layout2.findViewById(R.id.saoma_index_introduce_btn);
		introduceV2.setImageResource(R.drawable.sign_step2_bg);
		introduceB2.setImageResource(R.drawable.sign_point_two);
		
		RelativeLayout layout3 = (RelativeLayout) inflater.inflate(R.layout.saoma_index, null);
		ImageView introduceV3 = (ImageView) layout3.findViewById(R.id.saoma_index_introduce_image);
		ImageView introduceB3 = (ImageView) layout3.findViewById(R.id.saoma_index_introduce_btn);
		introduceV3.setImageResource(R.drawable.sign_step3_bg);
		introduceB3.setImageResource(R.drawable.sign_point_three);
		
		RelativeLayout layout4 = (RelativeLayout) inflater.inflate(R.layout.saoma_index, null);
		ImageView introduceV4 = (ImageView) layout4.findViewById(R.id.saoma_index_introduce_image);
		ImageView introduceB4 = (ImageView) layout4.findViewById(R.id.saoma_index_introduce_btn);
		checkBox = (ImageView) layout4.findViewById(R.id.saoma_index_checkbox);
		introduceV4.setImageResource(R.drawable.sign_step4_bg);
		introduceB4.setImageResource(R.drawable.sign_point_enter);
		// Only the last page reveals the extra caption, the checkbox and its label; the other
		// pages keep the layout's own visibility.
		layout4.findViewById(R.id.saoma_index_introduce_word).setVisibility(View.VISIBLE);
		checkBox.setVisibility(View.VISIBLE);
		layout4.findViewById(R.id.saoma_index_checkbox_word).setVisibility(View.VISIBLE);
		// The first three indicators get no listener, so only the last page's button reacts to
		// taps.
		introduceB4.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		
		// 设置ViewPager的宽高
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		int viewHeight = JuSystem.getScreenHeight();
		// The pager takes 80% of the screen height with 10% margins above and below: 1920 pixels
		// gives a height of 1536 and margins of 192 each.
		params.height = (int) (viewHeight * 0.8);
		params.setMargins(0, viewHeight / 10, 0, viewHeight / 10);
		viewPager.setLayoutParams(params);
		
		views.add(layout);
		views.add(layout2);
		views.add(layout3);
		views.add(layout4);
		setContentView(root);
		Myadapt viewMyadapt = new Myadapt(views);
		viewPager.setAdapter(viewMyadapt);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int arg0) 
			{
				// The first page hides the back arrow, the last hides the next arrow, and pages 1
				// and 2 show both; these indices assume exactly four pages in views.
				if (arg0 == 0) 
				{
					backImage.setVisibility(View.GONE);
					nextImage.setVisibility(View.VISIBLE);
				} 
				else if (arg0 == 1 || arg0 == 2) 
				{
					backImage.setVisibility(View.VISIBLE);
					nextImage.setVisibility(View.VISIBLE);
				} 
				else if (arg0 == 3) 
				{
					backImage.setVisibility(View.VISIBLE);
					nextImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean keyDown = false;
		// On back-key down the screen finishes with the custom exit animation and the method
		// returns false; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
			overridePendingTransition(0, R.anim.saoma_out);
		} 
		else 	
		{
			keyDown = super.onKeyDown(keyCode, event);
		}
		return keyDown;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.saoma_index_introduce_btn:// 进入
			{
				try 
				{
					if (flag == 1) 
					{
						saveIntroduceState();
					}
					// A failed class lookup shows a toast and skips finish, leaving the tutorial
					// open.
					RPUitl.StartNoResult(this, Class.forName(toClassName));
					// Called right after the next screen is started, so the transition uses the
					// saoma_out exit animation.
					overridePendingTransition(0, R.anim.saoma_out);
					finish();
				} 
				catch (ClassNotFoundException e) 
				{
					RPUitl.ShowToast(this, "数据传输异常！");
					e.printStackTrace();
				}
				break;
			}
			case R.id.saoma_index_checkbox:// 不在显示提示信息
			{
				if (flag == 0) 
				{
					flag = 1;
				} 
				else if (flag == 1)
				{
					flag = 0;
				}
				IntroduceShowLater(flag);
				break;
			}
		}
	}
	
	/**
	 * Serves the prebuilt views directly as pager items; each view is its own key, so
	 * isViewFromObject is an identity check.
	 */
	class Myadapt extends PagerAdapter 
	{
		private List<RelativeLayout> views;
		public Myadapt(List<RelativeLayout> views) 
		{
			this.views = views;
		}
		
		@Override
		public int getCount() 
		{
			return views.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			View view = views.get(position);
			// Adds the cached view instead of building a new one, so page state such as the
			// checkbox image survives paging away and back.
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			View view = views.get(position);
			// Detaches the view from the pager only; it stays in the list for reuse.
			container.removeView(view);
		}
		
	}
	
	// 改变状态
	private void IntroduceShowLater(int ishow) 
	{
		// The icon mirrors flag: 1 shows the checked image and 0 the unchecked one.
		if (ishow == 1) 
		{
			checkBox.setImageResource(R.drawable.sign_no_appear_check);
		} 
		else if (ishow == 0) 
		{
			checkBox.setImageResource(R.drawable.sign_no_appear_uncheck);
		}
	}
	
	// 保存状态
	public void saveIntroduceState()
	{
		SharedPreferences pre = getSharedPreferences("introduce", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("state", 1);
		// Uses the same preference file and key as the single-image tutorial, so both screens set
		// the same state.
		editor.commit();
	}
	
	@Override
	protected void onResume()
	{
		// Resume is reported to MobclickAgent and StatService here and matched by the pause calls
		// in onPause.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}
}
