// Stand-in for the XG push SDK (com.tencent.android.tpush), which is not served: a text push.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String content;
	private final String title;

	XGPushTextMessage(String content, String title) {
		this.content = content;
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}
}
