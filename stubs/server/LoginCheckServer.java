// Stand-in for the channel's login-check server, which cannot be reached here: an HTTP server on
// 127.0.0.1 that answers SUCCESS when app, sdk, uin and sess are all non-empty, FAIL otherwise.
// start() also sets the JVM's http proxy to it, so the check's URL stays as written and no request
// leaves this machine.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginCheckServer {
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/login/check.html", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			boolean ok = true;
			for (String key : new String[] { "app", "sdk", "uin", "sess" }) {
				ok &= query.containsKey(key) && !query.get(key).trim().isEmpty();
			}
			byte[] body = (ok ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
