package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the backend of the 优品特卖 console (stubs/data/temaiConsole.json): the shop's share info (the
 * storefront area's store and the shop's page), the supply market's goods ("market", with its "header") and
 * "banners", the goods a merchant agents and the shop's "staff" (by uid). Agenting copies a market's goods into
 * the shop's goods (the shopGoods area, where store_update_agent_status takes it off or puts it on the shelf or
 * deletes it); the agent goods are the shop's goods of the market. Only a verified merchant, one whose "certified"
 * purchase a test has set paid, may agent.
 */
public class TemaiConsoleApi extends Api {

	/** The shop's page, the link its share points to. */
	private static final String SHOP_PAGE = "http://b.m.shopapp.example/wd/user/id/";
	/** An agent good's days on the shelf before its 下架时间. */
	private static final long SHELF_DAYS = 30;

	@Override
	protected void routes() {
		// http://b.m.shopapp.example/store/store_start_shop_info/access_token/<t>/: RpTemaiMode's share info
		on("/store/store_start_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject store = find(data("storefront").getAsJsonArray("stores"), "uid", uid);
				if (store == null)
					return refuse("您还没有开店");
				JsonObject info = new JsonObject();
				for (String key : new String[] { "rp_nick", "shop_logo", "word" })
					info.add(key, store.get(key));
				info.addProperty("url", SHOP_PAGE + uid);
				JsonObject answer = ok();
				answer.add("data", info);
				return answer;
			}
		});
		// http://b.m.shop.example/store/store_market/access_token/<t>/size/20/page/<n>
		on("/store/store_market", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray goods = new JsonArray();
				for (JsonElement each : page(data().getAsJsonArray("market"), Integer.parseInt(q.param("page")),
						Integer.parseInt(q.param("size")))) {
					JsonObject good = each.getAsJsonObject().deepCopy();
					good.addProperty("is_stock", agent(q.uid(), good.get("rp_iid").getAsString()) == null ? "0" : "1");
					goods.add(good);
				}
				JsonObject item = new JsonObject();
				item.add("header", data().get("header"));
				item.add("item", goods);
				JsonObject answer = ok();
				answer.add("item", item);
				return answer;
			}
		});
		// http://b.m.shop.example/store/store_banner/access_token/<t>/
		on("/store/store_banner", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("data", data().get("banners"));
				return answer;
			}
		});
		// http://b.m.shop.example/store/store_agentBtn/access_token/<t>/rp_iid/<id>: 我来代理
		on("/store/store_agentBtn", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				if (!paid(uid, "certified"))
					return refuse("只有认证商家才能代理商品，马上开通认证商家吧！");
				String iid = q.param("rp_iid");
				JsonObject market = find(data().getAsJsonArray("market"), "rp_iid", iid);
				if (market == null)
					return refuse("商品不存在");
				if (agent(uid, iid) != null)
					return refuse("您已代理过该商品");
				JsonObject goods = new JsonObject();
				goods.addProperty("uid", uid);
				goods.addProperty("rp_iid", iid);
				goods.addProperty("num_iid", "");
				goods.add("rp_title", market.get("title"));
				goods.add("rp_price", market.get("price"));
				goods.add("rp_quantity", market.get("quantity"));
				goods.addProperty("rp_sold", "0");
				goods.add("rp_pic_url0", market.get("img"));
				goods.addProperty("c_time", String.valueOf(System.currentTimeMillis() / 1000));
				goods.addProperty("onsale", "1");
				data("shopGoods").getAsJsonArray("goods").add(goods);
				return ok();
			}
		});
		// http://api.store.example/store/store_agent_items/access_token/<t>/type/<2 on the shelf|1 off it>
		on("/store/store_agent_items", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject store = find(data("storefront").getAsJsonArray("stores"), "uid", uid);
				JsonArray list = new JsonArray();
				int[] counts = new int[3];
				for (JsonElement each : data("shopGoods").getAsJsonArray("goods")) {
					JsonObject goods = each.getAsJsonObject();
					JsonObject market = find(data().getAsJsonArray("market"), "rp_iid", goods.get("rp_iid").getAsString());
					if (market == null || !uid.equals(goods.get("uid").getAsString()) || goods.has("deleted"))
						continue;
					String status = "1".equals(goods.get("onsale").getAsString()) ? "2" : "1";
					counts[Integer.parseInt(status)]++;
					if (!status.equals(q.param("type")))
						continue;
					JsonObject good = market.deepCopy();
					good.addProperty("status", status);
					good.addProperty("time", new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date((goods.get("c_time").getAsLong() + SHELF_DAYS * 24 * 3600) * 1000)));
					good.add("is_sold", goods.get("rp_sold"));
					good.addProperty("rp_uid", uid);
					good.addProperty("rp_nick", store == null ? "" : store.get("rp_nick").getAsString());
					list.add(good);
				}
				JsonObject answer = ok();
				answer.addProperty("num1", counts[1]);
				answer.addProperty("num2", counts[2]);
				answer.add("data", list);
				return answer;
			}
		});
		// http://b.m.shop.example/store/store_staff/access_token/<t>: BusinessStaff
		on("/store/store_staff", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("item", staff(uid));
				return answer;
			}
		});
		// http://b.m.shop.example/store/store_staff_add/access_token/<t>/name/<name>/phone/<phone>
		on("/store/store_staff_add", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				String name = q.param("name"), phone = q.param("phone");
				if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("1[0-9]{10}"))
					return refuse("请填写店员的姓名和正确的手机号");
				if (find(staff(uid), "phone", phone) != null)
					return refuse("该手机号已是店员");
				JsonObject staff = new JsonObject();
				staff.addProperty("uid", uid);
				staff.addProperty("name", name.trim());
				staff.addProperty("phone", phone);
				data().getAsJsonArray("staff").add(staff);
				JsonObject answer = ok();
				answer.addProperty("msg", "添加成功");
				return answer;
			}
		});
	}

	/** The staff of uid's shop. */
	private JsonArray staff(String uid) {
		JsonArray list = new JsonArray();
		for (JsonElement staff : data().getAsJsonArray("staff"))
			if (uid.equals(staff.getAsJsonObject().get("uid").getAsString()))
				list.add(staff);
		return list;
	}

	/** uid's goods in the shop copied from the market's goods iid, on or off the shelf; null when uid doesn't agent it. */
	private JsonObject agent(String uid, String iid) {
		for (JsonElement each : data("shopGoods").getAsJsonArray("goods")) {
			JsonObject goods = each.getAsJsonObject();
			if (uid.equals(goods.get("uid").getAsString()) && goods.get("rp_iid").getAsString().equals(iid)
					&& !goods.has("deleted"))
				return goods;
		}
		return null;
	}
}
