package com.galvitia.rey.stats.traffic;

/**
 * Bytes sent and received over the server socket since the process started.
 */
public class TrafficCounter {

	public static long sentBytes, receivedBytes;

	public static synchronized void recordSent(int bytes) {
		sentBytes += bytes;
	}

	public static synchronized void recordReceived(int bytes) {
		receivedBytes += bytes;
	}
}
