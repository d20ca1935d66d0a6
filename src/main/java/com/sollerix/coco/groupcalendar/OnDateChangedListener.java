/*
 * Callback that takes the new date and a flag telling whether the calendar view should move as
 * well.
 */
package com.sollerix.coco.groupcalendar;

import java.util.Calendar;

public interface OnDateChangedListener {
    public void onDateChanged(Calendar newDate, boolean changeCalendarView);
}
