package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the backend's merchant accounts (stubs/data/account.json, "merchants": uid, phone, password):
 * the sign-in that shopLogin sends, a path that DeviceInfo.getPath ends, and the token check WelcomePage calls.
 */
public class AccountApi extends Api {

	@Override
	protected void routes() {
		// https://m.shop.example/user/user_login_api/appkey/…/phone/<phone>/password/<password>/…
		on("/user/user_login_api", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject merchant = find(data().getAsJsonArray("merchants"), "phone", q.param("phone"));
				if (merchant == null || !merchant.get("password").getAsString().equals(q.param("password")))
					return refuse("手机号或密码错误");
				JsonObject answer = ok();
				answer.addProperty("msg", "登录成功");
				answer.addProperty("uid", merchant.get("uid").getAsString());
				answer.addProperty("access_token", issueToken(merchant.get("uid").getAsString()));
				return answer;
			}
		});
		// https://m.shop.example/user/user_info_api/access_token/<token>
		on("/user/user_info_api", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject answer = new JsonObject();
				answer.addProperty("is_login", q.uid() != null);
				return answer;
			}
		});
	}
}
