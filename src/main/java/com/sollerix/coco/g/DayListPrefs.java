/*
 * Persists a per-calendar list of display flags and colors as one JSON array string under the
 * "calendar" key of the "day_list_preference" file. Both constructors end in initItems, which
 * fills an empty list from the calendars ScheduleDao returns. It assigns colors in order from a
 * fixed palette, using a cursor stored in the same file. The three-argument constructor first
 * converts the older comma-separated format through migrate. Callers read and replace the whole
 * list through getItems and saveItems.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayListPrefs {
    private SharedPreferences prefs;

    /**
     * Twenty-five palette values; nextColor hands them out in array order and then falls back to
     * random picks.
     */
    private int[] colors = {
            -13870427, -11486018, -751965, -3230375, -13453871, -4513252, -465350, -6046398, -7616892, -12605859,
            -9073470, -13094278, -9232029, -9758173, -1008484, -1305756, -241148, -6069166, -1470915, -9860437,
            -7043684, -1052689, -4398617, -2961448, -5260889};

    /**
     * Commits each time, so the cursor survives restarts and later color assignments continue
     * where the last one stopped.
     */
    private void setUnusedColorIndex(int i) {
        prefs.edit().putInt("unused_color_index", i).commit();
    }

    /**
     * 列表为空时，用所有日历初始化列表
     *
     * @param context
     */
    private void initItems(Context context) {
        // Each SyncState's calendarId, isDisplay and color are stored as "id", "isDisplay" and
        // "color".
        List<SyncState> list = getItems();
        ScheduleDao scheduleDao;
        // Only an empty or unparseable stored list triggers a rebuild; an existing list is never
        // extended with calendars added later.
        if (list == null || list.size() == 0) {
            List<SyncState> calIds = new ArrayList<SyncState>();
            scheduleDao = new ScheduleDao(context);
            List<Calendar365> calendarList = scheduleDao.getAllCalendars();
            for (Calendar365 calendar365 : calendarList) {
                long id = calendar365.getId();
                // Skipped calendars take no palette color.
                if (id != -2 && id != -3) {
                    SyncState ci = new SyncState(this);
                    ci.calendarId = id;
                    ci.isDisplay = true;
                    ci.color = nextColor();
                    calIds.add(ci);
                }
            }
            saveItems(calIds);
        }
    }

    public DayListPrefs(Context context) {
        prefs = context.getSharedPreferences("day_list_preference", Context.MODE_PRIVATE);

        initItems(context);
    }

    public DayListPrefs(Context context, int oldVersion, int newVersion) {
        prefs = context.getSharedPreferences("day_list_preference", Context.MODE_PRIVATE);

        migrate(oldVersion, newVersion);
        // Order matters here. The legacy text sits under the same "calendar" key, so migrating
        // first turns it into JSON. Otherwise getItems would fail to parse it and return an empty
        // list, and initItems would replace it.
        initItems(context);
    }

    private int getUnusedColorIndex() {
        return prefs.getInt("unused_color_index", 0);
    }

    /**
     * Returns colors[cursor] and advances the stored cursor while the cursor is within 0..24; for
     * example, cursor 2 returns colors[2] and stores 3. From 25 on, each call picks a random entry
     * instead. The remainder of a negative int lies in -24..0, so Math.abs keeps the index in
     * 0..24.
     */
    private int nextColor() {
        int next = 0;
        int index = getUnusedColorIndex();

        if (index >= 0 && index < colors.length) {
            next = colors[index];
            setUnusedColorIndex(index + 1);
        } else {
            int i = Math.abs(new Random().nextInt() % colors.length);
            next = colors[i];
        }

        return next;
    }

    /**
     * Parses a comma-separated list of "id" or "id:flag" entries. For example, "5:false,7" yields
     * calendar 5 hidden and calendar 7 shown. Empty segments are skipped.
     */
    public List<SyncState> parseLegacyItems() {
        List<SyncState> list = new ArrayList<SyncState>();

        String calendar365 = prefs.getString("calendar", "");
        if (calendar365 != null && !calendar365.equals("")) {
            String[] items = calendar365.split(",");
            for (String item : items) {
                if (item == null || item.equals("")) {
                    continue;
                }
                SyncState ci = new SyncState(this);
                if (item.contains(":")) {
                    String[] parts = item.split(":");
                    ci.calendarId = Long.valueOf(parts[0]);
                    // Any flag text other than "true", ignoring case, reads as false.
                    ci.isDisplay = Boolean.valueOf(parts[1]);
                    ci.color = nextColor();
                } else {
                    ci.calendarId = Long.valueOf(item);
                    ci.isDisplay = true;
                    ci.color = nextColor();
                }
                list.add(ci);
            }
        }
        return list;
    }

    /**
     * Only an old version of 4 triggers the conversion. The converted JSON overwrites the legacy
     * text under the same key.
     */
    public void migrate(int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 4:
                List<SyncState> list = parseLegacyItems();
                saveItems(list);
        }
    }

    public void saveItems(List<SyncState> list) {
        String result = "";
        // A null or empty list stores "". getItems reads that as empty, so the next construction
        // rebuilds the list from all calendars.
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (SyncState ci : list) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("id", ci.calendarId);
                    item.put("isDisplay", ci.isDisplay);
                    item.put("color", ci.color);
                    array.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = array.toString();
        } else {
            result = "";
        }
        prefs.edit().putString("calendar", result).commit();
    }

    public List<SyncState> getItems() {
        List<SyncState> list = new ArrayList<SyncState>();
        String values = prefs.getString("calendar", "");
        if (values == null || values.equals("")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(values);
            for (int i = 0; i < array.length(); ++i) {
                SyncState ci = new SyncState(this);
                JSONObject item = array.getJSONObject(i);
                // Missing fields keep whatever the SyncState constructor sets.
                if (item.has("id")) {
                    ci.calendarId = item.getLong("id");
                }
                if (item.has("isDisplay")) {
                    ci.isDisplay = item.getBoolean("isDisplay");
                }
                if (item.has("color")) {
                    ci.color = item.getInt("color");
                }
                list.add(ci);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 清除工作
     */
    public void clearItems() {
        // Wipes the whole file, including the color cursor, so a rebuilt list starts again from
        // the first palette entry.
        prefs.edit().clear().commit();
    }
}
