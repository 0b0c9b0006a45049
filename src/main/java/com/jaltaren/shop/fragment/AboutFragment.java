/*
 * Shows a fixed about screen inside its host activity. onAttach keeps the host as a
 * LeftSlidingContent. onViewCreated sets the title, sizes the picture to the screen width and
 * wires the back control to toggle the host's side menu, so onAttach must already have run when
 * that control is clicked.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.LeftSlidingContent;

public class AboutFragment extends Fragment {
	private ImageView image;
	private TextView back,title;
	private LeftSlidingContent activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException for any other host type, so this fragment can only be
		// attached to a LeftSlidingContent.
		this.activity = (LeftSlidingContent) activity;
	}
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_fragment , null);
		return view;
	}
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		back = (TextView) view.findViewById(R.id.about_fragment_title).findViewById(R.id.jaltaren_fragment_left_but);
		title = (TextView) view.findViewById(R.id.about_fragment_title).findViewById(R.id.jaltaren_fragment_title);
		image = (ImageView) view.findViewById(R.id.about_fragment_image);
		title.setText("关于热拍");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		int sc = JuSystem.getScreenWidth();
		params.width = sc;
		// Height keeps a 16:25 width-to-height ratio using integer division; for example, width
		// 1080 gives 27000/16 = 1687.
		params.height = sc * 25/16;
		image.setLayoutParams(params);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.toggleMenu();
			}
		});
		
	}
	
}
