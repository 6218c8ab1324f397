package com.galvitia.rey.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketOpener {

	// Connects within timeoutMs (0 waits as long as the system allows).
	public static Socket open(String host, int port, long timeoutMs) throws IOException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), (int) timeoutMs);
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		return socket;
	}
}
