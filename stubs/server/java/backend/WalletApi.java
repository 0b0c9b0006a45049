package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's wallet and income (stubs/data/wallet.json, each entry with its merchant's uid):
 * the wallet's balance ("wallets"), the withdrawals to a bank card ("withdrawals": status 0 an appointment the
 * bank still handles, 1 paid out, -1 failed) and the income of the merchant's goods ("incomes": status 1
 * settled, 0 still guaranteed; drawn once moved into the wallet). Withdrawing the settled income moves it into
 * the wallet; a withdrawal to one of the merchant's bank cards (bankCard.json) takes it out of the wallet and
 * stands as an appointment.
 */
public class WalletApi extends Api {

	@Override
	protected void routes() {
		// https://b.m.shop.example/wallet/show_money_wallet_index/access_token/<t>
		on("/wallet/show_money_wallet_index", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String month = new SimpleDateFormat("yyyy-MM").format(new Date());
				BigDecimal waiting = BigDecimal.ZERO, paid = BigDecimal.ZERO, thisMonth = BigDecimal.ZERO;
				for (JsonObject withdrawal : withdrawals(q.uid())) {
					BigDecimal money = withdrawal.get("money").getAsBigDecimal();
					String status = withdrawal.get("status").getAsString();
					if (status.equals("0"))
						waiting = waiting.add(money);
					else if (status.equals("1"))
						paid = paid.add(money);
					if (!status.equals("-1") && withdrawal.get("time").getAsString().startsWith(month))
						thisMonth = thisMonth.add(money);
				}
				JsonObject answer = ok();
				answer.addProperty("allmoney", amount(wallet(q.uid()).get("money").getAsBigDecimal()));
				answer.addProperty("nohandel", amount(waiting));
				answer.addProperty("ishandel", amount(paid));
				answer.addProperty("allhandel", amount(waiting.add(paid)));
				// the screen adds ".00" itself
				answer.addProperty("monthishandel", String.valueOf(thisMonth.intValue()));
				return answer;
			}
		});
		// https://b.m.shop.example/wallet/show_money_wallet/access_token/<t>?page_size=100&type=0&page_num=1&type=<0|1>:
		// the appointments (0) or the paid withdrawals (1) by month, newest first
		on("/wallet/show_money_wallet", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
				for (JsonObject withdrawal : records(q.uid(), q.field("type"))) {
					String time = withdrawal.get("time").getAsString();
					String month = time.substring(0, 4) + "年" + Integer.parseInt(time.substring(5, 7)) + "月";
					if (!months.containsKey(month))
						months.put(month, new JsonArray());
					JsonObject info = new JsonObject();
					info.add("bank", withdrawal.get("bank"));
					info.add("time", withdrawal.get("time"));
					info.add("money", withdrawal.get("money"));
					months.get(month).add(info);
				}
				JsonArray item = new JsonArray();
				for (Map.Entry<String, JsonArray> month : months.entrySet()) {
					JsonObject explain = new JsonObject();
					explain.addProperty("month", month.getKey());
					JsonObject group = new JsonObject();
					group.add("explain", explain);
					group.add("info", month.getValue());
					item.add(group);
				}
				JsonObject answer = ok();
				answer.addProperty("allmoney", amount(wallet(q.uid()).get("money").getAsBigDecimal()));
				answer.addProperty("number", amount(income(q.uid(), null, null)));
				answer.add("item", item);
				return answer;
			}
		});
		// https://api.walletshop.example/wallet/show_page_return_record/access_token/<t>?type=<0|1>: the
		// appointments (0) or the handled withdrawals (1), newest first; dtime is the withdrawal's status
		on("/wallet/show_page_return_record", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray items = new JsonArray();
				for (JsonObject withdrawal : records(q.uid(), q.field("type"))) {
					JsonObject item = new JsonObject();
					item.addProperty("bank", withdrawal.get("bank").getAsString() + " 尾号" + withdrawal.get("card").getAsString());
					item.add("number", withdrawal.get("number"));
					item.add("money", withdrawal.get("money"));
					item.add("dtime", withdrawal.get("status"));
					items.add(item);
				}
				if (items.size() == 0)
					return refuse("无相关记录");
				JsonObject answer = ok();
				answer.add("items", items);
				return answer;
			}
		});
		// POST https://api.store.example/wallet/return_money_bank/access_token/<t>, form bank_time (the card's), r_money
		on("/wallet/return_money_bank", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject card = null;
				for (JsonElement each : data("bankCard").getAsJsonArray("cards"))
					if (each.getAsJsonObject().get("uid").getAsString().equals(q.uid())
							&& each.getAsJsonObject().get("bank_time").getAsString().equals(q.field("bank_time")))
						card = each.getAsJsonObject();
				if (card == null)
					return refuse("请选择提现的银行卡！");
				BigDecimal money;
				try {
					money = new BigDecimal(q.field("r_money"));
				} catch (RuntimeException e) {
					return refuse("请输入提现金额！");
				}
				JsonObject wallet = wallet(q.uid());
				BigDecimal balance = wallet.get("money").getAsBigDecimal();
				if (money.signum() <= 0)
					return refuse("提现金额须大于0！");
				if (money.compareTo(balance) > 0)
					return refuse("提现金额不可大于钱包总金额！");
				wallet.addProperty("money", amount(balance.subtract(money)));
				Date now = new Date();
				JsonObject withdrawal = new JsonObject();
				withdrawal.addProperty("uid", q.uid());
				withdrawal.addProperty("number", new SimpleDateFormat("yyyyMMdd").format(now)
						+ String.format("%04d", data().getAsJsonArray("withdrawals").size() + 1));
				withdrawal.add("bank", card.get("bank"));
				withdrawal.add("card", card.get("card"));
				withdrawal.addProperty("money", amount(money));
				withdrawal.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(now));
				withdrawal.addProperty("status", "0");
				data().getAsJsonArray("withdrawals").add(withdrawal);
				JsonObject answer = ok();
				answer.addProperty("msg", "提现预约成功！");
				return answer;
			}
		});
		// http://api.shop.example/seller/seller_get_income_num/access_token/<t> (also on b.m.shop.example)
		on("/seller/seller_get_income_num", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				BigDecimal settled = income(q.uid(), "1", false), guaranteed = income(q.uid(), "0", null);
				int times = 0;
				BigDecimal today = BigDecimal.ZERO;
				String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				for (JsonObject income : incomes(q.uid())) {
					if (income.get("status").getAsString().equals("0"))
						times++;
					if (income.get("sold").getAsString().equals(day))
						today = today.add(income.get("commission").getAsBigDecimal());
				}
				JsonObject answer = ok();
				String all = amount(income(q.uid(), null, null));
				answer.addProperty("all_money", all);
				answer.addProperty("in_all", all);
				answer.addProperty("origin", amount(settled.add(guaranteed)));
				answer.addProperty("yes_settled", amount(settled));
				answer.addProperty("no_settled", amount(guaranteed));
				answer.addProperty("num_no_times", String.valueOf(times));
				answer.addProperty("num_no_tmoney", amount(guaranteed));
				answer.addProperty("td_money", amount(today));
				answer.add("before_msg", data().get("before_msg"));
				return answer;
			}
		});
		// http://api.shop.example/seller/seller_return_income/access_token/<t>: the settled income into the wallet
		on("/seller/seller_return_income", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				BigDecimal settled = income(q.uid(), "1", false);
				if (settled.signum() == 0)
					return refuse("暂无可提现的收入！");
				for (JsonObject income : incomes(q.uid()))
					if (income.get("status").getAsString().equals("1"))
						income.addProperty("drawn", true);
				JsonObject wallet = wallet(q.uid());
				wallet.addProperty("money", amount(wallet.get("money").getAsBigDecimal().add(settled)));
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				JsonObject answer = ok();
				answer.addProperty("s_time", now);
				answer.addProperty("t_time", now);
				answer.addProperty("msg", "提现成功，" + amount(settled) + "元已转入钱包");
				return answer;
			}
		});
		// https://api.shop.example/store/store_money_info_detail/access_token/<t>: each sale's commission, newest first
		on("/store/store_money_info_detail", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray list = new JsonArray();
				for (JsonObject income : incomes(q.uid())) {
					boolean settled = income.get("status").getAsString().equals("1");
					JsonObject value = new JsonObject();
					value.add("title", income.get("title"));
					value.add("time", income.get("settle"));
					value.addProperty("msg", !settled ? "担保中" : income.get("drawn").getAsBoolean() ? "已转入钱包" : "已入账");
					value.add("commission", income.get("commission"));
					value.add("status", income.get("status"));
					JsonObject item = new JsonObject();
					item.add("title", income.get("title"));
					item.add("b_time", income.get("sold"));
					item.add("g_time", income.get("settle"));
					item.add("pic_url", income.get("pic"));
					item.add("price", income.get("price"));
					item.add("commission", income.get("commission"));
					JsonObject entry = new JsonObject();
					entry.add("value", value);
					entry.add("item", item);
					list.add(entry);
				}
				if (list.size() == 0)
					return refuse("暂无收入信息");
				JsonObject answer = ok();
				answer.add("data", list);
				return answer;
			}
		});
	}

	/** uid's wallet, opened empty on its first use. */
	private JsonObject wallet(String uid) {
		JsonObject wallet = find(data().getAsJsonArray("wallets"), "uid", uid);
		if (wallet == null) {
			wallet = new JsonObject();
			wallet.addProperty("uid", uid);
			wallet.addProperty("money", "0");
			data().getAsJsonArray("wallets").add(wallet);
		}
		return wallet;
	}

	/** uid's entries of list, newest first. */
	private List<JsonObject> mine(String list, String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray all = data().getAsJsonArray(list);
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i).getAsJsonObject().get("uid").getAsString().equals(uid))
				out.add(all.get(i).getAsJsonObject());
		return out;
	}

	private List<JsonObject> withdrawals(String uid) {
		return mine("withdrawals", uid);
	}

	private List<JsonObject> incomes(String uid) {
		return mine("incomes", uid);
	}

	/** uid's appointments (type "0": status 0) or handled withdrawals (any other type: status 1 or -1). */
	private List<JsonObject> records(String uid, String type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject withdrawal : withdrawals(uid))
			if (withdrawal.get("status").getAsString().equals("0") == "0".equals(type))
				out.add(withdrawal);
		return out;
	}

	/** The commissions of uid's income of status (null: any), drawn into the wallet or not (null: either). */
	private BigDecimal income(String uid, String status, Boolean drawn) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject income : incomes(uid))
			if ((status == null || income.get("status").getAsString().equals(status))
					&& (drawn == null || income.get("drawn").getAsBoolean() == drawn))
				sum = sum.add(income.get("commission").getAsBigDecimal());
		return sum;
	}

	/** An amount as the screens show it: 120.5, 0. */
	private static String amount(BigDecimal money) {
		return money.stripTrailingZeros().toPlainString();
	}
}
