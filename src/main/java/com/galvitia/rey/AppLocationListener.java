package com.galvitia.rey;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps MyApplication.latitude/longitude at the last location fix.
 */
public class AppLocationListener implements BDLocationListener {

	final MyApplication application;

	public AppLocationListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		MyApplication.latitude = String.valueOf(location.getLatitude());
		MyApplication.longitude = String.valueOf(location.getLongitude());
	}
}
