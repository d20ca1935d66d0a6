/*
 * Toggles a weekday in the alarm-setting grid, marks the screen as modified, then refreshes the
 * weekday text and the grid. If the toggle would leave no day selected, it shows a warning and
 * turns the task's saved days back on.
 */
package com.sollerix.coco.punchtask;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
    final TextView textView;
    final PunchTaskSetAlarmAcitvity activity;

    WeekItemClickListener(PunchTaskSetAlarmAcitvity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!activity.modified) {
            activity.modified = true;
            activity.saveButton.setEnabled(true);
            activity.saveButton.setTextColor(activity.getResources().
                    getColorStateList(R.color.title_text_color_selector));
        }
        // The tapped cell position is the weekday index into selectedDays.
        activity.selectedDays[i] = !activity.selectedDays[i];
        boolean anySelected = false;
        for (int j = 0; j < 7; j++) {
            if (activity.selectedDays[j]) {
                anySelected = true;
                break;
            }
        }

        // at least one weekday must stay selected: restore the task's saved days
        if (!anySelected) {
            new AlertDialogBuilder(activity).setTitle(R.string.alarm_week_unnull)
                    .setPositiveButton(R.string.i_know, new WeekAlertOkListener(this)).create().show();

            // For example, with saved days [1, 3] and only day 1 still selected, tapping day 1
            // clears every flag, so flags 1 and 3 come back on. The warning dialog does not block,
            // so this runs at once, and indexes past the end of selectedDays are skipped.
            for (int k : activity.taskItem.getDays()) {
                if (k < activity.selectedDays.length) {
                    activity.selectedDays[k] = true;
                }
            }
        }

        activity.updateWeekText(activity.selectedDays, textView);
        activity.weekAdapter.notifyDataSetChanged();
    }
}
