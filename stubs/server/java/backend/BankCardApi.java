package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the backend's bank cards (stubs/data/bankCard.json, "cards", each with its merchant's uid):
 * the list a merchant has bound and the binding of a new card, whose fields it checks.
 */
public class BankCardApi extends Api {

	@Override
	protected void routes() {
		// http(s)://…/wallet/relation_bank_get/access_token/<t>: {"status":1,"item":[{bank, bank_time, card, name, pic}]}
		on("/wallet/relation_bank_get", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray items = new JsonArray();
				for (JsonElement card : data().getAsJsonArray("cards"))
					if (card.getAsJsonObject().get("uid").getAsString().equals(q.uid()))
						items.add(card);
				JsonObject answer = ok();
				answer.add("item", items);
				return answer;
			}
		});
		// POST http://api.shop.example/wallet/relation_bank_add/access_token/<t>, form name, phone, bank, card, identifi
		on("/wallet/relation_bank_add", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String number = q.field("card");
				if (q.field("name") == null || q.field("name").trim().isEmpty() || q.field("bank") == null
						|| q.field("bank").trim().isEmpty())
					return refuse("请填写持卡人和开户银行");
				if (q.field("phone") == null || !q.field("phone").matches("1[0-9]{10}"))
					return refuse("预留手机号格式不正确");
				if (number == null || !number.matches("[0-9]{16,19}"))
					return refuse("银行卡号格式不正确");
				if (q.field("identifi") == null || !q.field("identifi").matches("[0-9]{15}|[0-9]{17}[0-9Xx]"))
					return refuse("身份证号格式不正确");
				JsonObject card = new JsonObject();
				card.addProperty("uid", q.uid());
				card.addProperty("bank", q.field("bank").trim());
				card.addProperty("bank_time", bankTime(q.uid()));
				card.addProperty("card", number.substring(number.length() - 4));
				card.addProperty("name", q.field("name").trim());
				card.addProperty("pic", "http://api.shop.example/wallet/bank_pic/"
						+ Integer.toHexString(q.field("bank").trim().hashCode()) + ".png");
				data().getAsJsonArray("cards").add(card);
				JsonObject answer = ok();
				answer.addProperty("msg", "银行卡添加成功");
				return answer;
			}
		});
	}

	/** The binding time of a new card, to the second, later than any of the merchant's cards, so it names that card alone. */
	private String bankTime(String uid) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = new Date().getTime();
		for (JsonElement card : data().getAsJsonArray("cards"))
			if (card.getAsJsonObject().get("uid").getAsString().equals(uid))
				try {
					time = Math.max(time, format.parse(card.getAsJsonObject().get("bank_time").getAsString()).getTime() + 1000);
				} catch (ParseException e) {
					// a seeded card's date alone: today's times come later
				}
		return format.format(new Date(time));
	}
}
