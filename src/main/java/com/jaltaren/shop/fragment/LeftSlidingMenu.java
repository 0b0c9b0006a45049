package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.shop.R;

/**
 * 侧滑菜单：首页、设置、帮助、意见反馈、关于，依次对应宿主的第 0~4 页。
 */
public class LeftSlidingMenu extends Fragment implements View.OnClickListener {

	/**
	 * The position of each id in this array is the page number sent to menuClose, so the order
	 * must follow the host's pages 0 to 4.
	 */
	private static final int[] ITEMS = { R.id.left_menu_head_main, R.id.left_menu_setting, R.id.left_menu_help,
			R.id.left_menu_feedback, R.id.left_menu_about };
	private MenuClickCallback callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MenuClickCallback, or attaching throws
		// ClassCastException.
		callback = (MenuClickCallback) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, null);
		for (int id : ITEMS) {
			// Every id must exist in left_menu, or findViewById returns null and this throws.
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ITEMS.length; i++) {
			if (ITEMS[i] == v.getId()) {
				callback.menuClose(i);
			}
		}
	}

	public interface MenuClickCallback {
		void menuClose(int item);
	}
}
