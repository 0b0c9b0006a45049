/*
 * A full-screen popup that shows the add-to-cart page for one item id. Page navigation stays in
 * the WebView, except for the cart link, which starts CarActivity and dismisses the popup. Every
 * dismissal triggers a GET of the menu endpoint, and its cart object updates GoodsFragment's
 * static cart-bar views through handler. Those static views must exist by the time the reply
 * arrives.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.fragment.GoodsFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一件商品的加入购物车弹窗：页面内选规格、数量加入购物车；去购物车的链接打开 CarActivity。
 * 弹窗关闭后重新读取购物车，刷新 GoodsFragment 的购物车栏。
 */
public class CatPopupWindow extends PopupWindow {

	private WebView web;

	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
	public CatPopupWindow(final Activity activity, String numIid) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.cat_popupwindow, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background, together with setFocusable(true), lets the popup react to outside
		// touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
		// Taps on view1 close the popup, which also triggers the cart refresh in the dismiss
		// listener.
		view.findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		web = (WebView) view.findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matched by substring. Returning true means this client handles every navigation
				// itself: the cart link leaves the popup, and any other URL is loaded into the
				// same WebView.
				if (url.contains("https://m.shop.example/item/cart_new/?push=target")) {
					activity.startActivity(new Intent(activity, CarActivity.class));
					dismiss();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		web.loadUrl("https://m.shop.example/item/cart_add/?num_iid=" + numIid + "&access_token="
				+ JuSystem.get_access_token()
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1");
		// Runs on every dismissal, so items added in the page appear in the cart bar afterwards.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				JuSystem.SendGetAndHandle("http://m.shop.example/bapi/menu/access_token/"
						+ JuSystem.get_access_token(), handler);
			}
		});
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 与 GoodsFragment 读取 cart 的规则相同：数量、总价与按总价计的物流费。
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject cart = new JSONObject((String) msg.obj).getJSONObject("cart");
				int nums = cart.getInt("total_nums");
				// An empty cart (nums 0) hides the count, logistics and price views and shows the
				// inactive cart icon.
				int visibility = nums == 0 ? View.GONE : View.VISIBLE;
				GoodsFragment.tvnumber.setVisibility(visibility);
				GoodsFragment.tvwuliu.setVisibility(visibility);
				GoodsFragment.tvprice.setVisibility(visibility);
				GoodsFragment.ivcat.setImageResource(nums == 0 ? R.drawable.gouwuche_log
						: R.drawable.gouwuche_log_active);
				if (nums != 0) {
					// The badge is capped: 3 shows "3", and 12 shows "9+".
					GoodsFragment.tvnumber.setText(nums <= 9 ? String.valueOf(nums) : "9+");
					// The price string is shown exactly as sent. It is read again as a double only
					// to choose the logistics tier.
					GoodsFragment.tvprice.setText("¥" + cart.getString("total_price"));
					double price = cart.getDouble("total_price");
					// Fee tiers by total: 500 gives ¥20, 500.01 up to 1000 gives ¥15, and 1200
					// gives ¥8.
					GoodsFragment.tvwuliu.setText(price <= 500 ? "物流费  ¥20" : price <= 1000 ? "物流费  ¥15" : "物流费  ¥8");
				}
			} catch (JSONException e) {
				// On a parse failure the cart bar keeps its previous state.
				e.printStackTrace();
			}
		}
	};
}
