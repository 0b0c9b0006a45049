package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the scanner's requests (CaptureActivity, stubs/data/saoma.json): which goods a scanned code
 * stands for ("codes" → "items", each in a shop by its nick, one of the dashboard's "shops", whose uid is the
 * merchant who has bound it) and the goods merchants have taken in by scanning ("goods", each with its rp_iid).
 * client_saoma answers status 1 for goods of the merchant's own shop, 2 for a shop nobody has bound yet and
 * 0 otherwise; its url gives the goods' details, which the app posts on to its jurl, which binds the shop
 * where it is unbound and takes the goods in.
 */
public class SaomaApi extends Api {

	@Override
	protected void routes() {
		// http://api.example/item/client_saoma/access_token/<token>/?ma=<code>
		on("/item/client_saoma", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject answer = refuse("未识别的商品码");
				answer.addProperty("url", "");
				answer.addProperty("jurl", "");
				String uid = q.uid();
				if (uid == null) {
					answer.addProperty("msg", "请先登录");
					return answer;
				}
				JsonObject item = item(q.field("ma"));
				if (item == null)
					return answer;
				String nick = item.get("nick").getAsString();
				String owner = shop(nick).get("uid").getAsString();
				if (!owner.isEmpty() && !owner.equals(uid)) {
					answer.addProperty("msg", "该商品所在的店铺已被其他账号绑定");
					return answer;
				}
				String numIid = item.get("num_iid").getAsString();
				answer.addProperty("status", owner.isEmpty() ? 2 : 1);
				answer.addProperty("msg", owner.isEmpty() ? "该商品所在的店铺尚未绑定" : "获取成功");
				answer.addProperty("num_iid", numIid);
				answer.addProperty("nick", nick);
				answer.addProperty("url", "http://api.example/item/saoma_item_info/num_iid/" + numIid);
				answer.addProperty("jurl", "http://api.example/item/saoma_add_item/access_token/" + q.param("access_token"));
				return answer;
			}
		});
		// the url above: the goods' details, ret SUCCESS when they exist
		on("/item/saoma_item_info", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject item = find(data().getAsJsonArray("items"), "num_iid", q.param("num_iid"));
				JsonObject answer = new JsonObject();
				answer.addProperty("ret", item == null ? "FAIL_BIZ_ITEM_NOT_FOUND::宝贝不存在" : "SUCCESS::调用成功");
				if (item != null)
					answer.add("data", item.deepCopy());
				return answer;
			}
		});
		// the jurl above, posted data=<the details' answer>: binds an unbound shop and takes the goods in
		on("/item/saoma_add_item", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject item;
				try {
					String numIid = JsonParser.parseString(q.field("data")).getAsJsonObject().getAsJsonObject("data")
							.get("num_iid").getAsString();
					item = find(data().getAsJsonArray("items"), "num_iid", numIid);
				} catch (RuntimeException e) {
					item = null;
				}
				if (item == null)
					return refuse("宝贝不存在");
				JsonObject shop = shop(item.get("nick").getAsString());
				String owner = shop.get("uid").getAsString();
				if (!owner.isEmpty() && !owner.equals(uid))
					return refuse("该商品所在的店铺已被其他账号绑定");
				shop.addProperty("uid", uid);
				JsonObject goods = null;
				JsonArray all = data().getAsJsonArray("goods");
				for (int i = 0; i < all.size(); i++) {
					JsonObject one = all.get(i).getAsJsonObject();
					if (one.get("uid").getAsString().equals(uid) && one.get("num_iid").equals(item.get("num_iid")))
						goods = one;
				}
				if (goods == null) {
					goods = new JsonObject();
					goods.addProperty("rp_iid", String.valueOf(100001 + all.size()));
					goods.addProperty("uid", uid);
					goods.add("num_iid", item.get("num_iid"));
					all.add(goods);
				}
				JsonObject info = new JsonObject();
				JsonArray pics = item.getAsJsonArray("pics");
				for (int i = 0; i < 5; i++)
					info.addProperty("rp_pic_url" + i, i < pics.size() ? pics.get(i).getAsString() : "");
				info.add("rp_title", item.get("title"));
				info.add("rp_price", item.get("price"));
				info.add("rp_quantity", item.get("quantity"));
				info.add("rp_iid", goods.get("rp_iid"));
				JsonObject answer = ok();
				answer.addProperty("msg", "获取成功");
				answer.addProperty("show", "1");
				answer.add("data", info);
				return answer;
			}
		});
		// http://api.example/item/saoma_to_numiid/access_token/<token>/?ma=<code>
		on("/item/saoma_to_numiid", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject item = item(q.field("ma"));
				if (item == null)
					return refuse("未识别的商品码");
				JsonObject answer = ok();
				answer.add("num_iid", item.get("num_iid"));
				return answer;
			}
		});
	}

	/** The dashboard's shop of that nick; its uid is the merchant who has bound it, "" for none. */
	private JsonObject shop(String nick) {
		return find(data("dashboard").getAsJsonArray("shops"), "nick", nick);
	}

	/** The goods a scanned code stands for, or null. */
	private JsonObject item(String code) {
		JsonObject known = find(data().getAsJsonArray("codes"), "ma", code);
		return known == null ? null : find(data().getAsJsonArray("items"), "num_iid", known.get("num_iid").getAsString());
	}
}
