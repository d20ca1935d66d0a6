/*
 * Shows the editor's shared start-date picker with its callback set to the solar handler,
 * replacing whatever callback it had.
 */
package com.sollerix.coco;

import android.view.View;

class SolarStartDateClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	SolarStartDateClickListener(ScheduleRepeatEdit editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.beginPicker.setDateChangeListener(new SolarStartDateSetListener(this)).show();
		
	}
}
