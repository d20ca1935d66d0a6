/*
 * Caches a task list row's title, nested list view and that list's PunchTaskAdapter, so a reused
 * row keeps its adapter reference.
 */
package com.sollerix.coco.infolist;

import android.widget.TextView;

import com.sollerix.coco.view.ListViewForMenuLeft;

class TaskListHolder extends BaseHolder {

	final InfoListAdapter host;
	TextView titleText;
	ListViewForMenuLeft listView;
	PunchTaskAdapter adapter;

	TaskListHolder(InfoListAdapter infoListAdapter) {
		super(infoListAdapter);
		host = infoListAdapter;
	}
}
