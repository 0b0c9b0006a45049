package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.R;

/**
 * 报名第一步：扫码获取商品。扫码页返回的 "goods" 与 "images" 装入 Bundle，交给第二步。
 */
public class TaobaoSignStep1 extends SignFragment {

	private TaoBaoStep1Callback callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement TaoBaoStep1Callback, or this cast throws.
		callback = (TaoBaoStep1Callback) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.taobao_sign_step1, null);
		// The whole page is the button: a tap anywhere on it opens the scanner.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// "where" tells the scan page it came from sign-up. Its answer returns under
				// request code 1.
				intent.putExtra("where", "signpage");
				startActivityForResult(intent, 1);
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data moves on. A cancelled scan or any other code leaves this
		// step showing. A missing extra goes into the Bundle as null.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods", data.getSerializableExtra("goods"));
			bundle.putStringArrayList("images", data.getStringArrayListExtra("images"));
			callback.nextStep1Click(bundle);
		}
	}

	/**
	 * 第一步是报名的起点，宿主不向它传值。
	 */
	@Override
	public void setBundleValue(Bundle bundle) {
	}

	public interface TaoBaoStep1Callback {
		void nextStep1Click(Bundle bundle);
	}
}
