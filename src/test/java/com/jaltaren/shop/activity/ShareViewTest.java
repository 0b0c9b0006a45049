/*
 * Robolectric tests of the ShareView screen. The first test waits for the loading view to go away,
 * then checks the shop name, ranking and help count, the six-item grid, and that the more-list
 * button starts ShareMoreRankList. The second opens the share popup twice, tapping the QQ target
 * and then the WeChat-friends target, and checks the toasts and the hidden background view. The
 * two static helpers wait on a loading view and read a TextView's text.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltaren.goodsImpl.Messagers;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {

	/**
	 * Runs before each test, so every screen is built only after these three calls have run in
	 * this order.
	 */
	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/**
	 * Gives Screens.until a condition that turns true once the view is GONE. The first test uses
	 * this as its sign that the screen's data has arrived, since assertions made earlier would
	 * read empty fields.
	 */
	private static void loaded(final View loading) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
	}

	/**
	 * The result is cast to TextView, so passing the id of another view type throws
	 * ClassCastException.
	 */
	private static String text(ShareView activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsMyRankingAndTheTopSixWithTheRestOneTapAway() throws Exception {
		ShareView activity = Robolectric.buildActivity(ShareView.class).setup().get();
		loaded(activity.findViewById(R.id.share_view_loading));
		assertEquals("小美的店", text(activity, R.id.share_view_shop_name));
		assertEquals("排名3位", text(activity, R.id.share_view_shop_ranking));
		assertEquals("您已成功被好友助力37次", text(activity, R.id.share_view_shop_rank_info));
		GridView grid = (GridView) activity.findViewById(R.id.share_view_gridview);
		// The grid holds exactly six items, and the rest of the ranking is reached through the
		// more-list button below.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("阿花百货", ((Messagers) grid.getAdapter().getItem(0)).getTitle());
		activity.findViewById(R.id.share_view_more_list).performClick();
		assertEquals(ShareMoreRankList.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAppIsSharedThroughQQAndWeChat() throws Exception {
		ShareView activity = Robolectric.buildActivity(ShareView.class).setup().get();
		activity.findViewById(R.id.share_view_share_btn).performClick();
		// getLatestPopupWindow gives the most recent popup the application shadow recorded, so it
		// is read again after the second tap of the share button rather than reused.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.share_layout_to_QQ).performClick();
		// The QQ toast is polled for, while the WeChat toast below is asserted with no wait.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return "分享成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		activity.findViewById(R.id.share_view_share_btn).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.share_layout_to_weixin_friends).performClick();
		assertEquals("正在启动微信！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.share_view_background).getVisibility());
	}
}
