/*
 * Keeps a login flag that writes each change to the Android log, and fetches a URL's body over
 * HTTP GET as a UTF-8 string.
 */
package com.ralrelix.games.seawar;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginHelper {
	private boolean login;

	public void setLogin(boolean login) {
		this.login = login;
		// YiJieHelperTest polls for this "login true" line to learn that the login check has
		// passed.
		Log.i("LoginHelper", "login " + login);
	}

	// The body of a GET, or null when the server does not answer 200 or cannot be reached.
	public static String executeHttpGet(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode sends the request, so an IOException from it or from the read below
			// lands in the catch, and finally still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoding once at the end keeps intact a multi-byte UTF-8 character that is split
			// across two 1024-byte reads.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
