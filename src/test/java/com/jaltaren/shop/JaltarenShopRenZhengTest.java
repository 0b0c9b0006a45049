/*
 * Shop certification upload. JaltarenShopRenZheng is opened with flag "-1", two pictures are
 * chosen and uploaded, and the screen finishes. The Backend's certification state then holds
 * "shop" 0 for the first merchant, and the pictures are stored Base64-encoded under keys pic_4 and
 * pic_5. Those keys follow pic_1 to pic_3, which the identity upload uses.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.interfaces.Obersion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaltarenShopRenZhengTest {

	@Test
	public void uploadsBothPicturesForReview() throws Exception {
		Backend.reset();
		Merchant.signIn();
		Obersion.clearActivity();
		JaltarenShopRenZheng shop = Robolectric
				.buildActivity(JaltarenShopRenZheng.class, new Intent().putExtra("flag", "-1")).setup().get();
		byte[] front = Pictures.choose(shop, R.id.identity_item1, false);
		byte[] reverse = Pictures.choose(shop, R.id.identity_item2, true);
		Pictures.upload(shop, "店铺认证已提交，请等待审核");
		assertTrue(shop.isFinishing());
		JSONObject state = new JSONObject(Backend.state("certification"));
		assertEquals(0, state.getJSONArray("merchants").getJSONObject(0).getInt("shop"));
		assertEquals(Base64.encodeToString(front, Base64.NO_WRAP), state.getJSONObject("pictures").getString("10001/pic_4"));
		assertEquals(Base64.encodeToString(reverse, Base64.NO_WRAP), state.getJSONObject("pictures").getString("10001/pic_5"));
	}
}
