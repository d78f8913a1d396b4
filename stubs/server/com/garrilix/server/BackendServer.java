package com.garrilix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend: the dispatch server (dispatch.garrilix.example), the app
 * server (api.garrilix.example), the two picture upload servers (upload.example,
 * vip.service.example) and the SMS gateway. JDK com.sun.net.httpserver only, state in memory
 * (Store). One server on port 80 of this machine answers for all the host names, which
 * stubs/hosts maps here (run the JVM with -Djdk.net.hosts.file=stubs/hosts).
 * <pre>
 * GET  /dispatch.jsp              the server list [{"body":{"ip":"api.garrilix.example","hp":"80","up":""}}]
 * GET|POST /l.jsp?cmd=..          Store's commands; replies in GB2312, as the app decodes them
 * POST /l.jsp (octet-stream)      a message picture or voice clip, parameters in "Cookie: jlinfo={k=v&..}"
 * GET  /download.jsp?uri=/media/..  a message file
 * GET  /files/.. , /media/..      stored heads, logos and message files
 * POST /vip/jluploadhead.do       head picture, header TQCookie "uin=..&token=..&.."
 * POST /vip/jluploadcomlogo.do    shop logo, header TQCookie "strid=..&token=..&.."
 * GET  /sms.jsp?mob=..            the SMS gateway: the last code sent to that mobile, as plain text
 * </pre>
 * Tests call start() to run it inside their JVM and read the state through state().
 */
public final class BackendServer {
	public static final int PORT = 80;
	private static HttpServer server;
	private static Store store = new Store();

	private BackendServer() {
	}

	/** Starts the server unless it runs already; returns its state. */
	public static synchronized Store start() throws IOException {
		if (server == null) {
			store = new Store();
			server = HttpServer.create(new InetSocketAddress(PORT), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					try {
						serve(exchange);
					} catch (Exception e) {
						e.printStackTrace();
						send(exchange, 500, "text/plain", new byte[0]);
					}
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return store;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The state of the running server. */
	public static synchronized Store state() {
		return store;
	}

	/** Forgets everything: a fresh state for the running server. */
	public static synchronized Store reset() {
		store = new Store();
		return store;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("backend stand-in listening on port " + PORT);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			params.putAll(parse(new String(body, "UTF-8")));
		}
		if (!"msg".equals(params.get("cmd")) && !"dev".equals(params.get("cmd"))) {
			// The message poll and the device report come every few seconds: left out.
			System.out.println("[backend] " + exchange.getRequestMethod() + " " + path
					+ (params.containsKey("cmd") ? " cmd=" + params.get("cmd") : ""));
		}
		Store state = state();
		if (path.equals("/dispatch.jsp")) {
			List<Object> list = new java.util.ArrayList<Object>();
			list.add(Json.map("body", Json.map("ip", Store.API_HOST, "hp", "" + PORT, "up", "")));
			send(exchange, 200, "application/json; charset=UTF-8", Json.write(list).getBytes("UTF-8"));
		} else if (path.equals("/l.jsp")) {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && cookie.contains("jlinfo={")) {
				params.putAll(parse(cookie.substring(cookie.indexOf("jlinfo={") + 8, cookie.lastIndexOf('}'))));
			}
			String reply = state.command(params, body);
			send(exchange, 200, "text/plain; charset=GB2312", reply.getBytes("GB2312"));
		} else if (path.equals("/download.jsp") || path.startsWith("/files/") || path.startsWith("/media/")) {
			byte[] file = state.file(path.equals("/download.jsp") ? params.get("uri") : path);
			send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
		} else if (path.equals("/vip/jluploadhead.do") || path.equals("/vip/jluploadcomlogo.do")) {
			String cookie = exchange.getRequestHeaders().getFirst("TQCookie");
			Map<String, String> values = parse(cookie == null ? "" : URLDecoder.decode(cookie, "UTF-8"));
			boolean saved = state.saveUpload(values, body, path.endsWith("comlogo.do"));
			send(exchange, saved ? 200 : 403, "text/plain", Json.body(saved ? "1" : "0").getBytes("UTF-8"));
		} else if (path.equals("/sms.jsp")) {
			String code = state.lastSmsCode(params.get("mob"));
			send(exchange, code == null ? 404 : 200, "text/plain", (code == null ? "" : code).getBytes("UTF-8"));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	/** "a=1&b=x+y" into an ordered map; the values are URL-decoded (UTF-8). */
	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.length() == 0) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
