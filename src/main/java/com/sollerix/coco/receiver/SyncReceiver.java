/*
 * Starts synchronisation work from broadcasts. On the sync action or a connectivity change, with
 * the network up, it may call b() on a new com.funambol.a.a.b, refresh stale weather on a new
 * thread and start punch-task sync. On the schedule, birthday or note update actions, it calls
 * that class's a(...) only when the matching DAO reports unsynced rows.
 */
package com.sollerix.coco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.manager.SyncHelper;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.entities.WeatherStore;

public class SyncReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
        // If the action matches but the network is down, the update-action checks below are still
        // tried and none of them match.
        if((intent.getAction().equals("com.sollerix.android.action.sync365") ||
                intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                && NetworkUtil.isNetworkAvailable(context)) {
            // b() is called only when SyncHelper.needsSync and a logged-in account both hold.
            if(SyncHelper.needsSync(context) && AccountInfo.isLoggedIn(context))
                new com.funambol.a.a.b(context).b();

            try {
                if (NetworkUtil.isNetworkAvailable(context) && WeatherStore.isWeatherStale(context)) {
                    // The weather refresh runs on its own thread because onReceive runs on the
                    // main thread.
                    Thread weatherThread = new Thread(new WeatherSyncRunnable(this,context));
                    weatherThread.start();
                }
            }catch (Exception ignored){
                ignored.printStackTrace();
            }
            PunchTaskManager.startSync(context);
        } else if(intent.getAction().equals("coco.action.schedule.update")) {
            // For schedules only the first flag is true; birthdays set the third and notes the
            // second.
            ScheduleDao scheduleData = new ScheduleDao(context);
            boolean hasScheduleDataChanged = scheduleData.countUnsyncedSchedules() > 0;
            if(hasScheduleDataChanged)
                new com.funambol.a.a.b(context).a(true, false, false, false);
        } else if(intent.getAction().equals("coco.action.birthday.update")) {
            BirthdayDao2 birthdayData = new BirthdayDao2(context);
            boolean hasBirthdayDataChanged = birthdayData.countPendingSync() > 0;
            if(hasBirthdayDataChanged)
                new com.funambol.a.a.b(context).a(false, false, true, false);
        } else if(intent.getAction().equals("coco.action.note.update")) {
            NoteDao noteData=new NoteDao(context);
            boolean hasNoteDataChanged=noteData.countUnsynced() > 0;
            if(hasNoteDataChanged)
                new com.funambol.a.a.b(context).a(false, true, false, false);
        }
    }


}
