package com.galvitia.rey;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity that registers, so exit() can finish them all at once.
 */
public class ExitApplication extends Application {

	private List<Activity> activities = new LinkedList<Activity>();

	private static ExitApplication instance;

	private ExitApplication() {
	}

	/**
	 * 单例模式中获取唯一的ExitApplication实例
	 * */
	public static ExitApplication getInstance() {
		// Double-checked locking: once the instance exists, the outer check skips the lock.
		if (null == instance) {
			synchronized (ExitApplication.class) {
				if (null == instance) {
					instance = new ExitApplication();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加Activity到集合
	 * */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 遍历进行Activity.finish()
	 * */
	public void exit() {
		// Finishes activities in the order they registered; the list is not cleared afterwards.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

}
