/*
 * Handles a tap on the repeat-type grid. It updates the activity's selected position, rebuilds the
 * repeat object and its summary text, and refreshes the grid so the highlight moves. On the first
 * tap it also marks the screen changed and enables the done button. Position 8 additionally opens
 * the custom repeat editor, and position 3 on a month-end date hands the month day to a dialog.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollerix.android.calendar365.calendar.RepeatCodec;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleRepeatEdit;

import java.util.Calendar;

class ScheduleRepeatItemClickListener implements AdapterView.OnItemClickListener {

	final ScheduleRepeatActivity activity;

	ScheduleRepeatItemClickListener(ScheduleRepeatActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the highlighted cell again resets to position 0 with the no-repeat summary.
		// Position 8 is exempt, so it can reopen the editor.
		if (activity.selectedPosition == position && activity.selectedPosition != 8) {
			activity.selectedPosition = 0;
			activity.summaryText.setText("不重复");
		} else {
			// previousPosition keeps the position in effect before this tap.
			activity.previousPosition = activity.selectedPosition;
			activity.selectedPosition = position;
			// type 8 opens the custom repeat editor
			if (activity.selectedPosition == 8) {
				Intent intent = new Intent(activity, ScheduleRepeatEdit.class);
				intent.putExtra("repeat", RepeatCodec.toJsonString(activity.savedRepeat));
				intent.putExtra("allday", true);
				intent.putExtra("alarms", new boolean[7]);
				activity.startActivityForResult(intent, 1);
			}

			// Here the dialog sets the month day. Otherwise it comes from the original start date,
			// e.g. a start on the 15th gives 15.
			if ((position == 3) & activity.isMonthEnd()) {
				activity.showMonthOptionDialog();
			} else {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(activity.originalRepeat.getStartDate());
				activity.monthDay = calendar.get(Calendar.DATE);
				activity.buildRepeatObject();
				activity.summaryText.setText(ScheduleAlarmHelper
						.getRepeatDescription(activity, activity.repeatObject,
								activity.allDay));
			}
		}
		((ScheduleRepeatTypeAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
		if (!activity.isChanged) {
			activity.isChanged = true;
			activity.rightText.setEnabled(true);
			activity.rightText.setTextColor(activity.getResources()
					.getColorStateList(R.color.title_text_color_selector));
		}
	}
}
