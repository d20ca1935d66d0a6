/*
 * Holds one ringtone's display name and URI, both starting as empty strings.
 */
package com.sollerix.coco;

class RingItem {
	final CalendarSetupAlarmRings alarmRings;
	public String name;
	public String uri;

	RingItem(CalendarSetupAlarmRings alarmRings) {
		this.alarmRings = alarmRings;
		name = "";
		uri = "";
	}
}
