package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the backend's picture library (stubs/data/picture.json, "pictures": uid, cid, pic_id, pic): a
 * merchant's pictures of a folder (cid), newest first, uploading one and deleting some. An uploaded picture is
 * served at its URL like every .png path.
 */
public class PictureApi extends Api {

	@Override
	protected void routes() {
		// …/picmanage/webpic_get_picpage/access_token/<t>/cid/1/page/1/size/1000/order/desc
		on("/picmanage/webpic_get_picpage", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				JsonArray mine = new JsonArray();
				for (JsonElement each : data().getAsJsonArray("pictures")) {
					JsonObject picture = each.getAsJsonObject();
					if (q.uid().equals(picture.get("uid").getAsString())
							&& picture.get("cid").getAsString().equals(q.param("cid")))
						mine.add(picture);
				}
				JsonArray ordered = new JsonArray();
				for (int i = 0; i < mine.size(); i++)
					ordered.add(mine.get("asc".equals(q.param("order")) ? i : mine.size() - 1 - i));
				JsonArray page = page(ordered, Integer.parseInt(q.param("page")), Integer.parseInt(q.param("size")));
				if (page.size() == 0)
					return refuse("暂无图片");
				JsonObject answer = ok();
				answer.add("data", page);
				return answer;
			}
		});
		// …/picmanage/webpic_add_pic/access_token/<t>/cid/1, multipart part file[]
		on("/picmanage/webpic_add_pic", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				byte[] file = q.file("file[]");
				if (file == null || file.length == 0)
					return refuse("请选择要上传的图片");
				JsonArray pictures = data().getAsJsonArray("pictures");
				int id = 0;
				for (JsonElement each : pictures)
					id = Math.max(id, each.getAsJsonObject().get("pic_id").getAsInt());
				JsonObject picture = new JsonObject();
				picture.addProperty("uid", q.uid());
				picture.addProperty("cid", q.param("cid"));
				picture.addProperty("pic_id", String.valueOf(id + 1));
				picture.addProperty("pic", "http://cdn.media.example/pic/" + (id + 1) + ".png");
				pictures.add(picture);
				JsonObject answer = ok();
				JsonArray urls = new JsonArray();
				urls.add(picture.get("pic"));
				answer.add("pic_data", urls);
				return answer;
			}
		});
		// …/picmanage/webpic_del_pic/access_token/<t>/cid/1/pic_id/<id>,<id>…
		on("/picmanage/webpic_del_pic", new Route() {
			@Override
			public Object answer(Request q) {
				if (q.uid() == null)
					return refuse("请先登录");
				List<String> ids = Arrays.asList(String.valueOf(q.param("pic_id")).split(","));
				JsonArray pictures = data().getAsJsonArray("pictures");
				int before = pictures.size();
				for (int i = pictures.size() - 1; i >= 0; i--) {
					JsonObject picture = pictures.get(i).getAsJsonObject();
					if (q.uid().equals(picture.get("uid").getAsString()) && ids.contains(picture.get("pic_id").getAsString()))
						pictures.remove(i);
				}
				if (pictures.size() == before)
					return refuse("图片不存在");
				JsonObject answer = ok();
				answer.addProperty("msg", "删除成功");
				return answer;
			}
		});
	}
}
