/*
 * Looks up the holiday status of the seven days starting at host.weekStart off the main thread,
 * then redraws the host.
 */
package com.sollerix.coco.groupcalendar;

import android.os.AsyncTask;

import com.sollerix.coco.manager.HolidayManager;

import java.util.Calendar;

class WeekDayCountTask extends AsyncTask<Integer, String, int[]> {
    private HolidayManager dayManager = new HolidayManager();
    final WeekView host;

    WeekDayCountTask(WeekView host) {
        super();
        this.host= host;
    }

    /**
     * The host is only redrawn; the status array is passed to the base onPostExecute and is not
     * stored on the host here.
     */
    protected void applyResult(int[] result) {
        super.onPostExecute(result);
        host.invalidate();
    }

    protected int[] loadDayFlags(Integer... params) {
        int[] rst = new int[7];
        // Cloning leaves host.weekStart unchanged while the loop adds one day per pass. rst[0] is
        // weekStart itself and rst[6] is the sixth day after it.
        Calendar today = (Calendar) host.weekStart.clone();
        for (int i = 0; i < 7; i++) {
            int status = dayManager.getHolidayStatusForCalendar(today);
            rst[i] = status;
            today.add(Calendar.DATE, 1);
        }
        return rst;
    }

    @Override
    protected int[] doInBackground(Integer... params) {
        return loadDayFlags(params);
    }

    @Override
    protected void onPostExecute(int[] result) {
        applyResult(result);
    }
}
