/*
 * Checks that SaomaIntroduce shows four pages, where only the page whose button has a click
 * listener shows the "绑定店铺" word. That button opens CaptureActivity for a result, and a result of
 * 1 from the scanner makes the intro finish with result 1 as well.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SaomaIntroduceTest {

	@Test
	public void fourPagesThenTheScannerBindsTheShop() throws Exception {
		Merchant.signIn();
		SaomaIntroduce intro = Robolectric.buildActivity(SaomaIntroduce.class).setup().get();
		ViewPager pages = (ViewPager) intro.findViewById(R.id.saoma_viewpage);
		assertEquals(4, pages.getAdapter().getCount());
		// On the last page, index 3, the previous button is visible and the next button is hidden.
		pages.setCurrentItem(3);
		assertEquals(View.VISIBLE, intro.findViewById(R.id.saoma_pre_btn).getVisibility());
		assertEquals(View.GONE, intro.findViewById(R.id.saoma_next_btn).getVisibility());
		// The loop covers only the pages the pager has created as children. For each one, the word
		// is visible exactly when the button has a listener, and each such button is tapped.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View button = pages.getChildAt(i).findViewById(R.id.saoma_index_introduce_btn);
			TextView word = (TextView) pages.getChildAt(i).findViewById(R.id.saoma_index_introduce_word);
			assertEquals(button.hasOnClickListeners() ? View.VISIBLE : View.GONE, word.getVisibility());
			if (button.hasOnClickListeners()) {
				assertEquals("绑定店铺", word.getText().toString());
				button.performClick();
			}
		}
		ShadowActivity.IntentForResult scan = shadowOf(intro).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("myshop", scan.intent.getStringExtra("where"));
		// The scan is started with request code 1 and the "myshop" value in its "where" extra.
		// Handing back result 1 for it passes 1 on as the intro's own result.
		assertEquals(1, scan.requestCode);
		shadowOf(intro).receiveResult(scan.intent, 1, null);
		assertEquals(1, shadowOf(intro).getResultCode());
		assertTrue(intro.isFinishing());
	}
}
