/*
 * Robolectric tests of the TemaiSignMode sign-up wizard, built on Wizard's helpers that fill each
 * step as a merchant would and answer the screens the wizard opens. Each test starts signed in;
 * filled() walks the scan, the price range and the category, then the third step, so a test only
 * has to press commit. Results are read from toasts, the next started activity and the sign-ups
 * held in Backend's state.
 */
package com.jaltaren.shop.activity;

import static com.jaltaren.shop.activity.Wizard.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.shop.SignSuccess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 热拍特卖报名 (TemaiSignMode), from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class TemaiSignModeTest {

	@Before
	public void start() throws Exception {
		signIn();
	}

	/**
	 * Wizard.open returns only after JuSystem.remindTime is set, so the start-up request for free
	 * chances has been answered.
	 */
	static TemaiSignMode open() throws Exception {
		return Wizard.open(TemaiSignMode.class, new Intent());
	}

	/** Scans the goods, gives a price range, and fills the third step. */
	static TemaiSignMode filled() throws Exception {
		TemaiSignMode activity = open();
		scan(activity, "0");
		// Price type 2 is the range: the low and high fields become rp_price and yijia_price_top
		// in the stored sign-up.
		click(activity, R.id.taobao_step2_price_type2);
		type(activity, R.id.tb_sign_low_price, "9.9");
		type(activity, R.id.tb_sign_high_price, "29.9");
		// The single activity price is left empty because the range above is filled instead.
		step2(activity, "");
		// Sign type 1 is the choice the second test omits, where commit then toasts that the
		// activity type is missing.
		click(activity, R.id.temai_step3_sign_type1);
		step3(activity, R.id.tm_sign_step3_zhuangyuan_rela, R.id.tm_sign_step3_time_rela, R.id.tm_sign_step3_qq);
		return activity;
	}

	@Test
	public void aPriceRangeIsSignedUpOnceOnly() throws Exception {
		TemaiSignMode activity = filled();
		assertEquals("热拍特卖报名", text(activity, R.id.jaltaren_title_black));
		assertEquals(R.drawable.buzhousan, progress(activity));
		assertEquals("（剩余2次）", text(activity, R.id.tm_sign_step3_times_remind));
		click(activity, R.id.temai_sign_step3_commit);
		toast("报名成功，请等待审核");
		assertEquals(SignSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Index 1 is this commit's entry: the other test finds one sign-up held before any commit,
		// and after the refused retry there are still two.
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("4", signup.getString("category"));
		assertEquals("2", signup.getString("is_sold"));
		assertEquals("9.9", signup.getString("rp_price"));
		assertEquals("29.9", signup.getString("yijia_price_top"));
		// 1002 is the recommender id that step3 hands back through PeopleInfoImpl.
		assertEquals("1002", signup.getString("recommend"));

		// Filling the same goods again is refused with the duplicate toast; the activity stays
		// open and no third sign-up is stored.
		TemaiSignMode again = filled();
		click(again, R.id.temai_sign_step3_commit);
		toast("该商品已报名，请勿重复提交");
		assertFalse(again.isFinishing());
		assertEquals(2, signups().length());
	}

	@Test
	public void theThirdStepChecksItsFieldsAndShowsItsGuide() throws Exception {
		TemaiSignMode activity = open();
		scan(activity, "0");
		step2(activity, "19.9");
		View introduce = activity.findViewById(R.id.temai_sign_step3_introduce);
		// A single touch down on the guide overlay is enough to hide it.
		introduce.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, introduce.getVisibility());
		click(activity, R.id.tm_sign_step3_jkj_detail);
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://b.m.shopapp.example/activity/show_pictrue/id/3", guide.getStringExtra("path"));

		// Commit checks the QQ first and the activity type second, so each refusal is reached in
		// turn; neither stores a sign-up.
		click(activity, R.id.temai_sign_step3_commit);
		assertEquals("请输入您的QQ号！", ShadowToast.getTextOfLatestToast());
		step3(activity, R.id.tm_sign_step3_zhuangyuan_rela, R.id.tm_sign_step3_time_rela, R.id.tm_sign_step3_qq);
		click(activity, R.id.temai_sign_step3_commit);
		assertEquals("请选择您报名的活动类型！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, signups().length());
		// Back on step 3 returns to step 2's progress image.
		click(activity, R.id.temai_sign_step3_back);
		assertEquals(R.drawable.buzhouer, progress(activity));
	}

	@Test
	public void theTitleBarsBackAsksFirst() throws Exception {
		TemaiSignMode activity = open();
		click(activity, R.id.jaltaren_left_but_black);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃本次编辑？", shadowOf(dialog).getMessage().toString());
		// Negative keeps the wizard open and positive finishes it; idle lets the click handlers
		// posted to the main looper run before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		click(activity, R.id.jaltaren_left_but_black);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
