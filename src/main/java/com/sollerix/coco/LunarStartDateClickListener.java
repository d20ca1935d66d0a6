/*
 * Shows the editor's shared start-date picker after pointing its callback at the lunar handler.
 * The callback is replaced on every click, so the last one set wins.
 */
package com.sollerix.coco;

import android.view.View;

class LunarStartDateClickListener  implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	LunarStartDateClickListener(ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.beginPicker.setDateChangeListener(new LunarStartDateSetListener(this)).show();
	}
}
