// Stand-in for an analytics SDK under obfuscated names (com.a.a), which is not served: records
// nothing.
package com.a.a;

public final class a_2 {
	private a_2() {
	}

	public static void a(String value) {
	}

	public static void a(boolean value) {
	}
}
