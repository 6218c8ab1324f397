// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: a request the app hands
// to WeChat, written into and read back from intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.WX_REQ_COMMAND, getType());
		bundle.putString("wx_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("wx_transaction");
	}
}
