// Stand-in for an analytics library (com.common.util), which is not served: records nothing and
// shows nothing.
package com.common.util;

import android.content.Context;

public final class PageTracker {
	private PageTracker() {
	}

	public static void showMessage(Context context, String message) {
	}
}
