// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: the WeChat Pay request
// built from the server's prepay order.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}

	@Override
	public void toBundle(Bundle bundle) {
		// The WeChat SDK stores these fields under its own _wxapi_payreq_ keys, not the wx_pay_
		// names used here.
		super.toBundle(bundle);
		bundle.putString("wx_pay_app_id", appId);
		bundle.putString("wx_pay_partner_id", partnerId);
		bundle.putString("wx_pay_prepay_id", prepayId);
		bundle.putString("wx_pay_nonce_str", nonceStr);
		bundle.putString("wx_pay_time_stamp", timeStamp);
		bundle.putString("wx_pay_package", packageValue);
		bundle.putString("wx_pay_sign", sign);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		appId = bundle.getString("wx_pay_app_id");
		partnerId = bundle.getString("wx_pay_partner_id");
		prepayId = bundle.getString("wx_pay_prepay_id");
		nonceStr = bundle.getString("wx_pay_nonce_str");
		timeStamp = bundle.getString("wx_pay_time_stamp");
		packageValue = bundle.getString("wx_pay_package");
		sign = bundle.getString("wx_pay_sign");
	}
}
