package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the backend's merchant reports (stubs/data/reports.json: by uid, the sales, the goods sold and the
 * finance rows, "status" "0" while a row's money can be withdrawn): the three lists of MycardActivity's tabs and the
 * withdrawal of one finance row.
 */
public class ReportsApi extends Api {

	@Override
	protected void routes() {
		// http://api.shopapp.example/store/mycard/access_token/<t>
		on("/store/mycard", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject answer = ok();
				answer.addProperty("msg", "");
				for (String list : new String[] { "sale", "goods", "finance" })
					answer.add(list, report(q.uid()).getAsJsonArray(list));
				return answer;
			}
		});
		// http://api.shopapp.example/store/finance_get/access_token/<t>/id/<id>
		on("/store/finance_get", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject row = find(report(q.uid()).getAsJsonArray("finance"), "id", q.param("id"));
				if (row == null)
					return refuse("没有这条记录");
				if (!"0".equals(row.get("status").getAsString()))
					return refuse("这笔钱已经提现");
				row.addProperty("status", "1");
				JsonObject answer = ok();
				answer.addProperty("msg", "提现申请已提交");
				return answer;
			}
		});
	}

	/** uid's reports, made empty the first time a merchant without any asks. */
	private JsonObject report(String uid) {
		JsonObject reports = data().getAsJsonObject("reports");
		if (!reports.has(uid)) {
			JsonObject empty = new JsonObject();
			for (String list : new String[] { "sale", "goods", "finance" })
				empty.add(list, new JsonArray());
			reports.add(uid, empty);
		}
		return reports.getAsJsonObject(uid);
	}
}
