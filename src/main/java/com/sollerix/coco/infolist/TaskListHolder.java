package com.sollerix.coco.infolist;

import android.widget.TextView;

import com.sollerix.coco.view.ListViewForScrollView;

/**
 * Holds the embedded task list together with its adapter.
 */
class TaskListHolder extends BaseHolder {

	final InfoListAdapter host;
	TextView titleText;
	ListViewForScrollView listView;
	PunchTaskAdapter adapter;

	TaskListHolder(InfoListAdapter infolistadapter) {
		super(infolistadapter);
		host = infolistadapter;
	}
}
