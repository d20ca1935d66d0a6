/*
 * Wraps a content provider table of messages, mapping each Message2 field to a column: _id,
 * calendarId, type, message (the title), timeStamp (epoch milliseconds), read (1 or 0) and extend.
 * setContext has to be called before any other method, because every read and write goes through
 * the context's content resolver. Writes are built as ContentValues, either here in insert and
 * update or supplied by the caller to updateById and updateAll. Multi-row reads hand their cursor
 * to toMessageList, which builds the objects and closes the cursor.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageStore {

	/**
	 * The single table URI that every query, insert, update and delete in this class targets.
	 */
	private Uri messageUri = Uri
			.parse("content://com.sollerix.coco.provider.database/name/group_message");
	
	/**
	 * Stays null until setContext runs; every other method dereferences it.
	 */
	private Context context;
	
	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * A null message is ignored. After the provider inserts the row, the message id is replaced by
	 * the last path segment of the returned row URI, so a URI ending in /42 sets id 42.
	 */
	public void insert(Message2 message){
		if(message == null)
			return;
		ContentValues values = new ContentValues();
		values.put("_id", message.getId());
		values.put("calendarId", message.getCalendarId());
		values.put("type", message.getType());
		values.put("message", message.getTitle());
		// getTime must not be null here; the time is stored as epoch milliseconds.
		values.put("timeStamp", message.getTime().getTime());
		// Read is stored as an integer, and the readers treat only exactly 1 as read.
		values.put("read", message.isRead()?1:0);
		values.put("extend", message.getExtend());
		Uri uri = context.getContentResolver().insert(messageUri, values);
		message.setId(Long.parseLong(uri.getLastPathSegment()));
	}
	
	public int countUnread(){
		// Counts unread rows by fetching all of them and taking the cursor's row count.
		Cursor cursor = context.getContentResolver().query(messageUri, null, "read = 0", null, null);
		int result = cursor.getCount();
		cursor.close();
		return result;
	}

	public Message2 queryById(long id) {
		// Returns null when no row matches; if the selection matched several rows, only the first
		// would be used.
		Cursor cursor = context.getContentResolver().query(messageUri, null, "_id = " + id, null, null);
		if(cursor.getCount() == 0){
			cursor.close();
			return null;
		}
		cursor.moveToFirst();

		int idIndex = cursor.getColumnIndexOrThrow("_id");
		int calendarIdIndex = cursor.getColumnIndexOrThrow("calendarId");
		int typeIndex = cursor.getColumnIndexOrThrow("type");
		int messageIndex = cursor.getColumnIndexOrThrow("message");
		int timestampIndex = cursor.getColumnIndexOrThrow("timeStamp");
		int readIndex = cursor.getColumnIndexOrThrow("read");
		int extendIndex = cursor.getColumnIndexOrThrow("extend");
		
		Message2 message = new Message2();
		message.setId(cursor.getLong(idIndex));
		message.setCalendarId(cursor.getLong(calendarIdIndex));
		message.setType(cursor.getInt(typeIndex));
		message.setTitle(cursor.getString(messageIndex));
		message.setTime(new Date(cursor.getLong(timestampIndex)));
		message.setRead(cursor.getInt(readIndex)==1);
		message.setExtend(cursor.getString(extendIndex));
		
		cursor.close();
		return message;
	}
	
	/**
	 * Writes every column except _id, keyed by the message's own id; a null message is ignored.
	 */
	public void update(Message2 message){
		if(message != null){
			ContentValues values = new ContentValues();
			values.put("calendarId", message.getCalendarId());
			values.put("type", message.getType());
			values.put("message", message.getTitle());
			values.put("timeStamp", message.getTime().getTime());
			values.put("read", message.isRead()?1:0);
			values.put("extend", message.getExtend());
			updateById(message.getId(), values);
		}
	}

	public void deleteById(long id) {
		context.getContentResolver().delete(messageUri, "_id = " + id, null);
	}

	/**
	 * A null values object is ignored; otherwise only the row with this _id is changed.
	 */
	public void updateById(long id, ContentValues values) {
		if(values != null){
			context.getContentResolver().update(messageUri, values, "_id = " + id, null);
		}
	}

	/**
	 * Load the latest n messages.
	 * @param count messages
	 */
	public List<Message2> queryLatest(int count) {
		List<Message2> lst = new ArrayList<Message2>();
		// The limit rides on the sort-order string, so count 20 yields "timeStamp DESC  LIMIT 20",
		// which returns the 20 newest rows.
		Cursor cursor = context.getContentResolver().query(messageUri, null,
                null, null, "timeStamp DESC  LIMIT " + count);
		// The empty list is returned only when the provider gives back no cursor at all.
		if(cursor == null)
			return lst;
		return toMessageList(cursor);
	}

	/**
	 * 
	 * @param time: e.g. System.currentTimeMillis()
	 */
	public List<Message2> queryOlderThan(long time, int count) {
		List<Message2> lst = new ArrayList<Message2>();
		// The comparison is strict, so passing the timeStamp of the oldest message already loaded
		// returns the next, older page without that message.
		Cursor cursor = context.getContentResolver().query(messageUri, null,
				"timeStamp < " + time, null, "timeStamp DESC  LIMIT " + count);
		if(cursor == null)
			return lst;
		return toMessageList(cursor);
	}
	
	public void deleteAll() {
		// A null selection deletes every row at the URI.
		context.getContentResolver().delete(messageUri, null, null);
	}
	
	public void updateAll(ContentValues values) {
		if(values != null){
			// A null selection applies the values to every row.
			context.getContentResolver().update(messageUri, values, null, null);
		}
	}

	/**
	 * Column indices are resolved once, before the loop; getColumnIndexOrThrow throws if any
	 * column is missing. The cursor is closed here, so callers must not use it afterwards.
	 */
	private List<Message2> toMessageList(Cursor cursor) {
		List<Message2> lst = new ArrayList<Message2>();
		int idIndex = cursor.getColumnIndexOrThrow("_id");
		int calendarIdIndex = cursor.getColumnIndexOrThrow("calendarId");
		int typeIndex = cursor.getColumnIndexOrThrow("type");
		int messageIndex = cursor.getColumnIndexOrThrow("message");
		int timestampIndex = cursor.getColumnIndexOrThrow("timeStamp");
		int readIndex = cursor.getColumnIndexOrThrow("read");
		int extendIndex = cursor.getColumnIndexOrThrow("extend");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Message2 message = new Message2();
			message.setId(cursor.getLong(idIndex));
			message.setCalendarId(cursor.getLong(calendarIdIndex));
			message.setType(cursor.getInt(typeIndex));
			message.setTitle(cursor.getString(messageIndex));
			message.setTime(new Date(cursor.getLong(timestampIndex)));
			message.setRead(cursor.getInt(readIndex)==1);
			message.setExtend(cursor.getString(extendIndex));
			lst.add(message);
			cursor.moveToNext();
		}
		cursor.close();
		return lst;
	}

}
