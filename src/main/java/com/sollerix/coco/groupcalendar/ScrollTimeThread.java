/*
 * Thread that waits until the list stops loading and then sends message 100, carrying the given
 * calendar's time, to the list's handler; 100 is the code SingleListHandler turns into a
 * loadSchedules call.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Bundle;
import android.os.Message;

import java.util.Calendar;

class ScrollTimeThread extends Thread {
    final GroupSingleScheduleList list;
    final Calendar calendar;

    ScrollTimeThread(GroupSingleScheduleList list, Calendar calendar) {
        this.list = list;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        // isLoading is polled every 200 ms; an interrupt is only logged, and the loop keeps
        // waiting.
        while (list.isLoading) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Only the time in milliseconds is passed, so the receiver rebuilds a Calendar in its own
        // default time zone.
        bundle.putLong("time", calendar.getTimeInMillis());
        msg.setData(bundle);
        msg.what = 100;
        list.handler.sendMessage(msg);
    }
}
