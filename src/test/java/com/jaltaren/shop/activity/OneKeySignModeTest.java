/*
 * Walks OneKeySignMode through signing up goods the merchant already has. The goods arrive as a
 * "goods" Serializable inside a Bundle under the "value" extra. open builds that bundle and starts
 * the screen through Wizard.open. The Wizard helpers then drive the steps: a picture chosen from
 * Manage_Images, stock and price at step 2, options at step 3, then commit. The stored signup is
 * read back with signups(). The second test checks the step-2 field rules, moving back from step
 * 3, and the confirm-before-leaving dialog.
 */
package com.jaltaren.shop.activity;

import static com.jaltaren.shop.activity.Wizard.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.shop.Manage_Images;
import com.jaltaren.shop.R;
import com.jaltaren.shop.SignSuccess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 热拍特卖报名 of goods the merchant already has (OneKeySignMode, given them as "value"), from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class OneKeySignModeTest {

	@Before
	public void start() throws Exception {
		// Sign-in is needed because the signup is stored for the signed-in merchant.
		signIn();
	}

	static OneKeySignMode open() throws Exception {
		NewShopOrderImpl goods = new NewShopOrderImpl();
		goods.setV2_rp_iid("700001");
		goods.setTitle("陶瓷马克杯");
		goods.setImageUrl("http://cdn.media.example/goods/700001.png");
		Bundle value = new Bundle();
		// The goods go in a Bundle under "goods", and that Bundle travels as the "value" extra.
		value.putSerializable("goods", goods);
		return Wizard.open(OneKeySignMode.class, new Intent().putExtra("value", value));
	}

	@Test
	public void theGoodsAreSignedUpWithALibraryPicture() throws Exception {
		OneKeySignMode activity = open();
		assertEquals(R.drawable.one_key_move1, progress(activity));
		assertEquals("陶瓷马克杯", text(activity, R.id.tb_sign_title));
		// The step-2 back button is hidden here, since these goods start at the step with nothing
		// earlier to return to.
		assertEquals(View.GONE, activity.findViewById(R.id.taobao_sign_step2_back).getVisibility());
		click(activity, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_image_from_picmanage).performClick();
		Intent library = shadowOf(activity).getNextStartedActivity();
		assertEquals(Manage_Images.class.getName(), library.getComponent().getClassName());
		// Result code 1 with an "imagePath" extra is how the library hands back the chosen
		// picture, which becomes rp_pic_url0.
		shadowOf(activity).receiveResult(library, 1, new Intent().putExtra("imagePath", "http://cdn.media.example/pic/2.png"));
		type(activity, R.id.tb_sign_amount, "50");
		step2(activity, "15");
		assertEquals(R.drawable.one_key_move2, progress(activity));
		click(activity, R.id.temai_step3_sign_type1);
		step3(activity, R.id.tm_sign_step3_zhuangyuan_rela, R.id.tm_sign_step3_time_rela, R.id.tm_sign_step3_qq);
		click(activity, R.id.temai_sign_step3_commit);
		toast("报名成功，请等待审核");
		// After a successful commit the screen starts SignSuccess and finishes.
		assertEquals(SignSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("700001", signup.getString("rp_iid"));
		assertEquals("陶瓷马克杯", signup.getString("rp_title"));
		assertEquals("http://cdn.media.example/pic/2.png", signup.getString("rp_pic_url0"));
		assertEquals("50", signup.getString("rp_quantity"));
		assertEquals("15", signup.getString("rp_price"));
	}

	@Test
	public void theStepChecksItsFieldsAndLeavingAsksFirst() throws Exception {
		OneKeySignMode activity = open();
		// This title is 21 characters, one over the limit of 20, so next is refused with the
		// length toast.
		type(activity, R.id.tb_sign_title, "陶瓷马克杯大容量带盖带勺办公室家用喝水杯子");
		click(activity, R.id.taobao_sign_step2_next);
		assertEquals("标题长度不能超过必须小于20", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.tb_sign_title, "陶瓷马克杯");
		step2(activity, "15");
		// With a valid title but no stock typed, step2 stops at the stock check.
		assertEquals("请输入活动商品的库存！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.tb_sign_amount, "50");
		click(activity, R.id.taobao_sign_step2_next);
		click(activity, R.id.temai_sign_step3_back);
		// Back from step 3 returns to the first progress image.
		assertEquals(R.drawable.one_key_move1, progress(activity));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Confirming the leave dialog finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
