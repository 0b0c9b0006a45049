/*
 * Opens GetTag, waits for its category grid, taps one cell and checks what comes back to the
 * caller. The choice is returned in the result intent and also kept in two places: the "my_tag"
 * SharedPreferences file and JuSystem's tag id. The screen finishes straight after the tap.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** GetTag as the sign-up forms open it for a result. */
@RunWith(RobolectricTestRunner.class)
public class GetTagTest {

	@Test
	public void aChosenCategoryIsReturnedAndKept() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		final GetTag activity = Robolectric.buildActivity(GetTag.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.tag_gridview);
		// An adapter on the grid means the categories have arrived and the loading row has been
		// hidden.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals("类目列表", text(activity, R.id.jaltaren_title));
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.tag_loading_rela).getVisibility());

		// Grid positions start at 0. The tapped position 2 therefore comes back as "3", and
		// JuSystem.getTagID gives 3, one higher than the cell index.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("母婴", text(cell, R.id.title));
		grid.performItemClick(cell, 2, 2);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("position"));
		assertEquals("母婴", shadowOf(activity).getResultIntent().getStringExtra("selected"));
		assertTrue(activity.isFinishing());
		// The name is kept under key "tag" in private mode, so the choice outlives this activity.
		SharedPreferences kept = activity.getSharedPreferences("my_tag", Context.MODE_PRIVATE);
		assertEquals("母婴", kept.getString("tag", null));
		assertEquals(3, JuSystem.getTagID());
	}
}
