/*
 * Robolectric tests of the SousuoActivity search. search clears the list's adapter, types a
 * keyword, taps search and waits until an adapter is set again. One test expects a single result
 * and a hidden tip, and expects a tap on the result to open WebviewActivity with the item's detail
 * url, which carries the access token from sign-in. The other checks the empty-keyword toast and
 * the no-match tip. The token is kept in a field because the expected url is built from it.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.vo.JinhuoBean;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SousuoActivityTest {
	private String token;
	private SousuoActivity activity;

	@Before
	public void open() throws Exception {
		// Merchant.signIn returns the access token that the expected detail url must contain.
		token = Merchant.signIn();
		JuSystem.initImageload();
		activity = Robolectric.buildActivity(SousuoActivity.class).setup().get();
	}

	private void search(String keyword) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// Clearing the adapter first makes "adapter not null" a sign of this search's result
		// rather than a previous one.
		list.setAdapter(null);
		((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
		activity.findViewById(R.id.tvsousuo).performClick();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
	}

	@Test
	public void findsGoodsAndOpensOne() throws Exception {
		search("收纳");
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("桌面收纳盒", ((JinhuoBean) list.getAdapter().getItem(0)).getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());
		// Clicks position 0 through the list itself; a null view and id 0 are enough here.
		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://m.shop.example/item/detail/?num_iid=2002&access_token=" + token
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1",
				page.getStringExtra("url"));
	}

	@Test
	public void emptyKeywordAndNoMatch() throws Exception {
		// With an empty keyword the toast is checked straight away, with no wait.
		activity.findViewById(R.id.tvsousuo).performClick();
		assertEquals("请输入要搜索的商品！", ShadowToast.getTextOfLatestToast());
		search("冰箱");
		// A search with no match still sets an adapter, since search waits for one, and the tip
		// shows its text.
		assertEquals("没有找到相关商品", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
	}
}
