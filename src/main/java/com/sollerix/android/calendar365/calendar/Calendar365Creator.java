/*
 * Rebuilds a Calendar365 from a Parcel by reading each field in one fixed sequence, so this order
 * must match the order the parcel was written in exactly; newArray supplies typed Calendar365
 * arrays for Parcelable array handling.
 */
package com.sollerix.android.calendar365.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class Calendar365Creator implements Parcelable.Creator {
    public Calendar365 readCalendar365(Parcel source) {
        Calendar365 object = new Calendar365();
        object.id = source.readLong();
        object.syncState = source.readString();
        // Dates travel as epoch millisecond longs, so a written 0 comes back as the epoch date,
        // not null.
        long created = source.readLong();
        object.created = new Date(created);
        long modified = source.readLong();
        object.modified = new Date(modified);
        object.ownerId = source.readLong();
        object.title = source.readString();
        object.location = source.readString();
        object.description = source.readString();
        object.timezone = source.readString();
        // Each flag travels as an int: only 1 gives true, and any other value gives false.
        object.primary = source.readInt() == 1;
        object.publicCalendar = source.readInt() == 1;
        object.pubStatusOnly = source.readInt() == 1;
        object.searchable = source.readInt() == 1;
        object.dataDomain = source.readString();
        object.calendarType = source.readInt();
        object.accessType = source.readInt();
        object.uuid = source.readString();
        object.color = source.readString();
        object.enabled = source.readInt() == 1;
        object.theme = source.readString();
        object.safePeriod = source.readInt() == 1;
        object.birthday = source.readInt() == 1;
        return object;
    }

    public Calendar365[] newCalendar365Array(int size) {
        return new Calendar365[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readCalendar365(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newCalendar365Array(size);
    }
}
