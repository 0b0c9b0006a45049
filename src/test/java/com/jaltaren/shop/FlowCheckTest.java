/*
 * Robolectric tests of the FlowCheck screen, which looks up an item by its numeric id and fills in
 * two chart rows for it. Each test starts from a reset Backend and a signed-in merchant. The id
 * reaches the screen in one of three ways: from the search key on the id field, from the scanner's
 * result, or from the "num_iid" extra of the launching intent. waitFor holds each test back until
 * the loaded item's title shows up in the title view.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FlowCheckTest {

	@Before
	public void signIn() throws Exception {
		// The reset comes before sign-in so that state changed by an earlier test cannot carry
		// over into this one.
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload(); // as WelcomePage does on start
	}

	/**
	 * The whole title text must match, so an empty or different title keeps the condition false.
	 */
	private static void waitFor(final FlowCheck activity, final String title) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.flow_check_good_title)).getText().toString().equals(title);
			}
		});
	}

	@Test
	public void aTypedItemShowsItsTwoCharts() throws Exception {
		FlowCheck activity = Robolectric.buildActivity(FlowCheck.class).setup().get();
		EditText id = (EditText) activity.findViewById(R.id.flow_check_good_id);
		shadowOf(activity).setCurrentFocus(id); // the field is tapped
		id.setText("41234567890");
		// Focus was set on the field just before, and the search action is what submits the typed
		// id here.
		id.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(activity, "夏季纯棉短袖T恤");
		assertEquals("店铺：热拍小铺", ((TextView) activity.findViewById(R.id.flow_check_good_shop_name)).getText().toString());
		LinearLayout jaltaren = (LinearLayout) activity.findViewById(R.id.flow_check_jaltaren_pv);
		// The own row holds exactly one child, and that child is not an ImageView, so it is not
		// the empty placeholder that anUnknownItemShowsNoData checks for.
		assertEquals(1, jaltaren.getChildCount());
		assertFalse(jaltaren.getChildAt(0) instanceof ImageView);
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.flow_check_taobao_pv)).getChildCount());
	}

	@Test
	public void theScannerFindsTheItemWhenTheFieldIsEmpty() throws Exception {
		FlowCheck activity = Robolectric.buildActivity(FlowCheck.class).setup().get();
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.flow_check_good_id));
		// With the field focused and still empty, the scan button starts CaptureActivity for a
		// result, tagged with where="flow".
		activity.findViewById(R.id.flow_check_saoma).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("flow", scan.intent.getStringExtra("where"));
		// Result code 1 with a "num_iid" extra is the reply this screen accepts from the scanner,
		// and it leads to the same title as typing the id.
		shadowOf(activity).receiveResult(scan.intent, 1, new Intent().putExtra("num_iid", "41234567890"));
		waitFor(activity, "夏季纯棉短袖T恤");
	}

	@Test
	public void anUnknownItemShowsNoData() throws Exception {
		// The id comes only through the launching intent and nothing is typed, so the lookup and
		// its toast happen during setup.
		FlowCheck activity = Robolectric.buildActivity(FlowCheck.class, new Intent().putExtra("num_iid", "1")).setup()
				.get();
		assertEquals("暂无该商品的流量信息", Loads.toast());
		ImageView none = (ImageView) ((LinearLayout) activity.findViewById(R.id.flow_check_jaltaren_pv)).getChildAt(0);
		// The placeholder is recognised by the drawable resource it was created from.
		assertEquals(R.drawable.pv_no_bg, shadowOf(none.getDrawable()).getCreatedFromResId());
	}
}
