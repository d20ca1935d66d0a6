/*
 * Holds one alarm's id, time of day, enabled flag, repeat-day mask and trigger time, and writes it
 * to and reads it from a Parcel so it can travel in intents between the receiver and the alert
 * dialog.
 */
package com.sollerix.coco.punchtask.alarms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public final class AlarmItem implements Parcelable {
	public static int MODE_OFF = 0;
	public static int MODE_ONCE = 1;
	public static int MODE_WEEKLY = 2;
	public static int MODE_DAILY = 3;
	
	public int alarmId;
	// Classes implementing the Parcelable interface must
    // also have a static field called CREATOR.
    public static final Parcelable.Creator<AlarmItem> CREATOR
            = new AlarmItemCreator();
    public int hour;
    public int minute;
    public boolean enabled;
    public RepeatDays repeat;
    public long triggerTime;
    
    public AlarmItem() {
        // Initialize the fields of a new alarm item to the defaults.
        alarmId = -1; // An invalid id until one is assigned.
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        enabled = true;
        // Defaults repeat to Monday through Friday: bits 0 to 4 set, a mask of 31, since
        // RepeatDays uses bit 0 for Monday.
        repeat = new RepeatDays(0);
        for (int i = 0; i < 7; i++) {
            if (i < 5)
            	repeat.setDay(i, true); // Workdays
            else repeat.setDay(i, false);
        }
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public AlarmItem(Parcel p) {
        this.alarmId = p.readInt();
        // Only 1 reads back as enabled, matching the 1 or 0 written below.
        this.enabled = p.readInt() == 1;
        this.hour = p.readInt();
        this.minute = p.readInt();
        this.repeat = new RepeatDays(p.readInt());
        this.triggerTime = p.readLong();
    }
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmId);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(repeat.getDays());
        dest.writeLong(triggerTime);
    }
}
