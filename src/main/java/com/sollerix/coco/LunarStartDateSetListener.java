/*
 * Copies the picked lunar start date and all-day flag into the editor's repeat object. It then
 * refreshes the start display and the summary, in that order.
 */
package com.sollerix.coco;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

class LunarStartDateSetListener implements OnDateTimePickedListener {
	final LunarStartDateClickListener parent;

	LunarStartDateSetListener(LunarStartDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDateTimePicked(DateTimePicker dateTimePicker) {
		parent.editor.allDay = dateTimePicker.isAllDay();
		// Unlike the solar handler, this leaves the stored duration unchanged when the start
		// moves.
		parent.editor.repeatObject.setStartDate(dateTimePicker.getCalendar().getTime());
		parent.editor.updateBeginDisplay();
		parent.editor.updateSummary();
		MobclickAgent.onEvent(parent.editor, "5'9_ScheduleRepeatEdit", "设农历开始时间");
	}
}
