/*
 * Drives the edit screen for one of ChaoZhiGou's goods, from the tap that opens it through to the
 * goods the Backend stores. Each test signs in, opens ChaoZhiGou, taps the modify button of the
 * popup for the row at position 2, and builds UpdateGoodsInfo from the Intent that tap started.
 * That Intent is kept in edit so its result can later be handed back to the shop, which then
 * reloads its list. commit fills the title and price fields and taps the commit button.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing a goods item as ChaoZhiGou's popup opens UpdateGoodsInfo, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateGoodsInfoTest {

	private ChaoZhiGou shop;
	private Intent edit;
	private UpdateGoodsInfo activity;

	@Before
	public void open() throws Exception {
		SignedGoods.signIn();
		shop = ChaoZhiGouTest.open();
		ChaoZhiGouTest.tap(shop, 2, R.id.view1, R.id.popup_modify_but);
		edit = shadowOf(shop).getNextStartedActivity();
		// The screen is built from the exact Intent that ChaoZhiGou started, so it sees the same
		// extras that the popup passed.
		activity = Robolectric.buildActivity(UpdateGoodsInfo.class, edit).setup().get();
	}

	private void commit(String title, String price) {
		((EditText) activity.findViewById(R.id.update_title)).setText(title);
		((EditText) activity.findViewById(R.id.update_price)).setText(price);
		activity.findViewById(R.id.update_commit).performClick();
	}

	@Test
	public void anEditWithAPictureShowsInTheShop() throws Exception {
		assertEquals("帆布托特包", text(activity, R.id.update_title));
		assertEquals("35", text(activity, R.id.update_instore));
		activity.findViewById(R.id.updata_image).performClick();
		SignedGoods.popup(R.id.set_image_from_picmanage);
		Intent library = shadowOf(activity).getNextStartedActivity();
		assertEquals(Manage_Images.class.getName(), library.getComponent().getClassName());
		// Result code 1 with an imagePath extra is what this screen receives back from
		// Manage_Images; the picture's URL then goes up with the commit.
		shadowOf(activity).receiveResult(library, 1, new Intent().putExtra("imagePath", "http://cdn.media.example/pic/3.png"));

		// A title of exactly twenty characters is accepted, while the refusal test uses
		// twenty-one.
		commit("一二三四五六七八九十一二三四五六七八九十", "45.5");
		toast("修改成功");
		// Result code 2 is the code that is handed to ChaoZhiGou below to make it reload.
		assertEquals(2, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		JSONObject goods = SignedGoods.goods("500003");
		assertEquals("45.5", goods.getString("rp_price"));
		assertEquals("http://cdn.media.example/pic/3.png", goods.getString("rp_pic_url0"));

		// The old adapter is kept so that the wait can recognise a reload by the list holding a
		// new adapter object.
		final android.widget.ListAdapter before = ChaoZhiGouTest.list(shop).getAdapter();
		shadowOf(shop).receiveResult(edit, 2, null);
		Screens.until(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ChaoZhiGouTest.list(shop).getAdapter() != before;
			}
		});
		assertEquals("一二三四五六七八九十一二三四五六七八九十",
				text(SignedGoods.row(ChaoZhiGouTest.list(shop), 2).findViewById(R.id.view1), R.id.title));
	}

	@Test
	public void aLongTitleOrANoughtPriceIsRefused() throws Exception {
		// Twenty-one characters is one more than the limit the refusal toast names, so nothing is
		// sent.
		commit("一二三四五六七八九十一二三四五六七八九十一", "45");
		assertEquals("标题长度不能超过20个字且价格和库存不小于0", ShadowToast.getTextOfLatestToast());
		commit("帆布托特包", "0");
		toast("请输入正确的价格");
		assertFalse(activity.isFinishing());
		// The stored price is unchanged, which shows that neither refused commit reached the
		// Backend.
		assertEquals("49.00", SignedGoods.goods("500003").getString("rp_price"));
	}
}
