/*
 * Agent certification upload. upload opens JaltarenDailiRenZheng with flag "-1", chooses a picture
 * for the first slot and uploads it, expecting the given toast. The first upload is accepted and
 * the screen finishes. The Backend then holds "heto" 0 for the first merchant, and a second upload
 * is refused with the screen left open.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.interfaces.Obersion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaltarenDailiRenZhengTest {

	private JaltarenDailiRenZheng upload(String answer) throws Exception {
		JaltarenDailiRenZheng agent = Robolectric
				.buildActivity(JaltarenDailiRenZheng.class, new Intent().putExtra("flag", "-1")).setup().get();
		Pictures.choose(agent, R.id.identity_item1, true);
		Pictures.upload(agent, answer);
		return agent;
	}

	@Test
	public void uploadsThePictureAndIsRefusedAnotherWhileInReview() throws Exception {
		Backend.reset();
		Merchant.signIn();
		Obersion.clearActivity();
		assertTrue(upload("代理认证已提交，请等待审核").isFinishing());
		JSONObject merchant = new JSONObject(Backend.state("certification")).getJSONArray("merchants").getJSONObject(0);
		// "heto" 0 in the certification state is the in-review value that the second upload runs
		// into.
		assertEquals(0, merchant.getInt("heto"));
		assertFalse(upload("您的代理认证正在审核中").isFinishing());
	}
}
