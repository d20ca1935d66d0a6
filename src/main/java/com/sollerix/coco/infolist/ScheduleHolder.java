/*
 * Adds a summary text view to the shared row views and keeps its own adapter reference.
 */
package com.sollerix.coco.infolist;

import android.widget.TextView;

class ScheduleHolder extends BaseHolder {
	
	final InfoListAdapter host;
	TextView summary;

	ScheduleHolder(InfoListAdapter infoListAdapter) {
		super(infoListAdapter);
		host = infoListAdapter;
	}
}
