package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for what the home pages (ShopPages, ShopItems) ask (stubs/data/homePages.json): the update alert
 * of an app, also LeftSlidingContent's (its "YOUR_ALERT_APP_ID" alert names pictures) ("alerts": app_id, the latest version and the dialog's texts) and whether the merchant still owes
 * the deposit.
 */
public class HomePagesApi extends Api {

	@Override
	protected void routes() {
		// http://cloud.update-service.example/load_alert/alert_api.php?app_id=…&app_oid=…&app_version=…&app_channel=…
		on("/load_alert/alert_api.php", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject alert = find(data().getAsJsonArray("alerts"), "app_id", q.field("app_id"));
				JsonObject answer = new JsonObject();
				int version;
				try {
					version = Integer.parseInt(q.field("app_version"));
				} catch (NumberFormatException e) {
					version = 0;
				}
				if (alert == null || version >= alert.get("version").getAsInt()) {
					answer.addProperty("is_open", 0);
					answer.addProperty("url", "");
					return answer;
				}
				for (String key : alert.keySet())
					if (!key.equals("app_id") && !key.equals("version"))
						answer.add(key, alert.get(key));
				answer.addProperty("is_open", 1);
				return answer;
			}
		});
		// http://b.m.shop-app.example/pay/get_is_pay/access_token/<token>: status 1 while the deposit is unpaid
		on("/pay/get_is_pay", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject answer = new JsonObject();
				answer.addProperty("status", paid(uid, "deposit") ? 0 : 1);
				return answer;
			}
		});
	}
}
