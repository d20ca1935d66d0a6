/*
 * Reads and writes message rows through a content provider URI, mapping the columns _id,
 * calendarId, type, message, timeStamp, read and extend to and from Message2 fields. Paging uses
 * queries sorted by timeStamp descending. queryLatest fetches the newest rows and queryBefore
 * fetches rows older than a given time, both capped by a count appended to the sort order.
 * setContext must be called first, since every query and write goes through that context's
 * ContentResolver.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDao {
    private Uri messageUri = Uri
            .parse("content://com.sollerix.coco.provider.database/name/message");
    private Context context;

    /**
     * Consumes the cursor from its first row to the end and then closes it, so callers must not
     * touch the cursor afterwards. The message column becomes the title, timeStamp is read as
     * epoch milliseconds into a Date, and read is true only for the stored value 1.
     */
    private List<Message2> readMessages(Cursor cursor) {
        List<Message2> messages = new ArrayList<Message2>();
        int indexId = cursor.getColumnIndexOrThrow("_id");
        int indexCalendarId = cursor.getColumnIndexOrThrow("calendarId");
        int indexType = cursor.getColumnIndexOrThrow("type");
        int indexMessage = cursor.getColumnIndexOrThrow("message");
        int indexTimeStamp = cursor.getColumnIndexOrThrow("timeStamp");
        int indexRead = cursor.getColumnIndexOrThrow("read");
        int indexExtend = cursor.getColumnIndexOrThrow("extend");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message2 message = new Message2();
            message.setId(cursor.getLong(indexId));
            message.setCalendarId(cursor.getLong(indexCalendarId));
            message.setType(cursor.getInt(indexType));
            message.setTitle(cursor.getString(indexMessage));
            message.setTime(new Date(cursor.getLong(indexTimeStamp)));
            message.setRead(cursor.getInt(indexRead) == 1);
            message.setExtend(cursor.getString(indexExtend));
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }

    public List<Message2> queryLatest(int count) {
        List<Message2> messages = new ArrayList<Message2>();
        Cursor cursor = context.getContentResolver().query(messageUri, null,
                null, null, "timeStamp DESC " + " LIMIT " + count);
        if (cursor != null) {
            messages = readMessages(cursor);
        }
        return messages;
    }

    public List<Message2> queryBefore(long timestamp, int count) {
        List<Message2> messages = new ArrayList<Message2>();
        Cursor cursor = context.getContentResolver().query(messageUri, null,
                "timeStamp < " + timestamp, null,
                "timeStamp DESC " + " LIMIT " + count);
        if (cursor != null) {
            messages = readMessages(cursor);
        }
        return messages;
    }

    // 清空消息表
    public void deleteAll() {
        context.getContentResolver().delete(messageUri, null, null);
    }

    // 根据消息id删除
    public void deleteById(long id) {
        context.getContentResolver().delete(messageUri, "_id = " + id, null);
    }

    public void updateById(long id, ContentValues values) {
        if (values != null) {
            context.getContentResolver().update(messageUri, values,
                    "_id = " + id, null);
        }
    }

    public void updateAll(ContentValues values) {
        if (values != null) {
            context.getContentResolver().update(messageUri, values, null, null);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // 将新消息插入数据库
    public void insert(Message2 message) {
        if (message != null) {
            ContentValues values = new ContentValues();
            // The caller's id is written too, but after the insert the message takes its id from
            // the last path segment of the URI the provider returns.
            values.put("_id", message.getId());
            values.put("calendarId", message.getCalendarId());
            values.put("type", message.getType());
            values.put("message", message.getTitle());
            values.put("timeStamp", message.getTime().getTime());
            // Booleans are stored as 1 or 0, matching the read == 1 test applied when rows are
            // loaded back.
            values.put("read", message.isRead() ? 1 : 0);
            values.put("extend", message.getExtend());
            Uri result = context.getContentResolver().insert(messageUri, values);
            message.setId(Long.parseLong(result.getLastPathSegment()));
        }
    }

    public int countUnread() {
        // Unread rows are those whose read column is 0, the value written for false by insert,
        // update and the read-flag updates.
        Cursor cursor = context.getContentResolver().query(messageUri, null, "read = 0", null, null);
        int count  = cursor.getCount();
        cursor.close();
        return count;
    }

    public Message2 findById(long id) {
        Cursor cursor = context.getContentResolver().query(messageUri, null,
                "_id = " + id, null, null);
        // When no row matches, the cursor is closed and null is returned.
        if(cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        int indexId = cursor.getColumnIndexOrThrow("_id");
        int indexCalendarId = cursor.getColumnIndexOrThrow("calendarId");
        int indexType = cursor.getColumnIndexOrThrow("type");
        int indexMessage = cursor.getColumnIndexOrThrow("message");
        int indexTimeStamp = cursor.getColumnIndexOrThrow("timeStamp");
        int indexRead = cursor.getColumnIndexOrThrow("read");
        int indexExtend = cursor.getColumnIndexOrThrow("extend");
        Message2 message = new Message2();
        message.setId(cursor.getLong(indexId));
        message.setCalendarId(cursor.getLong(indexCalendarId));
        message.setType(cursor.getInt(indexType));
        message.setTitle(cursor.getString(indexMessage));
        message.setTime(new Date(cursor.getLong(indexTimeStamp)));
        message.setRead(cursor.getInt(indexRead) == 1);
        message.setExtend(cursor.getString(indexExtend));
        cursor.close();
        return message;
    }

    public void update(Message2 message) {
        if (message != null) {
            ContentValues values = new ContentValues();
            values.put("calendarId", message.getCalendarId());
            values.put("type", message.getType());
            values.put("message", message.getTitle());
            values.put("timeStamp", message.getTime().getTime());
            values.put("read", message.isRead() ? 1 : 0);
            // Every column except _id is rewritten; the id only selects which row to update.
            values.put("extend", message.getExtend());
            updateById(message.getId(), values);
        }
    }
}
