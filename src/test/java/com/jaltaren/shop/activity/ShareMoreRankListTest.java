/*
 * Checks the ShareMoreRankList grid of shop rankings. A successful load fills eight entries, and a
 * refused request leaves the grid without an adapter and shows a toast. Each test resets Backend,
 * signs in and starts the image loader, and open holds until the loading view is gone.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareMoreRankListTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	private static ShareMoreRankList open() throws Exception {
		// The local is final so the anonymous Callable can capture it, as Java requires for
		// classes declared inside a method.
		final ShareMoreRankList activity = Robolectric.buildActivity(ShareMoreRankList.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.more_rank_list_loading).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	@Test
	public void listsTheWholeRankingMostHelpedFirst() throws Exception {
		GridView grid = (GridView) open().findViewById(R.id.more_rank_list_gridview);
		// The test checks the count, the title at index 2 and the message of the last entry, index
		// 7.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("小美的店", ((Messagers) grid.getAdapter().getItem(2)).getTitle());
		assertEquals("4", ((Messagers) grid.getAdapter().getItem(7)).getMsg());
	}

	@Test
	public void aRefusedListSaysThereIsNoData() throws Exception {
		// Saving "expired" over the stored sign-in values makes the ranking request fail, so no
		// adapter is ever set and the no-data toast is shown.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		GridView grid = (GridView) open().findViewById(R.id.more_rank_list_gridview);
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
		assertNull(grid.getAdapter());
	}
}
