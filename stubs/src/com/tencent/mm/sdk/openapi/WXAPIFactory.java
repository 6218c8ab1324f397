// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served. A request leaves by
// starting the WeChat app (package com.tencent.mm) with the request in the intent extras; an answer
// arrives only when an intent holding a response (BaseResp.toBundle) starts the app's wxapi
// activity, which hands it to handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static final class WXApi implements IWXAPI {
		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always reports success; the SDK's registerApp returns false when WeChat is missing.
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			// Checks only that WeChat is installed, while the SDK also compares the API level the
			// installed WeChat supports.
			return isWXAppInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Nothing checks the request's fields here; the SDK's sendReq also rejects a request
			// whose checkArgs() fails.
			if (!isWXAppInstalled()) {
				return false;
			}
			Bundle extras = new Bundle();
			req.toBundle(extras);
			extras.putString(ConstantsAPI.WX_CALLER_PACKAGE, context.getPackageName());
			extras.putString(ConstantsAPI.WX_APP_ID, appId);
			Intent intent = new Intent().setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".ui.LauncherUI")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null) {
				return false;
			}
			int command = extras.getInt(ConstantsAPI.WX_RESP_COMMAND, 0);
			if (command != 0) {
				BaseResp resp = command == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp()
						: command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ? new SendMessageToWX.Resp()
						: command == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : null;
				if (resp == null) {
					return false;
				}
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
			command = extras.getInt(ConstantsAPI.WX_REQ_COMMAND, 0);
			BaseReq req = command == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Req()
					: command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX ? new SendMessageToWX.Req()
					: command == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayReq() : null;
			if (req == null) {
				return false;
			}
			req.fromBundle(extras);
			handler.onReq(req);
			return true;
		}
	}
}
