/*
 * Exercises the Messages screen, which holds a notice list and an assistant-tools list in two
 * PullListviews. Before each test the backend is reset, the merchant signs in, and a ShopInfoImpl
 * is built to pass in the value extra. open() pumps the looper until both lists have adapters.
 * tap() clicks a data row, stepping over the pull header, and returns the intent the click
 * started; the tests match that intent to the screen each row names. Other tests follow those
 * intents into FeedMessage and ShopNameUpload, pull each list to reload it, and save a refused
 * token before opening.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaltaren.goodsImpl.MessageImpl;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.shop.activity.FeedMessage;
import com.jaltaren.shop.activity.ShareView;
import com.jaltaren.shop.activity.ShopNameUpload;
import com.jaltaren.shop.activity.TemaiGoodsManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private Messages activity;
	private ShopInfoImpl shop;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		// the shop's info as RpShopModeFragment reads it from manage_shops and hands it to Messages
		shop = new ShopInfoImpl();
		// Id and owner are left empty. Only the name is asserted later, when ShopNameUpload shows
		// it.
		shop.setShopId("");
		shop.setShopName("小美的店");
		shop.setShopowner("");
	}

	private void open() throws Exception {
		activity = Robolectric.buildActivity(Messages.class, new Intent().putExtra("value", shop)).setup().get();
		// The two lists load separately, so open() waits for both adapters. Reading the second
		// list after seeing only the first could find it null.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return list(R.id.message_notice_listview).getAdapter() != null
						&& list(R.id.message_tools_listview).getAdapter() != null;
			}
		});
	}

	private PullListview list(int id) {
		return (PullListview) activity.findViewById(id);
	}

	/** Taps data row `row` (the pull header is position 0) and returns what it started. */
	private Intent tap(int id, int row) {
		// The view is null because only position and id reach the list's click listener. Both are
		// row + 1 to step over the pull header.
		list(id).performItemClick(null, row + 1, row + 1);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void noticeRowOpensItsPageInHelp() throws Exception {
		open();
		// getItem(1) is the first data row, for the same header reason as in tap().
		MessageImpl first = (MessageImpl) list(R.id.message_notice_listview).getAdapter().getItem(1);
		assertEquals("五一特卖报名开启", first.getMessageTitle());
		Intent help = tap(R.id.message_notice_listview, 0);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertEquals("http://b.m.jaltaren.com/notice/show/id/12", help.getStringExtra("path"));
		assertEquals("公告", help.getStringExtra("title"));
	}

	@Test
	public void assistantRowsOpenWhatTheirTypeNames() throws Exception {
		open();
		// This tab reveals the layout holding the tools list, and that layout is checked visible
		// before any rows are tapped.
		activity.findViewById(R.id.message_tools_view).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tools_layout).getVisibility());
		assertEquals(TemaiGoodsManager.class.getName(), tap(R.id.message_tools_listview, 0).getComponent().getClassName());
		Intent goods = tap(R.id.message_tools_listview, 1);
		assertEquals(MyNewShopOrderInfo.class.getName(), goods.getComponent().getClassName());
		// The -1 is only a fallback, so a missing where extra fails the check rather than passing
		// as 0.
		assertEquals(0, goods.getIntExtra("where", -1));
		Intent bzj = tap(R.id.message_tools_listview, 2);
		assertEquals(JaltarenPayWebview.class.getName(), bzj.getComponent().getClassName());
		assertEquals(JuSystem.getBzjUrl(), bzj.getStringExtra("path"));
		assertEquals("exit", bzj.getStringExtra("where"));
		assertEquals(ShopNameUpload.class.getName(), tap(R.id.message_tools_listview, 3).getComponent().getClassName());
		assertEquals(ShareView.class.getName(), tap(R.id.message_tools_listview, 4).getComponent().getClassName());
		assertEquals(FeedMessage.class.getName(), tap(R.id.message_tools_listview, 5).getComponent().getClassName());
	}

	@Test
	public void feedbackRowHandsItsReplyToFeedMessage() throws Exception {
		open();
		// The intent that row 5 started is fed straight into a new FeedMessage, which then shows
		// the reply text.
		FeedMessage reply = Robolectric.buildActivity(FeedMessage.class, tap(R.id.message_tools_listview, 5)).setup().get();
		assertEquals("您好，您反馈的提现问题已处理，请查收。",
				((TextView) reply.findViewById(R.id.feed_message_text)).getText().toString());
	}

	@Test
	public void myshopRowOpensShopNameUploadWithTheShopsInfo() throws Exception {
		open();
		ShopNameUpload upload = Robolectric.buildActivity(ShopNameUpload.class, tap(R.id.message_tools_listview, 3))
				.setup().get();
		assertEquals("小美的店", ((TextView) upload.findViewById(R.id.shop_name_upload_edt)).getText().toString());
	}

	@Test
	public void pullingEitherListLoadsItAgain() throws Exception {
		open();
		// id and before are final because the anonymous Callable below reads them.
		for (final int id : new int[] { R.id.message_notice_listview, R.id.message_tools_listview }) {
			final ListAdapter before = list(id).getAdapter();
			// Builds a synthetic drag sharing downtime t: down near the top at y 10, a move 390
			// pixels down at t + 50, and up at t + 100.
			long t = SystemClock.uptimeMillis();
			list(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
			list(id).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
			list(id).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
			// A reload is detected as a new adapter object, so identity is compared, not contents.
			// The count afterwards must equal the one before.
			Screens.until(new Callable<Boolean>() {
				public Boolean call() {
					return list(id).getAdapter() != before;
				}
			});
			assertEquals(before.getCount(), list(id).getAdapter().getCount());
		}
	}

	@Test
	public void refusedAssistantListShowsItsEmptyImage() throws Exception {
		// An unaccepted token is saved as the session, so the tools request is refused. The tools
		// empty image shows, the notice list's image stays hidden, and the tools adapter holds one
		// entry.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.message_tools_empty_image).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.message_empty_image).getVisibility());
		assertEquals(1, list(R.id.message_tools_listview).getAdapter().getCount());
	}
}
