/*
 * Checks the recommender picker against a freshly reset backend. The people arrive from a
 * background request, so Screens.until keeps running the main looper until the list has an
 * adapter. Tapping the second row hands that person back in the "data" extra with RESULT_OK and
 * closes the picker. A sign-up form opened afterwards shows the same person's name. With an
 * unusable token saved, the picker only toasts.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.open;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The recommender picker as the sign-up forms open it (request 3), from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class PeopleRecomonInfoTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	@Test
	public void theChosenRecommenderIsReturnedAndTheNextFormNamesIt() throws Exception {
		PeopleRecomonInfo activity = Robolectric.buildActivity(PeopleRecomonInfo.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Three rows prove the whole backend answer was bound, not just the first page of it.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("商务小张", text(list.getAdapter().getView(1, null, list), R.id.title));
		// Position 1 and id 1 match the row built just above, so the click lands on the item whose
		// title was checked.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The extra carries the whole chosen person as a serializable object; its id shows which
		// row was picked.
		PeopleInfoImpl chosen = (PeopleInfoImpl) shadowOf(activity).getResultIntent().getSerializableExtra("data");
		assertEquals("1002", chosen.getPeopleId());
		assertTrue(activity.isFinishing());

		// The form is opened after the pick, so its name field shows the choice outlives the
		// picker's result intent.
		MysignPage form = open(MysignPage.class, "2", R.id.signpage_free_times_remind);
		assertEquals("商务小张", text(form, R.id.signpage_people_name));
	}

	@Test
	public void aSignedOutMerchantIsRefused() throws Exception {
		// Keeps the phone and uid but replaces the token, so only the session check can refuse the
		// merchant.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		Robolectric.buildActivity(PeopleRecomonInfo.class).setup();
		toast("请先登录");
	}
}
