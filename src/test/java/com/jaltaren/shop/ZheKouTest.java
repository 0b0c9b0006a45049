/*
 * Drives the ZheKou list of signed-up goods under Robolectric and checks what each row's popup
 * buttons lead to: the review history screen, the edit screen (only for a rejected item), deletion
 * through a confirm dialog, and the offer to bind a shop when there is none. Every test starts
 * signed in through SignedGoods, then calls open, which builds the screen and hands SignedGoods
 * the loading layout's id. tap clicks a row and then one button of the popup that row raises.
 * SignedGoods.signUp adds a second item, so it must be called before open.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltaren.goodsImpl.ActionStatusImpl;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.PullListview;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-up items, from a signed-in start (nothing in the code opens ZheKou: it starts with no extras). */
@RunWith(RobolectricTestRunner.class)
public class ZheKouTest {

	/**
	 * Replaced by each call to open, so after the reopen in the delete test every later lookup
	 * reads the new screen.
	 */
	private ZheKou activity;

	@Before
	public void signIn() throws Exception {
		// Runs before each test, so a test that needs another account signs in again before its
		// own open, as the no-shop test does.
		SignedGoods.signIn();
	}

	private void open() throws Exception {
		activity = SignedGoods.open(ZheKou.class, new Intent(), R.id.signmanager_loading_rela);
	}

	/** Taps the row (from 1), which shows the popup, and one of its buttons. */
	private void tap(int row, int button) {
		((PullListview) activity.findViewById(R.id.sign_manager_listview)).performItemClick(null, row, row);
		// Fails here if the row click raised no popup, so a wrong row index shows up as a missing
		// popup rather than as a missing button.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		SignedGoods.popup(button);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void anItemsReviewHistoryOpensInSignManagerDetails() throws Exception {
		open();
		// Row 1 is the first item, the rejected one (state 驳回), which the later taps act on.
		View row = SignedGoods.row((PullListview) activity.findViewById(R.id.sign_manager_listview), 1);
		assertEquals("纯棉短袖T恤", text(row, R.id.manager_good_title));
		assertEquals("驳回", text(row, R.id.manager_good_state));
		tap(1, R.id.popup_sign_but);
		// The details screen starts only after a later step, so the test polls until a start is
		// queued instead of reading it at once.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignManagerDetails.class.getName(), details.getComponent().getClassName());
		Bundle bundle = details.getBundleExtra("bundle");
		// This unchecked cast is why the method carries the SuppressWarnings; the history holds
		// two entries and the second one carries the rejection reason.
		ArrayList<ActionStatusImpl> msgs = (ArrayList<ActionStatusImpl>) bundle.getSerializable("msg");
		assertEquals(2, msgs.size());
		assertEquals("主图不清晰，请更换白底主图", msgs.get(1).getReason());
		assertEquals(1, bundle.getInt("is_edited"));
		assertEquals("500001", ((Goods) bundle.getSerializable("good")).getRp_iid());
	}

	@Test
	public void onlyARejectedItemIsEdited() throws Exception {
		// The new item 500002 takes row 1 and refuses editing with a toast, which moves the
		// rejected 500001 to row 2, where editing opens SignCommit.
		SignedGoods.signUp("500002", "陶瓷保温杯");
		open();
		tap(1, R.id.popup_modify_but);
		assertEquals("该状态下不可修改！", ShadowToast.getTextOfLatestToast());
		tap(2, R.id.popup_modify_but);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignCommit.class.getName(), edit.getComponent().getClassName());
		assertEquals("come_sign_detial", edit.getBundleExtra("bundle").getString("from"));
		assertEquals("1767225600", ((Goods) edit.getBundleExtra("bundle").getSerializable("editGood")).getSign_time());
	}

	@Test
	public void aDeletedItemLeavesTheListAndTheStandIn() throws Exception {
		open();
		tap(1, R.id.popup_delete_but);
		// Confirms the delete in its dialog; toast then waits for the message that the item was
		// deleted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("该信息已删除!");
		assertEquals(1, ((PullListview) activity.findViewById(R.id.sign_manager_listview)).getAdapter().getCount());
		assertEquals(0, signups().length());

		// Reopening loads the now empty sign-ups, so the no-item view and the "nothing signed up
		// yet" toast appear.
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_manager_noitem).getVisibility());
		assertEquals("你还未报名商品", ShadowToast.getTextOfLatestToast());
		// The sign button starts JiuKuaiJiu and finishes this screen, as the isFinishing check
		// shows.
		activity.findViewById(R.id.sign_manager_sign).performClick();
		assertEquals(JiuKuaiJiu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoShopItOffersToBindOne() throws Exception {
		// Overrides the @Before sign-in with an account that has no shop, so the bind-shop prompt
		// is shown.
		SignedGoods.signInWithNoShop();
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_manager_bundle_shop_word).getVisibility());
		activity.findViewById(R.id.sign_manager_bundle_shop).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("myshop", scan.getStringExtra("where"));
	}
}
