/*
 * Loads, off the UI thread, an array of flags for the first through last day of the month the
 * month view shows, stores them on the view and redraws it. The month key is captured at
 * construction and compared in the background, so the load is skipped if the view has moved to
 * another month. A calendar id of 0 loads nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.os.AsyncTask;
import android.util.Log;

import com.sollerix.coco.groupcalendar.loader.FlagLoader;
import com.sollerix.coco.utils.LogUtil;

import java.util.Calendar;

class MonthScheduleLoadTask extends AsyncTask {

    final MonthPageView view;
    String monthKey;

    public MonthScheduleLoadTask(MonthPageView view) {
        this.view = view;
        monthKey = view.monthFormat.format(view.currentMonth.getTime());
    }

    /**
     * Returns true only when flags were loaded and stored for the month captured at construction.
     */
    protected Boolean loadFlag(Void... params) {
        Boolean flag = true;
        String key = "";
        if (view.parent.getCalendarID() != 0) {
            long startTime = System.currentTimeMillis();
            Calendar from = view.currentMonth;
            // Cloned so moving to the 1st and adding a month never alters the view's currentMonth.
            Calendar fromTime = (Calendar) from.clone();
            fromTime.set(Calendar.DATE, 1);
            key = view.monthFormat.format(fromTime.getTime());
            Calendar toTime = (Calendar) fromTime.clone();
            // From 1 March, adding a month gives 1 April and stepping back a day gives 31 March;
            // Calendar handles month lengths and leap years.
            toTime.add(Calendar.MONTH, 1);
            toTime.add(Calendar.DATE, -1);
            if (!monthKey.equals(key)) {
                return false;
            }
            Boolean[] booleans = FlagLoader.getInstance().getFlags(view.parent.getCalendarID(), fromTime, toTime, view.getContext());
            long endTime = System.currentTimeMillis();
            // Elapsed milliseconds divided by 1000 in integer math, so it logs whole seconds
            // rounded down, e.g. 1999 ms logs 1.
            LogUtil.logDebug("MONTH_FLAG", "flag cost : " + (endTime - startTime) / 1000);
            if (monthKey.equals(key)) {
                view.eventFlags = booleans;
            } else {
                Log.d("schedule_flag", "month mistach");
                flag = false;
            }
        }else{
            flag = false;
        }
        return flag;
    }

    protected void refreshFlag(Boolean result) {
        // Only a true result redraws; false leaves the previously drawn flags in place.
        if (result)
            view.invalidate();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copies the raw parameters into a Void array to match loadFlag; a non-null parameter
        // would throw ArrayStoreException, so execute must get no arguments or only nulls.
        return loadFlag(java.util.Arrays.copyOf(params, params.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        refreshFlag((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
