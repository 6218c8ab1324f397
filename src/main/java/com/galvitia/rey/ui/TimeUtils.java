/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
 */
package com.galvitia.rey.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
