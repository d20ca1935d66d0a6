/*
 * Implements the j callbacks for birthday records. Per-item callbacks become counter texts posted
 * to a SyncNotifier, and the summary callback a(n) applies returned statuses to the local birthday
 * table. Two separate counters, objectCount and itemCount, pair with totals captured only once:
 * knownTotal from c(int) and totalItems from a(int,int,int). b(int) zeroes both counters and
 * leaves the totals. a(n) first deletes rows or clears their sync state, then refreshes alarms for
 * rows with a 200 status, and broadcasts an update action if any 200 status appeared.
 */
package com.sollerix.android.calendar365.sync.syncml.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.funambol.syncml.spds.f;
import com.funambol.syncml.spds.j;
import com.funambol.syncml.spds.n;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.birthday.model.Birthday;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class BirthdaySyncListener implements j {
    private Context context;
    private SyncNotifier callback;

    /**
     * Denominator for sendCount. c(int) sets it only while it is still 0, so the first nonzero
     * value is kept for the listener's lifetime.
     */
    private int knownTotal;
    /**
     * Denominator for sendProgress: the first nonzero sum from a(int,int,int), for example 3+4+0
     * gives 7, kept from then on.
     */
    private int totalItems;

    /**
     * Running counts behind the two progress texts. After construction, only b(int) sets them back
     * to 0.
     */
    private int objectCount;
    private int itemCount;

    public BirthdaySyncListener(Context context, SyncNotifier callback) {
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
        // First pass, over h(): a status of 400 or more, or a uuid with no local row, leaves the
        // table untouched.
        Enumeration<f> enumeration = arg0.h();
        BirthdayDao2 dao = new BirthdayDao2(context);
        while (enumeration.hasMoreElements()) {
            // Set once per status, so a summary whose h() is empty leaves the shared flag as it
            // was.
            SyncStateHolder.getInstance().setSyncing(true);
            f status = enumeration.nextElement();
            String uuid = status.a();
            String cmd = status.b();
            int statusCode = status.c();
            Birthday birthday = dao.getBirthdayByUuid(uuid);
            if (statusCode >= 400 || birthday == null) {
                continue;
            }
            // A Delete command removes the local row. Any other command, for example a Replace
            // with code 200, only clears the row's sync state.
            if(cmd.equals("Delete")) {
                dao.deleteById(birthday.getId());
            } else {
                dao.clearSyncState(birthday.getId());
            }
        }
        // Second pass, over g(): only code 200 counts. shouldUpdate turns true even when the uuid
        // has no local row, so the broadcast can fire with no alarm refreshed.
        Enumeration<f> en2 = arg0.g();
        List<Long> idList = new ArrayList<Long>();
        while(en2.hasMoreElements()) {
            f status = en2.nextElement();
            String uuid = status.a();
            int statusCode = status.c();
            if(statusCode == 200) {
                Birthday birthday = dao.getBirthdayByUuid(uuid);
                if (birthday != null) {
                    idList.add(birthday.getId());
                }
                shouldUpdate = true;
            }
        }
        // Each matched row's alarm times are refreshed, then startNextAlarm runs once after all of
        // them.
        if (idList.size() > 0) {
            AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
            for (long id : idList) {
                scheduler.refreshAlarmTimes(scheduler.getAlarm(id));
            }
            scheduler.startNextAlarm();
        }
        if(shouldUpdate == true) {
            Intent intent = new Intent("coco.action.birthday.update");
            context.sendBroadcast(intent);
        }
    }

    /**
     * All three Object callbacks add to objectCount, so they share one count measured against
     * knownTotal.
     */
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

    /**
     * a, c(Object) and d with (String,String,int) all add to itemCount, measured against
     * totalItems.
     */
    @Override
    public void a(String arg0, String arg1, int arg2) {
        itemCount += 1;
        sendProgress(itemCount);
    }

    /**
     * Returns true whatever the code and argument.
     */
    @Override
    public boolean a(int arg0, com.funambol.syncml.b.e arg1) {
        return true;
    }

    @Override
    public void b() {
    }

    /**
     * Zeroes both counters so the next phase counts again from 1. The captured totals are kept.
     */
    @Override
    public void b(int arg0) {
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

    @Override
    public void c(int arg0) {
        if (knownTotal == 0) {
            knownTotal = arg0;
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

    @Override
    public void d() {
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
     * Posts code 5 with text such as "3/7", or just "3" while totalItems is 0. Nothing is sent
     * without a callback.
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
     * With no total known yet, the text is the bare count, such as "4". Otherwise it reads "4/10".
     */
    private void sendCount(int item) {
        // Posts code 6 and is skipped when callback is null.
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
     * Posts code 18 when a callback exists.
     */
    @Override
    public void a() {
        if(callback != null) {
            callback.sendWhat(18);
        }
    }

}
