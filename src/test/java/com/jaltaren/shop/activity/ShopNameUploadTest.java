/*
 * Robolectric tests of ShopNameUpload, opened with a ShopInfoImpl carrying id, name and owner
 * under the "value" extra. One test fills the real name and ID number, ticks the agreement box and
 * commits, then checks the toast, the start of RpTemaiMode and the registration in backend state.
 * One opens with shop id "1" and checks the ID-error banner, its close button, an empty ID field
 * and the owner prefilled as name. One leaves the ID number empty and checks that the commit is
 * refused and nothing is registered.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopNameUploadTest {

	/**
	 * Each test starts from reset backend data and a signed-in merchant.
	 */
	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	/** The screen as Messages opens it, with the shop's info from manage_shops. */
	private ShopNameUpload open(String id, String nick, String owner) {
		// In these tests the shop id picks the screen's state: empty gives the plain form, "1" the
		// ID-error banner. The owner is what appears in the name field.
		ShopInfoImpl shop = new ShopInfoImpl();
		shop.setShopId(id);
		shop.setShopName(nick);
		shop.setShopowner(owner);
		// The shop goes under the "value" extra key, and setup runs create, start and resume
		// before the test reads any view.
		return Robolectric.buildActivity(ShopNameUpload.class, new Intent().putExtra("value", shop)).setup().get();
	}

	private static EditText field(ShopNameUpload activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	@Test
	public void agreedCommitOpensTheShopAndGoesOnToRpTemaiMode() throws Exception {
		final ShopNameUpload activity = open("", "小美的店", "");
		// The shop-name field cannot take focus, so the test types only the real name and the ID
		// number.
		assertFalse(field(activity, R.id.shop_name_upload_edt).isFocusable());
		field(activity, R.id.shop_name_upload_name).setText("王小美");
		field(activity, R.id.shop_name_upload_id_number).setText("11010119900307123X");
		activity.findViewById(R.id.shop_name_check_box).performClick();
		activity.findViewById(R.id.shop_name_upload_commit).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("开店成功", ShadowToast.getTextOfLatestToast());
		assertEquals(RpTemaiMode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		String state = Backend.state("storefront");
		// The state must hold these four keys side by side in this exact order. A change in how
		// the backend writes them breaks the check even if the values are right.
		assertTrue(state, state.contains("\"registered\":true,\"rp_nick\":\"小美的店\",\"name\":\"王小美\",\"identifi\":\"11010119900307123X\""));
	}

	@Test
	public void flaggedIdShowsItsBannerAndLeavesTheFieldToFill() {
		ShopNameUpload activity = open("1", "小美的店", "王小美");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_name_upload_error_relative).getVisibility());
		ImageView banner = (ImageView) activity.findViewById(R.id.shop_name_upload_error_image);
		assertEquals(R.drawable.shop_user_id_error, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// With the error banner the ID number field starts empty, while the owner from the extra
		// still fills the name field.
		assertEquals("", field(activity, R.id.shop_name_upload_id_number).getText().toString());
		assertEquals("王小美", field(activity, R.id.shop_name_upload_name).getText().toString());
		activity.findViewById(R.id.shop_name_upload_error_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.shop_name_upload_error_relative).getVisibility());
	}

	@Test
	public void missingIdNumberIsRefusedBeforeAnyRequest() {
		ShopNameUpload activity = open("", "小美的店", "");
		field(activity, R.id.shop_name_upload_name).setText("王小美");
		activity.findViewById(R.id.shop_name_check_box).performClick();
		activity.findViewById(R.id.shop_name_upload_commit).performClick();
		assertEquals("请输入您的身份证号！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// registered is still false in backend state, showing the refusal came before any request.
		assertTrue(Backend.state("storefront").contains("\"registered\":false"));
	}
}
