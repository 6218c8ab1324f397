// Stand-in: starts and resets the stand-ins for the servers the app talks to (the platform's socket
// server, its upload servlet and QR servlet, WeChat's web API). Ports are fixed; host names reach
// 127.0.0.1 through the test JVM's hosts file (stubs/hosts).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class StandIns {

	static final Random RANDOM = new Random();

	private static PlatformServer platform;
	private static UploadServer upload;
	private static QrServer qr;
	private static WeChatApi wechat;

	private StandIns() {
	}

	/** Starts all stand-ins once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (platform != null) {
			return;
		}
		final Exception[] failure = new Exception[1];
		// started from a daemon thread: the HTTP servers' dispatcher threads inherit it and don't
		// keep the JVM alive; the shutdown hook stops everything
		Thread starter = new Thread(() -> {
			try {
				upload = new UploadServer();
				platform = new PlatformServer(upload);
				qr = new QrServer(platform);
				wechat = new WeChatApi();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		if (failure[0] != null) {
			stop();
			throw failure[0];
		}
		Runtime.getRuntime().addShutdownHook(new Thread(StandIns::stop));
	}

	/** Forgets all state (couriers, orders, money, files, codes); the servers keep running. */
	public static synchronized void reset() {
		platform.reset();
		upload.reset();
		qr.reset();
		wechat.reset();
	}

	public static synchronized void stop() {
		if (platform != null) platform.stop();
		if (upload != null) upload.stop();
		if (qr != null) qr.stop();
		if (wechat != null) wechat.stop();
		platform = null;
	}

	public static PlatformServer platform() {
		return platform;
	}

	public static UploadServer upload() {
		return upload;
	}

	public static WeChatApi wechat() {
		return wechat;
	}

	static String token(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(RANDOM.nextInt(16)));
		}
		return sb.toString();
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void reply(HttpExchange ex, int status, String text) throws IOException {
		reply(ex, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
