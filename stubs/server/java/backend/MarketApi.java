package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in for the backend's purchase market (stubs/data/market.json: the categories of the menu, the goods of each,
 * and each merchant's cart by uid): the menu with the cart's totals that GoodsFragment and CatPopupWindow read,
 * a category's goods that the menu's urls name, and the goods search of SousuoActivity.
 */
public class MarketApi extends Api {

	@Override
	protected void routes() {
		// https://m.shop.example/bapi/menu/access_token/<t>
		on("/bapi/menu", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray menu = new JsonArray();
				for (JsonElement each : data().getAsJsonArray("menu")) {
					JsonObject item = new JsonObject();
					item.add("title", each.getAsJsonObject().get("title"));
					item.addProperty("url", "http://m.shop.example/bapi/goods/access_token/" + q.param("access_token")
							+ "/cid/" + each.getAsJsonObject().get("cid").getAsString());
					menu.add(item);
				}
				int nums = 0;
				BigDecimal price = BigDecimal.ZERO.setScale(2);
				JsonArray cart = data().getAsJsonObject("carts").getAsJsonArray(q.uid());
				for (JsonElement each : cart == null ? new JsonArray() : cart) {
					int num = each.getAsJsonObject().get("num").getAsInt();
					JsonObject goods = find(data().getAsJsonArray("goods"), "num_iid",
							each.getAsJsonObject().get("num_iid").getAsString());
					nums += num;
					price = price.add(new BigDecimal(goods.get("price").getAsString()).multiply(BigDecimal.valueOf(num)));
				}
				JsonObject totals = new JsonObject();
				totals.addProperty("total_nums", nums);
				totals.addProperty("total_price", price.toPlainString());
				JsonObject answer = ok();
				answer.add("menu", menu);
				answer.add("cart", totals);
				return answer;
			}
		});
		// http://m.shop.example/bapi/goods/access_token/<t>/cid/<cid>, the url of a menu entry
		on("/bapi/goods", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				if (find(data().getAsJsonArray("menu"), "cid", q.param("cid")) == null)
					return refuse("没有这个类目");
				return list(q.param("cid"), null);
			}
		});
		// http://m.shop.example/bapi/search/access_token/<t>?keyword=<keyword>
		on("/bapi/search", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				return list(null, q.param("keyword"));
			}
		});
	}

	/** The goods of category cid, or those whose title holds keyword, as the goods lists read them. */
	private JsonObject list(String cid, String keyword) {
		JsonArray list = new JsonArray();
		for (JsonElement each : data().getAsJsonArray("goods")) {
			JsonObject goods = each.getAsJsonObject();
			if (cid != null ? !cid.equals(goods.get("cid").getAsString())
					: keyword == null || !goods.get("title").getAsString().contains(keyword))
				continue;
			JsonObject row = new JsonObject();
			for (String key : new String[] { "title", "price", "volume", "num_iid" })
				row.add(key, goods.get(key));
			String id = goods.get("num_iid").getAsString();
			row.addProperty("pic_url", "https://cdn.media.example/market/" + id + ".jpg");
			// the screens append "&access_token=…" to it
			row.addProperty("item_url", "https://m.shop.example/item/detail/?num_iid=" + id);
			list.add(row);
		}
		JsonObject answer = ok();
		answer.add("list", list);
		return answer;
	}
}
