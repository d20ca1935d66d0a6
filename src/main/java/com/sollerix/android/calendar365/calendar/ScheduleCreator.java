/*
 * Rebuilds a Schedule by reading back the Serializable that Schedule.writeToParcel writes, so the
 * two must stay in step; newArray gives typed Schedule arrays.
 */
package com.sollerix.android.calendar365.calendar;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleCreator implements Parcelable.Creator {
    public Schedule readSchedule(Parcel source) {
        return (Schedule) source.readSerializable();
    }

    public Schedule[] newScheduleArray(int size) {
        return new Schedule[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readSchedule(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newScheduleArray(size);
    }
}
