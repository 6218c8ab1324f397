/*
 * Receives the push service's answer to the alias-and-tags request sent by RegisterFourHandler.
 * Result 0 resets the retry counter and saves the alias and joined tags to preferences. Any other
 * result posts message 1001 again, with a delay that grows by 10 seconds per attempt until
 * retryLimit is passed.
 */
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
			handler.activity.retryCount = 0;
			String tagString = AppHelper.getInstance().joinSet(
					handler.activity.pushTags);
			handler.activity.prefs.edit()
					.putString("alias", handler.activity.alias).putString("tags", tagString)
					.commit();
			break;
		default:
			handler.activity.retryCount++;
			if (handler.activity.retryCount <= handler.activity.retryLimit)
				handler.activity.handler.sendMessageDelayed(
						handler.activity.handler.obtainMessage(1001),
						handler.activity.retryCount * 10000);
			break;
		}
	}

}
