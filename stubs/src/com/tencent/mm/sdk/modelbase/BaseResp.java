// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: WeChat's answer, written
// into and read back from intent extras. It is not OK until the one who answers sets errCode.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode = ErrCode.ERR_COMM;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(ConstantsAPI.WX_RESP_COMMAND, getType());
		bundle.putInt("wx_err_code", errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_err_code", ErrCode.ERR_COMM);
	}
}
