/*
 * On a tap in the ring list, stores the chosen ringtone's name and path in preferences, plays it,
 * and refreshes the list.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;

class RingItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarSetupAlarmRings alarmRings;

	RingItemClickListener(CalendarSetupAlarmRings alarmRings) {
		this.alarmRings = alarmRings;
	}

	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// save the selected ring and play it
		alarmRings.selectedPosition = position;
		String ringUri = alarmRings.ringtones.get(alarmRings.selectedPosition).uri;
		String name = alarmRings.ringtones.get(alarmRings.selectedPosition).name;
		alarmRings.prefs.setAlertRingName(name);
		alarmRings.prefs.setAlertRingPath(ringUri);
		alarmRings.playRingtone(ringUri);
		// The redraw is needed because the adapter shows the icon only on selectedPosition.
		alarmRings.adapter.notifyDataSetChanged();
	}
}
