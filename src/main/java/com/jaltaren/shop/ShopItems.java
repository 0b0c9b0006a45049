/*
 * Fragment page of six entries that each open another screen, plus a notice image whose visibility
 * comes from the server. onCreateView binds the views, sends a GET whose JSON reply the handler
 * reads to show or hide the notice, and registers the fragment as the click listener for every
 * entry. Clicks only navigate while JuSystem reports a network connection; otherwise a toast is
 * shown.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ShopItems extends Fragment implements View.OnClickListener {
	private Activity activity;
	private View view;
	private TextView jaltarenTemai, jaltarenShop, myIncome, UserOrder, myShop,
			shopFlow;
	private ImageView isPayed;
	private Context context;

	public ShopItems(Context context) {
		// Only this constructor sets context, which onClick uses for the offline toast.
		this.context = context;
	}

	public ShopItems() {

	}

	@Override
	public void onAttach(Activity activity) {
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
		view = inflater.inflate(R.layout.shop_items, null);
		jaltarenTemai = (TextView) view.findViewById(R.id.item1);
		jaltarenShop = (TextView) view.findViewById(R.id.item2);
		myIncome = (TextView) view.findViewById(R.id.item3);
		UserOrder = (TextView) view.findViewById(R.id.item4);
		myShop = (TextView) view.findViewById(R.id.item5);
		shopFlow = (TextView) view.findViewById(R.id.item6);
		isPayed = (ImageView) view.findViewById(R.id.shop_items_notice);
		
		// The request goes out before the listeners are set; the notice keeps its layout-defined
		// visibility until the reply reaches the handler.
		JuSystem.SendGetAndHandle("http://b.m.shop-app.example/pay/get_is_pay/access_token/" + JuSystem.get_access_token(), handler);
		
		jaltarenTemai.setOnClickListener(this);
		jaltarenShop.setOnClickListener(this);
		myIncome.setOnClickListener(this);
		UserOrder.setOnClickListener(this);
		myShop.setOnClickListener(this);
		shopFlow.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The network check runs before the id dispatch, so while offline no entry opens anything.
		if(JuSystem.isNetworkConnected()){
			switch (v.getId()) {
			case R.id.item1: {
				Intent _jaltaren_temai = new Intent(activity, JaltarenSign.class);
				// Passes code "4" and a title to JaltarenSign; the other entries pass no extras.
				_jaltaren_temai.putExtra("info", "4");
				_jaltaren_temai.putExtra("title", "热拍特卖报名");
				startActivity(_jaltaren_temai);
			}
				break;
			case R.id.item2: {
				Intent _jaltarenShop = new Intent(activity, JaltarenShop.class);
				startActivity(_jaltarenShop);
			}
				break;
			case R.id.item3: {
				Intent _myIncome = new Intent(activity, MyIncome.class);
				startActivity(_myIncome);
			}
				break;
			case R.id.item4: {
				Intent _userOrder = new Intent(activity, UserOrderManage.class);
				startActivity(_userOrder);
			}
				break;
			case R.id.item5: {
				Intent _myShop = new Intent(activity, MyNewShopInfo.class);
				startActivity(_myShop);
			}
				break;
			case R.id.item6: {
				Intent _flow = new Intent(activity, ShopFlows.class);
				startActivity(_flow);
			}
				break;
			default:
				break;
			}
		}
		else{
			Toast.makeText(context, "网络错误，请检查...", Toast.LENGTH_SHORT).show();
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(json);
				// A status of 1 shows the notice image, and any other status hides it while
				// keeping its space in the layout. A reply that fails to parse leaves the
				// visibility unchanged.
				if(object.getInt("status") == 1){
					isPayed.setVisibility(View.VISIBLE);
				}
				else{
					isPayed.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
