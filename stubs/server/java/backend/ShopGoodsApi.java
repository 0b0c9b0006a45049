package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the lists of the shop's goods and of its sign-ups (stubs/data/shopGoods.json). The shop's goods
 * ("goods": uid, rp_iid, num_iid, rp_title, rp_price, rp_quantity, rp_sold, rp_pic_url0, c_time, onsale "1"|"0",
 * deleted) are the seeded ones, those OneKeyMove has put into the shop (signWizards' "shopItems") and those the
 * merchant has taken in by scanning (saoma's "goods"), which join on the first read; a bound shop (the
 * dashboard's "shops") is needed. The sign-ups are the signup area's; their
 * review steps after the submission are "reviews" (rp_iid, time, status_code, check_time, reason). Sign-ups on
 * the shelf, with the seeded "deals" (cid, kind: the sign-up's category, 1 九块九 or 2 超值购), are the deal lists.
 */
public class ShopGoodsApi extends Api {

	/** A sign-up's now_status: its name and what its review step says. */
	private static final String[] STATES = { "", "审核中", "待上架", "已上架", "已下架", "驳回", "已结束" };
	private static final String[] STEPS = { "", "商品已提交，等待审核", "审核通过，等待上架", "商品已上架", "商品已下架", "审核未通过",
			"活动已结束" };
	/** A sign-up's category: the way it was signed up. */
	static final String[] KINDS = { "店铺报名", "九块九", "超值购", "聚折扣", "热拍特卖" };

	@Override
	protected void routes() {
		// http://b.m.shop.example/activity/select_event/access_token/<t>/page_num/1/page_size/10000/1?satus=<0 all|now_status>
		on("/activity/select_event", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray items = new JsonArray();
				for (JsonObject signup : signups(uid)) {
					String status = signup.get("now_status").getAsString();
					if (!"0".equals(q.field("satus")) && !status.equals(q.field("satus")))
						continue;
					JsonObject item = fields(signup, "rp_iid", "rp_pic_url0", "rp_title", "time", "lable_id", "lable_name");
					item.addProperty("start_discount", date(signup.get("start_discount"), "yyyy-MM-dd"));
					item.addProperty("put_style", KINDS[kind(signup)]);
					item.addProperty("c_name", STATES[signup.get("now_status").getAsInt()]);
					item.addProperty("c_satus", status);
					item.addProperty("num_iid", goods(uid, signup).get("num_iid").getAsString());
					item.addProperty("is_chaozhigou", kind(signup) == 2 ? "1" : "0");
					item.addProperty("is_jaltaren_pay", paid(uid, "deposit") ? "1" : "0");
					items.add(item);
				}
				JsonObject answer = ok();
				answer.add("items", items);
				return answer;
			}
		});
		// http://api.shop.example/activity/detail_event/access_token/<t>/rp_iid/<id>/time/<time>: the detail's
		// now_status, item and e_msgs; event/get_event_msgs: ZheKou's is_allow_fix and msgs
		Route history = new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject signup = signup(q);
				if (signup == null)
					return refuse(q.uid() == null ? "请先登录" : "报名信息不存在");
				JsonArray msgs = new JsonArray();
				for (JsonObject step : steps(signup)) {
					step.add("rp_iid", signup.get("rp_iid"));
					step.add("reason_test", step.get("reason"));
					msgs.add(step);
				}
				JsonObject answer = ok();
				answer.add("now_status", signup.get("now_status"));
				answer.add("item", fields(signup, "rp_pic_url0", "rp_title", "is_sold", "category", "rp_price",
						"yijia_price_top", "rp_quantity", "start_discount", "lable_name", "lable_id", "rp_iid", "time"));
				answer.add("e_msgs", msgs);
				answer.addProperty("is_allow_fix", allowFix(signup));
				answer.add("msgs", msgs);
				return answer;
			}
		};
		on("/activity/detail_event", history);
		on("/event/get_event_msgs", history);
		// …/activity/delete_event/…/rp_iid/<id>/time/<time> (MyNewShopOrderInfo, its detail); event/del_event: ZheKou's
		Route delete = new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject signup = signup(q);
				if (signup == null)
					return refuse(q.uid() == null ? "请先登录" : "报名信息不存在");
				if (signup.get("now_status").getAsInt() == 3)
					return refuse("商品已上架，不能删除");
				data("signup").getAsJsonArray("signups").remove(signup);
				return done("删除成功");
			}
		};
		on("/activity/delete_event", delete);
		on("/event/del_event", delete);
		// https://b.m.shop.example/event/get_event_items/access_token/<t>/page_num/1/page_size/1000/order/desc
		on("/event/get_event_items", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				JsonObject unbound = unbound(uid);
				if (unbound != null)
					return unbound;
				JsonArray items = new JsonArray();
				for (JsonObject signup : signups(uid)) {
					JsonObject item = fields(signup, "rp_pic_url0", "rp_title", "time", "rp_quantity", "rp_price",
							"rp_iid", "lable_id", "lable_name", "start_discount");
					JsonObject goods = goods(uid, signup);
					item.add("rp_sold", goods.get("rp_sold"));
					item.add("num_iid", goods.get("num_iid"));
					item.addProperty("status_msg", STATES[signup.get("now_status").getAsInt()]);
					item.addProperty("rp_sub_date", date(signup.get("time"), "yyyy-MM-dd"));
					item.addProperty("is_allow_fix", allowFix(signup));
					items.add(item);
				}
				if (items.size() == 0)
					return refuse("你还未报名商品");
				JsonObject answer = ok();
				answer.add("items", items);
				return answer;
			}
		});
		// http(s)://…/shop/get_shop_items/access_token/<t>/page_num/1/page_size/<n>/order/desc: ChaoZhiGou, JiuKuaiJiu
		on("/shop/get_shop_items", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				JsonObject answer = unbound(uid);
				if (answer != null)
					return answer;
				JsonArray items = new JsonArray();
				for (JsonObject goods : goods(uid)) {
					JsonObject item = fields(goods, "rp_pic_url0", "rp_title", "rp_sold", "rp_quantity", "num_iid",
							"rp_price", "rp_iid");
					item.addProperty("c_time", date(goods.get("c_time"), "yyyy-MM-dd"));
					items.add(item);
				}
				answer = items.size() == 0 ? refuse("店铺中还没有商品，扫码添加吧") : done("获取成功");
				answer.add("shop_info", fields(find(data("dashboard").getAsJsonArray("shops"), "uid", uid), "shop_name",
						"nick", "time", "shop_head_pic"));
				answer.add("items", items);
				return answer;
			}
		});
		// http://api.mall.example/item/del_item/access_token/<t>/rp_iid/<id>
		on("/item/del_item", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject goods = goods(q);
				if (goods == null)
					return refuse(q.uid() == null ? "请先登录" : "商品不存在");
				goods.addProperty("deleted", true);
				return done("删除成功");
			}
		});
		// https://api.shop.example/item/update_item/access_token/<t>/rp_iid/<id>/rp_price/<p>/rp_quantity/<n>/?rp_title=…[&rp_pic_url0=…]
		on("/item/update_item", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject goods = goods(q);
				if (goods == null)
					return refuse(q.uid() == null ? "请先登录" : "商品不存在");
				String title = q.param("rp_title");
				if (title == null || title.trim().length() == 0 || title.trim().length() > 20)
					return refuse("标题不能为空，且不能超过20个字");
				try {
					if (!(Double.parseDouble(q.param("rp_price")) > 0))
						return refuse("请输入正确的价格");
					if (Integer.parseInt(q.param("rp_quantity")) < 0)
						return refuse("请输入正确的库存");
				} catch (RuntimeException e) {
					return refuse("请输入正确的价格和库存");
				}
				goods.addProperty("rp_title", title.trim());
				for (String name : new String[] { "rp_price", "rp_quantity", "rp_pic_url0" })
					if (q.param(name) != null)
						goods.addProperty(name, q.param(name));
				return done("修改成功");
			}
		});
		// http://api.store.example/store/store_update_agent_status/access_token/<t>/rp_iid/<id>/code/<1 off the shelf|2 on it|3 delete>
		on("/store/store_update_agent_status", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject goods = goods(q);
				if (goods == null)
					return refuse(q.uid() == null ? "请先登录" : "商品不存在");
				String code = q.param("code");
				if ("3".equals(code)) {
					goods.addProperty("deleted", true);
					return done("删除成功");
				}
				if (!"1".equals(code) && !"2".equals(code))
					return refuse("操作有误");
				goods.addProperty("onsale", "2".equals(code) ? "1" : "0");
				return done("2".equals(code) ? "上架成功" : "下架成功");
			}
		});
		// http://deals.example/jkjby/view/list_api.php?cid=<lable_id>: 九块九; tmzk19_9_api.php: 超值购
		on("/jkjby/view/list_api.php", deals("1"));
		on("/jkjby/view/tmzk19_9_api.php", deals("2"));
	}

	/** The deal list of one kind: its seeded goods, then the sign-ups of that kind on the shelf, of the cid asked. */
	private Route deals(final String kind) {
		return new Route() {
			@Override
			public Object answer(Request q) {
				JsonArray list = new JsonArray();
				for (JsonElement each : data().getAsJsonArray("deals"))
					if (kind.equals(each.getAsJsonObject().get("kind").getAsString())
							&& each.getAsJsonObject().get("cid").getAsString().equals(q.field("cid")))
						list.add(each);
				for (JsonElement each : data("signup").getAsJsonArray("signups")) {
					JsonObject signup = each.getAsJsonObject();
					if (signup.get("now_status").getAsInt() != 3 || !kind.equals(String.valueOf(kind(signup)))
							|| !signup.get("lable_id").getAsString().equals(q.field("cid")))
						continue;
					JsonObject goods = goods(signup.get("uid").getAsString(), signup);
					JsonObject deal = new JsonObject();
					deal.add("pic_url", signup.get("rp_pic_url0"));
					deal.add("title", signup.get("rp_title"));
					deal.add("origin_price", goods.get("rp_price"));
					deal.add("now_price", signup.get("rp_price"));
					deal.addProperty("is_onsale", "1");
					deal.add("num_iid", goods.get("num_iid"));
					list.add(deal);
				}
				JsonObject answer = ok();
				answer.add("list", list);
				return answer;
			}
		};
	}

	/** The refusal for a merchant who isn't signed in (0) or has bound no shop (2); null for a bound shop. */
	private JsonObject unbound(String uid) {
		if (uid == null)
			return refuse("请先登录");
		if (find(data("dashboard").getAsJsonArray("shops"), "uid", uid) != null)
			return null;
		JsonObject answer = refuse("您还没有绑定店铺");
		answer.addProperty("status", 2);
		return answer;
	}

	/**
	 * uid's goods in the shop, the newest first. Those OneKeyMove has put into the shop (signWizards' "shopItems"),
	 * then those taken in by scanning, join it first.
	 */
	private List<JsonObject> goods(String uid) {
		JsonArray all = data().getAsJsonArray("goods");
		for (JsonElement each : data("signWizards").getAsJsonArray("shopItems"))
			join(all, uid, each.getAsJsonObject().deepCopy());
		for (JsonElement each : data("saoma").getAsJsonArray("goods")) {
			JsonObject taken = each.getAsJsonObject();
			if (!uid.equals(taken.get("uid").getAsString()) || find(all, "rp_iid", taken.get("rp_iid").getAsString()) != null)
				continue;
			JsonObject item = find(data("saoma").getAsJsonArray("items"), "num_iid", taken.get("num_iid").getAsString());
			JsonObject goods = fields(taken, "uid", "rp_iid", "num_iid");
			goods.add("rp_title", item.get("title"));
			goods.add("rp_price", item.get("price"));
			goods.add("rp_quantity", item.get("quantity"));
			goods.addProperty("rp_sold", "0");
			goods.add("rp_pic_url0", item.getAsJsonArray("pics").get(0));
			goods.addProperty("c_time", String.valueOf(System.currentTimeMillis() / 1000));
			join(all, uid, goods);
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement each : all)
			if (uid.equals(each.getAsJsonObject().get("uid").getAsString()) && !each.getAsJsonObject().has("deleted"))
				list.add(each.getAsJsonObject());
		return newest(list, "c_time");
	}

	/** Puts uid's goods on the shelf into the shop's, unless it is there. */
	private static void join(JsonArray all, String uid, JsonObject goods) {
		if (uid.equals(goods.get("uid").getAsString()) && find(all, "rp_iid", goods.get("rp_iid").getAsString()) == null) {
			goods.addProperty("onsale", "1");
			all.add(goods);
		}
	}

	/** The signed-in merchant's goods the request's rp_iid names, or null. */
	private JsonObject goods(Request q) {
		if (q.uid() == null)
			return null;
		for (JsonObject goods : goods(q.uid()))
			if (goods.get("rp_iid").getAsString().equals(q.param("rp_iid")))
				return goods;
		return null;
	}

	/** The shop's goods a sign-up is of; blank fields when it is no longer in the shop. */
	private JsonObject goods(String uid, JsonObject signup) {
		for (JsonObject goods : goods(uid))
			if (goods.get("rp_iid").equals(signup.get("rp_iid")))
				return goods;
		JsonObject blank = new JsonObject();
		for (String name : new String[] { "num_iid", "rp_sold", "rp_price" })
			blank.addProperty(name, "");
		return blank;
	}

	/** uid's sign-ups, the newest first. */
	private List<JsonObject> signups(String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement each : data("signup").getAsJsonArray("signups"))
			if (uid.equals(each.getAsJsonObject().get("uid").getAsString()))
				list.add(each.getAsJsonObject());
		return newest(list, "time");
	}

	/** The signed-in merchant's sign-up of the request's rp_iid and time, or null. */
	private JsonObject signup(Request q) {
		if (q.uid() == null)
			return null;
		for (JsonObject signup : signups(q.uid()))
			if (signup.get("rp_iid").getAsString().equals(q.param("rp_iid"))
					&& signup.get("time").getAsString().equals(q.param("time")))
				return signup;
		return null;
	}

	/**
	 * A sign-up's review steps: its submission, the reviews since, and its state now when that isn't the last
	 * step's (an edit sends it back to review), each with status_code, status_text, status_msg, status_color
	 * (0 in review, 1 passed, 2 rejected), check_time and reason.
	 */
	private List<JsonObject> steps(JsonObject signup) {
		List<JsonObject> steps = new ArrayList<JsonObject>();
		steps.add(step(1, date(signup.get("time"), "yyyy-MM-dd HH:mm"), ""));
		for (JsonElement each : data().getAsJsonArray("reviews")) {
			JsonObject review = each.getAsJsonObject();
			if (review.get("rp_iid").equals(signup.get("rp_iid")) && review.get("time").equals(signup.get("time")))
				steps.add(step(review.get("status_code").getAsInt(), review.get("check_time").getAsString(),
						review.get("reason").getAsString()));
		}
		int now = signup.get("now_status").getAsInt();
		if (now != steps.get(steps.size() - 1).get("status_code").getAsInt())
			steps.add(step(now, "", ""));
		return steps;
	}

	private static JsonObject step(int code, String time, String reason) {
		JsonObject step = new JsonObject();
		step.addProperty("status_code", String.valueOf(code));
		step.addProperty("status_text", STATES[code]);
		step.addProperty("status_msg", STEPS[code]);
		step.addProperty("status_color", code == 5 ? "2" : code == 1 ? "0" : "1");
		step.addProperty("check_time", time);
		step.addProperty("reason", reason);
		return step;
	}

	/** "1" when the sign-up may be changed: only a rejected one. */
	private static String allowFix(JsonObject signup) {
		return signup.get("now_status").getAsInt() == 5 ? "1" : "0";
	}

	static int kind(JsonObject signup) {
		int kind = Integer.parseInt(signup.get("category").getAsString());
		return kind > 0 && kind < KINDS.length ? kind : 0;
	}

	private static JsonObject fields(JsonObject from, String... names) {
		JsonObject out = new JsonObject();
		for (String name : names)
			out.add(name, from.get(name));
		return out;
	}

	private static List<JsonObject> newest(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
			}
		});
		return list;
	}

	/** Epoch seconds as a date of pattern. */
	private static String date(JsonElement seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds.getAsLong() * 1000));
	}

	private static JsonObject done(String msg) {
		JsonObject answer = ok();
		answer.addProperty("msg", msg);
		return answer;
	}
}
