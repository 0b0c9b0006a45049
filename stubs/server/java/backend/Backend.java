package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backend, the servers behind every http(s) URL of the app, which can't be had.
 * A plain JDK HTTP server on 127.0.0.1 ports 80 and 443 (HTTPS with the build's self-signed certificate,
 * target/backend.p12, which is also the JVM's trust store); the JVM resolves the code's host names to
 * 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file). Hosts are not told apart: a path means the same
 * on each of them.
 *
 * State lives in memory, one JSON object per area, seeded from stubs/data/<area>.json; the class
 * backend.<Area>Api (an {@link Api}) answers that area's paths. Tokens issued at sign-in, and what a test
 * has set paid, are kept here. Any path ending in .png/.jpg/.jpeg/.gif answers a small PNG; a byte answer
 * to a .mp4 path is a video.
 *
 * {@link #start()} starts it once per JVM: Robolectric may load this class in several class loaders, so the
 * running instance is registered as an MBean, and the static controls reach it there.
 */
public class Backend implements BackendMBean, HttpHandler {

	private static final String NAME = "backend:type=Backend";

	final Map<String, JsonObject> state = new HashMap<String, JsonObject>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Set<String> paid = new HashSet<String>();
	private final Map<String, Api.Route> routes = new HashMap<String, Api.Route>();
	private final File data;

	Backend(File data) throws Exception {
		this.data = data;
		seed();
		for (String area : state.keySet()) {
			String name = "backend." + Character.toUpperCase(area.charAt(0)) + area.substring(1) + "Api";
			Class<?> type;
			try {
				type = Class.forName(name, true, Backend.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				continue; // data that other areas read
			}
			Api api = (Api) type.getDeclaredConstructor().newInstance();
			api.backend = this;
			api.area = area;
			api.routes();
		}
	}

	/** Starts the stand-in unless this JVM already runs it. Its data is stubs/data, beside the hosts file. */
	public static void start() {
		MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
		synchronized (beans) {
			try {
				ObjectName name = new ObjectName(NAME);
				if (beans.isRegistered(name))
					return;
				File stubs = new File(System.getProperty("jdk.net.hosts.file")).getParentFile();
				Backend backend = new Backend(new File(stubs, "data"));
				backend.listen();
				beans.registerMBean(backend, name);
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in: " + e, e);
			}
		}
	}

	/** Test-only: sets a uid's purchase of what ("vip", "deposit", "plan"…) paid or unpaid; all start unpaid. */
	public static void setPaid(String uid, String what, boolean paid) {
		call("paid", uid, what, String.valueOf(paid));
	}

	/** Test-only: back to the seeded state, with no token issued and nothing paid. */
	public static void reset() {
		call("reset");
	}

	/** Test-only: an area's state as JSON text, to check what the stand-in now holds. */
	public static String state(String area) {
		return call("state", area);
	}

	private static String call(String... args) {
		start();
		try {
			return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), "control",
					new Object[] { args }, new String[] { String[].class.getName() });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized String control(String[] args) {
		if ("paid".equals(args[0])) {
			if (Boolean.parseBoolean(args[3]))
				paid.add(args[1] + "/" + args[2]);
			else
				paid.remove(args[1] + "/" + args[2]);
		} else if ("reset".equals(args[0])) {
			tokens.clear();
			paid.clear();
			seed();
		} else if ("state".equals(args[0])) {
			return String.valueOf(state.get(args[1]));
		}
		return null;
	}

	private void seed() {
		state.clear();
		for (File file : data.listFiles()) {
			String name = file.getName();
			if (!name.endsWith(".json"))
				continue;
			try {
				Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
				try {
					state.put(name.substring(0, name.length() - 5), JsonParser.parseReader(in).getAsJsonObject());
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(file + ": " + e, e);
			}
		}
	}

	void on(String pattern, Api.Route route) {
		routes.put(pattern, route);
	}

	/** The route with the longest pattern that fits: a path prefix of whole segments, or "*.png" for a suffix. */
	private Api.Route route(String path) {
		String best = null;
		for (String pattern : routes.keySet()) {
			boolean fits = pattern.startsWith("*") ? path.endsWith(pattern.substring(1))
					: path.equals(pattern) || path.startsWith(pattern + "/");
			if (fits && (best == null || pattern.length() > best.length()))
				best = pattern;
		}
		return best == null ? null : routes.get(best);
	}

	private void listen() throws Exception {
		InetAddress loopback = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		Api.Route picture = new Api.Route() {
			@Override
			public Object answer(Request q) {
				return png(q.path);
			}
		};
		for (String type : Arrays.asList("*.png", "*.jpg", "*.jpeg", "*.gif"))
			on(type, picture);
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this);
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable task) {
					Thread thread = new Thread(task, "backend stand-in");
					thread.setDaemon(true);
					return thread;
				}
			}));
			server.start();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		Object answer;
		try {
			synchronized (this) {
				Request q = new Request(this, exchange);
				Api.Route route = route(q.path);
				answer = route == null ? null : route.answer(q);
				if (answer == null) {
					System.err.println("backend stand-in: no answer for " + exchange.getRequestMethod() + " "
							+ q.host + exchange.getRequestURI());
					code = 404;
					answer = Api.refuse("no such path");
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			answer = Api.refuse(e.toString());
		}
		byte[] body = answer instanceof byte[] ? (byte[]) answer
				: (answer instanceof JsonElement ? answer.toString() : (String) answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type",
				!(answer instanceof byte[]) ? "application/json; charset=utf-8"
						: exchange.getRequestURI().getPath().endsWith(".mp4") ? "video/mp4" : "image/png");
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** A small solid PNG, its colour taken from the path so that pictures differ. */
	static byte[] png(String path) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int colour = path.hashCode() | 0x404040;
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				image.setRGB(x, y, colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
