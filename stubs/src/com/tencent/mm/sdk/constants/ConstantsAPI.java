// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: command types of the
// requests and responses the app exchanges with WeChat, and the intent extras that carry them.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_PAY_BY_WX = 5;

	String WX_REQ_COMMAND = "wx_req_command";
	String WX_RESP_COMMAND = "wx_resp_command";
	String WX_CALLER_PACKAGE = "wx_caller_package";
	String WX_APP_ID = "wx_app_id";
}
