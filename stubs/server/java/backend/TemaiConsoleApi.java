package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the backend of the 优品特卖 console (stubs/data/temaiConsole.json): the shop's share info ("shops"
 * by uid), the supply market's goods ("market", with its header) and banners, the goods each merchant agents
 * ("agents" by uid and rp_iid, status 2 on the shelf or 1 off it) and the shop's staff ("staff" by uid).
 * Agenting a market's goods needs a verified merchant: one whose "certified" purchase a test has set paid.
 */
public class TemaiConsoleApi extends Api {

	/** An agent good's days on the shelf before its 下架时间. */
	private static final long SHELF_DAYS = 30;

	@Override
	protected void routes() {
		// http://b.m.shopapp.example/store/store_start_shop_info/access_token/<t>/: RpTemaiMode's share info
		on("/store/store_start_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject shop = q.uid() == null ? null : find(data().getAsJsonArray("shops"), "uid", q.uid());
				if (shop == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("data", shop);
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
				if (find(data().getAsJsonArray("market"), "rp_iid", iid) == null)
					return refuse("商品不存在");
				if (agent(uid, iid) != null)
					return refuse("您已代理过该商品");
				JsonObject agent = new JsonObject();
				agent.addProperty("uid", uid);
				agent.addProperty("rp_iid", iid);
				agent.addProperty("status", "2");
				agent.addProperty("time", new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(System.currentTimeMillis() + SHELF_DAYS * 24 * 3600 * 1000)));
				agent.addProperty("is_sold", "0");
				data().getAsJsonArray("agents").add(agent);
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
				JsonObject shop = find(data().getAsJsonArray("shops"), "uid", uid);
				JsonArray list = new JsonArray();
				int[] counts = new int[3];
				for (JsonElement each : data().getAsJsonArray("agents")) {
					JsonObject agent = each.getAsJsonObject();
					if (!uid.equals(agent.get("uid").getAsString()))
						continue;
					counts[agent.get("status").getAsInt()]++;
					if (!agent.get("status").getAsString().equals(q.param("type")))
						continue;
					JsonObject good = find(data().getAsJsonArray("market"), "rp_iid", agent.get("rp_iid").getAsString())
							.deepCopy();
					for (String key : new String[] { "status", "time", "is_sold" })
						good.add(key, agent.get(key));
					good.addProperty("rp_uid", uid);
					good.addProperty("rp_nick", shop == null ? "" : shop.get("rp_nick").getAsString());
					list.add(good);
				}
				JsonObject answer = ok();
				answer.addProperty("num1", counts[1]);
				answer.addProperty("num2", counts[2]);
				answer.add("data", list);
				return answer;
			}
		});
		// http://api.store.example/store/store_update_agent_status/access_token/<t>/rp_iid/<id>/code/<1 off|2 on|3 delete>
		on("/store/store_update_agent_status", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject agent = agent(uid, q.param("rp_iid"));
				String code = q.param("code");
				if (agent == null)
					return refuse("商品不存在");
				if ("3".equals(code))
					data().getAsJsonArray("agents").remove(agent);
				else if ("1".equals(code) || "2".equals(code))
					agent.addProperty("status", code);
				else
					return refuse("操作有误");
				return ok();
			}
		});
		// http://b.m.shop.example/store/store_staff/access_token/<t>: BusinessStaff
		on("/store/store_staff", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray item = new JsonArray();
				for (JsonElement staff : data().getAsJsonArray("staff"))
					if (uid.equals(staff.getAsJsonObject().get("uid").getAsString()))
						item.add(staff);
				JsonObject answer = ok();
				answer.add("item", item);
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
				for (JsonElement staff : data().getAsJsonArray("staff"))
					if (uid.equals(staff.getAsJsonObject().get("uid").getAsString())
							&& phone.equals(staff.getAsJsonObject().get("phone").getAsString()))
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

	/** uid's agent record of the market's goods iid, on or off the shelf; null when uid doesn't agent it. */
	private JsonObject agent(String uid, String iid) {
		for (JsonElement each : data().getAsJsonArray("agents")) {
			JsonObject agent = each.getAsJsonObject();
			if (uid.equals(agent.get("uid").getAsString()) && agent.get("rp_iid").getAsString().equals(iid))
				return agent;
		}
		return null;
	}
}
