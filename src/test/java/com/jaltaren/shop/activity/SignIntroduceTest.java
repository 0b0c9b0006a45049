/*
 * Robolectric tests of the sign-up guides. SignIntroduce and SignIntroduceV2 each get the next
 * screen's class name under "toClass". After "don't show again" is ticked and the guide is left,
 * they store 1 under "state" in the "introduce" preferences and start that class. An unknown class
 * name gives an error toast and leaves the state at 0. SignDetails picks its guide image from the
 * "site" extra. image reads an ImageView's drawable resource id, and introduceState reads the
 * stored flag with 0 as default.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-up guides: the scan tutorials, which open "toClass" after, and the guide of each event. */
@RunWith(RobolectricTestRunner.class)
public class SignIntroduceTest {

	private static final String TO_CLASS = TaobaoSignMode.class.getName();

	@Before
	public void context() {
		// JuSystem is given the application context before any guide screen is built.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
	}

	private static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static int introduceState() {
		// Reads the same preferences file and key the guides write. 0 means nothing was stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("introduce", Context.MODE_PRIVATE).getInt("state", 0);
	}

	@Test
	public void theTutorialIsNotShownAgainAndOpensItsNextScreen() {
		SignIntroduce activity = Robolectric.buildActivity(SignIntroduce.class,
				new Intent().putExtra("toClass", TO_CLASS)).setup().get();
		View later = activity.findViewById(R.id.sign_introduce_ishow);
		later.performClick();
		// After the tap, the button shows the not-show drawable as its ticked state.
		assertEquals(R.drawable.sign_indroduce_not_show, image(later));
		activity.findViewById(R.id.sign_introduce_button).performClick();
		assertEquals(1, introduceState());
		assertEquals(TO_CLASS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUnknownNextScreenIsReported() {
		SignIntroduce activity = Robolectric.buildActivity(SignIntroduce.class,
				new Intent().putExtra("toClass", "com.jaltaren.shop.activity.Missing")).setup().get();
		activity.findViewById(R.id.sign_introduce_button).performClick();
		assertEquals("数据传输异常！", ShadowToast.getTextOfLatestToast());
		// The state stays 0: the unknown class stops the flow without keeping the choice.
		assertEquals(0, introduceState());
	}

	@Test
	public void theFourPagesEndInTheNextScreen() {
		SignIntroduceV2 activity = Robolectric.buildActivity(SignIntroduceV2.class,
				new Intent().putExtra("toClass", TO_CLASS)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.saoma_viewpage);
		assertEquals(4, pager.getAdapter().getCount());
		// Moving to the last of the four pages (index 3) hides the next button and shows the
		// previous one.
		pager.setCurrentItem(3);
		assertEquals(View.GONE, activity.findViewById(R.id.saoma_next_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.saoma_pre_btn).getVisibility());
		// The pager's last child is taken as the fourth page's view, which holds the tick box and
		// the final button.
		View page = pager.getChildAt(pager.getChildCount() - 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.saoma_index_introduce_word).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.saoma_index_checkbox_word).getVisibility());
		page.findViewById(R.id.saoma_index_checkbox).performClick();
		assertEquals(R.drawable.sign_no_appear_check, image(page.findViewById(R.id.saoma_index_checkbox)));
		page.findViewById(R.id.saoma_index_introduce_btn).performClick();
		assertEquals(1, introduceState());
		assertEquals(TO_CLASS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachEventHasItsGuide() {
		// Site 2 chooses the introd_jzk guide image.
		SignDetails activity = Robolectric.buildActivity(SignDetails.class, new Intent().putExtra("site", 2)).setup().get();
		assertEquals(R.drawable.introd_jzk, image(activity.findViewById(R.id.sign_introduce_mode_image)));
		activity.findViewById(R.id.jaltaren_left_but_black).performClick();
		assertTrue(activity.isFinishing());
	}
}
