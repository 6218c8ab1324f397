/*
 * Dialog button listener that opens a fixed web address with an ACTION_VIEW intent. The intent is
 * started from the login screen, so the system chooses which app handles it.
 */
package com.galvitia.rey.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWeChatClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	OpenWeChatClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	  @Override
	public void onClick(DialogInterface dialog,
			int which){
	    Uri uri = Uri.parse("http://weixin.qq.com/d");
	    Intent openBrowser = new Intent(Intent.ACTION_VIEW, uri);
	    this.activity.startActivity(openBrowser);
	  }
}
