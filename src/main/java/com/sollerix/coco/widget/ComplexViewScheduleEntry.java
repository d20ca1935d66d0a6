/*
 * Field holder for one 4x4 widget schedule row. The comparator and the list factory read its type,
 * group, allDay, startDate and readOnly.
 */
package com.sollerix.coco.widget;

import java.util.Date;

public class ComplexViewScheduleEntry {
    long scheduleId;
    long calendarId;
    String title;
    String content;
    boolean allDay;
    int type;
    Date startDate;
    public int category;
    Date originalStart;
    long eventId;
    boolean done;
    int group;
    boolean readOnly;
    boolean flagged;
}
