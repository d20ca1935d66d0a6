package com.sollerix.coco.g;

/**
 * The owner is final and set only by the constructor.
 */
public class SyncState {
	public boolean dirty;
	public int retryCount;
	public long lastSyncTime;
	
	final DayListPrefs owner;
	
	public SyncState(DayListPrefs owner){
		this.owner = owner;
	}
}
