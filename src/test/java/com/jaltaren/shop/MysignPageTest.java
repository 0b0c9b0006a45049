/*
 * Checks the sign-up form opened with a category code through JaltarenSignTest's open, scan and
 * category helpers. prices switches the form to range price and fills the low and high fields. The
 * tests cover a range-price sign-up stored as the second backend row, and refusals for a high
 * price below the low one and for a used-up monthly quota. They also cover category "4", where
 * range price is closed, and the video button's WiFi check.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.category;
import static com.jaltaren.shop.JaltarenSignTest.open;
import static com.jaltaren.shop.JaltarenSignTest.scan;
import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The 九块九 / 超值购 / 聚折扣 sign-up form as ShopExtension opens it, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class MysignPageTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	private static void prices(MysignPage activity, String low, String high) {
		// The range-price button is pressed before the two fields are filled in.
		activity.findViewById(R.id.signpage_but_qujianjia).performClick();
		((EditText) activity.findViewById(R.id.signpage_qujianjia1)).setText(low);
		((EditText) activity.findViewById(R.id.signpage_qujianjia2)).setText(high);
	}

	@Test
	public void anIntervalPriceSignUpOpensSignSuccess() throws Exception {
		// The category is passed as "1" and stored on the sign-up as category "1". The reminder
		// shows two free sign-ups left.
		MysignPage activity = open(MysignPage.class, "1", R.id.signpage_free_times_remind);
		assertEquals("剩余2次", text(activity, R.id.signpage_free_times_remind));
		scan(activity, R.id.signpage_store);
		category(activity, R.id.signpage_tag_linear);
		prices(activity, "10", "20");
		activity.findViewById(R.id.signpage_commit).performClick();
		toast("报名成功，请等待审核");
		assertEquals(SignSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Index 1, because the seeded sign-up is at index 0.
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("1", signup.getString("category"));
		// With range price, is_sold is "2", and yijia_price_top carries the high price.
		assertEquals("2", signup.getString("is_sold"));
		assertEquals("10", signup.getString("rp_price"));
		assertEquals("20", signup.getString("yijia_price_top"));
	}

	@Test
	public void refusedSignUpsShowTheStandInsMessage() throws Exception {
		MysignPage activity = open(MysignPage.class, "3", R.id.signpage_free_times_remind);
		scan(activity, R.id.signpage_saoma);
		category(activity, R.id.signpage_tag);
		// Low 20 and high 10 are refused before anything is sent.
		prices(activity, "20", "10");
		activity.findViewById(R.id.signpage_commit).performClick();
		toast("区间价的最高价必须大于最低价");

		// Two sign-ups are put straight on the backend to use up the monthly free count. With the
		// seeded one, that makes the three counted below.
		for (String iid : new String[] { "700001", "700002" })
			JuSystem.SendGetRequest("http://b.m.shop.example/event/queue_put_c/access_token/" + JuSystem.get_access_token()
					+ "/rp_iid/" + iid + "/lable_id/1/category/3/is_sold/1/yijia_price_top/0/rp_price/9.9/rp_quantity/10"
					+ "/start_discount/1800000000/?rp_title=T");
		((EditText) activity.findViewById(R.id.signpage_qujianjia2)).setText("30");
		// With the high price fixed at 30, the commit passes the price check and is refused for
		// the quota instead.
		activity.findViewById(R.id.signpage_commit).performClick();
		toast("本月免费报名次数已用完，完善店铺资料可获得更多报名机会");
		// The refused commit adds nothing, so only the seeded sign-up and the two direct ones
		// remain.
		assertEquals(3, signups().length());
	}

	@Test
	public void theSpecialSaleHasNoIntervalPriceAndTheVideoWantsWifi() throws Exception {
		MysignPage activity = open(MysignPage.class, "4", R.id.signpage_free_times_remind);
		activity.findViewById(R.id.signpage_but_qujianjia).performClick();
		assertEquals("区间价暂未开放！", ShadowToast.getTextOfLatestToast());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// WiFi reported as disconnected makes the video button show a toast instead of playing.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		activity.findViewById(R.id.signpage_video).performClick();
		assertEquals("建议在WiFi下使用！", ShadowToast.getTextOfLatestToast());
		// Once WiFi is connected, the same button starts VideoPlay.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.findViewById(R.id.signpage_video).performClick();
		assertEquals(VideoPlay.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
