/*
 * Sends one multipart/form-data POST built by hand over HttpURLConnection. It writes a boundary
 * line and part headers, streams the file's bytes from disk, then writes the closing boundary.
 * Only a 200 response with a non-blank body counts as success, and the trimmed body is returned.
 */
package com.galvitia.rey.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a file to the upload servlet as the multipart part "file"; the reply is the stored file's
 * URL.
 */
public class ImageUploader {

	private static final int TIMEOUT_MS = 30000;

	// The URL the servlet answers, or null on any failure or a missing file.
	public static String uploadImage(File file, String url) {
		if (file == null || !file.isFile()) {
			return null;
		}
		// The timestamp makes it unlikely that the boundary text appears inside the file's bytes.
		String boundary = "----bdjrey" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// The leading CRLF ends the file bytes, and the trailing "--" marks this as the last
			// boundary.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			// getResponseCode completes the request; any status but 200 gives null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream reply = conn.getInputStream();
			try {
				copy(reply, body);
			} finally {
				reply.close();
			}
			String stored = body.toString("UTF-8").trim();
			// A reply of only whitespace gives null.
			return stored.length() > 0 ? stored : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns and the IOException path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		// Stops when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}
}
