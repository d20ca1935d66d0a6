/*
 * Handles OK on the alert about an end before the start. It rebuilds the end-date picker at a
 * default date and reopens it through the end-time field's click listener.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;

import java.util.Calendar;

class RepeatEndDateResetListener implements DialogInterface.OnClickListener {
	final RepeatEndDateSetListener parent;

	RepeatEndDateResetListener(RepeatEndDateSetListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Calendar defaultEndDate = Calendar.getInstance();
		// A stored stop time is reused; otherwise the default is derived from the start date.
		if (parent.parent.editor.repeatObject.getRepeatStopTime() != null) {
			defaultEndDate.setTime(parent.parent.editor.repeatObject.getRepeatStopTime());
		} else {
			defaultEndDate.setTime(parent.parent.editor.repeatObject.getStartDate());
			// An empty frequency is written back as "1" so it parses.
			if (parent.parent.editor.frequencyText.getText().toString().equals("")) {
				parent.parent.editor.frequencyText.setText("1");
			}
			// Adds 5 × repeat type × frequency days. With type 2 and frequency 3 that is 30 days,
			// so 1 March becomes 31 March.
			defaultEndDate.add(Calendar.DAY_OF_MONTH,
					5
							* parent.parent.editor.repeatObject.getRepeatType()
							* Integer.parseInt(parent.parent.editor.frequencyText
									.getText().toString()));
		}
		// The new picker replaces the editor's old one, and the month is passed zero-based as
		// Calendar returns it.
		parent.parent.editor.endTimePicker = new DateTimePicker(parent.parent.editor,
				true, defaultEndDate.get(Calendar.YEAR),
				defaultEndDate.get(Calendar.MONTH),
				defaultEndDate.get(Calendar.DAY_OF_MONTH), -1, -1);
		// Simulates a click so the user picks again with the new picker.
		parent.parent.editor.endTimeText.performClick();
		MobclickAgent.onEvent(parent.parent.editor, "5'9_ScheduleRepeatEdit", "重复结束时间设置");
	}
}
