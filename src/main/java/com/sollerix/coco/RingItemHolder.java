/*
 * Caches the title and icon views of one ring list row so recycled rows skip findViewById.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

class RingItemHolder {
	final CalendarSetupAlarmRings alarmRings;
	TextView title;
	ImageView icon;

	RingItemHolder(CalendarSetupAlarmRings alarmRings) {
		this.alarmRings = alarmRings;
	}
}
