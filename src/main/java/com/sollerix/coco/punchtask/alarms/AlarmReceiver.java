/*
 * Handles the punch task alarm broadcast: it unparcels the alarm from raw bytes, clears its
 * snooze, disables a one-shot alarm or schedules the next repeating one, then opens the alert
 * dialog unless the alarm fired too long ago. Kill broadcasts are left to the dialog, and a
 * cancel-snooze broadcast only clears the snooze.
 */
package com.sollerix.coco.punchtask.alarms;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * Receives the punch task alarm broadcasts, reschedules the alarms
 * and opens the alert dialog.
 */
public class AlarmReceiver extends BroadcastReceiver {

	int pendingCount = 0;
	
    /**
     * If the alarm is older than STALE_WINDOW, ignore.
     */
    private final static int STALE_WINDOW = 30 * 60 * 1000;

	@Override
	public void onReceive(Context context, final Intent intent) {
    	if ("alarm_killed".equals(intent.getAction())) {
        	// 由 AlarmAlertDialog 自己处理
        	return;
    	} else if ("cancel_snooze".equals(intent.getAction())) {
    		PunchTaskAlarms.setSnooze(context, -1, -1);
    		return;
    	} else if (!"com.sollerix.coco.punch.task.ALARM_ALERT".equals(intent.getAction())) {
    		return;
    	}
    	
    	// 正常的闹铃
    	byte[] byteArray = intent.getByteArrayExtra("intent.extra.alarm_raw");
        
        AlarmItem alarm = null;
        
        // The alarm arrives as raw bytes; the data position is reset to 0 so reading starts at the
        // first field, and the Parcel is recycled even if reading throws.
        if (byteArray != null) {
        	Parcel p = Parcel.obtain();
        	p.unmarshall(byteArray, 0, byteArray.length);
        	p.setDataPosition(0);
        	try {
        		alarm = AlarmItem.CREATOR.createFromParcel(p);
        	} finally {
        		p.recycle();
        	}
        }
        
        // Without an alarm nothing is shown; only the schedule is refreshed.
        if (alarm == null) {
   			PunchTaskAlarms.rescheduleNext(context);
        	return;
        } else {
	        PunchTaskAlarms.clearSnoozeFor(context, alarm.alarmId);
        }

        // 非重复的闹铃响应后直接将其disable
        if (!alarm.repeat.hasAnyDay()) {
        	PunchTaskAlarms.updateAlarm(context, alarm.alarmId, false);
        } else
        	// Schedule the next alarm.
        	PunchTaskAlarms.rescheduleNext(context);
        
    	// With a trigger time T the dialog opens up to T plus 30 minutes; a broadcast handled at T
    	// plus 31 minutes changes the schedule but shows nothing.
    	if (System.currentTimeMillis() <= alarm.triggerTime + STALE_WINDOW) {
    			Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    	        context.sendBroadcast(closeDialogs);
    			
    	        KeyguardManager kgManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    	        if (kgManager.inKeyguardRestrictedInputMode()) {
    	        	// 锁屏与否都打开同一个提醒框
    	        }
    	        
    	    	Intent i = new Intent(context, AlarmAlertDialog.class);
    	    	i.putExtra("intent.extra.alarm", alarm);
    	    	i.putExtra("screen_off", true);
    	    	// Starting an activity from a receiver's context needs a new task.
    	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	        context.startActivity(i);
    	}
    }

}
