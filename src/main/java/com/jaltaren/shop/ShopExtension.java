/*
 * Fragment page of five text entries, each opening another screen from the host activity. onAttach
 * stores the activity so onClick can build Intents from it, and onCreateView inflates the layout,
 * binds the entries and makes the fragment itself their single click listener. Three entries open
 * MysignPage with an "info" code and a "title" extra; the other two open a shop screen and a
 * shop-info screen with no extras.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ShopExtension extends Fragment implements View.OnClickListener {
	private Activity activity;
	private TextView jaltarenShop,myShop;
	private TextView jiuSign,chaoSign,juSign;
	

	/**
	 * The context argument is ignored, so this constructor behaves like the no-argument one.
	 */
	public ShopExtension(Context context) {

	}

	public ShopExtension() {

	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for onClick, which uses it as the Intent source; it is only set once the fragment
		// is attached.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.shop_extension, null);
		jiuSign = (TextView) view.findViewById(R.id.shopextension_item1);
		chaoSign = (TextView) view.findViewById(R.id.shopextension_item2);
		juSign = (TextView) view.findViewById(R.id.shopextension_item3);
		jaltarenShop = (TextView) view.findViewById(R.id.shopextension_item4);
		myShop = (TextView)view.findViewById(R.id.shopextension_item5);


		jiuSign.setOnClickListener(this);
		chaoSign.setOnClickListener(this);
		juSign.setOnClickListener(this);
		jaltarenShop.setOnClickListener(this);
		myShop.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatch on view id; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.shopextension_item1: {// 九块九
			Intent _jiu = new Intent(activity, MysignPage.class);
			_jiu.putExtra("info", "1");
			_jiu.putExtra("title", "九块九报名");
			startActivity(_jiu);
		}
			break;
		case R.id.shopextension_item2: {// 聚折扣
			Intent _ZheKou = new Intent(activity, MysignPage.class);
			_ZheKou.putExtra("info", "3");
			_ZheKou.putExtra("title", "聚折扣报名");
			startActivity(_ZheKou);
		}
			break;
		case R.id.shopextension_item3: {// 超值购
			Intent _chao = new Intent(activity, MysignPage.class);
			_chao.putExtra("info", "2");
			_chao.putExtra("title", "超值购报名");
			startActivity(_chao);
		}
			break;
		case R.id.shopextension_item4: {
			Intent _jaltarenShop = new Intent(activity, JaltarenShop.class);
			startActivity(_jaltarenShop);
		}
		break;
		case R.id.shopextension_item5:{
			Intent _myShop = new Intent(activity, MyNewShopInfo.class);
			startActivity(_myShop);
		}
		break;
		default:
			break;
		}
	}

}
