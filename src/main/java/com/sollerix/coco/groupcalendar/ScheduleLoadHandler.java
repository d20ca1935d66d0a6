/*
 * Bound to the looper of the thread that builds it. For message 100 it reads the millisecond time
 * from the "time" extra and calls loadSchedules(false, date) for that date; other codes are
 * ignored. TimeMessageThread sends this message once the activity stops initializing.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class ScheduleLoadHandler extends Handler{
    final GroupAllScheduleList activity;

    ScheduleLoadHandler(GroupAllScheduleList activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                Bundle data = msg.getData();
                long refresh_time = data.getLong("time");
                Calendar refreshDate = Calendar.getInstance();
                refreshDate.setTimeInMillis(refresh_time);
                activity.loadSchedules(false, refreshDate);
                break;
        }
    }
}
