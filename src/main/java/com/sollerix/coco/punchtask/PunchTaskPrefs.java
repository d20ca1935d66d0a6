/*
 * Wraps the private "punch_task" preferences file. It holds the task list JSON under "punch_json",
 * the last sync date under "sync_date", and one integer per task id with the last check date that
 * task uploaded. Each setter commits synchronously, and clear wipes all of these keys at once.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.content.SharedPreferences;

public class PunchTaskPrefs {
    private SharedPreferences prefs;
    private Context context;

    public PunchTaskPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("punch_task", android.content.Context.MODE_PRIVATE);
    }

    public int getSyncDate() {
        // Returns 0 until a sync date has been stored, and again after clear.
        return prefs.getInt("sync_date", 0);
    }

    public void setSyncDate(int date) {
        prefs.edit().putInt("sync_date", date).commit();
    }

    public void setPunchJson(String json) {
        prefs.edit().putString("punch_json", json).commit();
    }

    /**
     * 按任务id保存已同步的打卡日期
     */
    public void setCheckDate(String key, int date) {
        prefs.edit().putInt(key, date).commit();
    }

    public int getCheckDate(String key) {
        return prefs.getInt(key, 0);
    }

    public String getPunchJson() {
        return prefs.getString("punch_json", "");
    }

    /**
     * 清空
     */
    public void clear() {
        prefs.edit().clear().commit();
    }
}
