/*
 * Stores message counts, timestamps and flags in the private message_pref preferences and
 * refreshes them from a status request. refresh sends the three saved timestamps; on an ok reply
 * it may reset all of them from initTs. It then recomputes the personal and group counts as the
 * server count plus the local unread count from the two message managers, and stores the group red
 * flag and the poll interval. It broadcasts coco.action.message.update only when a count or the
 * flag changed. Every setter commits synchronously, so the value is written when the call returns.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStatus {

    SharedPreferences prefs;

    public MessageStatus(Context context) {
        prefs = context.getSharedPreferences("message_pref",
                Context.MODE_PRIVATE);
    }

    public int getMyMessageCount() {
        return prefs.getInt("my_message_count", 0);
    }

    public void setMyMessageCount(int count) {
        prefs.edit().putInt("my_message_count", count).commit();
    }

    public long getMyMessageTimestamp() {
        return prefs.getLong("my_message_timestamp", 0);
    }

    public void setMyMessageTimestamp(long timestamp) {
        prefs.edit().putLong("my_message_timestamp", timestamp).commit();
    }

    public long getGroupMessageTimestamp() {
        return prefs.getLong("group_message_timestamp", 0);
    }

    public void setGroupMessageTimestamp(long timestamp) {
        prefs.edit().putLong("group_message_timestamp", timestamp).commit();
    }

    public int getGroupMessageCount() {
        return prefs.getInt("group_message_count", 0);
    }

    public void setGroupMessageCount(int count) {
        prefs.edit().putInt("group_message_count", count).commit();
    }

    public boolean getGroupDynamicStatus() {
        return prefs.getBoolean("group_dynamic_status", false);
    }

    public void setGroupDynamicStatus(boolean status) {
        prefs.edit().putBoolean("group_dynamic_status", status).commit();
    }

    public long getGroupDynamicTimestamp() {
        return prefs.getLong("group_dynamic_timestamp", 0);
    }

    public void setGroupDynamicTimestamp(long timestamp) {
        prefs.edit().putLong("group_dynamic_timestamp", timestamp).commit();
    }

    public int getStatusInterval() {
        // Defaults to 60 until a refresh stores the server's w value.
        return prefs.getInt("status_interval", 60);
    }

    public void setStatusInterval(int interval) {
        prefs.edit().putInt("status_interval", interval).commit();
    }

    public int getGroupDefaultId() {
        return prefs.getInt("group_default_id", -1000);
    }

    public void setGroupDefaultId(int id) {
        prefs.edit().putInt("group_default_id", id).commit();
    }

    public long getTimestamp(String type) {
        // The String and long overloads build the same key, so setTimestamp(5, t) is read back by
        // getTimestamp("5") from the key ts_5.
        return prefs.getLong("ts_" + type, 0);
    }

    public void setTimestamp(long type, long timestamp) {
        prefs.edit().putLong("ts_" + String.valueOf(type), timestamp).commit();
    }

    public boolean getStatus(long type) {
        return prefs.getBoolean("status_" + String.valueOf(type), false);
    }

    public void setStatus(long type, boolean status) {
        prefs.edit().putBoolean("status_" + String.valueOf(type), status)
                .commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public static String formatCount(int count) {
        String s = String.valueOf(count);
        // Counts above 99 collapse to the fixed text: 100 gives "99+", 99 stays "99", and zero or
        // negatives print as their own number.
        if (count > 99)
            s = "99+";
        return s;
    }

    public void refresh(Context context) {
        String url = "http://calendar-api.example/message/getstatus.do?"
                + "personalMsgTs=" + getMyMessageTimestamp() + "&groupMsgTs="
                + getGroupMessageTimestamp() + "&groupRedTs="
                + getGroupDynamicTimestamp();
        String result = HttpRequestUtil.httpGet(context, url);
        // A null reply, a reply whose state is not ok, or JSON that fails to parse leaves every
        // stored value untouched.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if ("ok".equals(json.optString("state"))) {
                    boolean changed = false;
                    if (json.has("initTs")) {
                        // initTs overrides all three timestamps at once, so the next request sends
                        // the same value for each.
                        long initTs = json.optLong("initTs");
                        setMyMessageTimestamp(initTs);
                        setGroupMessageTimestamp(initTs);
                        setGroupDynamicTimestamp(initTs);
                    }
                    // Getting the manager here also makes this context the one it uses from now
                    // on.
                    MessageManager manager = MessageManager
                            .getInstance(context);
                    // Server count plus local unread: 3 new on the server with 2 unread locally
                    // stores 5. Only a total different from the stored one counts as a change.
                    int count = json.optInt("personalMsgCount", 0)
                            + manager.getUnreadCount();
                    if (count != getMyMessageCount()) {
                        setMyMessageCount(count);
                        changed = true;
                    }
                    MessageBoxManager boxManager = MessageBoxManager
                            .getInstance(context);
                    count = json.optInt("groupMsgCount", 0)
                            + boxManager.getUnreadCount();
                    if (count != getGroupMessageCount()) {
                        setGroupMessageCount(count);
                        changed = true;
                    }
                    boolean status = json.optBoolean("groupRedFlag", false);
                    if (status != getGroupDynamicStatus()) {
                        setGroupDynamicStatus(status);
                        changed = true;
                    }
                    // The interval is saved on every ok reply, even when nothing changed and no
                    // broadcast goes out; a missing w stores 60.
                    setStatusInterval(json.optInt("w", 60));
                    if (changed) {
                        // This broadcast carries no type extra, unlike the ones MessageManager
                        // sends.
                        context.sendBroadcast(new Intent(
                                "coco.action.message.update"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
