/*
 * Checks that RpTips picks its image from the "site" extra and scales the image view to the screen
 * width while keeping the imgWidth to imgHeight ratio. JuSystem needs its context set first so the
 * screen width can be read.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RpTipsTest {

	private ImageView open(int height, int site) {
		JuSystem.setContext(RuntimeEnvironment.getApplication()); // as WelcomePage does at the start
		Intent intent = new Intent().putExtra("imgWidth", 640).putExtra("imgHeight", height).putExtra("site", site);
		return (ImageView) Robolectric.buildActivity(RpTips.class, intent).setup().get().findViewById(R.id.jaltaren_tips_image);
	}

	@Test
	public void showsTheTipOfTheScreenItCameFrom() {
		ImageView wallet = open(1340, 1);
		assertEquals(R.drawable.jaltaren_wallet_tips, shadowOf(wallet.getDrawable()).getCreatedFromResId());
		// The multiplication happens before the integer division, so a 320-pixel-wide screen gives
		// 320 * 1340 / 640 = 670. Dividing first would give 1340 / 640 = 2 and lose the ratio.
		assertEquals(JuSystem.getScreenWidth() * 1340 / 640, wallet.getLayoutParams().height);
		ImageView income = open(1094, 2);
		assertEquals(R.drawable.income_v2_tips, shadowOf(income.getDrawable()).getCreatedFromResId());
	}
}
