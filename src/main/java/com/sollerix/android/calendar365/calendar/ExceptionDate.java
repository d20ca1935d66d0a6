/*
 * Wraps one date, which Schedule.getRepeatDates collects from its entries.
 */
package com.sollerix.android.calendar365.calendar;

import java.util.Date;

public class ExceptionDate {
    private Date date;
    public Date getDate() {
        return date;
    }
}
