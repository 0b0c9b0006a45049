package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the merchant's own shop front (stubs/data/storefront.json, "stores" by uid): opening the shop
 * (register_store_new), its settings with logo and header pictures (get/put_shop_info), its share texts
 * (store_get/put_last_share), and the ranking of shops by the friends' help their shares won ("shares").
 */
public class StorefrontApi extends Api {

	@Override
	protected void routes() {
		// http://api.shop.example/store/register_store_new/access_token/<t>/rp_nick/<nick>/name/<name>/identifi/<id>
		on("/store/register_store_new", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				if (store.get("registered").getAsBoolean())
					return refuse("您已开通微店");
				String nick = q.segment("rp_nick"), name = q.segment("name"), id = q.segment("identifi");
				if (nick == null || nick.trim().isEmpty() || name == null || name.trim().isEmpty())
					return refuse("请填写店铺名和真实姓名");
				if (id == null || !id.matches("[0-9]{17}[0-9Xx]"))
					return refuse("身份证号码有误");
				store.addProperty("rp_nick", nick);
				store.addProperty("name", name);
				store.addProperty("identifi", id);
				store.addProperty("registered", true);
				JsonObject answer = ok();
				answer.addProperty("msg", "开店成功");
				return answer;
			}
		});
		// http://b.m.storefront.example/store/get_shop_info/access_token/<t>
		on("/store/get_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				JsonObject info = new JsonObject();
				for (String key : new String[] { "rp_nick", "word", "qq", "phone", "shop_logo", "shop_sign" })
					info.add(key, store.get(key));
				JsonObject answer = ok();
				answer.add("info", info);
				return answer;
			}
		});
		// POST http://b.m.storefront.example/store/put_shop_info/access_token/<t>/word/<w>/qq/<qq>/phone/<p>,
		// multipart: file[0] the new logo, file[1] the new header picture, each optional
		on("/store/put_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				String word = q.segment("word"), qq = q.segment("qq"), phone = q.segment("phone");
				if (word == null || qq == null || phone == null)
					return refuse("请填写完整的店铺信息");
				if (!qq.matches("[0-9]{5,12}"))
					return refuse("QQ号码有误");
				store.addProperty("word", word);
				store.addProperty("qq", qq);
				store.addProperty("phone", phone);
				picture(q, store, "file[0]", "shop_logo", "logo");
				picture(q, store, "file[1]", "shop_sign", "sign");
				JsonObject answer = ok();
				answer.addProperty("msg", "保存成功");
				return answer;
			}
		});
		// http://api.shop.example/store/store_get_last_share/access_token/<t>/
		on("/store/store_get_last_share", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("imsg", store.get("imsg"));
				answer.add("smsg", store.get("smsg"));
				return answer;
			}
		});
		// http://api.shop.example/store/store_put_last_share/access_token/<t>/imsg/<shop text>/smsg/<goods text>
		on("/store/store_put_last_share", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				String imsg = q.segment("imsg"), smsg = q.segment("smsg");
				if (imsg == null || imsg.trim().isEmpty() || smsg == null || smsg.trim().isEmpty())
					return refuse("分享语不能为空");
				store.addProperty("imsg", imsg);
				store.addProperty("smsg", smsg);
				return ok();
			}
		});
		// http://b.m.shop.example/notice/share_to_show/access_token/<t>/page/1/size/100/days/7/
		on("/notice/share_to_show", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject store = store(q);
				if (store == null)
					return refuse("请先登录");
				JsonArray ranking = ranking();
				JsonObject myti = data().getAsJsonObject("banners").deepCopy();
				JsonObject mine = find(ranking, "uid", store.get("uid").getAsString());
				myti.add("s_nick", store.get("rp_nick"));
				myti.add("shop_head_pic", store.get("shop_logo"));
				myti.addProperty("row_number", mine == null ? 0 : indexOf(ranking, mine) + 1);
				myti.addProperty("times", mine == null ? 0 : mine.get("times").getAsInt());
				JsonObject answer = ok();
				answer.add("myti", myti);
				answer.add("list", rankingPage(q, ranking));
				return answer;
			}
		});
		// http://b.m.shop.example/notice/share_to_show_list/access_token/<t>/page/1/size/100/days/7/
		on("/notice/share_to_show_list", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray list = rankingPage(q, ranking());
				if (list.size() == 0)
					return refuse("暂无数据");
				JsonObject answer = ok();
				answer.add("list", list);
				return answer;
			}
		});
	}

	/** The signed-in merchant's shop, a blank one not yet opened if the merchant has none; null for a bad token. */
	private JsonObject store(Request q) {
		String uid = q.uid();
		if (uid == null)
			return null;
		JsonObject store = find(data().getAsJsonArray("stores"), "uid", uid);
		if (store == null) {
			store = new JsonObject();
			store.addProperty("uid", uid);
			store.addProperty("registered", false);
			for (String key : new String[] { "rp_nick", "name", "identifi", "word", "qq", "phone", "shop_logo",
					"shop_sign", "imsg", "smsg" })
				store.addProperty(key, "");
			data().getAsJsonArray("stores").add(store);
		}
		return store;
	}

	/** Keeps an uploaded picture: the shop's field now names a new picture URL, which the stand-in serves. */
	private void picture(Request q, JsonObject store, String part, String field, String name) {
		byte[] file = q.file(part);
		if (file != null && file.length > 0)
			store.addProperty(field, "http://b.m.storefront.example/pic/" + store.get("uid").getAsString() + "/" + name
					+ "_" + Integer.toHexString(Arrays.hashCode(file)) + ".png");
	}

	/** The shops by the help their shares won, most first; a shop that has opened shows its own name and logo. */
	private JsonArray ranking() {
		List<JsonObject> shops = new ArrayList<JsonObject>();
		for (JsonElement share : data().getAsJsonArray("shares")) {
			JsonObject shop = share.getAsJsonObject().deepCopy();
			JsonObject store = find(data().getAsJsonArray("stores"), "uid", shop.get("uid").getAsString());
			if (store != null) {
				shop.add("s_nick", store.get("rp_nick"));
				shop.add("shop_head_pic", store.get("shop_logo"));
			}
			shops.add(shop);
		}
		Collections.sort(shops, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("times").getAsInt() - a.get("times").getAsInt();
			}
		});
		JsonArray ranking = new JsonArray();
		for (JsonObject shop : shops)
			ranking.add(shop);
		return ranking;
	}

	private static JsonArray rankingPage(Request q, JsonArray ranking) {
		return page(ranking, Integer.parseInt(q.segment("page")), Integer.parseInt(q.segment("size")));
	}

	private static int indexOf(JsonArray list, JsonObject item) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == item)
				return i;
		return -1;
	}
}
