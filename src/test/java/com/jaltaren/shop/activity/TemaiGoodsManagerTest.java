/*
 * Robolectric tests of the TemaiGoodsManager screen, which lists a signed-in merchant's agented
 * goods in an on-shelf tab and an off-shelf tab, each labelled with its count. Each test agents
 * goods by sending the same GET requests the app sends, opens the activity and waits until its
 * loading view is gone. It then binds rows through the list's adapter and waits on toasts or row
 * counts with Screens.until. The row helpers skip the list's header views, so index 0 is always
 * the first goods row.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TemaiGoodsManagerTest {
	/**
	 * Set by open(); a test must call open() before any helper that reads views.
	 */
	private TemaiGoodsManager activity;
	/**
	 * Token from Merchant.signIn, spliced into every request path this class builds, so signIn
	 * must run before agent or the status update.
	 */
	private String token;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		token = Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Agents the market's goods iids as PurchaseChannel does, the merchant being verified. */
	private void agent(String... iids) {
		// The certified flag is set before any agent request, matching the verified merchant the
		// helper's comment requires.
		Backend.setPaid(Merchant.UID, "certified", true);
		for (String iid : iids)
			JuSystem.SendGetRequest("http://b.m.shop.example/store/store_agentBtn/access_token/" + token + "/rp_iid/" + iid);
	}

	private void open() throws Exception {
		// setup() takes the activity through create, start and resume; the goods arrive later, so
		// the wait below polls until the loading view is GONE.
		activity = Robolectric.buildActivity(TemaiGoodsManager.class).setup().get();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.temai_goods_load_rela).getVisibility() == View.GONE;
			}
		});
	}

	private void until(Callable<Boolean> done) throws Exception {
		Screens.until(done);
	}

	private void untilToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return ((PullToRefreshListView) activity.findViewById(R.id.temai_goods_listview)).getRefreshableView();
	}

	private int rows() {
		// getCount on the refreshable ListView counts header views too; for example one header and
		// two goods give 3, and this returns 2.
		return list().getCount() - list().getHeaderViewsCount();
	}

	/** Row i's view as the list binds it. */
	private View row(int i) {
		// A null convertView makes the adapter bind a new view on every call, using the same
		// header offset as rows().
		return list().getAdapter().getView(i + list().getHeaderViewsCount(), null, list());
	}

	private String title(int i) {
		return ((TextView) row(i).findViewById(R.id.tm_goods_manager_item_title)).getText().toString();
	}

	/**
	 * A tab click reloads the list, so the wait polls until the number of goods rows equals the
	 * expected count.
	 */
	private void showTab(int id, final int rows) throws Exception {
		activity.findViewById(id).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows() == rows;
			}
		});
	}

	@Test
	public void takeOffPutOnAndDeleteChangeTheListsAndCounts() throws Exception {
		agent("5001", "5003", "5006");
		// Code 1 on goods 5006 is what leaves it off the shelf: the counts below read 2 on shelf
		// and 1 off shelf.
		JuSystem.SendGetRequest("http://api.store.example/store/store_update_agent_status/access_token/" + token
				+ "/rp_iid/5006/code/1");
		open();
		assertEquals("在架商品（2）", text(R.id.temai_goods_up));
		assertEquals("下架商品（1）", text(R.id.temai_goods_down));
		assertEquals(2, rows());
		assertEquals("夏季纯棉连衣裙", title(0));
		assertEquals("佣金：￥2.00",
				((TextView) row(0).findViewById(R.id.tm_goods_manager_item_commission)).getText().toString());

		// On an on-shelf row, btn1 takes the goods off the shelf; the list drops to one row and
		// the counts move from 2/1 to 1/2.
		row(0).findViewById(R.id.tm_goods_manager_item_btn1).performClick();
		untilToast("下架成功！");
		assertEquals(1, rows());
		assertEquals("在架商品（1）", text(R.id.temai_goods_up));
		assertEquals("下架商品（2）", text(R.id.temai_goods_down));

		// On the off-shelf tab, btn1 reads 上架 and puts goods back, while btn3 deletes. Putting row
		// 1 back and deleting row 0 empties the tab, so the counts end at 2 and 0.
		showTab(R.id.temai_goods_down, 2);
		assertEquals("上架", ((TextView) row(0).findViewById(R.id.tm_goods_manager_item_btn_text)).getText().toString());
		row(1).findViewById(R.id.tm_goods_manager_item_btn1).performClick();
		untilToast("上架成功！");
		row(0).findViewById(R.id.tm_goods_manager_item_btn3).performClick();
		untilToast("删除成功！");
		assertEquals("在架商品（2）", text(R.id.temai_goods_up));
		assertEquals("下架商品（0）", text(R.id.temai_goods_down));

		// After the put-back, the on-shelf tab is expected to show the insulated cup first.
		showTab(R.id.temai_goods_up, 2);
		assertEquals("不锈钢保温杯500ml", title(0));
	}

	@Test
	public void sharesOneWithTheShareText() throws Exception {
		HashMap<String, String> texts = new HashMap<String, String>();
		texts.put("shopDescrib", "小美的店上新啦");
		texts.put("goodDescrib", "这件宝贝超值");
		JuSystem.saveShareSetting(texts);
		agent("5001");
		open();
		row(0).findViewById(R.id.tm_goods_manager_item_btn2).performClick();
		popup().findViewById(R.id.shop_share_copy).performClick();
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://b.m.shopapp.example/item/5001", clip.getPrimaryClip().getItemAt(0).getText());
		assertEquals(View.GONE, activity.findViewById(R.id.temai_goods_background).getVisibility());

		row(0).findViewById(R.id.tm_goods_manager_item_btn2).performClick();
		popup().findViewById(R.id.shop_share_qq).performClick();
		untilToast("分享成功！");
		row(0).findViewById(R.id.tm_goods_manager_item_btn2).performClick();
		popup().findViewById(R.id.shop_share_weixin).performClick();
		untilToast("正在启动微信！");
		// without the Weibo app the share goes through the web, and the merchant is told to install it
		row(0).findViewById(R.id.tm_goods_manager_item_btn2).performClick();
		popup().findViewById(R.id.shop_share_weibo).performClick();
		untilToast("请安装新浪微博客户端！");
		row(0).findViewById(R.id.tm_goods_manager_item_btn2).performClick();
		popup().findViewById(R.id.shop_share_setting).performClick();
		assertEquals(ShopShareSetting.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private View popup() {
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	@Test
	public void withoutGoodsTheEmptyViewOpensTheMarket() throws Exception {
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.temai_goods_empty_rela).getVisibility());
		activity.findViewById(R.id.temai_goods_empty_btn).performClick();
		assertEquals(PurchaseChannel.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
