/*
 * Back-button handler: any changeFlag other than -1, which TitleTextWatcher sets to 1 on every
 * edit, brings up the discard dialog; otherwise the activity just finishes.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class SaveOrBackClickListener implements View.OnClickListener {
	final GroupEditDetailActivity activity;

	SaveOrBackClickListener(GroupEditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.changeFlag != -1) {
			activity.showDiscardDialog();
		} else {
			activity.finish();
		}
	}
}
