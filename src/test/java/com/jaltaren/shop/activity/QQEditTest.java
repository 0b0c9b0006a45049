/*
 * Checks the QQEdit screen against Backend's certification state. The screen opens with a number
 * passed in the "qq" extra, and a tap on the save button either sends a new number and finishes
 * with result 1, or refuses an empty one with a toast. Backend.reset runs before signIn so each
 * test starts from the same stored state, which the qq helper reads back.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QQEditTest {

	private QQEdit qq;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		qq = Robolectric.buildActivity(QQEdit.class, new Intent().putExtra("qq", "12345678")).setup().get();
	}

	/**
	 * Reads the stored qq of the first merchant from Backend's certification JSON. After a refused
	 * save it is still "0", which shows that nothing was sent.
	 */
	private String qq() throws Exception {
		return new JSONObject(Backend.state("certification")).getJSONArray("merchants").getJSONObject(0).getString("qq");
	}

	@Test
	public void showsTheNumberItIsHandedAndSendsANewOne() throws Exception {
		EditText input = (EditText) qq.findViewById(R.id.qq_edit_input);
		assertEquals("12345678", input.getText().toString());
		assertEquals(R.drawable.qq_signed_active,
				shadowOf(((ImageView) qq.findViewById(R.id.qq_edit_image)).getDrawable()).getCreatedFromResId());
		input.setText("987654321");
		qq.findViewById(R.id.jaltaren_right_but_black).performClick();
		// The toast, result and stored-value checks only run after the condition given to
		// Screens.until holds, that is once the activity is finishing.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return qq.isFinishing();
			}
		});
		assertEquals("QQ认证成功", ShadowToast.getTextOfLatestToast());
		// Result code 1 is what the caller receives after a number has been saved.
		assertEquals(1, shadowOf(qq).getResultCode());
		assertEquals("987654321", qq());
	}

	@Test
	public void refusesAnEmptyNumber() throws Exception {
		((EditText) qq.findViewById(R.id.qq_edit_input)).setText("");
		qq.findViewById(R.id.jaltaren_right_but_black).performClick();
		assertEquals("请输入你的QQ号！", ShadowToast.getTextOfLatestToast());
		assertFalse(qq.isFinishing());
		assertEquals("0", qq());
	}
}
