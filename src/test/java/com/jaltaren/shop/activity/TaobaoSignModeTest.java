/*
 * Robolectric tests of the three-step TaobaoSignMode sign-up, built on the static helpers of
 * Wizard. scan fills step one from a scanned item, step2 and step3 complete the later steps,
 * progress reads the step image, and signups reads the recorded sign-ups. The tests cover a full
 * sign-up and the fields it sends, a camera picture uploaded into the sign-up, the guide shown for
 * one kind of goods, each step's checks and back buttons, a refused commit, and the confirm dialog
 * on Back. Every test signs in first through Wizard.signIn.
 */
package com.jaltaren.shop.activity;

import static com.jaltaren.shop.activity.Wizard.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jaltaren.shop.Pictures;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.SignSuccess;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** 淘宝导购报名 as RpDaogouMode opens it, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoSignModeTest {

	@Before
	public void start() throws Exception {
		signIn();
	}

	/**
	 * Opens the screen with an empty Intent, so no extras reach it.
	 */
	static TaobaoSignMode open() throws Exception {
		return Wizard.open(TaobaoSignMode.class, new Intent());
	}

	@Test
	public void threeStepsSignUpTheScannedGoods() throws Exception {
		TaobaoSignMode activity = open();
		assertEquals("淘宝导购报名", text(activity, R.id.jaltaren_title_black));
		// The progress image tracks the step: buzhouyi, buzhouer and buzhousan for steps one to
		// three.
		assertEquals(R.drawable.buzhouyi, progress(activity));
		// Scanning "0" gives goods whose fields fill step two; another test scans "1" and gets the
		// guide pager instead.
		scan(activity, "0");
		assertEquals(R.drawable.buzhouer, progress(activity));
		assertEquals("夏季连衣裙", text(activity, R.id.tb_sign_title));
		assertEquals("100", text(activity, R.id.tb_sign_amount));
		type(activity, R.id.tb_sign_remark, "包邮 现货");
		step2(activity, "19.9");
		assertEquals(R.drawable.buzhousan, progress(activity));
		assertEquals("已使用3次", text(activity, R.id.taobao_step3_sign_times_used));
		// Three sign-ups used, two left.
		assertEquals("（剩余2次）", text(activity, R.id.taobao_step3_sign_times_remine));
		click(activity, R.id.taobao_step3_sign_type2);
		// step3 is given the ids of the staff picker row, the date row and the QQ field.
		step3(activity, R.id.tb_sign_step3_zhuangyuan_rela, R.id.tb_sign_step3_time_rela, R.id.tb_sign_step3_qq);
		assertEquals("商务小张", text(activity, R.id.tb_sign_step3_zhuangyuan_text));
		// fiveDaysOn gives the start date expected in step three; the same string is parsed again
		// below for the sent timestamp.
		assertEquals(fiveDaysOn(), text(activity, R.id.tb_sign_step3_time));
		click(activity, R.id.taobao_sign_step3_commit);
		toast("报名成功，请等待审核");
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignSuccess.class.getName(), success.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Index 1 is this test's sign-up, so signups() already holds one entry before it; the
		// refusal test checks that the length stays 1.
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("600001", signup.getString("rp_iid"));
		assertEquals("夏季连衣裙", signup.getString("rp_title"));
		assertEquals("http://cdn.media.example/goods/600001_0.png", signup.getString("rp_pic_url0"));
		assertEquals("2", signup.getString("lable_id"));
		assertEquals("2", signup.getString("category"));
		assertEquals("1", signup.getString("is_sold"));
		assertEquals("19.9", signup.getString("rp_price"));
		assertEquals("0", signup.getString("yijia_price_top"));
		assertEquals("100", signup.getString("rp_quantity"));
		assertEquals("1002", signup.getString("recommend"));
		assertEquals("包邮 现货", signup.getString("reasons"));
		assertEquals("123456789", signup.getString("qq"));
		// The date is parsed with pattern yyyy-M-d and divided by 1000, so start_discount is in
		// Unix seconds; for example 1700000000000 ms becomes "1700000000".
		long start = new SimpleDateFormat("yyyy-M-d").parse(fiveDaysOn()).getTime() / 1000;
		assertEquals(String.valueOf(start), signup.getString("start_discount"));
	}

	@Test
	public void aPictureFromTheCameraIsCroppedUploadedAndSignedUp() throws Exception {
		TaobaoSignMode activity = open();
		scan(activity, "0");
		Pictures.choose(activity, 0, true);
		// The upload is over once the latest dialog has closed, so the picture count is read only
		// after that.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The uploaded picture then becomes rp_pic_url0 of the sign-up, in place of the scanned
		// item's own picture.
		assertEquals(4, new JSONObject(Backend.state("picture")).getJSONArray("pictures").length());
		step2(activity, "29");
		click(activity, R.id.taobao_step3_sign_type1);
		step3(activity, R.id.tb_sign_step3_zhuangyuan_rela, R.id.tb_sign_step3_time_rela, R.id.tb_sign_step3_qq);
		click(activity, R.id.taobao_sign_step3_commit);
		toast("报名成功，请等待审核");
		assertEquals("http://cdn.media.example/pic/4.png", signups().getJSONObject(1).getString("rp_pic_url0"));
	}

	@Test
	public void editableGoodsShowTheGuideFirst() throws Exception {
		TaobaoSignMode activity = open();
		scan(activity, "1");
		ViewPager guide = (ViewPager) activity.findViewById(R.id.tb_sign_viewpage);
		assertEquals(View.VISIBLE, guide.getVisibility());
		page(guide, R.drawable.sign_step2_viewpage_image1).performClick();
		assertEquals(1, guide.getCurrentItem());
		page(guide, R.drawable.sign_step2_viewpage_image2).performClick();
		assertEquals(View.GONE, guide.getVisibility());
	}

	/** The button of the guide page that shows background. */
	private static View page(ViewPager guide, int background) {
		// Scans every child of the pager for the one whose background was made from the given
		// drawable and returns its image view. If none is attached it returns null, and the click
		// on it throws.
		for (int i = 0; i < guide.getChildCount(); i++)
			if (shadowOf(guide.getChildAt(i).getBackground()).getCreatedFromResId() == background)
				return guide.getChildAt(i).findViewById(R.id.step2_viewpage_item_image);
		return null;
	}

	@Test
	public void eachStepChecksItsFieldsAndStepsBack() throws Exception {
		TaobaoSignMode activity = open();
		scan(activity, "0");
		// A blank title fails first. Each fix then exposes the next refusal: a missing high price
		// once range pricing is chosen, then a missing category.
		type(activity, R.id.tb_sign_title, " ");
		click(activity, R.id.taobao_sign_step2_next);
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.tb_sign_title, "夏季连衣裙");
		click(activity, R.id.taobao_step2_price_type2);
		type(activity, R.id.tb_sign_low_price, "9.9");
		click(activity, R.id.taobao_sign_step2_next);
		assertEquals("请输入区间价！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.tb_sign_high_price, "19.9");
		click(activity, R.id.taobao_sign_step2_next);
		assertEquals("请选择您的商品类目！", ShadowToast.getTextOfLatestToast());

		// Back from step two returns to step one, so the item is scanned again before going on.
		click(activity, R.id.taobao_sign_step2_back);
		assertEquals(R.drawable.buzhouyi, progress(activity));
		scan(activity, "0");
		step2(activity, "19.9");
		type(activity, R.id.tb_sign_step3_qq, "123456789");
		click(activity, R.id.taobao_sign_step3_commit);
		// A QQ alone is not enough; a staff member has to be picked too.
		assertEquals("请选择您的易购专员！", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.tb_sign_step3_time_rela);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar late = Calendar.getInstance();
		late.add(Calendar.MONTH, 3);
		// A date three months ahead brings the time toast, and the picker does not keep that
		// month.
		picker.updateDate(late.get(Calendar.YEAR), late.get(Calendar.MONTH), late.get(Calendar.DAY_OF_MONTH));
		assertEquals("请设置合理的时间！", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.getDatePicker().getMonth() == late.get(Calendar.MONTH));
		picker.dismiss();
		click(activity, R.id.taobao_sign_step3_back);
		assertEquals(R.drawable.buzhouer, progress(activity));
		assertTrue(activity.findViewById(R.id.tb_sign_title).isShown());
	}

	@Test
	public void aRefusedSignUpShowsItsMessageAndStays() throws Exception {
		TaobaoSignMode activity = open();
		scan(activity, "0");
		// A stock of 0 passes to the commit but is refused there with its message. No screen
		// starts and nothing is added to the sign-ups.
		type(activity, R.id.tb_sign_amount, "0");
		step2(activity, "19.9");
		click(activity, R.id.taobao_step3_sign_type3);
		step3(activity, R.id.tb_sign_step3_zhuangyuan_rela, R.id.tb_sign_step3_time_rela, R.id.tb_sign_step3_qq);
		click(activity, R.id.taobao_sign_step3_commit);
		toast("请输入正确的库存");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertEquals(1, signups().length());
	}

	@Test
	public void leavingAsksFirst() throws Exception {
		TaobaoSignMode activity = open();
		// onKeyDown is called directly with a Back key-down event.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃本次编辑？", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The effect of the positive button is checked only after idle() has run.
		idle();
		assertTrue(activity.isFinishing());
	}
}
