package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the backend's shop dashboard (stubs/data/dashboard.json): the (Taobao) shops ("shops": nick, the
 * shop account's phone, details, and uid, the merchant who has bound it, "" for none; every area reads the bound
 * shop here) and the counters of the merchant's sign-ups (the signup area's), the monthly sign-up quota ("meals":
 * the free chances and the records of those used, which every sign-up form takes from) and the plans that add to
 * it, payment orders, the good-faith deposit, the check of a business agent (the signup area's recommenders),
 * the "more data" conditions, item and shop flows, and the VIP and verified-merchant offers. Every purchase (the
 * deposit "deposit", VIP "vip", verified merchant "certified", an order "order/<orderid>") is unpaid unless a test
 * has set it paid; a paid order's plan adds its sign-ups to the quota.
 */
public class DashboardApi extends Api {

	/** The counters of get_shop_info and the sign-up status (now_status) each counts. */
	private static final String[] COUNTERS = { "shenhezhong", "1", "daishangjia", "2", "shangjia", "3", "guoqi", "6",
			"bohui", "5" };

	@Override
	protected void routes() {
		// http://api.shop.example/shop/get_shop_info/access_token/<t>: MyNewShopInfo
		on("/shop/get_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				JsonObject shop = shop(uid);
				if (shop == null)
					return unbound(uid);
				JsonObject count = new JsonObject();
				int all = 0;
				for (JsonElement signup : data("signup").getAsJsonArray("signups"))
					if (uid.equals(signup.getAsJsonObject().get("uid").getAsString()))
						all++;
				for (int i = 0; i < COUNTERS.length; i += 2) {
					int n = 0;
					for (JsonElement signup : data("signup").getAsJsonArray("signups"))
						if (uid.equals(signup.getAsJsonObject().get("uid").getAsString())
								&& COUNTERS[i + 1].equals(signup.getAsJsonObject().get("now_status").getAsString()))
							n++;
					count.addProperty(COUNTERS[i], String.valueOf(n));
				}
				count.addProperty("all", String.valueOf(all));
				JsonObject info = new JsonObject();
				for (String key : new String[] { "shop_head_pic", "shop_name", "qq_num" })
					info.add(key, shop.get(key));
				info.addProperty("bzj_ispay", paid(uid, "deposit") ? "1" : "0");
				info.addProperty("business_certifi", paid(uid, "certified") ? "1" : "0");
				int receipts = 0;
				for (JsonElement order : data().getAsJsonArray("orders"))
					if (uid.equals(order.getAsJsonObject().get("uid").getAsString())
							&& paid(uid, "order/" + order.getAsJsonObject().get("orderid").getAsString()))
						receipts++;
				JsonObject authority = new JsonObject();
				authority.addProperty("surpl_time", String.valueOf(quota(uid) - used(uid).size()));
				authority.addProperty("piao_num", String.valueOf(receipts));
				JsonObject answer = ok();
				answer.add("c_count", count);
				answer.add("shop_info", info);
				answer.add("authority", authority);
				return answer;
			}
		});
		// http://b.m.shop.example/shop/get_shop_desc/access_token/<t>: MyShopInfos
		on("/shop/get_shop_desc", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				JsonObject shop = shop(uid);
				if (shop == null)
					return unbound(uid);
				JsonArray auth = new JsonArray();
				auth.add(row("店铺名称", shop.get("shop_name").getAsString()));
				auth.add(row("掌柜", shop.get("nick").getAsString()));
				auth.add(row("信用等级", shop.get("credit").getAsString()));
				JsonArray extra = new JsonArray();
				extra.add(row("补充资料", find(data().getAsJsonArray("levels"), "uid", uid) != null ? "已提交" : "未提交"));
				extra.add(row("热拍保证金", paid(uid, "deposit") ? "已缴纳" : "未缴纳"));
				JsonObject answer = ok();
				answer.add("auth_info", auth);
				answer.addProperty("extra_info_status", 1);
				answer.add("extra_info", extra);
				return answer;
			}
		});
		// http://b.m.shop.example/shop/get_order_return_detail/access_token/<t>: MySetMeal
		on("/shop/get_order_return_detail", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject times = new JsonObject();
				times.addProperty("all", String.valueOf(quota(uid)));
				times.addProperty("surpl_time", String.valueOf(quota(uid) - used(uid).size()));
				JsonObject bond = new JsonObject();
				bond.add("is_time", times);
				JsonObject answer = ok();
				answer.add("user_bond", bond);
				answer.addProperty("status_use", used(uid).size() > 0 ? "1" : "0");
				answer.add("t_use", used(uid));
				return answer;
			}
		});
		// http://api.shopapp.example/shop/get_shop_plans/access_token/<t>: PayForTwoChance
		on("/shop/get_shop_plans", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.add("data", data().getAsJsonArray("plans"));
				return answer;
			}
		});
		// http://api.shopapp.example/pay/add_order_form/access_token/<t>/plan_id/<id>: PayForTwoChance
		on("/pay/add_order_form", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject plan = find(data().getAsJsonArray("plans"), "id", q.param("plan_id"));
				if (plan == null)
					return refuse("套餐不存在");
				long last = 0;
				for (JsonElement order : data().getAsJsonArray("orders"))
					last = Math.max(last, order.getAsJsonObject().get("orderid").getAsLong());
				JsonObject order = new JsonObject();
				order.addProperty("orderid", String.valueOf(last + 1));
				order.addProperty("uid", uid);
				order.add("plan_id", plan.get("id"));
				order.add("title", plan.get("title"));
				order.add("price", plan.get("price"));
				order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				data().getAsJsonArray("orders").add(order);
				JsonObject answer = ok();
				answer.add("orderid", order.get("orderid"));
				return answer;
			}
		});
		// http://api.shopapp.example/pay/get_order_form/access_token/<t>: PayOrderInfo
		on("/pay/get_order_form", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray list = new JsonArray();
				for (JsonElement item : data().getAsJsonArray("orders")) {
					if (!uid.equals(item.getAsJsonObject().get("uid").getAsString()))
						continue;
					JsonObject order = item.getAsJsonObject().deepCopy();
					order.remove("uid");
					order.remove("plan_id");
					order.addProperty("is_pay", paid(uid, "order/" + order.get("orderid").getAsString()) ? "1" : "0");
					list.add(order);
				}
				JsonObject answer = ok();
				answer.add("data", list);
				return answer;
			}
		});
		// http://api.shopapp.example/pay/pay_finishi_data/access_token/<t>/orderid/<id>: PayOrderInfo
		on("/pay/pay_finishi_data", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject order = find(data().getAsJsonArray("orders"), "orderid", q.param("orderid"));
				if (order == null || !uid.equals(order.get("uid").getAsString()))
					return refuse("订单不存在");
				if (!paid(uid, "order/" + q.param("orderid")))
					return refuse("订单尚未支付");
				JsonObject answer = ok();
				answer.addProperty("msg", "支付成功");
				return answer;
			}
		});
		// http://api.shopapp.example/selling/selling_checkshangwu/id/<qq>: BusinessIdenty
		on("/selling/selling_checkshangwu", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject agent = find(data("signup").getAsJsonArray("recommenders"), "qq", q.segment("id"));
				if (agent == null)
					return refuse("该QQ号不是热拍商务，请谨防受骗！");
				JsonObject answer = agent.deepCopy();
				answer.addProperty("status", 1);
				return answer;
			}
		});
		// http://api.shop.example/event/get_conditions/access_token/<t>: MoreData, SignCommit
		on("/event/get_conditions", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray conditions = conditions(uid);
				boolean met = met(conditions);
				boolean sent = find(data().getAsJsonArray("levels"), "uid", uid) != null;
				JsonObject answer = ok();
				answer.addProperty("is_allow_submit", met && !sent ? 1 : 0);
				answer.addProperty("level_msg", sent ? "资料已提交，正在审核中" : "满足以下条件即可提交资料，获得更多报名机会");
				answer.add("conditions", conditions);
				return answer;
			}
		});
		// http://api.shop.example/event/improve_level/access_token/<t>/idcard/<id>?name=<name>: MoreData
		on("/event/improve_level", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				if (!met(conditions(uid)))
					return refuse("您还不符合条件");
				if (find(data().getAsJsonArray("levels"), "uid", uid) != null)
					return refuse("资料已提交，请勿重复提交");
				String idcard = q.param("idcard"), name = q.param("name");
				if (idcard == null || !idcard.matches("\\d{17}[\\dXx]") || name == null || name.trim().isEmpty())
					return refuse("姓名或身份证号码不正确");
				JsonObject level = new JsonObject();
				level.addProperty("uid", uid);
				level.addProperty("name", name.trim());
				level.addProperty("idcard", idcard);
				data().getAsJsonArray("levels").add(level);
				JsonObject answer = ok();
				answer.addProperty("msg", "提交成功，请等待审核");
				return answer;
			}
		});
		// http://api.mallapp.example/item/get_item_rate/access_token/<t>?num_iid=<id>: FlowCheck
		on("/item/get_item_rate", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject item = find(data().getAsJsonArray("items"), "num_iid", q.param("num_iid"));
				if (item == null)
					return refuse("暂无该商品的流量信息");
				JsonObject info = new JsonObject();
				for (String key : new String[] { "rp_title", "shop_name", "rp_pic_url0", "nick" })
					info.add(key, item.get(key));
				JsonObject answer = ok();
				answer.addProperty("max_rp", max(item.getAsJsonObject("jaltaren").getAsJsonArray("pv")));
				answer.addProperty("max_tb", max(item.getAsJsonObject("taobao").getAsJsonArray("pv")));
				answer.add("item_info", info);
				answer.add("jaltaren", item.get("jaltaren"));
				answer.add("taobao", item.get("taobao"));
				return answer;
			}
		});
		// http://b.m.shop-app.example/seller/seller_shop_info/access_token/<t>: ShopFlows
		on("/seller/seller_shop_info", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject flow = find(data().getAsJsonArray("flows"), "uid", q.uid());
				JsonObject answer = flow == null ? refuse(q.uid() == null ? "请先登录" : "暂无店铺流量") : ok();
				answer.addProperty("max_num", flow == null ? "0" : max(flow.getAsJsonArray("pv")));
				if (flow != null)
					answer.add("data", flow);
				return answer;
			}
		});
		// http://shop.example/store/store_vip_buy/access_token/<t>: ShopVip
		on("/store/store_vip_buy", new Route() {
			@Override
			public Object answer(Request q) {
				return offer(q, "vip", "rp_vip", "vip");
			}
		});
		// http://b.m.storefront.example/store/store_user_identify/access_token/<t>: ShopIndentied
		on("/store/store_user_identify", new Route() {
			@Override
			public Object answer(Request q) {
				return offer(q, "identify", "auth_shop", "certified");
			}
		});
	}

	/**
	 * An offer page's data: the seeded offer, its pay pages ("url…") for this merchant, and user_info with the
	 * shop's logo and name, and under has whether the merchant has paid for what the page sells.
	 */
	private JsonObject offer(Request q, String name, String has, String what) {
		String uid = q.uid();
		JsonObject shop = shop(uid);
		if (shop == null)
			return unbound(uid);
		JsonObject offer = data().getAsJsonObject(name).deepCopy();
		pages(offer, "access_token/" + q.param("access_token") + "/");
		JsonObject user = new JsonObject();
		user.add("shop_logo", shop.get("shop_head_pic"));
		user.add("rp_nick", shop.get("shop_name"));
		user.addProperty(has, paid(uid, what) ? "1" : "0");
		offer.add("user_info", user);
		JsonObject answer = ok();
		answer.add("data", offer);
		return answer;
	}

	/** Appends the merchant's token to every pay page ("url…") of an offer. */
	private static void pages(JsonObject offer, String token) {
		for (String key : offer.keySet())
			if (offer.get(key).isJsonObject())
				pages(offer.getAsJsonObject(key), token);
			else if (key.startsWith("url"))
				offer.addProperty(key, offer.get(key).getAsString() + token);
	}

	private static JsonObject unbound(String uid) {
		return refuse(uid == null ? "请先登录" : "您还没有绑定店铺");
	}

	/** The shop bound by uid, or null. */
	private JsonObject shop(String uid) {
		return find(data().getAsJsonArray("shops"), "uid", uid);
	}

	/** This month's sign-up quota: the free chances and those of the plans of uid's paid orders. */
	int quota(String uid) {
		JsonObject meal = find(data().getAsJsonArray("meals"), "uid", uid);
		int quota = meal == null ? 0 : meal.get("free").getAsInt();
		for (JsonElement item : data().getAsJsonArray("orders")) {
			JsonObject order = item.getAsJsonObject();
			if (uid.equals(order.get("uid").getAsString()) && paid(uid, "order/" + order.get("orderid").getAsString()))
				quota += find(data().getAsJsonArray("plans"), "id", order.get("plan_id").getAsString()).get("times")
						.getAsInt();
		}
		return quota;
	}

	/** The sign-ups uid has used this month ("month", "day", "msg"), which a sign-up adds to. */
	JsonArray used(String uid) {
		JsonObject meal = find(data().getAsJsonArray("meals"), "uid", uid);
		if (meal == null) {
			meal = new JsonObject();
			meal.addProperty("uid", uid);
			meal.addProperty("free", 0);
			meal.add("used", new JsonArray());
			data().getAsJsonArray("meals").add(meal);
		}
		return meal.getAsJsonArray("used");
	}

	/** What uid must meet before sending more data: a bound shop, the deposit paid, and the seeded ones. */
	private JsonArray conditions(String uid) {
		JsonArray conditions = new JsonArray();
		conditions.add(condition("已绑定淘宝店铺", shop(uid) != null));
		conditions.add(condition("已缴纳热拍保证金", paid(uid, "deposit")));
		conditions.addAll(data().getAsJsonArray("conditions"));
		return conditions;
	}

	private static boolean met(JsonArray conditions) {
		for (JsonElement condition : conditions)
			if (condition.getAsJsonObject().get("status").getAsInt() != 1)
				return false;
		return true;
	}

	private static JsonObject row(String describe, String info) {
		JsonObject row = new JsonObject();
		row.addProperty("describe", describe);
		row.addProperty("desc_info", info);
		return row;
	}

	private static JsonObject condition(String msg, boolean met) {
		JsonObject condition = new JsonObject();
		condition.addProperty("msg", msg);
		condition.addProperty("status", met ? 1 : 0);
		return condition;
	}

	/** The largest of numbers (as strings), as the charts' top. */
	private static String max(JsonArray numbers) {
		double max = 0;
		for (JsonElement number : numbers)
			max = Math.max(max, number.getAsDouble());
		return String.valueOf(max);
	}
}
