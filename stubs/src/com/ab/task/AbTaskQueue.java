// Replacement for the AndBase library's task queue (com.ab.task), which can't be had: items run one
// after another on one background thread, each listener's get() there, then its update() on the
// main looper.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbTaskQueue {
	private static AbTaskQueue instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AbTaskQueue");
			thread.setDaemon(true);
			return thread;
		}
	});

	private AbTaskQueue() {
	}

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(final AbTaskItem item) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				item.listener.get();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						item.listener.update();
					}
				});
			}
		});
	}
}
