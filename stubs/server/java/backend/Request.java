package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the backend stand-in: its path segments (/access_token/<t>/page/2), its query, and the fields
 * of a form or multipart body, with the files a multipart body carries.
 */
public class Request {

	private static final Charset BYTES = Charset.forName("ISO-8859-1");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	public final String method;
	public final String host;
	public final String path;
	private final String[] segments;
	private final Map<String, String> fields = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Backend backend;

	Request(Backend backend, HttpExchange exchange) throws IOException {
		this.backend = backend;
		method = exchange.getRequestMethod();
		host = exchange.getRequestHeaders().getFirst("Host");
		String raw = exchange.getRequestURI().getRawPath();
		segments = raw.split("/");
		for (int i = 0; i < segments.length; i++)
			segments[i] = decode(segments[i]);
		path = raw.replaceAll("/+$", "");
		form(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(exchange.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(new String(body, BYTES), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		else if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			form(new String(body, "UTF-8"));
	}

	/** The path segment after the segment name, as in /page/2 for "page"; null when the path lacks it. */
	public String segment(String name) {
		for (int i = 1; i < segments.length - 1; i++)
			if (segments[i].equals(name))
				return segments[i + 1];
		return null;
	}

	/** A field of the query, form or multipart body; null when there is none. */
	public String field(String name) {
		return fields.get(name);
	}

	/** A value the code may send either way: the path segment after name, else the field. */
	public String param(String name) {
		String value = segment(name);
		return value != null ? value : field(name);
	}

	/** A file of a multipart body, by its field name ("file[]", "file[0]"…); null when there is none. */
	public byte[] file(String name) {
		return files.get(name);
	}

	/** The uid that the request's access_token was issued to; null for a bad or missing token. */
	public String uid() {
		String token = param("access_token");
		return token == null ? null : backend.tokens.get(token);
	}

	private void form(String text) throws UnsupportedEncodingException {
		if (text == null || text.length() == 0)
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
	}

	private void multipart(String body, String boundary) throws UnsupportedEncodingException {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			Matcher name = NAME.matcher(headers);
			if (!name.find())
				continue;
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			if (headers.contains("filename="))
				files.put(name.group(1), content.getBytes(BYTES));
			else
				fields.put(name.group(1), new String(content.getBytes(BYTES), "UTF-8"));
		}
	}

	private static String decode(String text) throws UnsupportedEncodingException {
		return URLDecoder.decode(text, "UTF-8");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
