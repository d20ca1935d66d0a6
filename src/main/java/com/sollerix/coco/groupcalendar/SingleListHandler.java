/*
 * Handler that, for message 100, rebuilds a Calendar from the "time" long in the message data and
 * calls loadSchedules with false on the list; other codes are ignored.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class SingleListHandler extends Handler {
    final GroupSingleScheduleList list;

    SingleListHandler(GroupSingleScheduleList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                Calendar selectedCalendar = Calendar.getInstance();
                // A missing "time" key reads as 0, which gives the epoch.
                selectedCalendar.setTimeInMillis(msg.getData().getLong("time"));
                list.loadSchedules(false, selectedCalendar);
                break;
            }
        }
    }
}
