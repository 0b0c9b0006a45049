package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for what the main screen asks the backend (stubs/data/mainScreen.json): the shop home's
 * manage_shops (status 1 with a bound shop, 2 without: the dashboard's shop, the storefront's shop front, the
 * certifications, the account's phone, the deposit and certified-merchant purchases, the bank cards and the
 * number of the merchant's news), binding the shop account of a phone (the dashboard's shop of that phone) with
 * a code (no SMS is sent; the code issued is kept and checked), the feedback board, and the update packages that
 * the alert service's notice leads to (the notice itself, load_alert, is answered by HomePagesApi).
 */
public class MainScreenApi extends Api {

	private final Random random = new Random();

	@Override
	protected void routes() {
		// http://b.m.shopmall.example/activity/manage_shops/access_token/<token>/
		on("/activity/manage_shops", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject shop = find(data("dashboard").getAsJsonArray("shops"), "uid", uid);
				JsonObject store = find(data("storefront").getAsJsonArray("stores"), "uid", uid);
				JsonObject answer = new JsonObject();
				answer.addProperty("status", shop != null ? 1 : 2);
				answer.add("kefuqq", data().get("kefuqq"));
				answer.addProperty("rmyshop", store != null && store.get("registered").getAsBoolean() ? "1" : "0");
				for (String key : new String[] { "identifi", "rp_nick", "name" })
					answer.addProperty(key, store == null ? "" : store.get(key).getAsString());
				JsonObject head = new JsonObject();
				head.addProperty("shop_head_pic", shop == null ? "" : shop.get("shop_head_pic").getAsString());
				head.addProperty("rp_uid", uid);
				head.addProperty("nick", shop == null ? "" : shop.get("nick").getAsString());
				answer.add("shop", head);
				JsonObject certified = find(data("certification").getAsJsonArray("merchants"), "uid", uid);
				JsonObject nwd = new JsonObject();
				for (String[] key : new String[][] { { "identify", "identify" }, { "shop", "shop" },
						{ "code", "code_status" }, { "heto", "heto" } })
					nwd.addProperty(key[0], certified == null ? -2 : certified.get(key[1]).getAsInt());
				nwd.add("rp_phone", find(data("account").getAsJsonArray("merchants"), "uid", uid).get("phone"));
				answer.add("nwd", nwd);
				JsonArray news = data("messages").getAsJsonObject("news").getAsJsonArray(uid);
				JsonObject authority = new JsonObject();
				authority.addProperty("news", String.valueOf(news == null ? 0 : news.size()));
				authority.addProperty("qq", certified == null || "0".equals(certified.get("qq").getAsString()) ? 0 : 1);
				authority.addProperty("business_certifi", paid(uid, "certified") ? "1" : "0");
				authority.addProperty("bzj_ispay", paid(uid, "deposit") ? 1 : 0);
				authority.addProperty("bank_bond", find(data("bankCard").getAsJsonArray("cards"), "uid", uid) != null ? 1 : 0);
				answer.add("authority", authority);
				return answer;
			}
		});
		// http://api.example/shop/bind_shop_code/access_token/<token>/phone/<phone>
		on("/shop/bind_shop_code", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String phone = q.param("phone");
				if (phone == null || !phone.matches("1\\d{10}"))
					return refuse("请输入正确的手机号！");
				JsonArray codes = data().getAsJsonArray("codes");
				codes.remove(find(codes, "uid", q.uid()));
				JsonObject code = new JsonObject();
				code.addProperty("uid", q.uid());
				code.addProperty("phone", phone);
				code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
				codes.add(code);
				JsonObject answer = ok();
				answer.addProperty("msg", "验证码已发送，请注意查收！");
				return answer;
			}
		});
		// http://api.example/shop/bind_shop_phone/access_token/<token>/phone/<phone>/code/<code>
		on("/shop/bind_shop_phone", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray codes = data().getAsJsonArray("codes");
				JsonObject issued = find(codes, "uid", q.uid());
				if (issued == null || !issued.get("phone").getAsString().equals(q.param("phone"))
						|| !issued.get("code").getAsString().equals(q.param("code")))
					return refuse("验证码错误！");
				JsonObject shop = find(data("dashboard").getAsJsonArray("shops"), "phone", q.param("phone"));
				if (shop == null)
					return refuse("您还没有店铺！");
				if (!shop.get("uid").getAsString().isEmpty() && !shop.get("uid").getAsString().equals(q.uid()))
					return refuse("该店铺已被其他账号绑定");
				codes.remove(issued);
				shop.addProperty("uid", q.uid());
				JsonObject answer = ok();
				answer.addProperty("msg", "绑定成功！");
				return answer;
			}
		});
		// https://b.m.shop.example/notice/messageboard_customer_put/access_token/<token>/msg/<message>
		on("/notice/messageboard_customer_put", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String msg = q.param("msg");
				if (msg == null || msg.trim().length() == 0)
					return refuse("请输入您反馈的内容！");
				JsonObject entry = new JsonObject();
				entry.addProperty("uid", q.uid());
				entry.addProperty("msg", msg);
				data().getAsJsonArray("feedback").add(entry);
				JsonObject answer = ok();
				answer.addProperty("msg", "提交成功，感谢您的宝贵意见！");
				return answer;
			}
		});
		// http://cloud.alerts.example/download/<file>: the package, a zip with its version
		on("/download", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject pack = find(data().getAsJsonArray("packages"), "file",
						q.path.substring(q.path.lastIndexOf('/') + 1));
				if (pack == null)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					ZipOutputStream zip = new ZipOutputStream(out);
					zip.putNextEntry(new ZipEntry("version.properties"));
					zip.write(("versionCode=" + pack.get("version_code").getAsInt() + "\nversionName="
							+ pack.get("version_name").getAsString() + "\n").getBytes("UTF-8"));
					zip.close();
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				return out.toByteArray();
			}
		});
	}
}
