// Stand-in for an analytics SDK under obfuscated names (com.a.a), which is not served: records
// nothing.
package com.a.a;

import android.content.Context;

public final class b_2 {
	private b_2() {
	}

	public static void a(boolean value) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void a(String page) {
	}

	public static void b(String page) {
	}
}
