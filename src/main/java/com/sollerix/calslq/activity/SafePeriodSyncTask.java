/*
 * Fetches safe-period entries from the server and stores each one as a local schedule.
 * doInBackground posts the search screen's last-period date, cycle length and period length
 * through an authenticated HTTP POST. It returns the raw response string, which AsyncTask hands to
 * onPostExecute on the UI thread. There the response is parsed as JSON, and inserts happen only
 * when its state is "ok". Each list item becomes a Schedule with calendar type "S" and calendar id
 * -3, written through ScheduleDao as unsynced. The activity's periodEntry field holds the item
 * being read and keeps the last item after the loop.
 */
package com.sollerix.calslq.activity;

import android.os.AsyncTask;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SafePeriodSyncTask extends AsyncTask {
    final SLQSearchActivity activity;

    SafePeriodSyncTask(SLQSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Each parameter is the current text of one view on the search screen. The returned string
     * becomes the task result passed to onPostExecute.
     */
    protected String requestSafePeriods(Object... params) {
        List<NameValuePair> paramList = new ArrayList();
        paramList.add(new NameValuePair("scyjrq", this.activity.lastPeriodText.getText().toString()));
        paramList.add(new NameValuePair("yjzq", this.activity.cycleDaysText.getText().toString()));
        paramList.add(new NameValuePair("pjxjts", this.activity.periodDaysText.getText().toString()));
        return HttpRequestUtil.httpPostAuth(this.activity, "https://api.calendar.example/safeperoid/getList.do", paramList);
    }

    protected void parseSafePeriods(String result) {
        super.onPostExecute(result);
        JSONArray jsonArray;
        try {
            // Any failure outside the inner try, such as a response that is not JSON or has no
            // state field, is swallowed by the outer catch and nothing is inserted.
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("ok")) {
                try {
                    // The list arrives as a string field and is parsed a second time as an array.
                    // A JSONException anywhere in the loop skips the remaining items, but items
                    // already inserted stay.
                    jsonArray = new JSONArray(object.getString("list"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        this.activity.periodEntry = (JSONObject) jsonArray.get(i);
                        // If start_time does not match yyyy-MM-dd HH:mm (for example, a bare date
                        // with no time), the schedule starts at the current time instead.
                        Date startDate = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String startDateStr = this.activity.periodEntry.getString("start_time");
                        try {
                            startDate = formatter.parse(startDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String title = this.activity.periodEntry.getString("text").toString();
                        int duration = this.activity.periodEntry.getInt("duration");
                        int isAllDay = this.activity.periodEntry.getInt("allday_event");
                        String url = "";
                        String location = "";
                        // url and location are optional, and missing ones are stored as empty
                        // strings.
                        if (this.activity.periodEntry.has("url")) {
                            url = this.activity.periodEntry.getString("url");
                        }
                        if (this.activity.periodEntry.has("location")) {
                            location = this.activity.periodEntry.getString("location");
                        }
                        Schedule schedule = new Schedule();
                        schedule.setTitle(title);
                        schedule.setDescription("");
                        schedule.setLocation(location);
                        schedule.setUrl(url);
                        // An allday_event value of exactly 1 marks the entry all-day; any other
                        // value does not.
                        schedule.setAllDay(isAllDay == 1);
                        schedule.setCalendarType("S");
                        schedule.setCalendarId(-3L);
                        schedule.setStartDate(startDate);
                        schedule.setDuration(duration);
                        schedule.setUuid(UUID.randomUUID().toString());
                        // The owner comes from the current account, and the id returned by the
                        // insert is written back onto the schedule object.
                        schedule.setOwnerId(new AccountManager(this.activity).getAccount().getUserId());
                        schedule.setScheduleId(new ScheduleDao(this.activity).insertScheduleUnsynced(schedule));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestSafePeriods(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the response string returned by requestSafePeriods.
        parseSafePeriods((String) result);
    }
}
