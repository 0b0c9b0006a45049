/*
 * Checks that SignManagerDetails, started with a bundle holding a goods item, two status entries,
 * an is_edited flag and a path, shows the item's title and one history row per entry, and opens
 * SignCommit with the item when its right button is tapped. The bundle goes in under the key
 * "bundle", and the image loader is set up against the test application before the activity is
 * built.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.ActionStatusImpl;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignManagerDetailsTest {

	/**
	 * Reads the text of the TextView found by id under row; an id that names another kind of view
	 * throws ClassCastException.
	 */
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheHistoryZheKouHandsInAndEditsWhenAllowed() {
		// JuSystem gets the application context before initImageload, so these two calls stay in
		// this order and come before the activity is built.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		JuSystem.initImageload();
		Goods good = new Goods();
		good.setTitle("夏季连衣裙");
		good.setPrice("59.00");
		ArrayList<ActionStatusImpl> msgs = new ArrayList<ActionStatusImpl>();
		msgs.add(new ActionStatusImpl("1001", "1", "商品已提交", "", "2015-06-01", "已提交", "0"));
		msgs.add(new ActionStatusImpl("1001", "5", "审核未通过", "主图不清晰", "2015-06-02", "驳回", "2"));
		Bundle bundle = new Bundle();
		bundle.putSerializable("msg", msgs);
		bundle.putSerializable("good", good);
		bundle.putInt("is_edited", 1);
		bundle.putString("path", "http://b.m.shop.example/event/get_event_msgs/access_token/t/rp_iid/1001/time/1");
		// setup() runs create, start and resume, so the views are already filled when get()
		// returns.
		SignManagerDetails activity = Robolectric.buildActivity(SignManagerDetails.class,
				new Intent().putExtra("bundle", bundle)).setup().get();

		assertEquals("夏季连衣裙", text(activity.getWindow().getDecorView(), R.id.title));
		LinearLayout history = (LinearLayout) activity.findViewById(R.id.info);
		// There is one child per ActionStatusImpl in the "msg" list, in list order, so two entries
		// give two rows.
		assertEquals(2, history.getChildCount());
		View first = history.getChildAt(0), second = history.getChildAt(1);
		assertEquals("已提交", text(first, R.id.tv1));
		// The first entry carries no rejection reason, so its message view is expected to be
		// hidden, while the second entry's view shows its reason.
		assertEquals(View.GONE, first.findViewById(R.id.message).getVisibility());
		assertEquals("驳回", text(second, R.id.tv1));
		assertEquals("主图不清晰", text(second, R.id.message));
		assertEquals("2015-06-02", text(second, R.id.tv3));

		// With is_edited set to 1, the right button is expected to start SignCommit;
		// getNextStartedActivity takes that Intent off the shadow's queue.
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignCommit.class.getName(), edit.getComponent().getClassName());
		// The edit screen is told where it came from under "from", and it gets the same goods item
		// back under "editGood".
		assertEquals("come_sign_detial", edit.getBundleExtra("bundle").getString("from"));
		assertEquals("夏季连衣裙", ((Goods) edit.getBundleExtra("bundle").getSerializable("editGood")).getTitle());
	}
}
