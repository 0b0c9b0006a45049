package com.jaltaren.shop;

import android.content.Intent;

/**
 * A payment page (extra "path") under extra "title". Extra "where" says what the page is for,
 * and so where leaving it goes: "shop" (joining the deposit plan from the shop) opens the shop
 * page again, loaded anew so that it shows the deposit; "exit" (unsubscribing) and "dismiss"
 * (taking the unsubscription back) go back to the screen below.
 */
public class JaltarenPayWebview extends BusMesItemActivity {

	@Override
	protected String getPath() {
		return getIntent().getStringExtra("path");
	}

	@Override
	public void finish() {
		// Only "shop" reopens MyNewShopInfo. CLEAR_TOP drops the screens above an existing shop
		// page.
		if ("shop".equals(getIntent().getStringExtra("where"))) {
			Intent shop = new Intent(this, MyNewShopInfo.class);
			shop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(shop);
		}
		// Runs for every "where", so the payment page always closes.
		super.finish();
	}
}
