/*
 * Tests of the JaltarenSign sign-up form, driven through the screens it opens: the scanner,
 * GetTag, the recommender list, a date picker and the picture sources. Results are checked in the
 * Backend's "signup", "picture" and "dashboard" state. The helpers are package-visible statics,
 * and the text helpers are also used by GetTagTest and ImagePreviewTest. The Backend starts with
 * one sign-up, so a new one lands at index 1. The form submits in the background, so tests wait
 * for its toast.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The 热拍特卖 sign-up form as ShopItems opens it, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class JaltarenSignTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/**
	 * Searches from the decor view, so any view in the window is found.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The sign-ups the stand-in holds. */
	static JSONArray signups() throws Exception {
		// Reads the current "signup" state, so each call sees the latest sign-ups.
		return new JSONObject(Backend.state("signup")).getJSONArray("signups");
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

	/** Opens the form as its host does and waits for the free chances. */
	static <T extends Activity> T open(Class<T> form, String info, final int freeTimes) throws Exception {
		// freeTimes is a view id, not a count: the form has loaded once that view shows any text.
		// The "info" extra ends up as the sign-up's "category".
		final T activity = Robolectric.buildActivity(form,
				new Intent().putExtra("info", info).putExtra("title", "报名")).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, freeTimes).length() > 0;
			}
		});
		return activity;
	}

	/** Taps a field before any scan, which opens the scanner, and hands back its goods as CaptureActivity does. */
	static void scan(Activity activity, int field) {
		activity.findViewById(field).performClick();
		Intent scanner = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals("signpage", scanner.getStringExtra("where"));
		Goods goods = new Goods();
		goods.setTitle("夏季连衣裙");
		goods.setAmount("100");
		goods.setImageUrl("http://cdn.media.example/goods/600001.png");
		goods.setRp_iid("600001");
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; i < 5; i++)
			images.add("http://cdn.media.example/goods/600001_" + i + ".png");
		// Result code 1 with a Goods and five image URLs is what the form takes from the scanner.
		// The title, amount, first picture and rp_iid all show up again in the submitted sign-up.
		shadowOf(activity).receiveResult(scanner, 1, new Intent().putExtra("goods", goods).putStringArrayListExtra("images", images));
	}

	/** Picks the category as GetTag hands it back. */
	static void category(Activity activity, int row) {
		activity.findViewById(row).performClick();
		Intent tags = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetTag.class.getName(), tags.getComponent().getClassName());
		// position "2" and the selected name become the sign-up's lable_id and lable_name.
		shadowOf(activity).receiveResult(tags, 1, new Intent().putExtra("position", "2").putExtra("selected", "男装"));
	}

	@Test
	public void scannedGoodsIsSignedUpWithItsCategoryRecommenderAndDate() throws Exception {
		JaltarenSign activity = open(JaltarenSign.class, "4", R.id.jaltaren_sign_free_times_remind);
		assertEquals("剩余2次", text(activity, R.id.jaltaren_sign_free_times_remind));
		scan(activity, R.id.jaltaren_sign_title);
		assertEquals("夏季连衣裙", text(activity, R.id.jaltaren_sign_title));
		category(activity, R.id.jaltaren_sign_tag);
		assertEquals("男装", text(activity, R.id.jaltaren_sign_tag));

		activity.findViewById(R.id.jaltaren_sign_people_linaerlayout).performClick();
		Intent people = shadowOf(activity).getNextStartedActivity();
		assertEquals(PeopleRecomonInfo.class.getName(), people.getComponent().getClassName());
		// The first PeopleInfoImpl argument, "7", is what the sign-up stores as "recommend".
		shadowOf(activity).receiveResult(people, Activity.RESULT_OK, new Intent().putExtra("data",
				new PeopleInfoImpl("7", "小美", "100000007", "http://cdn.media.example/people/7.png", "")));
		assertEquals("小美", text(activity, R.id.jaltaren_sign_people_name));

		// Five days ahead keeps the chosen date in the future. The expected text adds 1 to
		// Calendar's zero-based month and has no zero padding, so 5 March of some year reads
		// year-3-5.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 5);
		activity.findViewById(R.id.jaltaren_sign_linear_up_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date text is set by work that runs on the main looper after the button click.
		shadowOf(Looper.getMainLooper()).idle();
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, text(activity, R.id.jaltaren_sign_up_time));

		((EditText) activity.findViewById(R.id.jaltaren_sign_price)).setText("19.9");
		activity.findViewById(R.id.jaltaren_sign_commit).performClick();
		toast("报名成功，请等待审核");
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignSuccess.class.getName(), success.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		SignSuccess done = Robolectric.buildActivity(SignSuccess.class, success).setup().get();
		done.findViewById(R.id.close).performClick();
		assertTrue(done.isFinishing());

		// Index 1 is the new sign-up; index 0 was already there.
		JSONObject signup = signups().getJSONObject(1);
		assertEquals("600001", signup.getString("rp_iid"));
		assertEquals("夏季连衣裙", signup.getString("rp_title"));
		assertEquals("2", signup.getString("lable_id"));
		assertEquals("男装", signup.getString("lable_name"));
		assertEquals("4", signup.getString("category"));
		assertEquals("19.9", signup.getString("rp_price"));
		assertEquals("100", signup.getString("rp_quantity"));
		assertEquals("7", signup.getString("recommend"));
		assertEquals("http://cdn.media.example/goods/600001.png", signup.getString("rp_pic_url0"));
		// start_discount is the chosen day at local midnight, in seconds since the epoch, parsed
		// from the same text the form shows.
		long start = new SimpleDateFormat("yyyy-M-d").parse(date).getTime() / 1000;
		assertEquals(String.valueOf(start), signup.getString("start_discount"));
		// Submitting adds a fourth entry to the first meal's usage list, and that entry's message
		// records one use.
		JSONArray used = new JSONObject(Backend.state("dashboard")).getJSONArray("meals").getJSONObject(0).getJSONArray("used");
		assertEquals(4, used.length());
		assertEquals("热拍特卖报名，使用1次", used.getJSONObject(3).getString("msg"));
	}

	/**
	 * Uses the scan button and the category row, other entry points to the same scanner and GetTag
	 * results.
	 */
	private JaltarenSign scannedForm() throws Exception {
		JaltarenSign activity = open(JaltarenSign.class, "4", R.id.jaltaren_sign_free_times_remind);
		scan(activity, R.id.jaltaren_sign_saoma);
		category(activity, R.id.jaltaren_sign_tag_linear);
		return activity;
	}

	/** Taps the main picture and, in its pop-up, the source button. */
	private void pictureFrom(JaltarenSign activity, int source) {
		((LinearLayout) activity.findViewById(R.id.jaltaren_sign_image_linear)).getChildAt(0).performClick();
		// The main picture is the first child of the image row. Its pop-up offers the source
		// buttons.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
	}

	@Test
	public void anUploadedPictureIsTheOneSignedUp() throws Exception {
		JaltarenSign activity = scannedForm();
		// External storage must read as mounted for the crop path to work. The crop returns no
		// data, so the form reads the file test.jpg written just below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pictureFrom(activity, R.id.set_image_from_picture);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "test.jpg"));
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload counts as done once the Backend holds four pictures; the new one's URL is
		// then the one that is signed up.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return new JSONObject(Backend.state("picture")).getJSONArray("pictures").length() == 4;
			}
		});

		((EditText) activity.findViewById(R.id.jaltaren_sign_price)).setText("29");
		// Submitting waits until the latest dialog from the upload has closed.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		activity.findViewById(R.id.jaltaren_sign_commit).performClick();
		toast("报名成功，请等待审核");
		assertEquals("http://cdn.media.example/pic/4.png", signups().getJSONObject(1).getString("rp_pic_url0"));
	}

	@Test
	public void aPictureFromTheLibraryIsTheOneSignedUp() throws Exception {
		JaltarenSign activity = scannedForm();
		pictureFrom(activity, R.id.set_image_from_picmanage);
		Intent library = shadowOf(activity).getNextStartedActivity();
		assertEquals(Manage_Images.class.getName(), library.getComponent().getClassName());
		shadowOf(activity).receiveResult(library, 1, new Intent().putExtra("imagePath", "http://cdn.media.example/pic/2.png"));
		((EditText) activity.findViewById(R.id.jaltaren_sign_price)).setText("29");
		activity.findViewById(R.id.jaltaren_sign_commit).performClick();
		toast("报名成功，请等待审核");
		assertEquals("http://cdn.media.example/pic/2.png", signups().getJSONObject(1).getString("rp_pic_url0"));
	}

	@Test
	public void fieldsTheFormChecksAreRefused() throws Exception {
		JaltarenSign activity = open(JaltarenSign.class, "4", R.id.jaltaren_sign_free_times_remind);
		// The scan starts from the price field. The first commit, made before any category is
		// chosen, gets the first refusal, and the next commit, with a category but no price, gets
		// the price message. The range-price button only shows a toast, and no sign-up is added.
		scan(activity, R.id.jaltaren_sign_price);
		activity.findViewById(R.id.jaltaren_sign_commit).performClick();
		assertEquals("文字标题不能超过20或其他错误，请检查！", ShadowToast.getTextOfLatestToast());
		category(activity, R.id.jaltaren_sign_tag);
		activity.findViewById(R.id.jaltaren_sign_commit).performClick();
		assertEquals("输入正确的价格！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.jaltaren_sign_but_qujianjia).performClick();
		assertEquals("区间价暂未开放！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, signups().length());
	}

	@Test
	public void sharesToTheWeChatTimelineAndSavesToTheWarehouse() throws Exception {
		JaltarenSign activity = open(JaltarenSign.class, "4", R.id.jaltaren_sign_free_times_remind);
		activity.findViewById(R.id.jaltaren_sign_vip).performClick();
		assertEquals("正在启动微信！", ShadowToast.getTextOfLatestToast());

		scan(activity, R.id.jaltaren_sign_saoma);
		((EditText) activity.findViewById(R.id.jaltaren_sign_price)).setText("39");
		// Called directly to open the leave dialog. Its positive button saves the form to the
		// "warehouse" list with the typed price and closes the form.
		activity.IsExitSign();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("已保存到仓库");
		JSONObject saved = new JSONObject(Backend.state("signup")).getJSONArray("warehouse").getJSONObject(0);
		assertEquals("600001", saved.getString("rp_iid"));
		assertEquals("39", saved.getString("rp_price"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theGuideShowsOnTheFirstStartsAndOnRequest() throws Exception {
		// Set before opening so the form shows its guide image on start.
		JuSystem.state4 = 1;
		JaltarenSign activity = open(JaltarenSign.class, "4", R.id.jaltaren_sign_free_times_remind);
		View guide = activity.findViewById(R.id.jaltaren_sign_pre_image);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// A single ACTION_DOWN on the guide hides it, and the introduce button shows it again.
		guide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, guide.getVisibility());
		activity.findViewById(R.id.jaltaren_sign_introduce).performClick();
		assertEquals(View.VISIBLE, guide.getVisibility());
	}
}
