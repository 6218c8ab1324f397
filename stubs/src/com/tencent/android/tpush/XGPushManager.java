// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served: a push service;
// registering an account has nothing to do here.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
	private XGPushManager() {
	}

	public static void registerPush(Context context, String account) {
	}
}
