/*
 * Computes when calendar reminders should fire and arms a system alarm that delivers them to
 * AlarmReceiver. The refresh and reset methods expand each schedule's repeats with
 * DailyRepeatExpander, work out each ScheduleAlarm's trigger and finish dates, and save them
 * through ScheduleAlarmHelper. scheduleAll then cancels the pending alarm and re-arms from the
 * helper's next alarms through setAlarm. Instance methods use the context given to the
 * constructor, while the static methods take one as an argument.
 */
package com.sollerix.coco.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.repeat.DailyRepeatExpander;
import com.sollerix.coco.R;
import com.sollerix.coco.g.AlarmPrefs;
import com.sollerix.coco.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmScheduler {
	Context context;
	public AlarmScheduler(Context ctx){
		context = ctx;
	}
	
	public static Date computeReminderTime(Context ctx, Schedule s, int before){
		Date reminderTime = new Date(0);
		// Maps the before index to a lead time in minutes, so before=2 gives 10 and the search
		// window ends 600,000 ms from now; an index outside 0–7 throws.
		int arr[] = { 0, 5, 10, 30, 60, 24*60, 72*60, 0 };
		List<Schedule> schedules = new ArrayList<Schedule>();
		schedules.add(s);
			Date now = (Date) Calendar.getInstance().getTime().clone();
			Date end = new Date();
			end.setTime(end.getTime() + 1000L * (arr[before] * 60));
			DailyRepeatExpander repeatExpander = new DailyRepeatExpander();
			List<Schedule> list = repeatExpander.expandSchedules(schedules, end, true);
			Calendar c = Calendar.getInstance();
			AlarmPrefs prefs = new AlarmPrefs(ctx);
			if (list.size() > 0) {
				for (Schedule schedule : list) {
					// All-day occurrences count from local midnight of their start plus
					// getDefaultTime() seconds, less the lead; e.g. 28800 with before=4 (60
					// minutes) gives 25200 s, which is 07:00. Timed occurrences fire the lead time
					// before their start.
					if(schedule.isAllDay()){
						c.setTimeInMillis(schedule.getStartDate().getTime());
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						c.add(Calendar.SECOND, prefs.getDefaultTime()-arr[before]*60);
					}else{
						c.setTimeInMillis(schedule.getStartDate().getTime()-arr[before]*60*1000);
					}
					// Keeps the earliest candidate still after now; the epoch-0 starting value
					// counts as before now, so the first future candidate always replaces it.
					if (c.getTime().after(now)) {
						if (reminderTime.before(now) || reminderTime.after(c.getTime())) {
							reminderTime = (Date) c.getTime().clone();
						}
					}else if (reminderTime.before(now)) {
						reminderTime = new Date(0);
					}
				}
			}
		    // When no occurrence yields a future time, the result is computed from s's own start
		    // and may lie in the past.
		    if(reminderTime.getTime() == 0){
		    	if(s.isAllDay()){
    				c.setTimeInMillis(s.getStartDate().getTime());
    				c.set(Calendar.HOUR_OF_DAY, 0);
    				c.set(Calendar.MINUTE, 0);
    				c.set(Calendar.SECOND, 0);
    				c.set(Calendar.MILLISECOND, 0);
    				c.add(Calendar.SECOND, prefs.getDefaultTime()-arr[before]*60);
    			}else{
    				c.setTimeInMillis(s.getStartDate().getTime()-arr[before]*60*1000);
    			}
		    	reminderTime.setTime(c.getTimeInMillis());
		    }
		return reminderTime;
	}

	public static void scheduleAll(Context ctx) {
		cancelAlarms(ctx);
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
		List<ScheduleAlarm> alarms = helper.getNextAlarms(ctx);
		if(alarms.size()==0)
			return;
		ScheduleDao dao = new ScheduleDao(ctx);
		for(ScheduleAlarm a : alarms){
			Schedule s = dao.getScheduleById(a.getScheduleId());
			if (s==null || s.getSyncState().equals("d"))
				continue;
			// Each call to setAlarm builds an equal intent with request code 0, so AlarmManager
			// replaces the earlier alarm and only the last alarm in this loop stays armed.
			setAlarm(ctx, a.getAlarmId(), ctx.getString(R.string.calendar_schedule_reminders), s.getTitle(),
					a.getType(), a.getTriggerDate().getTime());
		}
	}

	static void setAlarm(Context ctx, long id, String topic, String label, int minutes_before,
			long alarmTimeMillis) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The action, receiver class, data URI and request code must match cancelAlarms for cancel
		// to find this PendingIntent; extras are not part of that match, and FLAG_UPDATE_CURRENT
		// swaps in the new extras.
		Intent i = new Intent("com.coco.ALARM_ALERT");
		i.setClass(ctx, AlarmReceiver.class);
		i.setData(Uri.parse("content://calendar/calendar365/32768"));
		i.putExtra("alarm_id", id);
		i.putExtra("alarm_topic", topic);
		i.putExtra("alarm_label", label);
		i.putExtra("alarm_time", alarmTimeMillis);
		i.putExtra("alarm_before_time", minutes_before);
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try{
			// From API 19 set() may be deferred by the system, so setExact keeps the exact trigger
			// time; RTC_WAKEUP reads the time as wall-clock millis and wakes the device.
			if (Build.VERSION.SDK_INT >= 19) {
				am.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pi);
			}else
				am.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pi);
		}catch(Exception e){
			// Falls back to an inexact alarm when an exact one is refused.
			am.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pi);
			
		}
		
	}
	
	private void updateAlarmTimes(Schedule s, List<ScheduleAlarm> alarms) {
		List<Schedule> schedules = new ArrayList<Schedule>();
		schedules.add(s);
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
		Calendar today = Calendar.getInstance();
		Date now = (Date) today.getTime().clone();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		DailyRepeatExpander repeatExpander = new DailyRepeatExpander();
		for(ScheduleAlarm a : alarms){
			// Trigger and finish are reset to epoch 0, so an alarm with no future occurrence is
			// saved with zero dates.
			a.setTriggerDate(new Date(0));
			a.setFinishDate(new Date(0));
			Date end = (Date) today.getTime().clone();
			// Here the alarm's type is added as a minute count to today's midnight, unlike the
			// index lookup in computeReminderTime; e.g. type 60 ends the window at 01:00 today.
			end.setTime(end.getTime() + 1000L * (a.getType() * 60));
			List<Schedule> list = repeatExpander.expandSchedules(
					schedules, end, true);
			Calendar c = Calendar.getInstance();
			AlarmPrefs prefs = new AlarmPrefs(context);
			if (list.size() > 0) {
				for (Schedule schedule : list) {
					if(schedule.isAllDay()){
						c.setTimeInMillis(schedule.getStartDate().getTime());
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						c.add(Calendar.SECOND, prefs.getDefaultTime()-a.getType()*60);
					}else{
						c.setTimeInMillis(schedule.getStartDate().getTime()-a.getType()*60*1000);
					}
					// Keeps the earliest future trigger and records the matching occurrence start
					// as the finish date.
					if (c.getTime().after(now)) {
						if (a.getTriggerDate().before(now)
								|| a.getTriggerDate().after(c.getTime())) {
							a.setTriggerDate((Date) c.getTime().clone());
							a.setFinishDate((Date) schedule.getStartDate().clone()); 
						}
					}
				}
			}
		}
		helper.updateAlarms(context, alarms);
	}

	static void cancelAlarms(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("com.coco.ALARM_ALERT");
		i.setClass(ctx, AlarmReceiver.class);
		i.setData(Uri.parse("content://calendar/calendar365/32768"));

		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}

	/**
	 * Check all expired alarms and schedule the next alarm
	 */
	public int reportPastAlarms(){
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
		List<ScheduleAlarm> expiredAlarms = helper.getExpiredAlarms(context);
		int reported = 0;
		for(ScheduleAlarm alarm : expiredAlarms){
			// Only alarms more than two hours (7,200,000 ms) past their trigger are counted for
			// the error report, but every expired alarm is recomputed.
			if(System.currentTimeMillis() - alarm.getTriggerDate().getTime() > 60*60*2*1000)
				reported ++;
			refreshAlarm(alarm);
		}
		if(reported > 0)
			MobclickAgent.reportError(context, "Has past alarm "+reported);
		return reported;
	}

	public void refreshSchedule(Schedule schedule) {
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
		List<Schedule> schedules = new ArrayList<Schedule>();
		List<ScheduleAlarm> alarms = helper.getAlarmsBySchedule(context,
				schedule.getScheduleId());
		schedules.add((Schedule) schedule.clone());
		// The alarms come from storage, so a caller that saved cleared dates first, as the reset
		// methods do, recomputes from that state.
		updateAlarmTimes(schedule, alarms);
	}

	public void refreshAlarm(ScheduleAlarm alarm) {
		ScheduleDao dao = new ScheduleDao(context);
		Schedule s = dao.getScheduleById(alarm.getScheduleId());
		// A schedule missing from the DAO leaves the alarm unchanged and unsaved.
		if(s!=null){
			List<ScheduleAlarm> alarms = new ArrayList<ScheduleAlarm>();
			alarms.add(alarm);
			updateAlarmTimes(s, alarms);
		}
	}

	public void resetAlarms() {
		ScheduleDao dao = new ScheduleDao(context);
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
		// Only all-day schedules are recomputed here; their trigger times depend on the default
		// time in AlarmPrefs.
		List<Schedule> schedules = dao.getAllDaySchedules();
		for (Schedule schedule : schedules) {
			List<ScheduleAlarm> alarms = helper.getAlarmsBySchedule(context, schedule.getScheduleId());
			for(ScheduleAlarm alarm : alarms){
				alarm.setTriggerDate(new Date(0));
				alarm.setFinishDate(new Date(0));
			}
			helper.updateAlarms(context, alarms);
			refreshSchedule(schedule);
		}
		// Arming happens once, after all trigger dates are saved, since scheduleAll reads the next
		// alarms from storage.
		scheduleAll(context);
	}
	
	public void resetAlarmsLocked() {
		// Locks on this instance, so it serializes only callers that share this AlarmScheduler and
		// does not guard resetAlarms.
		synchronized(this) {
			ScheduleDao dao = new ScheduleDao(context);
			ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
			// Same steps as resetAlarms, but over the DAO's upcoming schedules.
			List<Schedule> schedules = dao.getUpcomingSchedules();
			for (Schedule schedule : schedules) {
				List<ScheduleAlarm> alarms = helper.getAlarmsBySchedule(
						context, schedule.getScheduleId());
				for (ScheduleAlarm alarm : alarms) {
					alarm.setTriggerDate(new Date(0));
					alarm.setFinishDate(new Date(0));
				}
				helper.updateAlarms(context, alarms);
				refreshSchedule(schedule);
			}
			scheduleAll(context);
		}
	}
}
