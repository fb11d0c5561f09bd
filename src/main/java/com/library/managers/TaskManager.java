package com.library.managers;

/**
 * The shared task queue of the library: TaskManagerLIFO's machinery as one instance.
 */
public class TaskManager extends TaskManagerLIFO {

	private static TaskManager mInstanse;

	/**
	 * TaskManagerLIFO's listener under this class's name.
	 */
	public interface TaskListner extends TaskManagerLIFO.TaskListner {
	}

	public static TaskManager getInstanse() {
		if (mInstanse == null)
			mInstanse = new TaskManager();
		return mInstanse;
	}

	/**
	 * Each listener is its own key, so no other job counts as its duplicate.
	 */
	public void queueJob(TaskListner taskListner) {
		queueJob(taskListner, String.valueOf(System.identityHashCode(taskListner)));
	}
}
