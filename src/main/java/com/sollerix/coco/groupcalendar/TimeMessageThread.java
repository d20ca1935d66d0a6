/*
 * Checks the activity's initialized flag every 200 ms on a background thread until it turns false.
 * It then sends message 100 with the stored calendar's millisecond time, in the form
 * ScheduleLoadHandler reads, to the activity's handler. The flag is cleared in
 * GroupScheduleLoadTask.onPostExecute.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Bundle;
import android.os.Message;

import java.util.Calendar;

class TimeMessageThread extends Thread{
    final GroupAllScheduleList activity;
    final Calendar calendar;

    TimeMessageThread(GroupAllScheduleList activity,Calendar calendar){
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        while(activity.initialized){
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message message =  new Message();
        Bundle data = new Bundle();
        data.putLong("time", calendar.getTimeInMillis());
        message.setData(data);
        message.what = 100;
        activity.handler.sendMessage(message);
    }
}
