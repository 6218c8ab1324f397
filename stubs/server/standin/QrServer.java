// Stand-in for the platform's WeChat QR card servlet on http://wx.app.example (port 80):
// /WxClient/QRurlServlet?userid=N answers the URL of courier N's QR card (it holds a ticket), and
// that URL serves a PNG of a QR code encoding it.
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class QrServer {

	private static final String CARD_URL = "http://wx.app.example/WxClient/qr?ticket=";

	private final PlatformServer platform;
	private final HttpServer server;
	/** courier W_RCY_ID -> ticket, and back */
	private final Map<String, String> tickets = new ConcurrentHashMap<>();
	private final Map<String, String> owners = new ConcurrentHashMap<>();

	QrServer(PlatformServer platform) throws IOException {
		this.platform = platform;
		server = HttpServer.create(new InetSocketAddress("wx.app.example", 80), 0);
		server.createContext("/WxClient/QRurlServlet", this::cardUrl);
		server.createContext("/WxClient/qr", this::card);
		server.start();
	}

	private void cardUrl(HttpExchange ex) throws IOException {
		String user = StandIns.query(ex).get("userid");
		if (user == null || !platform.hasCourier(user)) {
			StandIns.reply(ex, 404, "");
			return;
		}
		String ticket = tickets.computeIfAbsent(user, u -> StandIns.token(32));
		owners.put(ticket, user);
		StandIns.reply(ex, 200, CARD_URL + ticket);
	}

	private void card(HttpExchange ex) throws IOException {
		String ticket = StandIns.query(ex).get("ticket");
		if (ticket == null || !owners.containsKey(ticket)) {
			StandIns.reply(ex, 404, "");
			return;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(CARD_URL + ticket, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			StandIns.reply(ex, 200, "image/png", png.toByteArray());
		} catch (Exception e) {
			StandIns.reply(ex, 500, "");
		}
	}

	void reset() {
		tickets.clear();
		owners.clear();
	}

	void stop() {
		server.stop(0);
	}
}
