/*
 * Loads which days of one WeekView week have events, stores them in host.dayHasEvent and redraws.
 * The week is fixed at construction by formatting host.weekStart into weekKey. loadWeekFlags
 * compares that key with the host's current week before and after the load, so a result for a week
 * the user has already left is dropped.
 */
package com.sollerix.coco.groupcalendar;

import android.os.AsyncTask;
import android.util.Log;

import com.sollerix.coco.groupcalendar.loader.FlagLoader;
import com.sollerix.coco.utils.LogUtil;

import java.util.Calendar;

class WeekFlagTask extends AsyncTask<Void, Void, Boolean> {
    final WeekView host;
    String weekKey;

    public WeekFlagTask(WeekView host) {
        super();
        this.host= host;
        weekKey = host.dateFormat.format(host.weekStart.getTime());
    }

    protected Boolean loadWeekFlags(Void... params) {
        // Without a positive calendarId nothing is loaded and no redraw happens.
        if (host.calendarId <= 0)
            return false;// 显示日程旗子
        long start = System.currentTimeMillis();
        Calendar startCal = (Calendar) host.weekStart.clone();
        Calendar endCal = (Calendar) startCal.clone();
        // Adding six days to the start gives a seven-day inclusive range.
        endCal.add(Calendar.DATE, 6);
        String shownWeekKey = host.dateFormat.format(startCal.getTime());
        if (!weekKey.equals(shownWeekKey))// 如果已经切换到别的周，就不再加载信息了
            return false;
        Boolean[] flags = FlagLoader.getInstance().getFlags(host.calendarId, startCal, endCal, host.getContext());
        // Elapsed time is logged in whole seconds, so 1500 ms is logged as 1.
        LogUtil.logDebug("WEEK_FLAG", "flag cost : " + (System.currentTimeMillis() - start) / 1000);
        // The week can change while getFlags runs, so the key is checked again before writing.
        // Only a match stores the flags and returns true.
        shownWeekKey = host.dateFormat.format(host.weekStart.getTime());
        if (weekKey.equals(shownWeekKey)) {
            host.dayHasEvent = flags;
        } else {
            Log.d("schedule_flag", "week mistach " + weekKey + host.dateFormat);
            return false;
        }
        return true;
    }

    protected void applyResult(Boolean result) {
        // The host is redrawn only when new flags were stored.
        if (result) {
            host.invalidate();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadWeekFlags(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }
}
