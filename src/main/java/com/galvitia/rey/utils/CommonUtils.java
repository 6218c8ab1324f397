/*
 * Stateless checks and conversions for form input and money text. The money helpers use
 * BigDecimal, so yuan and cents convert without floating-point error. yuanToCents is shared by
 * formatPrice and MoneyFormatter.
 */
package com.galvitia.rey.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Eleven digits starting with 1. matches() needs the whole string to fit, so "+8613…" or text
	 * with spaces fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkNet(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isValidPassword(String password) {
		// Accepts 6 to 20 characters inclusive; a null password throws NullPointerException.
		return password.length() >= 6 && password.length() <= 20;
	}

	public static boolean isValidNameLength(String name) {
		return name.length() <= 10;
	}

	public static boolean isValidTitleLength(String title) {
		return title.length() <= 30;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 1234 gives "12.34", 0 gives "0.00".
	 */
	public static String centsToYuan(long cents) {
		// valueOf(cents, 2) gives scale 2, so 5 becomes "0.05" and -150 becomes "-1.50";
		// toPlainString avoids exponent notation.
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	/**
	 * Yuan text to whole cents, rounded half up: "12.345" gives "1235". Empty or non-numeric text
	 * gives "0".
	 */
	public static String yuanToCents(String yuan) {
		try {
			// For "12.345", movePointRight gives 1234.5 and HALF_UP to scale 0 gives 1235. Null
			// input throws NullPointerException, which is caught as a RuntimeException along with
			// NumberFormatException, so it also gives "0".
			return new BigDecimal(yuan.trim()).movePointRight(2)
					.setScale(0, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return "0";
		}
	}

	// The price in the pay QR, in cents like PAY_MONEY.
	public static String formatPrice(String yuan) {
		return yuanToCents(yuan);
	}
}
