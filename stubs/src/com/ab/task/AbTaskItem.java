// Replacement for the AndBase library's task item (com.ab.task), which can't be had.
package com.ab.task;

public class AbTaskItem {
	public AbTaskListener listener;
}
