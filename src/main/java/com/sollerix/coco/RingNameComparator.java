/*
 * Orders ring items by name ignoring case, so Beep sorts before chime; compare casts both
 * arguments to RingItem, so other types throw ClassCastException.
 */
package com.sollerix.coco;

import java.util.Comparator;

class RingNameComparator implements Comparator {
	final CalendarSetupAlarmRings alarmRings;

	RingNameComparator(CalendarSetupAlarmRings alarmRings) {
		this.alarmRings = alarmRings;
	}

	public int compareByName(RingItem ring1, RingItem ring2) {
		return ring1.name.compareToIgnoreCase(ring2.name);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((RingItem) o1, (RingItem) o2);
	}
}
