/*
 * Polls the notification server for what changed since the stored timestamp, then decides whether
 * to start a sync of schedules, notes and birthdays. It posts the timestamp and the primary
 * calendar id. It reads back a polling interval, a list of update tags and a new timestamp. Those
 * server flags are merged with each DAO's own pending-change check and the stored sync
 * preferences. If any flag is true the sync starts when logged in; otherwise the last sync time is
 * stamped. The service is stopped only on the path where the network was available.
 */
package com.sollerix.coco.services;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.NotifyPrefs;
import com.sollerix.coco.g.SyncPrefs;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.weather.entities.CityDbInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AlarmSyncRunnable implements Runnable {
    final AlarmService service;

    AlarmSyncRunnable(final AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        NotifyPrefs prefs = new NotifyPrefs(service);

        // Accounts without a positive user id return here, before the network check and before
        // stopSelf.
        if (new AccountManager(service).getAccount().getUserId() <= 0)
            return;

        prefs.getMessageTimestamp();
        prefs.getInterval();

        if (NetworkUtil.isNetworkAvailable(service)) {
            ScheduleDao dao = new ScheduleDao(service);

            boolean scheduleSync = false;
            boolean noteSync = false;
            boolean birthdaySync = false;

            // Any failure in the request or in JSON parsing is logged and leaves all three server
            // flags false, so the decision below relies only on local pending state.
            try {
                JSONObject obj = null;
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new NameValuePair("ts", Long.toString(prefs
                        .getTimestamp())));
                pairs.add(new NameValuePair("cids", service
                        .buildCalendarIdsJson()));
                String url = "https://notify.calendar.example/q.do";
                String result = HttpRequestUtil.httpPostAuth(service,
                        url ,
                        pairs);
                LogUtil.printConsole("The notify result is: " + result
                        + ", " + prefs.getTimestamp());
                if (result != null) {
                    // An authentication rejection shows the login prompt and leaves the stored
                    // interval and timestamp unchanged.
                    if (result.contains("wrongpass")) {
                        HttpRequestUtil.showLoginAlert(service);
                    } else {
                        obj = new JSONObject(result);
                        // w is in minutes: w=15 stores 15*60*1000 = 900000 ms. A missing w throws
                        // and aborts the rest of the parsing, including the timestamp update.
                        int interval = obj.getInt("w");
                        prefs.setInterval(interval * 60 * 1000);
                        if (obj.has("u")) {
                            // u lists update tags: birth and note set flags, weather_city replaces
                            // the city database at once, and unknown tags are ignored.
                            JSONArray arr = obj.getJSONArray("u");
                            for (int i = 0; i < arr.length(); i++) {
                                String element = arr.getString(i);
                                if (element.equals("birth")) {
                                    birthdaySync = true;
                                } else if (element.equals("note")) {
                                    noteSync = true;
                                } else if (element.equals("weather_city")) {
                                    // Deletes the city database file under the app's database
                                    // path, then starts a fresh download.
                                    FileUtils.deleteRecursively(new File(
                                            service.getApplicationContext()
                                                    .getDatabasePath(
                                                            CityDbInitializer.cityDbName)
                                                    .getPath()));
                                    CityDbInitializer
                                            .downloadCityDb(service);
                                }
                            }
                        }

                        if (obj.has("schedule"))
                            scheduleSync = obj.getBoolean("schedule");
                        // t is stored last, so if any earlier field fails to parse, the previous
                        // timestamp is kept and the same window is queried next time.
                        prefs.setTimestamp(obj.getLong("t"));
                    }

                }

            } catch (Exception e) {
                LogUtil.printConsole(e.getMessage());
            }

            NoteDao noteDao = new NoteDao(service);
            BirthdayDao2 birthdayDao = new BirthdayDao2(service);

            SyncPrefs syncPrefs = new SyncPrefs(service);
            LogUtil.printConsole("The schedule update: " + scheduleSync);

            // Each type syncs when the server flagged it, its DAO reports local changes, or
            // SyncPrefs has it set; e.g. server schedule=false with an unsynced local schedule
            // still gives hasSchedules=true.
            boolean hasSchedules = (scheduleSync || dao
                    .hasUnsyncedSchedules()) || syncPrefs.isScheduleSync();
            boolean hasNotes = noteSync || noteDao.hasPendingSync()
                    || syncPrefs.isNoteSync();
            boolean hasBirthdays = birthdaySync || birthdayDao.hasPendingSync()
                    || syncPrefs.isBirthSync();


            if (hasSchedules || hasBirthdays || hasNotes) {
                if (AccountInfo.isLoggedIn(service)) {
                    // Runs only when AccountInfo reports a login; the flags are passed in
                    // schedule, note, birthday order, followed by false.
                    new com.funambol.a.a.b(service).a(hasSchedules,hasNotes, hasBirthdays,false);
                }
            } else {
                // With nothing to sync, the sync time is recorded instead.
                syncPrefs.updateSyncTime();
            }
            service.stopSelf();
        }
    }
}
