/*
 * Applies a picked solar start date to the editor's repeat object, keeping the old end time where
 * it can. It then refreshes the start display and the summary.
 */
package com.sollerix.coco;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

import java.util.Calendar;

class SolarStartDateSetListener implements OnDateTimePickedListener {
	final SolarStartDateClickListener parent;

	SolarStartDateSetListener(SolarStartDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDateTimePicked(DateTimePicker dateTimePicker) {
		Calendar calendar = dateTimePicker.getCalendar();
		parent.editor.allDay = dateTimePicker.isAllDay();
		// A zero or negative duration is left alone; otherwise the old end is the old start plus
		// the duration in seconds.
		if (parent.editor.repeatObject.getDuration() > 0) {
			Calendar calendarEnd = Calendar.getInstance();
			calendarEnd.setTime(parent.editor.repeatObject.getStartDate());
			calendarEnd.add(Calendar.SECOND, parent.editor.repeatObject.getDuration());
			// If the new start is after the old end, the duration becomes 86400 seconds. Otherwise
			// it is recomputed to keep the old end: a 10:00 start with 7200 s ends at 12:00, so a
			// new start of 11:00 gives 3600.
			if (calendarEnd.before(calendar)) {
				parent.editor.repeatObject.setDuration(86400);
			} else {
				parent.editor.repeatObject.setDuration((int) (calendarEnd.getTimeInMillis() / 1000 - calendar.getTimeInMillis() / 1000));
			}
		}
		// The start is set only after the duration step, which needs the old start.
		parent.editor.repeatObject.setStartDate(calendar.getTime());
		parent.editor.updateBeginDisplay();
		parent.editor.updateSummary();
		MobclickAgent.onEvent(parent.editor, "5'9_ScheduleRepeatEdit", "设阳历开始时间");
	}
}
