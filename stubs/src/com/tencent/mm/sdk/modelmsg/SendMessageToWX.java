// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which is not served: the share request (a web
// page to a chat or to the timeline) and WeChat's answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wx_scene", scene);
			if (message != null) {
				bundle.putString("wx_msg_title", message.title);
				bundle.putString("wx_msg_description", message.description);
				bundle.putByteArray("wx_msg_thumb", message.thumbData);
				if (message.mediaObject != null) {
					bundle.putString("wx_msg_webpage_url", message.mediaObject.webpageUrl);
				}
			}
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			scene = bundle.getInt("wx_scene");
			// Always rebuilds a web page object, while the WeChat SDK's message can carry other
			// media objects, such as text or images, which this stub can't hold.
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = bundle.getString("wx_msg_webpage_url");
			message = new WXMediaMessage(page);
			message.title = bundle.getString("wx_msg_title");
			message.description = bundle.getString("wx_msg_description");
			message.thumbData = bundle.getByteArray("wx_msg_thumb");
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
