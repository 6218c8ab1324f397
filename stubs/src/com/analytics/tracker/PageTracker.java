// Stand-in for an analytics library (com.analytics.tracker), which is not served: records nothing.
package com.analytics.tracker;

public final class PageTracker {
	private PageTracker() {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
