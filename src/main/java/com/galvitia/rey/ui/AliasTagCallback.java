package com.galvitia.rey.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.galvitia.rey.utils.AppHelper;

import java.util.Set;

class AliasTagCallback implements TagAliasCallback{

	
	final RegisterFourHandler handler;
	
	AliasTagCallback(RegisterFourHandler handler){
		this.handler=handler;
	}
	@Override
	public void gotResult(int resultCode, String alias, Set<String> tags) {
		switch (resultCode) {
		case 0:
			handler.activity.startIndex = 0;
			String tagString = AppHelper.getInstance().joinSet(
					handler.activity.selectedKeys);
			handler.activity.prefs.edit()
					.putString("alias", handler.activity.pendingToken).putString("tags", tagString)
					.commit();
			break;
		default:
			handler.activity.startIndex++;
			if (handler.activity.startIndex <= handler.activity.retryLimit)
				handler.activity.handler.sendMessageDelayed(
						handler.activity.handler.obtainMessage(1001),
						handler.activity.startIndex * 10000);
			break;
		}
	}

}
