package com.galvitia.rey;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every activity that registers, so exit() can finish them all at once. It holds them weakly,
 * so a destroyed activity is not kept alive by the list.
 */
public class ExitApplication extends Application {

	private List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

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
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 遍历进行Activity.finish()
	 * */
	public void exit() {
		// Finishes activities in the order they registered; the list is not cleared afterwards.
		for (WeakReference<Activity> reference : activities) {
			Activity activity = reference.get();
			if (activity != null)
				activity.finish();
		}
	}

}
