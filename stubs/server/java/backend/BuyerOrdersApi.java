package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the backend's buyers' orders of the merchant's shop (stubs/data/buyerOrders.json: "orders" by the
 * merchant's uid, each naming its buyer and goods by index, with its type and shipping; the couriers): the order
 * tabs that UserOrderManage pages, one order's details, shipping it, and the courier names.
 */
public class BuyerOrdersApi extends Api {

	/** The state shown for each order type, the "type" of the tabs: 1 unpaid, 2 to ship, 3 shipped, 4 done, 5 closed. */
	private static final String[] STATES = { "", "等待买家付款", "买家已付款，等待发货", "卖家已发货，等待买家收货", "交易成功", "交易关闭" };

	@Override
	protected void routes() {
		// https://b.m.shop.example/store/store_order_manage/access_token/<t>/type/<1-5>/page/<p>/size/20
		on("/store/store_order_manage", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray tab = new JsonArray();
				for (JsonElement each : orders(q.uid())) {
					JsonObject order = each.getAsJsonObject();
					if (order.get("type").getAsString().equals(q.param("type")))
						tab.add(row(order));
				}
				JsonArray rows = page(tab, Integer.parseInt(q.param("page")), Integer.parseInt(q.param("size")));
				if (rows.size() == 0)
					return refuse("没有更多订单");
				JsonObject answer = ok();
				// the screen reads the first page from "data" and the pages after it from "list"
				answer.add("data", rows);
				answer.add("list", rows);
				return answer;
			}
		});
		// https://b.m.shop.example/seller/get_user_seller_detail/access_token/<t>/orderid/<id>/value/<v>
		on("/seller/get_user_seller_detail", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject order = order(q.uid(), q.param("orderid"), q.param("value"));
				if (order == null)
					return refuse("订单不存在");
				JsonObject buyer = part("buyers", order, "buyer"), goods = part("goods", order, "goods");
				JsonObject list = new JsonObject();
				for (String key : new String[] { "real_name", "phone", "address" })
					list.add(key, buyer.get(key));
				list.addProperty("orderid", text(order, "orderid"));
				list.addProperty("remark", text(order, "remark"));
				list.addProperty("total_price", new BigDecimal(text(goods, "rp_price"))
						.multiply(new BigDecimal(text(order, "rp_quantity"))).toPlainString());
				list.addProperty("order_time", text(order, "order_time"));
				list.addProperty("send_time", text(order, "send_time"));
				list.addProperty("copy", "订单编号：" + text(order, "orderid") + "\n收货人：" + text(buyer, "real_name") + " "
						+ text(buyer, "phone") + "\n收货地址：" + text(buyer, "address"));
				JsonObject item = goods.deepCopy();
				item.addProperty("rp_quantity", text(order, "rp_quantity"));
				item.add("nick", buyer.get("nick"));
				item.addProperty("ship_company", text(order, "ship_company"));
				item.addProperty("ship_no", text(order, "ship_no"));
				JsonObject status = new JsonObject();
				status.addProperty("msg", STATES[order.get("type").getAsInt()]);
				for (String key : new String[] { "orderid", "orderkey", "value" })
					status.add(key, order.get(key));
				item.add("order", status);
				list.add("item", item);
				JsonObject answer = ok();
				answer.add("list", list);
				return answer;
			}
		});
		// https://b.m.shop.example/seller/seller_send_goods/access_token/<t>/orderid/<id>/valueid/<v>/orderkey/<k>
		// /ship_company/<name>/ship_no/<no>: ships an order to ship, or changes the shipping of a shipped one
		on("/seller/seller_send_goods", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject order = order(q.uid(), q.param("orderid"), q.param("valueid"));
				if (order == null || !text(order, "orderkey").equals(q.param("orderkey")))
					return refuse("订单不存在");
				String company = q.param("ship_company"), number = q.param("ship_no");
				if (company == null || company.trim().length() == 0 || number == null || number.trim().length() == 0)
					return refuse("请填写物流公司和运单号");
				int type = order.get("type").getAsInt();
				if (type != 2 && type != 3)
					return refuse("该订单" + STATES[type] + "，不能发货");
				order.addProperty("ship_company", company);
				order.addProperty("ship_no", number);
				order.addProperty("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				order.addProperty("type", 3);
				JsonObject answer = ok();
				answer.addProperty("msg", type == 2 ? "发货成功" : "发货信息已修改");
				return answer;
			}
		});
		// https://api.shop.example/selling/get_kuaidi_name
		on("/selling/get_kuaidi_name", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject answer = ok();
				answer.add("data", data().get("couriers"));
				return answer;
			}
		});
	}

	/** The merchant's orders, newest first. */
	private JsonArray orders(String uid) {
		JsonObject byMerchant = data().getAsJsonObject("orders");
		if (!byMerchant.has(uid))
			byMerchant.add(uid, new JsonArray());
		return byMerchant.getAsJsonArray(uid);
	}

	private JsonObject order(String uid, String orderid, String value) {
		for (JsonElement each : orders(uid)) {
			JsonObject order = each.getAsJsonObject();
			if (text(order, "orderid").equals(orderid) && text(order, "value").equals(value))
				return order;
		}
		return null;
	}

	/** The buyer or goods that the order names by its index in that list. */
	private JsonObject part(String list, JsonObject order, String key) {
		return data().getAsJsonArray(list).get(order.get(key).getAsInt()).getAsJsonObject();
	}

	/** A row of a tab: {item:{pic_url,title,rp_price,rp_quantity}, status:{msg,time,ifilter: orderid, code: value}}. */
	private JsonObject row(JsonObject order) {
		JsonObject goods = part("goods", order, "goods");
		JsonObject item = new JsonObject();
		item.add("pic_url", goods.get("rp_pic_url"));
		item.add("title", goods.get("rp_title"));
		item.add("rp_price", goods.get("rp_price"));
		item.add("rp_quantity", order.get("rp_quantity"));
		JsonObject status = new JsonObject();
		status.addProperty("msg", STATES[order.get("type").getAsInt()]);
		status.add("time", order.get("order_time"));
		status.add("ifilter", order.get("orderid"));
		status.add("code", order.get("value"));
		JsonObject row = new JsonObject();
		row.add("item", item);
		row.add("status", status);
		return row;
	}

	/** A text field of the state, "" when it has none (an order not shipped has no ship_no). */
	private static String text(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsString() : "";
	}
}
