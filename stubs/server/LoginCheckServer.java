// Stand-in for the channel's login-check server, which cannot be reached here: an HTTPS proxy on
// 127.0.0.1 that takes each CONNECT tunnel itself and answers GET /login/check.html with SUCCESS
// when app, sdk, uin and sess are all non-empty, FAIL otherwise. start() makes a certificate for
// sync.1sdk.cn with the JDK's keytool, trusts it for HttpsURLConnection and sets the JVM's https
// proxy to this server, so the check's URL stays as written and no request leaves this machine.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class LoginCheckServer {
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static ServerSocket start() throws Exception {
		File file = File.createTempFile("logincheck", ".p12");
		file.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keyalg", "RSA", "-alias", "check", "-dname", "CN=sync.1sdk.cn", "-ext", "san=dns:sync.1sdk.cn",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(),
				"-storepass", new String(PASSWORD)).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, PASSWORD);
		}
		file.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

		ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket tunnel = server.accept()) {
					if (!readHead(tunnel.getInputStream()).startsWith("CONNECT sync.1sdk.cn:443 ")) {
						continue;
					}
					tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(tunnel, null, 443, false)) {
						socket.setUseClientMode(false);
						String head = readHead(socket.getInputStream());
						byte[] body = (head.startsWith("GET /login/check.html?") && valid(head) ? "SUCCESS" : "FAIL")
								.getBytes(StandardCharsets.UTF_8);
						OutputStream out = socket.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
								.getBytes(StandardCharsets.US_ASCII));
						out.write(body);
						out.flush();
					}
				} catch (IOException e) {
					// a closed server ends the loop; a broken tunnel is dropped
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
		return server;
	}

	// The request's head, up to the blank line that ends it.
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		while (!head.toString("US-ASCII").endsWith("\r\n\r\n")) {
			int b = in.read();
			if (b == -1) {
				break;
			}
			head.write(b);
		}
		return head.toString("US-ASCII");
	}

	private static boolean valid(String head) {
		String raw = head.substring(head.indexOf('?') + 1, head.indexOf(' ', 4));
		Map<String, String> query = new HashMap<>();
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		boolean ok = true;
		for (String key : new String[] { "app", "sdk", "uin", "sess" }) {
			ok &= query.containsKey(key) && !query.get(key).trim().isEmpty();
		}
		return ok;
	}
}
