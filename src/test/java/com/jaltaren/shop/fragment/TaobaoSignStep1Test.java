/*
 * Follows step 1 of the Taobao sign flow. Clicking the fragment's view starts CaptureActivity for
 * a result with "where" set to "signpage". The goods and image URLs returned by the scan must then
 * arrive, unchanged, in the Bundle that the host's nextStep1Click receives. Host adds
 * TaobaoSignStep1 through the framework FragmentManager, so the result is delivered to the
 * fragment through that activity.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaobaoSignStep1Test {

	/** Hosts step 1 the way TaobaoSignMode does, keeping the Bundle it hands on. */
	public static class Host extends Activity implements TaobaoSignStep1.TaoBaoStep1Callback {
		Bundle next;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(R.id.taobao_sign_steps);
			setContentView(frame);
			getFragmentManager().beginTransaction().add(R.id.taobao_sign_steps, new TaobaoSignStep1()).commit();
		}

		@Override
		public void nextStep1Click(Bundle bundle) {
			next = bundle;
		}
	}

	@Test
	public void scannedGoodsGoToTheNextStep() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		FrameLayout steps = (FrameLayout) host.findViewById(R.id.taobao_sign_steps);
		// The fragment's root view is the frame's first child, and clicking it is what starts the
		// scan.
		steps.getChildAt(0).performClick();
		Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("signpage", scan.getStringExtra("where"));

		Goods goods = new Goods();
		goods.setTitle("保温杯");
		ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://img.example/1.png"));
		// receiveResult finds the request code recorded for the scan Intent and delivers result
		// code 1 with the "goods" and "images" extras.
		shadowOf(host).receiveResult(scan, 1, new Intent().putExtra("goods", goods).putStringArrayListExtra("images", images));
		assertEquals("保温杯", ((Goods) host.next.getSerializable("goods")).getTitle());
		assertEquals(images, host.next.getStringArrayList("images"));
	}
}
