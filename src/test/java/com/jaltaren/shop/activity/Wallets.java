package com.jaltaren.shop.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.net.URLEncoder;

import org.json.JSONObject;

/** Test helper of the wallet screens: a pull to refresh, the merchant without income, a card bound and a withdrawal the stand-in takes. */
public class Wallets {

	/** Drags the list down from its top and lets go, as a finger does. */
	public static void pull(View list) {
		// Idles first, so posted layout work has run and the list is at its top before the drag
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger goes from y 50 to y 400, 350 px down in 100 ms. Most of that distance comes
		// in the last move.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 80, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Signs in the second merchant of stubs/data/account.json, who has no wallet records and no income. */
	public static void signInWithoutIncome() throws Exception {
		// Signs in the first merchant, then overwrites the saved user info with the second
		// account's uid and token.
		Merchant.signIn();
		JSONObject answer = new JSONObject(JuSystem.SendGetRequest(Merchant.signInPath("13900139001", Merchant.PASSWORD)));
		JuSystem.SaveUserInfo("13900139001", answer.getString("uid"), answer.getString("access_token"));
	}

	/** Withdraws money from the signed-in merchant's wallet to the seeded card, as GetDeposit sends it. */
	public static void withdraw(String money) {
		JuSystem.SendGetRequest("https://api.store.example/wallet/return_money_bank/access_token/"
				+ JuSystem.get_access_token() + "?bank_time=2015-06-01&r_money=" + money);
	}

	/** Binds a card of the bank to the signed-in merchant, as AddBankCard sends it. */
	public static void bindCard(String bank, String card) throws Exception {
		// The bank name is URL-encoded, since it may hold non-ASCII text.
		JuSystem.SendGetRequest("http://api.shop.example/wallet/relation_bank_add/access_token/" + JuSystem.get_access_token()
				+ "?name=%E5%BC%A0%E4%B8%89&phone=13800138000&bank=" + URLEncoder.encode(bank, "UTF-8")
				+ "&card=" + card + "&identifi=11010119900307123X");
	}
}
