/*
 * Checks the edit screen for a rejected sign-up when it receives a NewJaltarenSignGood under
 * "goodInfo". open builds the good with the seeded sign-up's iid and time. The success test then
 * changes the category through GetTag, takes a photo through the popup, camera request code 5 and
 * a crop, sets a new price and commits. The backend row then holds the new price, category,
 * picture and status 1. The refusal test walks the toasts for an empty title, an empty price and
 * changing the price type, and the status stays at 5.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaltaren.goodsImpl.NewJaltarenSignGood;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** MySignModify as MyNewShopOrderDetailInfo opens it for the seeded rejected sign-up, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class MySignModifyTest {

	private MySignModify activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		// The good mirrors the seeded rejected sign-up, iid 500001, so the commit updates that
		// same backend row.
		NewJaltarenSignGood good = new NewJaltarenSignGood();
		good.setImagePath("http://cdn.media.example/goods/500001.png");
		good.setTitle("纯棉短袖T恤");
		good.setIsPaixiajian("1");
		good.setSignType("1");
		good.setInStore("200");
		good.setTag("女装");
		good.setTagId("1");
		good.setJaltaren_iid("500001");
		good.setTime("1764547200");
		activity = Robolectric.buildActivity(MySignModify.class, new Intent().putExtra("goodInfo", good)).setup().get();
	}

	private static void write(String name) throws Exception {
		// Writes four bytes so the file exists and is not empty when the screen reads it.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
	}

	@Test
	public void aRejectedSignUpIsSentAgainWithANewPhoto() throws Exception {
		assertEquals("纯棉短袖T恤", text(activity, R.id.my_sign_modify_title));
		assertEquals("女装", text(activity, R.id.my_sign_modify_tag));
		activity.findViewById(R.id.signpage_tag_linear).performClick();
		Intent tags = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetTag.class.getName(), tags.getComponent().getClassName());
		// Result 1 carrying position "3" and selected "母婴". The same label later shows up as
		// lable_name in the backend row.
		shadowOf(activity).receiveResult(tags, 1, new Intent().putExtra("position", "3").putExtra("selected", "母婴"));

		// External storage is marked mounted before the image slot is tapped, since the photo
		// files are written under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((LinearLayout) activity.findViewById(R.id.my_sign_modify_image_linear)).getChildAt(0).performClick();
		assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
		// The camera file has to exist before onActivityResult with request code 5 runs, because
		// that call goes on to start the crop.
		write("jaltarenImage.jpg");
		activity.onActivityResult(5, Activity.RESULT_OK, null); // the camera's photo, as the host hands it back
		Intent crop = shadowOf(activity).getNextStartedActivity();
		// The crop output, test.jpg, is written before the crop result is returned.
		write("test.jpg");
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		// The camera file disappearing is used as the sign that the photo has been handled, so the
		// commit below can include the uploaded picture.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg").exists();
			}
		});

		((EditText) activity.findViewById(R.id.my_sign_modify_price)).setText("8.8");
		// A successful commit shows the toast, sets result code 1, which the detail screen
		// finishes on, and starts SignSuccess.
		activity.findViewById(R.id.my_sign_modify_commit).performClick();
		toast("修改成功，请等待审核");
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(SignSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject signup = signups().getJSONObject(0);
		assertEquals("8.8", signup.getString("rp_price"));
		assertEquals("母婴", signup.getString("lable_name"));
		assertEquals("http://cdn.media.example/pic/4.png", signup.getString("rp_pic_url0"));
		// The status goes from 5 to 1.
		assertEquals(1, signup.getInt("now_status"));
	}

	@Test
	public void emptyFieldsAndThePriceTypeAreRefused() throws Exception {
		((EditText) activity.findViewById(R.id.my_sign_modify_title)).setText("");
		// An empty title is refused before the price is checked. Once the title is restored, the
		// empty price is refused next.
		activity.findViewById(R.id.my_sign_modify_commit).performClick();
		assertEquals("输入正确的信息！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.my_sign_modify_title)).setText("纯棉短袖T恤");
		activity.findViewById(R.id.my_sign_modify_commit).performClick();
		assertEquals("输入正确的价格！", ShadowToast.getTextOfLatestToast());
		// In the rejected state the price type cannot change, so the range-price button only shows
		// a toast.
		activity.findViewById(R.id.my_sign_modify_but_qujianjia).performClick();
		assertEquals("驳回状态下不能修改价格类型!", ShadowToast.getTextOfLatestToast());
		// a lone decimal point as the highest range price, then focus moves on
		EditText highest = (EditText) activity.findViewById(R.id.my_sign_modify_qujianjia2);
		highest.setText(".");
		// Calls the focus listener directly, as if the field had lost focus. It shows the same
		// price-type toast.
		highest.getOnFocusChangeListener().onFocusChange(highest, false);
		assertEquals("驳回状态下不能修改价格类型!", ShadowToast.getTextOfLatestToast());
		// Status 5 means none of the refused attempts reached the backend.
		assertEquals(5, signups().getJSONObject(0).getInt("now_status"));
	}
}
