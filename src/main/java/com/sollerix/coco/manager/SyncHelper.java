/*
 * Keeps the last sync time in the "sync" preferences and drives a daily sync alarm from it.
 * recordSync logs analytics events and stores the time. needsSync compares the elapsed time with
 * syncInterval, and scheduleSync sets the next alarm one interval after the stored time.
 * onSyncComplete sets the sync flags, records the sync and reschedules, in that order, then starts
 * the follow-up work. getPendingCount adds up the unsynced items reported by three DAOs.
 */
package com.sollerix.coco.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.services.AlarmService;

import java.util.Calendar;

public class SyncHelper {
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day; both needsSync and scheduleSync read this
	 * field.
	 */
	public static long syncInterval = 1000L * 60 * 60 * 24;
	public static void recordSync(Context context, long syncTs) {
		SharedPreferences pref = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
		Calendar lastCal = Calendar.getInstance();
		// With nothing stored, the last time is the epoch, so the first recorded sync always
		// counts as a new day.
		lastCal.setTimeInMillis(pref.getLong("lasttime", 0L));
		Calendar currCal = Calendar.getInstance();
		// The year and day of year are compared. The per-person event fires when they differ from
		// those of the last recorded sync.
		if(lastCal.get(Calendar.YEAR) != currCal.get(Calendar.YEAR)
				|| lastCal.get(Calendar.DAY_OF_YEAR) != currCal.get(Calendar.DAY_OF_YEAR)){
			//同步人数
			MobclickAgent.onEvent(context, "Sync", "Person");
		}
		//同步次数
		MobclickAgent.onEvent(context, "Sync", "time");
		// The new time is written only after the day comparison; writing it first would make every
		// call look like the same day.
		pref.edit().putLong("lasttime", syncTs).commit();
	}
	
	public static boolean needsSync(Context context) {
		SharedPreferences pref = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
		long lastSyncTs = pref.getLong("lasttime", 0L);
		// The comparison is strict; a missing time reads as 0, so a device that never synced
		// always needs a sync.
		return System.currentTimeMillis() - lastSyncTs > syncInterval;
	}
	
	/**
	 * 设置自动同步
	 * 周期为24小时
	 * */
	public static void scheduleSync(Context context){
		SharedPreferences pref = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
		long lastSyncTs = pref.getLong("lasttime", 0L);
		//取消原有的自动同步
		cancelSync(context);
		
		// With no stored sync, this is one day after the epoch, a time already past, so
		// AlarmManager fires the alarm at once.
		long nextSyncTs = lastSyncTs + syncInterval;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.sollerix.android.action.sync365");
		// Request code 0 and the same action make this PendingIntent equal to the one in
		// cancelSync, which is what lets cancel remove this alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, nextSyncTs, pi);
	}
	
	public static void cancelSync(Context context){
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.sollerix.android.action.sync365");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.cancel(pi);
	}
	
	
	/**
	 * 同步完成之后，需要设置同步标志
	 * */
	public static void onSyncComplete(Context context){
		SyncPrefs syncPrefs = new SyncPrefs(context);
		syncPrefs.setBirthSync(true);
		syncPrefs.setScheduleSync(true);
		syncPrefs.setNoteSync(true);
		// Records the sync and sets the next daily sync365 alarm that SyncReceiver acts on.
		recordSync(context, System.currentTimeMillis());
		scheduleSync(context);
		new com.funambol.a.a.b(context).b();
		Intent intent = new Intent(context, AlarmService.class);
		// The GET_NOTIFY action tells AlarmService which work to do when it starts.
		intent.setAction("coco.action.GET_NOTIFY");
		context.startService(intent);
		GroupSync.getInstance().startSync(context);
	}

	/**
	 * 获取没有同步的数据的数量
	 * */
	public static int getPendingCount(Context context){
		// Schedules, birthdays and notes are each counted by their own DAO and then summed.
		int localCount = 0;
		ScheduleDao scheduleDao=new ScheduleDao(context);
		localCount += (scheduleDao.countUnsyncedSchedules());
		BirthdayDao2 birthdayDao = new BirthdayDao2(context);
		localCount += (birthdayDao.countPendingSync());
		NoteDao noteDao = new NoteDao(context);
		localCount += (noteDao.countUnsynced());
		return localCount;
	}
}
