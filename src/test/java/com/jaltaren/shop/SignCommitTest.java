/*
 * Drives SignCommit in both of its uses: a shop goods to sign up, marked "come_myshop", and an
 * existing sign-up to edit, marked "come_sign_detial". Both go in a bundle under "editGood" and
 * "from". Returns from the category picker and the picture library are fed back with
 * receiveResult. The backend's stored sign-ups are then read to check what was sent. The new
 * sign-up lands at index 1 and the edited one is at index 0. The last test queues two sign-ups
 * first, then walks the field checks and ends on the more-data offer, which opens MoreData and
 * closes the form.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** SignCommit as ChaoZhiGou (a shop goods) and ZheKou (a sign-up to edit) open it, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class SignCommitTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/**
	 * The whole goods and its origin go in one bundle under the "bundle" extra, as the screen
	 * reads them.
	 */
	private static SignCommit open(Goods good, String from) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("editGood", good);
		bundle.putString("from", from);
		return Robolectric.buildActivity(SignCommit.class, new Intent().putExtra("bundle", bundle)).setup().get();
	}

	private static SignCommit shopGoods() {
		Goods good = new Goods();
		good.setTitle("实木小板凳");
		good.setImageUrl("http://cdn.media.example/goods/800001.png");
		good.setRp_iid("800001");
		return open(good, "come_myshop");
	}

	/** Picks 家居 as GetTag hands it back. */
	private static void category(SignCommit activity) {
		// The category picker is started with the goods' rp_iid as its "id".
		activity.findViewById(R.id.sign_commit_spinner).performClick();
		Intent tags = shadowOf(activity).getNextStartedActivity();
		assertEquals("800001", tags.getStringExtra("id"));
		// Result code 1 with position "5" is what later reaches the backend as lable_id "5".
		shadowOf(activity).receiveResult(tags, 1, new Intent().putExtra("position", "5").putExtra("selected", "家居"));
	}

	private static void fill(SignCommit activity, String title, String price, String store) {
		((EditText) activity.findViewById(R.id.sign_commit_title)).setText(title);
		((EditText) activity.findViewById(R.id.sign_commit_price)).setText(price);
		((EditText) activity.findViewById(R.id.sign_commit_instore)).setText(store);
		// Fills all three fields before each commit, so every check sees the values of this call
		// only.
		activity.findViewById(R.id.sign_commit_commit).performClick();
	}

	@Test
	public void aShopGoodsIsSignedUpInTheChosenCategoryWithALibraryPicture() throws Exception {
		SignCommit activity = shopGoods();
		category(activity);
		activity.findViewById(R.id.sign_commit_image).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_image_from_picmanage).performClick();
		Intent library = shadowOf(activity).getNextStartedActivity();
		assertEquals(Manage_Images.class.getName(), library.getComponent().getClassName());
		// The library hands back a URL, which the sign-up then stores as rp_pic_url0.
		shadowOf(activity).receiveResult(library, 1, new Intent().putExtra("imagePath", "http://cdn.media.example/pic/3.png"));

		fill(activity, "实木小板凳", "15", "30");
		toast("报名成功，请等待审核");
		// Result code 2 tells the opening screen that the sign-up went through.
		assertEquals(2, shadowOf(activity).getResultCode());
		// The reset backend already holds the sign-up that the edit test changes at index 0, so
		// the new one is at index 1.
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("800001", signup.getString("rp_iid"));
		assertEquals("5", signup.getString("lable_id"));
		assertEquals("http://cdn.media.example/pic/3.png", signup.getString("rp_pic_url0"));
		assertEquals("30", signup.getString("rp_quantity"));
	}

	@Test
	public void anEditChangesTheSignUpAndKeepsItsPicture() throws Exception {
		Goods good = new Goods();
		good.setTitle("纯棉短袖T恤");
		good.setImageUrl("http://cdn.media.example/goods/500001.png");
		good.setRp_iid("500001");
		good.setSign_time("1767225600");
		good.setPrice("9.9");
		good.setInStore("200");
		good.setLab_name("女装");
		good.setLab_id("1");
		good.setTime("1764547200");
		SignCommit activity = open(good, "come_sign_detial");
		// An edit shows the goods' saved category without asking the picker.
		assertEquals("女装", ((android.widget.TextView) activity.findViewById(R.id.sign_commit_spinner)).getText().toString());
		fill(activity, "纯棉短袖T恤", "12.5", "200");
		toast("修改成功，请等待审核");
		JSONObject signup = signups().getJSONObject(0);
		assertEquals("12.5", signup.getString("rp_price"));
		// No new picture was chosen, so the goods' own image URL is sent unchanged.
		assertEquals("http://cdn.media.example/goods/500001.png", signup.getString("rp_pic_url0"));
		// An edited sign-up goes back to status 1 to wait for review.
		assertEquals(1, signup.getInt("now_status"));
	}

	@Test
	public void withNoChanceLeftItOffersMoreDataAndItChecksItsFields() throws Exception {
		// Queues two sign-ups for this account directly through the API, so the commit below finds
		// no chance left.
		for (String iid : new String[] { "700001", "700002" })
			JuSystem.SendGetRequest("http://api.vendor.example/event/queue_put/access_token/" + JuSystem.get_access_token()
					+ "/rp_iid/" + iid + "/lable_id/1/rp_price/9.9/rp_quantity/10/start_discount/1800000000?rp_title=T");
		final SignCommit activity = shopGoods();
		// Twenty-one characters, one over the 20-character limit; the check answers at once with a
		// toast.
		fill(activity, "一二三四五六七八九十一二三四五六七八九十一", "15", "30");
		assertEquals("标题长度不能超过20个字！", ShadowToast.getTextOfLatestToast());
		// An empty price is refused before anything is sent.
		fill(activity, "实木小板凳", "", "30");
		assertEquals("请设置合理的价格！", ShadowToast.getTextOfLatestToast());

		// Passes the local checks but has no category yet, so the backend round trip answers with
		// the category toast.
		fill(activity, "实木小板凳", "15", "30");
		toast("请选择商品类目");
		category(activity);
		fill(activity, "实木小板凳", "15", "30");
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "获取流量".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			}
		});
		// The offer dialog's positive button accepts more data.
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeks without removing, so the intent is still there for getNextStartedActivity
				// below.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent moreData = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreData.class.getName(), moreData.getComponent().getClassName());
		// MoreData gets the backend's answer as JSON, with is_allow_submit at 0.
		assertEquals(0, new JSONObject(moreData.getStringExtra("data")).getInt("is_allow_submit"));
		assertTrue(activity.isFinishing());
	}
}
