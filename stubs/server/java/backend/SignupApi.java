package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the backend's event sign-ups (stubs/data/signup.json): the categories ("lables": id, lable, pic),
 * the business agents, whom a form names as recommender ("recommenders": id, nick, qq, wangwang, pic, permsg),
 * the sign-ups ("signups": id, uid, rp_iid, time, now_status and the {@link #FIELDS} a form sends, with lable_name)
 * and the goods kept for later ("warehouse": uid, rp_iid and the fields item/save_queue_info sends). The free
 * chances are the dashboard's quota: a new sign-up uses one (a record in the dashboard's "meals") and waits for
 * review (now_status 1); with no chance left it is answered status 3. An edit finds its sign-up by rp_iid and
 * time and sends it back to review.
 */
public class SignupApi extends Api {

	/** What a sign-up form may send, as the sign-up keeps it. */
	static final String[] FIELDS = { "rp_title", "rp_pic_url0", "lable_id", "category", "is_sold", "rp_price",
			"yijia_price_top", "rp_quantity", "start_discount", "recommend", "reasons", "qq" };

	@Override
	protected void routes() {
		// …/shop/get_shop_event_time/access_token/<t>: the free chances left this month
		on("/shop/get_shop_event_time", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("data", chance(q.uid()));
				return answer;
			}
		});
		// http://api.shop.example/event/event_get_labels
		on("/event/event_get_labels", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject answer = ok();
				answer.add("lables", data().get("lables"));
				return answer;
			}
		});
		// …/selling/selling_sw_info/access_token/<t>: the recommenders (business agents)
		on("/selling/selling_sw_info", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("data", data().get("recommenders"));
				return answer;
			}
		});
		// …/event/queue_put_c/access_token/<t>/rp_iid/…/category/…/is_sold/…/?rp_title=…: the sign-up forms
		on("/event/queue_put_c", new Route() {
			@Override
			public Object answer(Request q) {
				return signUp(q);
			}
		});
		// …/event/queue_put/access_token/<t>/rp_iid/…/lable_id/…/rp_price/…?rp_title=…: SignCommit's new one
		on("/event/queue_put", new Route() {
			@Override
			public Object answer(Request q) {
				return signUp(q);
			}
		});
		// …/event/update_event/…/time/<time>?rp_title=…: SignCommit's edit; update_event_b: MySignModify's
		Route edit = new Route() {
			@Override
			public Object answer(Request q) {
				return edit(q);
			}
		};
		on("/event/update_event", edit);
		on("/event/update_event_b", edit);
		// …/item/save_queue_info/access_token/<t>/rp_iid/<id>?rp_title=…: goods kept for a later sign-up
		on("/item/save_queue_info", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray warehouse = data().getAsJsonArray("warehouse");
				warehouse.remove(signup(warehouse, uid, q.param("rp_iid"), null));
				JsonObject item = new JsonObject();
				item.addProperty("uid", uid);
				for (String name : new String[] { "rp_iid", "rp_title", "rp_price", "rp_quantity", "category",
						"is_sold", "yijia_price_top", "rp_pic_url0" })
					item.addProperty(name, q.param(name));
				warehouse.add(item);
				return done("已保存到仓库");
			}
		});
	}

	Object signUp(Request q) {
		String uid = q.uid();
		if (uid == null)
			return refuse("请先登录");
		JsonObject signup = new JsonObject();
		for (String name : FIELDS)
			signup.addProperty(name, "");
		signup.addProperty("category", "0");
		signup.addProperty("is_sold", "1");
		signup.addProperty("yijia_price_top", "0");
		signup.addProperty("recommend", "0");
		String wrong = fill(q, signup);
		if (wrong != null)
			return refuse(wrong);
		JsonArray signups = data().getAsJsonArray("signups");
		JsonObject same = signup(signups, uid, q.param("rp_iid"), null);
		if (same != null && same.get("now_status").getAsInt() < 5)
			return refuse("该商品已报名，请勿重复提交");
		JsonObject chance = chance(uid);
		if (chance.get("surpl_time").getAsInt() <= 0) {
			JsonObject answer = refuse("本月免费报名次数已用完，完善店铺资料可获得更多报名机会");
			answer.addProperty("status", 3);
			return answer;
		}
		JsonObject used = new JsonObject();
		used.addProperty("month", new SimpleDateFormat("M月").format(new Date()));
		used.addProperty("day", new SimpleDateFormat("d日").format(new Date()));
		used.addProperty("msg", ShopGoodsApi.KINDS[ShopGoodsApi.kind(signup)] + "报名，使用1次");
		dashboard().used(uid).add(used);
		int id = 0;
		for (JsonElement each : signups)
			id = Math.max(id, each.getAsJsonObject().get("id").getAsInt());
		signup.addProperty("id", String.valueOf(id + 1));
		signup.addProperty("uid", uid);
		signup.addProperty("rp_iid", q.param("rp_iid"));
		signup.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		signup.addProperty("now_status", 1);
		signups.add(signup);
		return done("报名成功，请等待审核");
	}

	private Object edit(Request q) {
		String uid = q.uid();
		if (uid == null)
			return refuse("请先登录");
		JsonObject signup = signup(data().getAsJsonArray("signups"), uid, q.param("rp_iid"), q.param("time"));
		if (signup == null)
			return refuse("报名信息不存在");
		JsonObject changed = signup.deepCopy();
		String wrong = fill(q, changed);
		if (wrong != null)
			return refuse(wrong);
		for (Map.Entry<String, JsonElement> field : changed.entrySet())
			signup.add(field.getKey(), field.getValue());
		signup.addProperty("now_status", 1);
		return done("修改成功，请等待审核");
	}

	/** The uid's free chances this month, the dashboard's quota and what is used of it, and the bound shop's nick. */
	private JsonObject chance(String uid) {
		DashboardApi dashboard = dashboard();
		int all = dashboard.quota(uid), used = dashboard.used(uid).size();
		JsonObject shop = find(data("dashboard").getAsJsonArray("shops"), "uid", uid);
		JsonObject chance = new JsonObject();
		chance.addProperty("nick", shop == null ? "" : shop.get("nick").getAsString());
		chance.addProperty("all", String.valueOf(all));
		chance.addProperty("surpl_time", String.valueOf(all - used));
		chance.addProperty("dnum_time", String.valueOf(used));
		return chance;
	}

	/** The dashboard area, whose quota the sign-ups use. */
	private DashboardApi dashboard() {
		DashboardApi dashboard = new DashboardApi();
		dashboard.backend = backend;
		dashboard.area = "dashboard";
		return dashboard;
	}

	/** Sets the fields the request sends, then checks them: the refusal's message, or null when they do. */
	private String fill(Request q, JsonObject signup) {
		for (String name : FIELDS)
			if (q.param(name) != null)
				signup.addProperty(name, q.param(name));
		JsonObject lable = find(data().getAsJsonArray("lables"), "id", signup.get("lable_id").getAsString());
		double price = number(signup, "rp_price");
		if (signup.get("rp_title").getAsString().trim().length() == 0)
			return "请填写商品标题";
		if (lable == null)
			return "请选择商品类目";
		if (!(price > 0))
			return "请输入正确的价格";
		if (!(number(signup, "rp_quantity") >= 1))
			return "请输入正确的库存";
		if ("2".equals(signup.get("is_sold").getAsString()) && !(number(signup, "yijia_price_top") > price))
			return "区间价的最高价必须大于最低价";
		if (!(number(signup, "start_discount") > 0))
			return "请设置活动时间";
		signup.addProperty("lable_name", lable.get("lable").getAsString());
		return null;
	}

	/** The uid's entry of list for the goods rp_iid (and, unless null, of that time), or null. */
	private static JsonObject signup(JsonArray list, String uid, String rpIid, String time) {
		for (JsonElement each : list) {
			JsonObject item = each.getAsJsonObject();
			if (uid.equals(item.get("uid").getAsString()) && String.valueOf(rpIid).equals(item.get("rp_iid").getAsString())
					&& (time == null || time.equals(item.get("time").getAsString())))
				return item;
		}
		return null;
	}

	private static double number(JsonObject item, String name) {
		try {
			return Double.parseDouble(item.get(name).getAsString());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static JsonObject done(String msg) {
		JsonObject answer = ok();
		answer.addProperty("msg", msg);
		return answer;
	}
}
