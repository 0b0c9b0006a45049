package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the media server (cdn.media.example): the videos of stubs/data/media.json ("videos": path, file),
 * each a small placeholder video in stubs/data/media. VideoPlay plays the tutorial, /video/jc.mp4.
 */
public class MediaApi extends Api {

	@Override
	protected void routes() {
		// http://cdn.media.example/video/jc.mp4
		on("/video", new Route() {
			@Override
			public Object answer(Request q) {
				JsonObject video = find(data().getAsJsonArray("videos"), "path", q.path);
				if (video == null)
					return null;
				File stubs = new File(System.getProperty("jdk.net.hosts.file")).getParentFile();
				try {
					return Files.readAllBytes(new File(stubs, "data/media/" + video.get("file").getAsString()).toPath());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
