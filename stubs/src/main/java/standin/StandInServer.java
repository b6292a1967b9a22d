package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torbedor.statistics.util.CipherUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * The one stand-in server for every host the app names. It listens on loopback and the app reaches
 * it as its HTTP proxy (http.proxyHost/http.proxyPort, set by start()), so requests arrive with
 * their absolute URL and are routed by host and path.
 * - bi.example:56000, the statistics host, replaced for real: it decrypts each event, records it and
 *   acknowledges it in the format the client checks.
 * - game.example, the D9 game server: a plain stand-in for activation, login check, consume and
 *   role data, answering code 0.
 * - cloud.example, the cloud upload host: a plain stand-in that takes each uploaded report.
 * - sdkapi.example, the platform server: see {@link PlatformStandIn}.
 * - passport.example, the passport: its SDK's calls (/sapi/) go to {@link PassportStandIn}; its other
 *   paths are the passport's web pages, answered with a page naming the path; so are the web
 *   cashier's pages on pay.example, where nothing is charged.
 * - img.example, an image host for pictures the app downloads: every path is a small PNG.
 * Each request is printed and kept in {@link #records()}.
 */
public final class StandInServer {
	/** The app secret the statistics client encrypts its session keys with. */
	static final String STATISTICS_SECRET = "YOUR_APP_SECRET";

	private static HttpServer server;
	private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean statisticsAck = true;
	private static final Map<String, Integer> userNumIds = new HashMap<String, Integer>();
	private static PlatformStandIn platform;
	static PassportStandIn passport;

	/** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			platform = new PlatformStandIn();
			passport = new PassportStandIn();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StandInServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
		return server.getAddress().getPort();
	}

	/** What the server has received so far, one "host path content" line a request. */
	public static List<String> records() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}

	/** Opens an order on the platform, unpaid; for a test's own call. */
	public static void openOrder(String cashOrderSerial, String cooperatorOrderSerial, long cents) {
		platform.orders.put(cashOrderSerial, new PlatformStandIn.Order(cashOrderSerial, cooperatorOrderSerial, cents));
	}

	/** Has the platform answer the next password login of this name by offering the account's upgrade; for a test's own call. */
	public static void askUpgrade(String userName) {
		platform.upgradeAsks.add(userName);
	}

	/**
	 * Has the next basic config (command 23) turn the real-name check on, at login or else before a
	 * payment, forced or not; for a test's own call.
	 */
	public static void askRealName(boolean atLogin, boolean forced) {
		platform.realNameAsk = Map.of("LoginAuth_IsOpen", atLogin ? "1" : "0", "RealNameAuth_IsOpen", "1",
				"RealNameAuth_IsForced", forced ? "1" : "0");
	}

	/** An SMS from the phone reaches the passport, as the carrier would hand it on; for a test's own call. */
	public static void receiveSms(String phone, String text) {
		passport.receiveSms(phone, text);
	}

	/** Marks the order with this cash or cooperator serial paid; for a test's own call. */
	public static void markPaid(String serial) {
		for (PlatformStandIn.Order order : platform.orders.values()) {
			if (serial.equals(order.cashOrderSerial) || serial.equals(order.cooperatorOrderSerial)) {
				order.status = 1;
			}
		}
	}

	/** Whether the statistics host acknowledges events; a test's own call sets it. */
	public static void setStatisticsAck(boolean ack) {
		statisticsAck = ack;
	}

	static void record(String host, String path, Object content) {
		String line = host + " " + path + " " + content;
		records.add(line);
		System.out.println("[stand-in] " + line);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String answer;
		byte[] image = null;
		int status = 200;
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			String body = read(exchange.getRequestBody());
			if ("bi.example".equals(host)) {
				answer = statistics(uri);
			} else if ("game.example".equals(host)) {
				answer = game(uri.getPath(), new JSONObject(body));
			} else if ("passport.example".equals(host) && uri.getPath().startsWith("/sapi/")) {
				answer = passport.handle(uri.getPath(), new JSONObject(body));
			} else if ("passport.example".equals(host) || "pay.example".equals(host)) {
				record(host, uri.getPath(), "page");
				answer = "<html><body><h1>" + uri.getPath() + "</h1></body></html>";
			} else if ("sdkapi.example".equals(host)) {
				answer = platform.handle(new JSONObject(body));
			} else if ("img.example".equals(host)) {
				record(host, uri.getPath(), "image");
				image = png();
				answer = "";
			} else if ("cloud.example".equals(host)) {
				record(host, uri.getPath(), body);
				answer = "ok";
			} else {
				status = 404;
				answer = "no stand-in for " + uri;
				record(host, uri.getPath(), "refused: " + answer);
			}
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
			System.out.println("[stand-in] error " + e);
		}
		byte[] bytes = image != null ? image : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A 2x2 black PNG. */
	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Statistics host: jsonStr is the event encrypted with dk, and dk the session key encrypted with the app secret. */
	private static String statistics(URI uri) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : uri.getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String sessionKey = CipherUtil.decrypt(query.get("dk"), STATISTICS_SECRET);
		JSONObject event = new JSONObject(CipherUtil.decrypt(query.get("jsonStr"), sessionKey));
		String path = uri.getPath();
		record("bi.example", path.substring(path.lastIndexOf('/') + 1), event);
		JSONObject common = new JSONObject().put("status", statisticsAck ? "0" : "1");
		return CipherUtil.encrypt(new JSONObject().put("common", common).toString(), sessionKey);
	}

	/** D9 game server: each call succeeds; a login check gives the user a number and a signature. */
	private static String game(String path, JSONObject request) throws Exception {
		record("game.example", path, request);
		JSONObject answer = new JSONObject().put("code", 0).put("msg", "ok");
		if (path.endsWith("/json_login.do")) {
			String userId = request.getString("userId");
			int userNumId;
			synchronized (userNumIds) {
				userNumId = userNumIds.computeIfAbsent(userId, id -> userNumIds.size() + 1);
			}
			answer.put("userName", userId).put("userNumId", userNumId)
					.put("sign", Integer.toHexString((userId + request.optString("server")).hashCode()))
					.put("extra", new JSONObject());
		}
		return answer.toString();
	}
}
