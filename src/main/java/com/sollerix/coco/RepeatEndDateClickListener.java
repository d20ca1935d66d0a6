/*
 * Opens the editor's current end-date picker with a fresh callback. The picker object itself is
 * replaced elsewhere whenever the default end date is rebuilt.
 */
package com.sollerix.coco;

import android.view.View;

class RepeatEndDateClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	RepeatEndDateClickListener(ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.endTimePicker.setDateChangeListener(new RepeatEndDateSetListener(this)).show();
		
	}
}
