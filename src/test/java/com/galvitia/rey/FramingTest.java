/*
 * Uses a real ServerSocket as the peer to check SocketConnection with TextCipher against frames
 * built by hand. Each frame is the UTF-8 text gzip-compressed, encrypted with KEY, encoded by
 * CryptoUtils and ended by one zero byte. The test covers the app-to-peer direction, one frame
 * split over several small writes, two frames in a single write, and the null read after the peer
 * closes.
 */
package com.galvitia.rey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvitia.rey.net2.SocketConnection;
import com.galvitia.rey.net2.TextCipher;
import com.galvitia.rey.utils.CryptoUtils;
import com.galvitia.rey.utils.GzipUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.StandIns;

/** The app's own framing (gzip, cipher, text, a zero byte) both ways against a socket reached as server.example:8888. */
public class FramingTest {

	private static final byte[] KEY = "YOUR_CIPHER_KEY".getBytes();

	private static byte[] frame(String text) throws Exception {
		byte[] body = CryptoUtils.encode(CryptoUtils.encrypt(GzipUtils.gzipCompress(text.getBytes("utf-8")), KEY)).getBytes();
		// The extra last byte keeps the array default of 0 and serves as the frame terminator.
		byte[] framed = new byte[body.length + 1];
		System.arraycopy(body, 0, framed, 0, body.length);
		return framed;
	}

	private static String unframe(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Reads one byte at a time up to the zero terminator, then undoes the frame steps in
		// reverse: decode, decrypt, decompress.
		for (int b; (b = in.read()) != 0; ) {
			body.write(b);
		}
		return new String(GzipUtils.gzipDecompress(CryptoUtils.decrypt(CryptoUtils.decode(body.toString()), KEY)), "utf-8");
	}

	@Test
	public void framesCrossTheSocketSplitAndJoined() throws Exception {
		// Stops the StandIns servers before this test binds its own socket to the same host and
		// port.
		StandIns.stop();
		ServerSocket server = new ServerSocket();
		// Lets the port be bound again while a socket from an earlier run is still closing.
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getByName("server.example"), 8888));
		try {
			SocketConnection conn = new SocketConnection("server.example", 8888, 10000);
			conn.setTimeout(10000);
			// The client connects before accept is called; accept then returns that connection
			// from the backlog.
			Socket peer = server.accept();
			TextCipher.writeEncrypted(conn, KEY, "{\"MES_TYPE\":\"RCY_LOGIN\",\"NICK_NAME\":\"回收员\"}");
			assertEquals("{\"MES_TYPE\":\"RCY_LOGIN\",\"NICK_NAME\":\"回收员\"}", unframe(peer.getInputStream()));

			OutputStream out = peer.getOutputStream();
			byte[] first = frame("{\"STS\":1}");
			// one frame over several reads
			for (int i = 0; i < first.length; i += 7) {
				out.write(first, i, Math.min(7, first.length - i));
				out.flush();
				Thread.sleep(2);
			}
			assertEquals("{\"STS\":1}", TextCipher.readDecrypted(conn, KEY));
			// two frames in one read
			ByteArrayOutputStream both = new ByteArrayOutputStream();
			both.write(frame("第一"));
			both.write(frame("second"));
			out.write(both.toByteArray());
			out.flush();
			assertEquals("第一", TextCipher.readDecrypted(conn, KEY));
			assertEquals("second", TextCipher.readDecrypted(conn, KEY));
			peer.close();
			// Once the peer has closed, readDecrypted returns null.
			assertNull(TextCipher.readDecrypted(conn, KEY));
		} finally {
			server.close();
		}
	}
}
