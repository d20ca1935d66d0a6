/*
 * Background task that resets local data to the signed-out state, then calls goToMainOrFinish. It
 * gives the account's schedules owner 0, moves the primary calendar's schedules to calendar 1,
 * deletes that calendar and creates a default one. It also clears comments, rewrites the stored
 * calendar id list and blanks the saved account's id, name and tokens.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.CommentPrefs;
import com.sollerix.coco.utils.DialogTask;

class LoginSyncTask extends DialogTask<String, String, String> {
    final Login activity;
    final ScheduleDao scheduleDao;
    LoginSyncTask(Login activity, Context context, ScheduleDao scheduleDao){
        super(context);
        this.activity = activity;
        this.scheduleDao = scheduleDao;
    }

    protected String doInBackground(String... params) {
        // The primary calendar id is read before the deletion because the move and the stored list
        // both need it.
        long id = scheduleDao.getPrimaryCalendar().getId();
        AccountManager accountManager = new AccountManager(activity);
        AccountInfo info = accountManager.getAccount();
        scheduleDao.changeScheduleOwner(info.getUserId(), 0L);
        scheduleDao.moveSchedules(id, 1L);
        scheduleDao.deleteCalendar(id);
        scheduleDao.createDefaultCalendar();

        CommentPrefs.clearComments(activity);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("calendarList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String calendarList = sharedPreferences.getString("id", null);
        String value = "";
        // replace the removed calendar id with 1 in the stored list
        if (calendarList != null) {
            // Only the first matching entry is replaced; e.g. "5,7" with id 5 becomes "1,7". With
            // no stored list, the value is just 1.
            String[] calendarArray = calendarList.split(",");
            for (int i = 0; i < calendarArray.length; i++)
                if (calendarArray[i].equals("" + id)) {
                    calendarArray[i] = String.valueOf(1L);
                  break;
                }
            for (int i = 0; i < calendarArray.length; i++) {
                if (i > 0)
                    value = value + ",";
                value = value + calendarArray[i];
            }
        } else {
            value = "1";
        }
        // commit writes synchronously, here on the background thread.
        editor.putString("id", value).commit();
        info.setUserId(0L);
        info.setAccountName("");
        info.setHttpToken("");
        info.setHttpsToken("");
        info.save(activity);
        return null;
    }

    protected void onPostExecute(String result) {
        activity.goToMainOrFinish();
        super.onPostExecute(result);
    }
}
