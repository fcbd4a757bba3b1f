/*
 * Stand-in for Twitter's servers, which can't be reached here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) for the four calls that twitter4j makes when the app signs in
 * and tweets: request token, the authorization page (which sends the browser to the app's callback
 * with a verifier), access token, and statuses/update, which keeps the posted text and answers
 * with it. Signatures are not checked; tokens and verifiers are.
 */
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TwitterStandIn implements HttpHandler {

	private final HttpServer server;
	private final AtomicInteger counter = new AtomicInteger();
	/** Request token to its secret, its callback and, once authorized, its verifier. */
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final List<String> statuses = new ArrayList<String>();

	private TwitterStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static TwitterStandIn start() throws IOException {
		return new TwitterStandIn();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The texts posted with statuses/update, oldest first. */
	public synchronized List<String> getStatuses() {
		return new ArrayList<String>(statuses);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// OAuth parameters come in the Authorization header, and in the form body beside the others.
		Map<String, String> oauth = parseOAuthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
		oauth.putAll(form);
		if (path.equals("/oauth/request_token")) {
			String token = "request-" + counter.incrementAndGet();
			String secret = "request-secret-" + counter.get();
			requestTokens.put(token, new String[] {secret, oauth.get("oauth_callback"), null});
			reply(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			String token = parseForm(exchange.getRequestURI().getRawQuery()).get("oauth_token");
			String[] request = requestTokens.get(token);
			if (request == null || request[1] == null) {
				reply(exchange, 401, "text/plain", "Invalid request token.");
				return;
			}
			// The browser is sent straight back with a 302; Twitter's authorization page first
			// asks the user to sign in and approve the app.
			request[2] = "verifier-" + counter.incrementAndGet();
			exchange.getResponseHeaders().set("Location", request[1] + (request[1].contains("?") ? "&" : "?")
					+ "oauth_token=" + token + "&oauth_verifier=" + request[2]);
			reply(exchange, 302, "text/html", "<html><body>Redirecting to the application.</body></html>");
		} else if (path.equals("/oauth/access_token")) {
			String[] request = requestTokens.get(oauth.get("oauth_token"));
			if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) {
				reply(exchange, 401, "text/plain", "Invalid request token or verifier.");
				return;
			}
			requestTokens.remove(oauth.get("oauth_token"));
			String token = counter.incrementAndGet() + "-access";
			String secret = "access-secret-" + counter.get();
			accessTokens.put(token, secret);
			reply(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret
					+ "&user_id=1&screen_name=cliente");
		} else if (path.endsWith("/statuses/update.json")) {
			String status = form.get("status");
			if (!accessTokens.containsKey(oauth.get("oauth_token")) || status == null) {
				reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
				return;
			}
			// Any text is kept, repeats and long ones too, where Twitter refuses a duplicate
			// status or one over its length limit.
			statuses.add(status);
			// The reply holds only id, id_str, text and created_at; Twitter's also carries the
			// user and many more fields.
			reply(exchange, 200, "application/json", "{\"id\":" + statuses.size() + ",\"id_str\":\""
					+ statuses.size() + "\",\"text\":\"" + jsonEscape(status)
					+ "\",\"created_at\":\"Wed Dec 16 12:00:00 +0000 2026\"}");
		} else {
			reply(exchange, 404, "text/plain", "Not found.");
		}
	}

	private static Map<String, String> parseOAuthHeader(String header) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (header != null && header.startsWith("OAuth ")) {
			for (String part : header.substring("OAuth ".length()).split(",")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2) {
					params.put(pair[0], URLDecoder.decode(pair[1].replace("\"", ""), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null) {
			for (String part : form.split("&")) {
				String[] pair = part.split("=", 2);
				params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static String jsonEscape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
