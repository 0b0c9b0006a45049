package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Stand-in for the backend's certifications (stubs/data/certification.json, "merchants" by uid): identity
 * (identify), shop, agent (heto), each none -2, failed -1, in review 0 or passed 1; the invite code a merchant
 * saved (code_status, invite), an agent's own code and number (code, id_num) and the QQ number (qq). An upload
 * of a certification's pictures keeps them ("pictures", by uid/pic_N) and puts it in review.
 */
public class CertificationApi extends Api {

	private static final String PICTURES = "http://api.shop.example/nwd/ident_pic/";

	@Override
	protected void routes() {
		// http://api.example/nwd/pc_nwd_get_ident_status/access_token/<t>: every status, picture and the agent code
		on("/nwd/pc_nwd_get_ident_status", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject merchant = merchant(q.uid());
				JsonObject answer = ok();
				for (String key : new String[] { "identify", "shop", "heto", "code_status", "code", "id_num" })
					answer.add(key, merchant.get(key));
				for (int n = 1; n <= 6; n++)
					answer.addProperty("pic_" + n, data().getAsJsonObject("pictures").has(q.uid() + "/pic_" + n)
							? PICTURES + q.uid() + "/pic_" + n + ".jpg" : "");
				return answer;
			}
		});
		// http://api.example/nwd/renzh_statu/access_token/<t>
		on("/nwd/renzh_statu", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject merchant = merchant(q.uid());
				JsonObject answer = ok();
				answer.add("identify", merchant.get("identify"));
				answer.add("shop", merchant.get("shop"));
				answer.add("code", merchant.get("code_status"));
				return answer;
			}
		});
		// http://api.example/nwd/code_renzh/access_token/<t>/code/<an agent's code>
		on("/nwd/code_renzh", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String code = q.segment("code");
				if (code == null)
					return refuse("请输入邀请码");
				JsonObject agent = find(data().getAsJsonArray("merchants"), "code", code);
				if (agent == null || agent.get("heto").getAsInt() != 1 || agent.get("uid").getAsString().equals(q.uid()))
					return refuse("邀请码无效");
				JsonObject merchant = merchant(q.uid());
				merchant.addProperty("code_status", 1);
				merchant.addProperty("invite", code);
				return done("邀请码已保存");
			}
		});
		// http://b.m.shop.example/activity/pushin_qqnnums/access_token/<t>/qq/<number>
		on("/activity/pushin_qqnnums", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				String qq = q.segment("qq");
				if (qq == null || !qq.matches("[1-9][0-9]{4,11}"))
					return refuse("请输入正确的QQ号");
				merchant(q.uid()).addProperty("qq", qq);
				return done("QQ认证成功");
			}
		});
		upload("/selling/jaltaren_verification", "identify", 1, 3, "身份认证");
		upload("/nwd/shop_renzh", "shop", 4, 2, "店铺认证");
		upload("/nwd/heto_renzh", "heto", 6, 1, "代理认证");
		// the uploaded pictures, at the URLs the status hands out
		on("/nwd/ident_pic", new Route() {
			@Override
			public Object answer(Request q) {
				String key = q.segment("ident_pic") + "/" + q.path.substring(q.path.lastIndexOf('/') + 1).replace(".jpg", "");
				JsonObject pictures = data().getAsJsonObject("pictures");
				return pictures.has(key) ? Base64.getDecoder().decode(pictures.get(key).getAsString()) : null;
			}
		});
	}

	/** A multipart upload of count pictures file[0…], kept as pic_<first>…, that puts certification in review. */
	private void upload(String path, final String certification, final int first, final int count, final String name) {
		on(path, new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonObject merchant = merchant(q.uid());
				if (merchant.get(certification).getAsInt() == 0)
					return refuse("您的" + name + "正在审核中");
				for (int i = 0; i < count; i++)
					if (q.file("file[" + i + "]") == null || q.file("file[" + i + "]").length == 0)
						return refuse("请上传全部图片");
				for (int i = 0; i < count; i++)
					data().getAsJsonObject("pictures").addProperty(q.uid() + "/pic_" + (first + i),
							Base64.getEncoder().encodeToString(q.file("file[" + i + "]")));
				merchant.addProperty(certification, 0);
				return done(name + "已提交，请等待审核");
			}
		});
	}

	/** uid's certifications; a merchant not in the seed starts with none. */
	private JsonObject merchant(String uid) {
		JsonArray merchants = data().getAsJsonArray("merchants");
		JsonObject merchant = find(merchants, "uid", uid);
		if (merchant == null) {
			merchant = new JsonObject();
			merchant.addProperty("uid", uid);
			for (String key : new String[] { "identify", "shop", "heto", "code_status" })
				merchant.addProperty(key, -2);
			merchant.addProperty("invite", "");
			merchant.addProperty("code", "");
			merchant.addProperty("id_num", "");
			merchant.addProperty("qq", "0");
			merchants.add(merchant);
		}
		return merchant;
	}

	private static JsonObject done(String msg) {
		JsonObject answer = ok();
		answer.addProperty("msg", msg);
		return answer;
	}
}
