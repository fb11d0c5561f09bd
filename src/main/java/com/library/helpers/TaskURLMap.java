package com.library.helpers;

import java.util.ArrayList;

/**
 * The URLs that one task id has asked for.
 */
public class TaskURLMap {

	private int taskId;
	private ArrayList<String> arrLstUrl = new ArrayList<String>();

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public ArrayList<String> getArrLstUrl() {
		return arrLstUrl;
	}
}
