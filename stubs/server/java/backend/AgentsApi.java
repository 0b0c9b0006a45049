package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the sign-up of businesses (stubs/data/agents.json): the applications sent ("applications"), under
 * the categories that SignupApi keeps; SignupApi also answers the agents (selling_sw_info).
 */
public class AgentsApi extends Api {

	@Override
	protected void routes() {
		// http://api.shopapp.example/selling/be_inertmsg/access_token/<token>?business=&category=&phone=&msg=
		on("/selling/be_inertmsg", new Route() {
			@Override
			public Object answer(Request q) {
				String uid = q.uid();
				if (uid == null)
					return refuse("请先登录");
				String business = q.field("business"), category = q.field("category"), phone = q.field("phone");
				if (business == null || business.isEmpty() || phone == null || !phone.matches("[0-9-]{7,20}"))
					return refuse("请填写正确的联系人和联系方式");
				if (find(data("signup").getAsJsonArray("lables"), "lable", category) == null)
					return refuse("请选择正确的类目");
				if (find(data().getAsJsonArray("applications"), "uid", uid) != null)
					return refuse("您已提交过入驻申请，请耐心等待");
				JsonObject application = new JsonObject();
				application.addProperty("uid", uid);
				application.addProperty("business", business);
				application.addProperty("category", category);
				application.addProperty("phone", phone);
				application.addProperty("msg", q.field("msg"));
				data().getAsJsonArray("applications").add(application);
				JsonObject answer = ok();
				answer.addProperty("msg", "提交成功，商务专员会尽快与您联系！");
				return answer;
			}
		});
	}
}
