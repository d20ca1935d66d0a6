/*
 * Returns the chosen alarm flags to the calling activity as the boolean array extra "alarms" with
 * RESULT_OK, then closes the selection screen.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AlarmSelectionOkClick implements View.OnClickListener {
	final AlarmSelection selection;

	AlarmSelectionOkClick(AlarmSelection selection) {
		this.selection = selection;
	}

	public void onClick(View v) {
		if (selection.allDay) {
			// all-day choices hold three entries; spread them over the seven-slot layout
			boolean allDayAlarms[] = selection.alarms;
			// Example: all-day {a, b, c} becomes {a, false, false, false, false, b, c}; at least
			// three entries are needed, and the new array replaces the one stored on the
			// selection.
			selection.alarms = new boolean[] {allDayAlarms[0], false, false, false, false, allDayAlarms[1], allDayAlarms[2]};
		}
		Intent data = new Intent();
		data.putExtra("alarms", selection.alarms);
		selection.setResult(Activity.RESULT_OK, data);
		selection.finish();
	}
}
