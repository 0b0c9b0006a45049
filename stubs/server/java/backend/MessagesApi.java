package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the merchant's messages (stubs/data/messages.json): the notices everyone reads, each merchant's
 * assistant news ("news", by uid) and message centre ("centre", by uid). A "myshop" news item tells whether the
 * merchant has opened the shop yet (category "1" once storefront's register_store_new has done so).
 */
public class MessagesApi extends Api {

	@Override
	protected void routes() {
		// http://b.m.jaltaren.com/notice/read_notice
		on("/notice/read_notice", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject answer = ok();
				answer.add("data", data().getAsJsonArray("notices"));
				return answer;
			}
		});
		// http://b.m.jaltaren.com/activity/notice_content/access_token/<token>/
		on("/activity/notice_content", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonObject store = find(data("storefront").getAsJsonArray("stores"), "uid", uid);
				JsonArray news = new JsonArray();
				for (JsonElement item : mine("news", uid)) {
					JsonObject one = item.getAsJsonObject().deepCopy();
					if ("myshop".equals(one.get("type").getAsString()))
						one.addProperty("category", store != null && store.get("registered").getAsBoolean() ? "1" : "0");
					news.add(one);
				}
				JsonObject answer = ok();
				answer.add("news_list", news);
				return answer;
			}
		});
		// http://api.shopapp.example/notice/centre_msg/access_token/<token>
		on("/notice/centre_msg", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				JsonArray list = mine("centre", uid);
				if (list.size() == 0)
					return refuse("暂无消息");
				JsonObject answer = ok();
				answer.addProperty("msg", "");
				answer.add("list", list);
				return answer;
			}
		});
	}

	/** The merchant's list under key, empty when there is none. */
	private JsonArray mine(String key, String uid) {
		JsonObject lists = data().getAsJsonObject(key);
		return lists.has(uid) ? lists.getAsJsonArray(uid) : new JsonArray();
	}
}
