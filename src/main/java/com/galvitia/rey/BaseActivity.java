/*
 * Base screen that registers itself with ExitApplication when created, so exit() can finish it. It
 * forwards each pause and resume to com.a.a.b_2 and JPushInterface.
 */
package com.galvitia.rey;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class BaseActivity extends Activity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero means no enter animation, while the screen being left plays zoom_out.
		this.overridePendingTransition(0, R.anim.zoom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An exception from either call is printed and not rethrown, so the lifecycle callback
		// still completes.
		try {
			com.a.a.b_2.a(this);
			JPushInterface.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			com.a.a.b_2.b(this);
			JPushInterface.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
