// Stand-in for the platform's upload servlet, http://upload.example:8081/fileServlet: keeps each
// uploaded file (the multipart part named "file") in memory under its file name, answers the URL it
// is served at, and serves it back at /files/<name>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

	static final String BASE = "http://upload.example:8081/files/";

	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final HttpServer server;

	UploadServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("upload.example", 8081), 0);
		server.createContext("/fileServlet", this::upload);
		server.createContext("/files/", this::download);
		server.start();
	}

	private void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
			StandIns.reply(ex, 400, "");
			return;
		}
		String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 maps each byte to one char, so text indexes are byte indexes
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (int start = text.indexOf(boundary); start >= 0; ) {
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + boundary, headEnd + 1);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = text.substring(start, headEnd);
			int f = head.indexOf("filename=\"");
			if (head.contains("name=\"file\"") && f >= 0) {
				String name = head.substring(f + 10, head.indexOf('"', f + 10));
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				put(name, Arrays.copyOfRange(body, headEnd + 4, next));
				StandIns.reply(ex, 200, urlOf(name));
				return;
			}
			start = next + 2;
		}
		StandIns.reply(ex, 400, "");
	}

	private void download(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] data = files.get(name);
		if (data == null) {
			StandIns.reply(ex, 404, "");
		} else {
			String type = URLConnection.guessContentTypeFromName(name);
			StandIns.reply(ex, 200, type == null ? "application/octet-stream" : type, data);
		}
	}

	/** Stores a file as if it had been uploaded (e.g. an avatar, or an APK to publish). */
	public void put(String name, byte[] data) {
		files.put(name, data);
	}

	/** The bytes uploaded under that file name, or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	/** The URL the file is served at, or null if there is none. */
	public String urlOf(String name) {
		return files.containsKey(name) ? BASE + name : null;
	}

	void reset() {
		files.clear();
	}

	void stop() {
		server.stop(0);
	}
}
