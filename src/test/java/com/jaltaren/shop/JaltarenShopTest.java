package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.JaltarenShopGood;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class JaltarenShopTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload(); // as the app's start (WelcomePage) does
	}

	/** Opens the store and waits for its columns; their adapter. */
	private static ListAdapter columns(JaltarenShop shop) throws Exception {
		// The list has header or footer views, so its adapter is a HeaderViewListAdapter.
		// Unwrapping it gives counts and positions without those extra rows.
		final ListView list = (ListView) shop.findViewById(R.id.jaltaren_shop_listview);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// An adapter on the list means the columns request has finished, even when it returned
		// nothing.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Opens a bottom tab's menu and taps its entry. */
	private static void choose(JaltarenShop shop, int tab, String entry) {
		shop.findViewById(tab).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup entries = (ViewGroup) menu.findViewById(R.id.jaltaren_shop_popupview_linear);
		for (int i = 0; i < entries.getChildCount(); i++)
			if (((TextView) entries.getChildAt(i)).getText().toString().equals(entry))
				entries.getChildAt(i).performClick();
	}

	@Test
	public void columnsComeFromTheStoreAndOpenTheirPages() throws Exception {
		JaltarenShop shop = Robolectric.buildActivity(JaltarenShop.class).setup().get();
		ListAdapter columns = columns(shop);
		assertEquals(2, columns.getCount());
		// A column row is built with no parent; clicking it opens Help with the column's page and
		// title.
		View first = columns.getView(0, null, null);
		assertEquals("保证金充值", ((TextView) first.findViewById(R.id.title)).getText().toString());
		first.performClick();
		Intent page = shadowOf(shop).getNextStartedActivity();
		assertEquals(Help.class.getName(), page.getComponent().getClassName());
		assertEquals("http://b.m.store.example/selling/pay_view/id/1", page.getStringExtra("path"));
		assertEquals("保证金充值", page.getStringExtra("title"));
	}

	@Test
	public void rechargeRecordsOpenPayOrderInfo() throws Exception {
		JaltarenShop shop = Robolectric.buildActivity(JaltarenShop.class).setup().get();
		columns(shop);
		choose(shop, R.id.jaltaren_shop_mode3, "充值记录");
		assertEquals(PayOrderInfo.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenMenuEntryJoinsTheColumns() throws Exception {
		JaltarenShop shop = Robolectric.buildActivity(JaltarenShop.class).setup().get();
		ListAdapter columns = columns(shop);
		choose(shop, R.id.jaltaren_shop_mode1, "满100返10");
		// The chosen entry is added to the adapter at once, before the Backend confirms it.
		assertEquals(3, columns.getCount());
		// The Backend records the addition under the merchant's id, and only then does a new
		// JaltarenShop see it, at position 2.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Backend.state("jaltarenShop").contains("\"added\":{\"" + Merchant.UID + "\"");
			}
		});
		columns = columns(Robolectric.buildActivity(JaltarenShop.class).setup().get());
		assertEquals("满100返10", ((JaltarenShopGood) columns.getItem(2)).getTitle());
	}

	@Test
	public void refusedSessionShowsNoColumns() throws Exception {
		// With the user info deleted the request is refused, yet the adapter is still set, with no
		// rows and the loading row hidden.
		JuSystem.DeleteUserInfo();
		JaltarenShop shop = Robolectric.buildActivity(JaltarenShop.class).setup().get();
		assertEquals(0, columns(shop).getCount());
		assertEquals(View.GONE, shop.findViewById(R.id.jaltaren_shop_loading_relative).getVisibility());
	}
}
