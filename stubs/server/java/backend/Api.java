package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * One area of the backend stand-in (sign-in, shop, goods, orders…): the paths it answers, from its state.
 * A class backend.<Area>Api joins the stand-in by having a seed file stubs/data/<area>.json (account.json:
 * AccountApi), whose object is {@link #data()}; it registers its paths in {@link #routes()} with {@link #on}.
 */
public abstract class Api {

	/** Answers one path: a JsonElement or a String of JSON, a byte[] of PNG, or null for "no such path". */
	public interface Route {
		Object answer(Request q);
	}

	Backend backend;
	String area;

	/** Registers this area's paths with {@link #on}. */
	protected abstract void routes();

	/**
	 * Answers every path under pattern, a path of whole segments such as "/user/user_info_api" (its
	 * /name/value segments follow; read them with {@link Request#segment}), or "*.png" for a suffix.
	 * The longest pattern that fits wins; the host is not looked at.
	 */
	protected void on(String pattern, Route route) {
		backend.on(pattern, route);
	}

	/** This area's state: the seed file's object, as the requests since have changed it. */
	protected JsonObject data() {
		return data(area);
	}

	/** Another area's state (stubs/data/<area>.json), or null. */
	protected JsonObject data(String area) {
		return backend.state.get(area);
	}

	/** Issues a new access_token for uid, which {@link Request#uid()} then accepts. */
	protected String issueToken(String uid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		backend.tokens.put(token, uid);
		return token;
	}

	/** Whether a test has set uid's purchase of what paid (see Backend.setPaid); never so otherwise. */
	protected boolean paid(String uid, String what) {
		return backend.paid.contains(uid + "/" + what);
	}

	/** The object of list whose key is value, or null. */
	protected static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement item : list)
			if (value != null && item.getAsJsonObject().has(key)
					&& value.equals(item.getAsJsonObject().get(key).getAsString()))
				return item.getAsJsonObject();
		return null;
	}

	/** Page page (from 1) of list, size items a page; empty past the end. */
	protected static JsonArray page(JsonArray list, int page, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++)
			out.add(list.get(i));
		return out;
	}

	/** {"status":1}: the code's usual answer for done. */
	protected static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		return answer;
	}

	/** {"status":0,"msg":msg}: the code's usual answer for refused. */
	protected static JsonObject refuse(String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 0);
		answer.addProperty("msg", msg);
		return answer;
	}
}
