package com.galvitia.rey.letterlistview;

/**
 * Matches the start of a list item against an index letter, ignoring case.
 */
public class HangulMatcher {

	public static boolean matchesInitials(String value, String keyword) {
		if (value == null || keyword == null) {
			return false;
		}
		return value.regionMatches(true, 0, keyword, 0, keyword.length());
	}
}
