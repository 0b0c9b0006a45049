package com.jaltaren.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.httpsUtil.PullListview;

import backend.Backend;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: sign-ups and the shop's goods at the stand-in, and the lists that show them. */
public class SignedGoods {

	/** Back to the seeded stand-in, with its merchant signed in and pictures loading as the app starts them. */
	static void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Signs the shop's goods rp_iid up for 九块九 as JaltarenSign's form sends it; the stand-in's answer. */
	static String signUp(String rpIid, String title) {
		return JuSystem.SendGetRequest("http://b.m.shop.example/event/queue_put_c/access_token/" + JuSystem.get_access_token()
				+ "/rp_iid/" + rpIid + "/lable_id/4/category/1/is_sold/1/yijia_price_top/0/rp_price/9.9/rp_quantity/50"
				+ "/start_discount/1767312000/?rp_title=" + title);
	}

	/** The shop's goods rp_iid as the stand-in holds it. */
	static JSONObject goods(String rpIid) throws Exception {
		JSONArray all = new JSONObject(Backend.state("shopGoods")).getJSONArray("goods");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("rp_iid").equals(rpIid))
				return all.getJSONObject(i);
		return null;
	}

	/** Signs in the seeded merchant who has bound no shop. */
	static void signInWithNoShop() throws Exception {
		JSONObject answer = new JSONObject(JuSystem.SendGetRequest(Merchant.signInPath("13900139001", Merchant.PASSWORD)));
		JuSystem.SaveUserInfo("13900139001", answer.getString("uid"), answer.getString("access_token"));
	}

	/** Starts a screen as its host does and runs it until its loading view no longer shows. */
	static <T extends Activity> T open(Class<T> type, Intent intent, final int loading) throws Exception {
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(loading).getVisibility() != View.VISIBLE;
			}
		});
		return activity;
	}

	/** The view of a list's row at position (the pull header is position 0). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Pulls the list down (its rows take the touch until it moves) and waits until it has loaded again. */
	static void pull(final PullListview list) throws Exception {
		final ListAdapter before = list.getAdapter();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y : new int[] { 50, 100, 500 })
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
	}

	/** Taps a button of the popup that shows. */
	static void popup(int button) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
				.performClick();
	}
}
