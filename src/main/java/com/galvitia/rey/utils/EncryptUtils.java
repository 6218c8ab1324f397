package com.galvitia.rey.utils;

public class EncryptUtils {

	// The pay password, the same text CryptoUtils.encrypt gives when it is sent.
	public static String encrypt(String text) {
		return CryptoUtils.encrypt(text);
	}

	public static String encryptWithKey(String key, String text) {
		return CryptoUtils.encryptWithKey(key.getBytes(), text);
	}
}
