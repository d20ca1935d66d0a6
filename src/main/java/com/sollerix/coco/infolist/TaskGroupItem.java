/*
 * Groups a header with a list of punch tasks; the list starts empty, and setTasks replaces it with
 * the caller's list, which may be null.
 */
package com.sollerix.coco.infolist;

import com.sollerix.coco.punchtask.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupItem extends EventItem {

	List<TaskItem> tasks = new ArrayList<TaskItem>();
	String header;

	public void setTasks(List<TaskItem> tasks) {
		this.tasks = tasks;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public List<TaskItem> getTasks() {
		return tasks;
	}

	public String getHeader() {
		return header;
	}
}
