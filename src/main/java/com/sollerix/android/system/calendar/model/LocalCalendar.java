/*
 * Immutable pairing of a calendar-provider row id with its display name, filled by
 * ScheduleQuery.getCalendars.
 */
package com.sollerix.android.system.calendar.model;

/**
 * One calendar of the device's calendar provider.
 */
public class LocalCalendar {
    private final long id;
    private final String name;

    public LocalCalendar(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
