/*
 * Builds AlarmItem objects and arrays for Parcel reading; the untyped Creator methods forward to
 * the typed ones, so unparcelling goes through AlarmItem's Parcel constructor.
 */
package com.sollerix.coco.punchtask.alarms;

import android.os.Parcel;
import android.os.Parcelable;

final class AlarmItemCreator implements Parcelable.Creator {
    public AlarmItem newAlarmItem(Parcel p) {
        return new AlarmItem(p);
    }
    public AlarmItem[] newAlarmItemArray(int size) {
        return new AlarmItem[size];
    }

    @Override
    public Object createFromParcel(Parcel p) {
        return newAlarmItem(p);
    }
    @Override
    public Object[] newArray(int size) {
        return newAlarmItemArray(size);
    }
}
