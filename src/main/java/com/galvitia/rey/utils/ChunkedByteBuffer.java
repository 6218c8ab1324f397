package com.galvitia.rey.utils;

/**
 * A growable queue of bytes: written at the tail, read by index from the head, dropped from the
 * head.
 */
public class ChunkedByteBuffer {

	private byte[] data = new byte[1024];
	private int size = 0;

	public void clear() {
		size = 0;
	}

	public int size() {
		return size;
	}

	public byte byteAt(int index) {
		return data[index];
	}

	public byte[] readBytes(int start, int len) {
		byte[] bytes = new byte[len];
		System.arraycopy(data, start, bytes, 0, len);
		return bytes;
	}

	// Drops the first n bytes.
	public void skip(int n) {
		n = Math.min(n, size);
		System.arraycopy(data, n, data, 0, size - n);
		size -= n;
	}

	public void write(byte[] bytes, int off, int len) {
		if (size + len > data.length) {
			byte[] grown = new byte[Math.max(data.length * 2, size + len)];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(bytes, off, data, size, len);
		size += len;
	}
}
