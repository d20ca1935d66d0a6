/*
 * Makes the month-day and week-day boxes act as a radio pair. Each click unchecks both, checks the
 * clicked box and refreshes the summary.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

class MonthWeekdayClickListener implements View.OnClickListener {
	final ScheduleRepeatEdit editor;

	MonthWeekdayClickListener (ScheduleRepeatEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.monthDayBox.setImageResource(R.drawable.box_uncheck);
		// Each box's tag holds its checked state as a Boolean, kept in step with its image.
		editor.monthDayBox.setTag(Boolean.valueOf(false));
		editor.weekDayBox.setImageResource(R.drawable.box_uncheck);
		editor.weekDayBox.setTag(Boolean.valueOf(false));
		((ImageView) v).setImageResource(R.drawable.box_check);
		// This runs after the unchecks, so the clicked box ends checked even though it was just
		// cleared.
		v.setTag(Boolean.valueOf(true));
		editor.updateSummary();
		MobclickAgent.onEvent(editor, "5'9_ScheduleRepeatEdit", "月重复切换周的某天");
	}
}
