/*
 * Checks the certification centre's status icons and the screens its rows start. The test resets
 * the backend and signs in. It then sets the QQ, deposit and bank card statuses in JuSystem's
 * static fields before building the activity, which reads them while it starts.
 * JaltarenIdentityTest.loaded waits for the backend answer that fills the other statuses. Icons
 * are compared by the drawable resource they came from. Plain rows are read with
 * getNextStartedActivity, while the QQ and deposit rows start for a result with request codes 1
 * and 2.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.MyBankCard;
import com.jaltaren.shop.activity.QQEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RenZhengCentreActivityTest {

	private RenZhengCentreActivity centre;

	private int icon(int id) {
		// Asks the shadow which resource the drawable was created from, so icons are compared by
		// resource id rather than by pixels.
		return shadowOf(((ImageView) centre.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent open(int row) {
		centre.findViewById(row).performClick();
		return shadowOf(centre).getNextStartedActivity();
	}

	@Test
	public void showsEachStatusAndOpensEachRowsScreen() throws Exception {
		Backend.reset();
		Merchant.signIn();
		// Set before buildActivity, since the screen reads these fields as it builds its icons.
		JuSystem.qq_status = 0;
		JuSystem.chengxing_status = 1;
		JuSystem.yinghangka_status = 0;
		centre = Robolectric.buildActivity(RenZhengCentreActivity.class).setup().get();
		JaltarenIdentityTest.loaded(centre);
		assertEquals(R.drawable.renzheng_logo_btn_normal, icon(R.id.shiming));
		assertEquals(R.drawable.dianpurenzheng_logo_btn_normal, icon(R.id.dianpu));
		assertEquals(R.drawable.dailirenzheng_logo_btn_active, icon(R.id.daili));
		// chengxing_status 1 gives the _active drawable, while yinghangka_status 0 just below
		// gives _normal.
		assertEquals(R.drawable.chengxin_logo_btn_active, icon(R.id.chengxing));
		assertEquals(R.drawable.yinghangka_logo_btn_normal, icon(R.id.yinghangka));

		Intent identity = open(R.id.shiming);
		assertEquals(JaltarenIdentity.class.getName(), identity.getComponent().getClassName());
		assertEquals("-2", identity.getStringExtra("flag"));
		Intent shop = open(R.id.dianpu);
		assertEquals(JaltarenShopRenZheng.class.getName(), shop.getComponent().getClassName());
		// The shop row passes "-1" while the identity row passed "-2" in the same run, so each row
		// sends its own flag.
		assertEquals("-1", shop.getStringExtra("flag"));
		Intent agent = open(R.id.daili);
		assertEquals(DailiRenzhengSucces.class.getName(), agent.getComponent().getClassName());
		assertEquals("JT6688", agent.getStringExtra("code"));
		assertEquals("36", agent.getStringExtra("id_num"));

		centre.findViewById(R.id.qq).performClick();
		IntentForResult qq = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(QQEdit.class.getName(), qq.intent.getComponent().getClassName());
		// The QQ status 0 set above travels as the string "0".
		assertEquals("0", qq.intent.getStringExtra("qq"));
		assertEquals(1, qq.requestCode);
		centre.findViewById(R.id.chengxing).performClick();
		IntentForResult deposit = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(HonestProject.class.getName(), deposit.intent.getComponent().getClassName());
		// The deposit status 1 set above travels as "1" under the key bzj.
		assertEquals("1", deposit.intent.getStringExtra("bzj"));
		assertEquals(2, deposit.requestCode);
		assertEquals(MyBankCard.class.getName(), open(R.id.yinghangka).getComponent().getClassName());
	}
}
