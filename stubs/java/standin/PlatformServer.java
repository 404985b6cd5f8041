/* Stand-in for the game's platform server, its middleware, its statistics server and the Facebook
   graph's paging links: a local HTTP server the app reaches as its HTTP proxy
   (http.proxyHost/http.proxyPort), answering by URL path. */
package standin;

import com.facebook.GraphRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	public static class Seen {
		public final String path;
		public final Map<String, String> params;
		public final JSONObject data;

		Seen(String path, Map<String, String> params, JSONObject data) {
			this.path = path;
			this.params = params;
			this.data = data;
		}
	}

	public final List<Seen> seen = Collections.synchronizedList(new ArrayList<Seen>());
	private final HttpServer server;
	private final Map<String, String> accounts = new HashMap<String, String>(); // account id -> isbind
	private final Map<String, String> devices = new HashMap<String, String>(); // device id -> account id
	private final Map<String, String> thirds = new HashMap<String, String>(); // type/other -> account id
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> account id
	private final Map<String, String[]> orders = new HashMap<String, String[]>(); // order -> {product, auth, done}
	private int nextAccount = 10001, nextOrder = 1;

	private PlatformServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				String query = ex.getRequestURI().getRawQuery();
				Map<String, String> params = new LinkedHashMap<String, String>();
				if (query != null) {
					for (String pair : query.split("&")) {
						int i = pair.indexOf('=');
						params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
								i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
					}
				}
				JSONObject data = params.containsKey("data") ? parse(params.get("data")) : null;
				seen.add(new Seen(path, params, data));
				JSONObject reply;
				try {
					reply = answer(path, params, data != null ? data : new JSONObject());
				} catch (Exception e) {
					throw new IOException(e);
				}
				if (reply == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				byte[] body = reply.toString().getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public static PlatformServer start() throws IOException {
		PlatformServer s = new PlatformServer();
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public Seen last(String path) {
		synchronized (seen) {
			for (int i = seen.size() - 1; i >= 0; i--) {
				if (seen.get(i).path.equals(path)) return seen.get(i);
			}
		}
		return null;
	}

	private synchronized JSONObject answer(String path, Map<String, String> p, JSONObject d) throws Exception {
		String account = tokens.get(d.optString("token"));
		String orderId = d.optString("order");
		String[] order = orders.get(orderId);
		switch (path) {
		case "/api/v1/Initialize.ashx":
		case "/api/OnActive.ashx":
		case "/api/OnCreateChar.ashx":
		case "/api/OnBuy.ashx":
			return reply("code", 1);
		case "/api/v1/QuickLogin.ashx": {
			String id = devices.get(d.optString("deviceid"));
			if (id == null) devices.put(d.optString("deviceid"), id = newAccount("0"));
			String token = newToken(id);
			return reply("code", 1, "token", token, "accountid", id, "isbind", accounts.get(id),
					"data", reply("token", token, "userid", id, "realaccountname", "guest" + id));
		}
		case "/api/v1/VerifyToken.ashx":
			if (account == null) return reply("code", 5, "message", "token expired or unknown");
			return reply("code", 1, "token", d.optString("token"), "accountid", account, "isbind", accounts.get(account));
		case "/api/v1/ThirdVerify.ashx": {
			String key = d.optString("type") + "/" + d.optString("other");
			String id = thirds.get(key);
			if ("2".equals(d.optString("action"))) {
				String target = d.optString("platformid");
				if (!accounts.containsKey(target)) return reply("code", 8);
				if (id != null && !id.equals(target)) return reply("code", 9);
				thirds.put(key, id = target);
				accounts.put(id, "1");
			} else if (id == null) {
				thirds.put(key, id = newAccount("1"));
			}
			return reply("code", 1, "token", newToken(id), "accountid", id);
		}
		case "/api/v1/Logout.ashx":
			if (tokens.remove(d.optString("token")) == null) return reply("code", 4, "message", "token unknown");
			return reply("code", 1, "message", "ok");
		case "/api/v1/GoogleCreateOrder.ashx": {
			if (account == null) return reply("code", 5);
			String id = "G" + nextOrder++;
			orders.put(id, new String[] { d.optString("productid"), null, null });
			return reply("code", 1, "order", id);
		}
		case "/api/v1/GoogleVerifyReceipt.ashx": {
			if (order == null || !orderId.startsWith("G")) return reply("code", 6);
			if (order[2] != null) return reply("code", 9);
			JSONObject bought = parse(d.optString("purchasedata"));
			if (!order[0].equals(d.optString("productid"))
					|| bought == null || !order[0].equals(bought.optString("productId"))) {
				return reply("code", 10);
			}
			order[2] = "verified";
			return reply("code", 1);
		}
		case "/api/v1/MyCardCreateOrder.ashx": {
			if (account == null) return reply("code", "5");
			int n = nextOrder++;
			String auth = UUID.randomUUID().toString().replace("-", "");
			orders.put("M" + n, new String[] { d.optString("productid"), auth, null });
			return reply("code", "1", "message", "ok", "order", "M" + n, "mycardauth", auth, "mycardtradeseq", "S" + n);
		}
		case "/api/v1/MyCardVerifyReceipt.ashx":
			if (order == null || !orderId.startsWith("M") || order[2] != null
					|| !order[1].equals(d.optString("authcode")) || !order[0].equals(d.optString("productid"))) {
				return reply("code", "6");
			}
			order[2] = "verified";
			return reply("code", "1");
		case "/sdk/LoginVerify.ashx": {
			String uid = p.get("uid");
			if (uid == null || !accounts.containsKey(uid)) return reply("code", "2");
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			byte[] md5 = MessageDigest.getInstance("MD5").digest((uid + time).getBytes("UTF-8"));
			return reply("code", "1", "logintime", time, "sign", String.format("%032x", new BigInteger(1, md5)));
		}
		case "/sdk/CreateOrder.ashx":
			return reply("code", "1", "order", "W" + nextOrder++);
		case "/me/friends":
		case "/me/taggable_friends":
		case "/me/invitable_friends":
			return GraphRequest.friends(path.substring(1), p.get("offset"), p.get("limit"));
		default:
			return null;
		}
	}

	private String newAccount(String isBind) {
		String id = String.valueOf(nextAccount++);
		accounts.put(id, isBind);
		return id;
	}

	private String newToken(String account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		return token;
	}

	private static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	private static JSONObject reply(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
		return o;
	}
}
