package com.galvitia.rey.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the server protocol (Blowfish, which takes the 15-byte key as it is) and its text
 * form (Base64 on one line, so a frame never holds the zero that ends it).
 */
public class CryptoUtils {

	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";
	private static final byte[] PASSWORD_KEY = "YOUR_CIPHER_KEY".getBytes();

	public static byte[] encrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return init(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return init(Cipher.DECRYPT_MODE, key).doFinal(data);
	}

	private static Cipher init(int mode, byte[] key) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key, "Blowfish"));
		return cipher;
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	// The pay password as it is set and sent: the same password always gives the same text.
	public static String encrypt(String text) {
		return encryptWithKey(PASSWORD_KEY, text);
	}

	public static String encryptString(String text) {
		return encrypt(text);
	}

	static String encryptWithKey(byte[] key, String text) {
		try {
			return encode(encrypt(text.getBytes("UTF-8"), key));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String decryptWithKey(byte[] key, String text) {
		try {
			return new String(decrypt(decode(text), key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
