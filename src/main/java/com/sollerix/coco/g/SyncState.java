/*
 * Holds a display flag, color and calendar id, plus a fixed reference to the DayListPrefs passed
 * in.
 */
package com.sollerix.coco.g;

public class SyncState {
	public boolean isDisplay;
	public int color;
	public long calendarId;
	
	final DayListPrefs owner;
	
	public SyncState(DayListPrefs owner){
		this.owner = owner;
	}
}
