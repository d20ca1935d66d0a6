/*
 * Shares the private "schedule_token" file between fixed keys (schedule_id, source_name,
 * source_url) and arbitrary token keys that map to the time they were recorded. recordToken both
 * stamps a token and prunes old ones. isRecent checks a token against the same one-day window.
 */
package com.sollerix.coco.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ScheduleTokenPrefs {
    private SharedPreferences prefs;

    public ScheduleTokenPrefs(Context context) {
        prefs = context.getSharedPreferences("schedule_token",
                Context.MODE_PRIVATE);
    }

    /**
     * 获取记录最后一次打开的日程ID
     */
    public long getScheduleId() {
        return prefs.getLong("schedule_id", 0);
    }

    public void recordToken(String token) {
        // The new token is stamped before the sweep, so its age is near zero and it is kept.
        prefs.edit().putLong(token, System.currentTimeMillis()).commit();

        // 检查所有token是否过期，过期了就删除
        Map<String, ?> allPrefs = prefs.getAll();
        long nowTime = System.currentTimeMillis();
        for (Map.Entry<String, ?> temp : allPrefs.entrySet()) {
            // 只有token记录的是时间戳
            if (!(temp.getValue() instanceof Long) || "schedule_id".equals(temp.getKey())) {
                continue;
            }
            Long time = (Long) temp.getValue();
            // 24*60*60*1000 = 86,400,000 ms, one day. Any Long entry older than that is removed,
            // except the schedule id.
            if (nowTime - time > 24 * 60 * 60 * 1000) {
                prefs.edit().remove(temp.getKey()).apply();
            }
        }
    }

    public String getSourceName() {
        return prefs.getString("source_name", null);
    }

    public boolean isRecent(String token) {
        // A token never recorded reads 0, so its age equals the current epoch time and the result
        // is false. One recorded 23 hours ago gives true; one recorded 25 hours ago gives false.
        long time = prefs.getLong(token, 0);
        return (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000);
    }

    public String getSourceUrl() {
        return prefs.getString("source_url", null);
    }

    public void setSourceName(String source_name) {
        prefs.edit().putString("source_name", source_name).commit();
    }

    public void setSourceUrl(String source_url) {
        prefs.edit().putString("source_url", source_url).commit();
    }

    public void setScheduleId(long schedule_id) {
        prefs.edit().putLong("schedule_id", schedule_id).commit();
    }
}
