// Replacement for the AndBase library's task listener (com.ab.task), which can't be had: get()
// runs off the UI thread, update() on it afterwards.
package com.ab.task;

public abstract class AbTaskListener {
	public abstract void get();

	public abstract void update();
}
