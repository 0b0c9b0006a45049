package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the sign-up wizards' own requests (stubs/data/signWizards.json). activity/insert_event, the last
 * step of TaobaoSignMode, TemaiSignMode and OneKeySignMode, is a sign-up as the forms send it: SignupApi checks
 * it, takes a free chance and keeps it in the signup area's "signups". OneKeyMove's item/sure_add_inshop puts
 * goods the merchant has taken in by scanning (saoma's "goods") into the shop: "shopItems" (uid, rp_iid, num_iid,
 * rp_title, rp_pic_url0, rp_price, rp_quantity, rp_sold, c_time), the fields the shop's goods lists read.
 */
public class SignWizardsApi extends Api {

	@Override
	protected void routes() {
		final SignupApi signup = new SignupApi();
		signup.backend = backend;
		signup.area = "signup";
		// …/activity/insert_event/access_token/<t>/rp_iid/…/lable_id/…/category/…/start_discount/…/?rp_title=…
		on("/activity/insert_event", new Route() {
			@Override
			public Object answer(Request q) {
				return signup.signUp(q);
			}
		});
		// http://api.shop.example/item/sure_add_inshop/access_token/<t>/rp_iid/<id>
		on("/item/sure_add_inshop", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				String rpIid = q.param("rp_iid");
				JsonObject scanned = null;
				for (JsonElement each : data("saoma").getAsJsonArray("goods"))
					if (uid.equals(each.getAsJsonObject().get("uid").getAsString())
							&& each.getAsJsonObject().get("rp_iid").getAsString().equals(rpIid))
						scanned = each.getAsJsonObject();
				if (scanned == null)
					return refuse("商品不存在，请重新扫码");
				JsonArray items = data().getAsJsonArray("shopItems");
				if (find(items, "rp_iid", rpIid) != null)
					return refuse("该商品已在店铺中");
				JsonObject goods = find(data("saoma").getAsJsonArray("items"), "num_iid", scanned.get("num_iid").getAsString());
				JsonObject item = new JsonObject();
				item.addProperty("uid", uid);
				item.addProperty("rp_iid", rpIid);
				item.add("num_iid", goods.get("num_iid"));
				item.add("rp_title", goods.get("title"));
				item.add("rp_pic_url0", goods.getAsJsonArray("pics").get(0));
				item.add("rp_price", goods.get("price"));
				item.add("rp_quantity", goods.get("quantity"));
				item.addProperty("rp_sold", "0");
				item.addProperty("c_time", String.valueOf(System.currentTimeMillis() / 1000));
				items.add(item);
				JsonObject answer = ok();
				answer.addProperty("msg", "商品已添加到店铺");
				return answer;
			}
		});
	}
}
