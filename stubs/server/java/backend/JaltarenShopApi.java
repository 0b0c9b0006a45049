package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the 热拍商店 (JaltarenShop, stubs/data/jaltarenShop.json): the columns every merchant sees
 * ("start"), the three menus ("more", "vip", "my"), and the menu entries each merchant has added to the
 * columns ("added", by uid).
 */
public class JaltarenShopApi extends Api {

	private static final String[] MENUS = { "more", "vip", "my" };

	@Override
	protected void routes() {
		// http://b.m.store.example/selling/get_pay_infos/access_token/<token>
		on("/selling/get_pay_infos", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				JsonArray start = data().getAsJsonArray("start").deepCopy();
				if (data().getAsJsonObject("added").has(uid))
					start.addAll(data().getAsJsonObject("added").getAsJsonArray(uid));
				answer.add("start", items(start));
				for (String menu : MENUS)
					answer.add(menu, items(data().getAsJsonArray(menu)));
				return answer;
			}
		});
		// http://b.m.store.example/selling/put_pay_infos/access_token/<token>/tid/<menu>/sid/<entry>
		on("/selling/put_pay_infos", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray menu;
				int entry;
				try {
					menu = data().getAsJsonArray(MENUS[Integer.parseInt(q.param("tid"))]);
					entry = Integer.parseInt(q.param("sid"));
				} catch (RuntimeException e) {
					return refuse("参数错误");
				}
				if (entry < 0 || entry >= menu.size())
					return refuse("参数错误");
				JsonObject added = data().getAsJsonObject("added");
				if (!added.has(uid))
					added.add(uid, new JsonArray());
				added.getAsJsonArray(uid).add(menu.get(entry).deepCopy());
				return ok();
			}
		});
	}

	private static JsonObject items(JsonArray list) {
		JsonObject column = new JsonObject();
		column.add("items", list);
		return column;
	}
}
