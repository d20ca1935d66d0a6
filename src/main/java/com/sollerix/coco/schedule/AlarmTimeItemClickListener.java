/*
 * Toggles one alarm choice per grid tap and keeps index 7 as an exclusive "none" entry that is on
 * whenever nothing else is. The first tap marks the activity as edited and enables its right title
 * button. The grid is then redrawn and the activity's description refreshed.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

class AlarmTimeItemClickListener implements AdapterView.OnItemClickListener {

	final ScheduleAlarmActivity activity;

	AlarmTimeItemClickListener(ScheduleAlarmActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same all-day position-to-index mapping as AlarmTimeAdapter.getView.
		if (activity.allDay) {
			if (position == 1) {
				position = 5;
			}
			if (position == 2) {
				position = 6;
			}
			if (position == 3) {
				position = 7;
			}
		}
		if (!activity.edited) {
			activity.edited = true;
			activity.rightText.setEnabled(true);
			activity.rightText
					.setTextColor(activity
							.getResources()
							.getColorStateList(
									com.sollerix.coco.R.color.title_text_color_selector));
		}
		activity.alarms[position] = !activity.alarms[position]; // if
																				// selected,
																				// then
																				// unselect;
																				// if
																				// unselected,
																				// then
																				// selected

		if (position == 7) { // if label is "none"
			// Choosing none clears entries 0 to 6 and forces 7 on. Tapping none while it is
			// already selected therefore leaves it selected.
			if (activity.allDay) {
				for (int j = 0; j < 7; j++) {
					activity.alarms[j] = false;
				}
				activity.alarms[7] = true;
			} else {
				for (int j = 0; j < 7; j++) {
					activity.alarms[j] = false;
				}
				activity.alarms[7] = true;
			}
		} else {
			if (activity.alarms[position] && position < 7) { // 'selected' state
																				// for
																				// true
																				// time
																				// item;
																				// 'unselected'
																				// state
																				// for
																				// 'none'
																				// item;
				activity.alarms[7] = false;
			} else {
				// Reached when a time entry was just turned off. Example: only alarms[2] is true;
				// the tap makes it false, the scan finds nothing true, and alarms[7] becomes true.
				final boolean[] alarms = activity.alarms;
				boolean anySelected = false;
				for (int j = 0; j < 8; j++) {
					if (alarms[j]) {
						anySelected = true;
					}
				}
				if (!anySelected) {
					activity.alarms[7] = true;
				}
			}
		}
		((AlarmTimeAdapter) parent.getAdapter()).notifyDataSetChanged();
		activity.refreshAlarmDesc();
	}

};
