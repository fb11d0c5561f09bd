package com.services;

import com.library.managers.TaskManager;

/**
 * The app's own background queue, on the library's task machinery.
 */
public class GaanaTaskManager extends TaskManager {

	private static GaanaTaskManager mInstanse;

	public static GaanaTaskManager getInstanse() {
		if (mInstanse == null)
			mInstanse = new GaanaTaskManager();
		return mInstanse;
	}

	/**
	 * A task id of -1 tracks nothing: the job gets a key of its own.
	 */
	public void queueJob(TaskListner taskListner, int taskId) {
		if (taskId == -1)
			queueJob(taskListner);
		else
			queueJob(taskListner, String.valueOf(taskId));
	}
}
