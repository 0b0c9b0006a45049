package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.GetTag;
import com.jaltaren.shop.PeopleRecomonInfo;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Test helper: the sign-up wizards' steps filled as a merchant fills them, the screens they open answered as the host answers. */
public class Wizard {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles after each click, so work posted to the main looper has run before the next check.
		idle();
	}

	/** The resource the progress image shows. */
	static int progress(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.taobao_sign_progress_img)).getDrawable()).getCreatedFromResId();
	}

	/** Waits for a toast that reads text. */
	static void toast(final String text) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A signed-in start, from the stand-in's seeded state. */
	static void signIn() throws Exception {
		Screens.settle();
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Opens a wizard as the app does and waits for the free chances it asks for on start. */
	static <T extends Activity> T open(Class<T> wizard, Intent intent) throws Exception {
		// Cleared first, so the wait ends only on this open's answer, not on a value left by an
		// earlier wizard.
		JuSystem.remindTime = null;
		T activity = Robolectric.buildActivity(wizard, intent).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return JuSystem.remindTime != null;
			}
		});
		return activity;
	}

	/** The sign-ups the stand-in holds. */
	static JSONArray signups() throws Exception {
		return new JSONObject(Backend.state("signup")).getJSONArray("signups");
	}

	/** Taps step 1, which opens the scanner, and hands back goods as CaptureActivity does. */
	static void scan(Activity activity, String isEdit) {
		((ViewGroup) activity.findViewById(R.id.taobao_sign_steps)).getChildAt(0).performClick();
		// Step 1 is child 0 of the steps row. Its click must start the scanner with
		// where=signpage.
		Intent scanner = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals("signpage", scanner.getStringExtra("where"));
		Goods goods = new Goods();
		goods.setTitle("夏季连衣裙");
		goods.setAmount("100");
		goods.setRp_iid("600001");
		goods.setIs_edit(isEdit);
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; i < 5; i++)
			images.add("http://cdn.media.example/goods/600001_" + i + ".png");
		// Result code 1 carries the goods and five images. The first image becomes the sign-up's
		// first picture.
		shadowOf(activity).receiveResult(scanner, 1, new Intent().putExtra("goods", goods).putStringArrayListExtra("images", images));
		idle();
	}

	/** Step 2: the category as GetTag hands it back, an activity price, then 下一步. */
	static void step2(Activity activity, String price) {
		click(activity, R.id.tb_sign_type_rela);
		Intent tags = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetTag.class.getName(), tags.getComponent().getClassName());
		// Position "2" is the category the sign-ups send.
		shadowOf(activity).receiveResult(tags, 1, new Intent().putExtra("position", "2").putExtra("selected", "男装"));
		type(activity, R.id.tb_sign_normal_price, price);
		click(activity, R.id.taobao_sign_step2_next);
	}

	/** Step 3: the recommender as PeopleRecomonInfo hands it back, a date five days on in the picker, a QQ. */
	static void step3(Activity activity, int recommender, int time, int qq) {
		click(activity, recommender);
		Intent people = shadowOf(activity).getNextStartedActivity();
		assertEquals(PeopleRecomonInfo.class.getName(), people.getComponent().getClassName());
		// Recommender id 1002 becomes the sign-up's recommend field.
		shadowOf(activity).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("data",
				new PeopleInfoImpl("1002", "商务小张", "100067890", "http://b.m.shop.example/pic/agent1002.png", "")));
		click(activity, time);
		Calendar day = Calendar.getInstance();
		// Five days on is inside the range the picker keeps. Three months on is refused.
		day.add(Calendar.DAY_OF_MONTH, 5);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		type(activity, qq, "123456789");
	}

	/** The date step3 picks, as the steps show it. */
	static String fiveDaysOn() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 5);
		// Calendar months count from 0, hence the +1. Nothing is zero-padded, to match "yyyy-M-d":
		// month index 5 and day 5 read as "6-5" after the year.
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	/** Whether the view is on screen: shown, in shown parents. */
	static boolean shown(View view) {
		// A null view counts as not shown. isShown is also false when any parent is hidden.
		return view != null && view.isShown();
	}
}
