/*
 * Implements the j callbacks for schedules. Counters and totals work as in the birthday listener,
 * posting codes 5 and 6. c(int) also opens a NoteProtoStore batch when its argument is positive,
 * and d() closes a batch. b(int) posts code 13 for the argument 201. The summary a(n) applies
 * returned statuses, refreshes alarms for schedules acknowledged with 200, creates a local
 * calendar row for any calendar id not yet known, then reschedules all alarms and broadcasts a
 * schedule update.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.funambol.syncml.spds.f;
import com.funambol.syncml.spds.j;
import com.funambol.syncml.spds.n;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.proto.NoteProtoStore;
import com.sollerix.coco.manager.AlarmScheduler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScheduleSyncListener implements j {

    private Context context;
    private SyncNotifier callback;

    /**
     * Denominator for sendCount. It is captured once by c(int) while still 0.
     */
    private int knownTotal;
    /**
     * Denominator for sendProgress: the first nonzero sum of the three arguments to
     * a(int,int,int).
     */
    private int totalItems;

    private int objectCount;
    private int itemCount;

    public ScheduleSyncListener(Context context, SyncNotifier callback) {
        this.context = context;
        this.callback = callback;
        this.knownTotal = 0;
        this.totalItems = 0;

        objectCount = 0;
        itemCount = 0;
    }

    @Override
    public void a(int arg0) {

    }

    @Override
    public void a(int arg0, int arg1, int arg2) {
        if (totalItems == 0) {
            totalItems = arg0 + arg1 + arg2;
        }
    }

    @Override
    public void a(n arg0) {
        boolean shouldUpdate = false;
        // First pass: codes below 400 are applied, and so is code 418. Any other code of 400 or
        // more skips the status.
        Enumeration<f> enumeration = arg0.h();
        ScheduleDao scheduleDao = new ScheduleDao(context);
        while (enumeration.hasMoreElements()) {
            SyncStateHolder.getInstance().setSyncing(true);
            f status = enumeration.nextElement();
            String uuid = status.a();
            String cmd = status.b();
            int statusCode = status.c();
            if (statusCode >= 400 && statusCode != 418) {
                continue;
            }
            Schedule schedule = scheduleDao.getScheduleByUuid(uuid);
            // Delete removes the schedule together with its alarms. Any other command marks it
            // unsynced.
            if(cmd.equals("Delete")) {
                scheduleDao.deleteScheduleAndAlarms(schedule.getScheduleId());
            } else {
                scheduleDao.markScheduleUnsynced(schedule.getScheduleId());
            }
        }
        // Second pass: schedules answered with 200 are collected for alarm refresh. shouldUpdate
        // turns true even when the uuid is unknown.
        Enumeration<f> en2 = arg0.g();
        List<Long> idList = new ArrayList<Long>();
        while(en2.hasMoreElements()) {
            f status = en2.nextElement();
            String uuid = status.a();
            int statusCode = status.c();
            if(statusCode == 200) {
                Schedule schedule = scheduleDao.getScheduleByUuid(uuid);
                if (schedule != null) {
                    idList.add(schedule.getScheduleId());
                }
                shouldUpdate = true;
            }
        }

        if (idList.size() > 0) {
            List<Schedule> scheduleList;
            try {
                // A failing lookup is printed and treated as no list. Alarm work is then skipped,
                // but the broadcast below still depends only on shouldUpdate.
                scheduleList = scheduleDao.getSchedulesByIds(idList);
            } catch (Exception e) {
                e.printStackTrace();
                scheduleList = null;
            }
            if (scheduleList != null) {
                // Used as a set of calendar ids that already exist: the primary calendar plus each
                // Google calendar id from the DAO.
                Map<Long, Boolean> calendarIdSet = new HashMap<Long, Boolean>();
                calendarIdSet.put(scheduleDao.getPrimaryCalendarId(), true);
                for(long id : scheduleDao.getGoogleCalendarIds()) {
                    calendarIdSet.put(id, true);
                }
                AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                // Each schedule's alarm is refreshed first. An unknown calendar id gets a local
                // row, and it joins the set only when the insert succeeds, so a failed insert is
                // tried again for the next schedule in that calendar.
                for (Schedule schedule : scheduleList) {
                    alarmScheduler.refreshSchedule(schedule);
                    // 检查把所有Google日历表插入到本地
                    if(!calendarIdSet.containsKey(schedule.getCalendarId())) {
                        if(insertGoogleCalendar(scheduleDao, schedule.getCalendarId())) {
                            calendarIdSet.put(schedule.getCalendarId(), true);
                        }
                    }
                }
                // Reschedules all alarms once, after every listed schedule has been refreshed.
                AlarmScheduler.scheduleAll(context);
            }
        }
        if(shouldUpdate == true) {
            Intent intent = new Intent("coco.action.schedule.update");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void a(Object arg0) {
        objectCount += 1;
        sendCount(objectCount);
    }

    @Override
    public void a(Object arg0, Object arg1) {
        objectCount += 1;
        sendCount(objectCount);
    }

    @Override
    public void a(String arg0, int arg1) {
    }

    @Override
    public void a(String arg0, String arg1, int arg2) {
        itemCount += 1;
         sendProgress(itemCount);
    }

    @Override
    public boolean a(int arg0, com.funambol.syncml.b.e arg1) {
        return true;
    }

    @Override
    public void b() {

    }

    /**
     * Posts code 13 only for argument 201, then zeroes both counters whatever the argument.
     */
    @Override
    public void b(int arg0) {
        if (arg0 == 201 && callback != null) {
            callback.sendWhat(13);
        }
        objectCount = 0;
        itemCount = 0;
    }

    @Override
    public void b(Object arg0) {
        objectCount += 1;
         sendCount(objectCount);
    }

    @Override
    public void b(String arg0, String arg1, int arg2) {
    }

    @Override
    public void c() {
    }

    /**
     * Besides capturing the first total, opens a NoteProtoStore batch when the argument is
     * positive. An argument of 0 opens none.
     */
    @Override
    public void c(int arg0) {
        if (knownTotal == 0) {
            knownTotal = arg0;
        }

        if (arg0 > 0) {
            NoteProtoStore.getInstance().openBatch(context);
        }
    }

    @Override
    public void c(Object arg0) {
        itemCount += 1;
        sendProgress(itemCount);
    }

    @Override
    public void c(String arg0, String arg1, int arg2) {
    }

    /**
     * Closes the NoteProtoStore batch.
     */
    @Override
    public void d() {
        NoteProtoStore.getInstance().closeBatch();
    }

    @Override
    public void d(String arg0, String arg1, int arg2) {
        itemCount += 1;
        sendProgress(itemCount);
    }

    @Override
    public void e() {

    }

    @Override
    public void e(String arg0, String arg1, int arg2) {

    }

    @Override
    public void f() {

    }

    @Override
    public void f(String arg0, String arg1, int arg2) {
    }

    @Override
    public void g() {
    }

    /**
     * Posts code 5 with "item/totalItems", or the bare item count while no total is known.
     */
    private void sendProgress(int item) {
        if (callback != null) {
            Message progressMessage = new Message();
            progressMessage.what = 5;
            if (totalItems > 0) {
                progressMessage.obj = "" + item + "/" + totalItems;
            } else {
                progressMessage.obj = "" + item;
            }
            callback.postMessage(progressMessage);
        }
    }

    /**
     * Posts code 6 with "item/knownTotal", or the bare count while knownTotal is 0.
     */
    private void sendCount(int item) {
        if (callback != null) {
            Message countMessage = new Message();
             countMessage.what = 6;
             if (knownTotal > 0) {
                 countMessage.obj = "" + item + "/" + knownTotal;
             } else {
                 countMessage.obj = "" + item;
             }
             callback.postMessage(countMessage);
        }
    }

    /**
     * Posts code 14 when a callback exists.
     */
    @Override
    public void a() {
        if(callback != null) {
            callback.sendWhat(14);
        }
    }

    /**
     * Builds a calendar row under the given id with access type 3, an empty sync state, not
     * primary, data domain "google" and a fresh random uuid. Returns true only when addCalendar
     * returns a positive value.
     */
    private boolean insertGoogleCalendar(ScheduleDao scheduleDao, long calendarId) {
        Calendar365 calendar365 = new Calendar365();
        calendar365.setAccessType(3);
        calendar365.setSyncState("");
        calendar365.setTitle("google日历");
        calendar365.setPrimary(false);
        calendar365.setDataDomain("google");
        calendar365.setId(calendarId);
        calendar365.setUuid(UUID.randomUUID().toString());
        return scheduleDao.addCalendar(calendar365) > 0;
    }
}
