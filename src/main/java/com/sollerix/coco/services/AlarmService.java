/*
 * Background service that routes each start intent by its action. One action runs the notification
 * poll on an AsyncTask, and two others rebuild or catch up scheduled alarms on fresh threads.
 * Every non-null start also re-arms the weather and message-push alarms. Each helper runnable
 * holds a back-reference to the service, which acts as its Context and also supplies the
 * calendar-id JSON and the shared poll runnable.
 */
package com.sollerix.coco.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmService extends Service {
    /**
     * Shared with NotifyFetchTask, which runs it directly on its background thread rather than on
     * a new Thread.
     */
    Runnable notifyRunnable = new AlarmSyncRunnable(this);

    private void initAlarms() {
        new Thread(new InitAlarmRunnable(this)).start();
    }

    private void resetPastAlarms() {
        new Thread(new ResetPastAlarmRunnable(this)).start();
    }

    /** Build the calendars for notification query.
	 * @return The JSON presentation of user's calendars.
	 */
	final String buildCalendarIdsJson() {
		ScheduleDao d = new ScheduleDao(this);
		// The result is a one-element array such as [{"id":5}]; if the put throws, the array stays
		// empty and "[]" is returned.
		JSONArray arr = new JSONArray();
		JSONObject ele = new JSONObject();

		try {
			ele.put("id", d.getPrimaryCalendarId());
			arr.put(ele);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtil.printConsole("The calendars is: " + arr.toString());

		return arr.toString();
	}

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips both the action dispatch and the receiver rescheduling.
        if (intent != null) {
            String action = intent.getAction();
            if ("coco.action.GET_NOTIFY".equals(action)) {
                new NotifyFetchTask(this).execute();
            } else if ("coco.action.INIT_ALARM".equals(action)) {
                initAlarms();
            } else if ("coco.action.RESET_PAST_ALARM".equals(action)) {
                resetPastAlarms();
            }
            // Runs after whichever branch was taken, including an unknown or missing action, so
            // receiver alarms are re-armed on every non-null start.
            new Thread(new NotifyReceiversRunnable(this)).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
