package com.sollerix.birthday.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sollerix.birthday.model.Reminder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes reminder rows of the birthday_alarm table through the birthday content
 * provider. Columns map as in BirthdayDbHelper: birthday_id→birthdayId, alarm_id→type,
 * before_minutes→beforeMinutes, next_alarm→remindDate.
 */
public class BirthdayDao {

	private static BirthdayDao instance = null;
	private static final Uri ALARM_URI = Uri
			.parse("content://com.sollerix.coco.birthday.provider.database/name/birthday_alarm");
	private ContentResolver resolver;

	private BirthdayDao(Context context) {
		resolver = context.getApplicationContext() != null
				? context.getApplicationContext().getContentResolver() : context.getContentResolver();
	}

	public static BirthdayDao getInstance(Context context) {
		if (instance == null) {
			instance = new BirthdayDao(context);
		}
		return instance;
	}

	private List<Reminder> query(String where, String[] args, String order) {
		List<Reminder> reminders = new ArrayList<Reminder>();
		Cursor cursor = resolver.query(ALARM_URI, null, where, args, order);
		if (cursor == null) {
			return reminders;
		}
		while (cursor.moveToNext()) {
			Reminder reminder = new Reminder();
			reminder.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
			reminder.setBirthdayId(cursor.getLong(cursor.getColumnIndexOrThrow("birthday_id")));
			reminder.setType(cursor.getLong(cursor.getColumnIndexOrThrow("alarm_id")));
			reminder.setBeforeMinutes(cursor.getLong(cursor.getColumnIndexOrThrow("before_minutes")));
			reminder.setRemindDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("next_alarm"))));
			reminders.add(reminder);
		}
		cursor.close();
		return reminders;
	}

	public List<Reminder> getByBirthdayId(long birthdayId) {
		return query("birthday_id = ?", new String[] { String.valueOf(birthdayId) }, "next_alarm ASC");
	}

	public List<Reminder> getRemindersByBirthday(long birthdayId) {
		return getByBirthdayId(birthdayId);
	}

	public Reminder getById(long id) {
		List<Reminder> reminders = query("_id = ?", new String[] { String.valueOf(id) }, null);
		return reminders.isEmpty() ? null : reminders.get(0);
	}

	/**
	 * Reminders whose next alarm is still ahead of the given time, latest first: the scheduler
	 * arms them in turn on one PendingIntent, so the earliest, armed last, is the one that stays.
	 */
	public List<Reminder> getUpcoming(long now) {
		return query("next_alarm > ?", new String[] { String.valueOf(now) }, "next_alarm DESC");
	}

	/** Reminders whose next alarm has passed without being moved on. */
	public List<Reminder> getMissed(long now) {
		return query("next_alarm <= ?", new String[] { String.valueOf(now) }, "next_alarm ASC");
	}

	/** Inserts the reminder as a new row and gives it the new row id. */
	public void save(Reminder reminder) {
		ContentValues values = new ContentValues();
		values.put("birthday_id", reminder.getBirthdayId());
		values.put("alarm_id", reminder.getType());
		values.put("before_minutes", reminder.getBeforeMinutes());
		values.put("next_alarm", reminder.getRemindDate().getTime());
		Uri result = resolver.insert(ALARM_URI, values);
		if (result != null) {
			reminder.setId(Long.parseLong(result.getLastPathSegment()));
		}
	}

	public void updateById(long id, ContentValues values) {
		resolver.update(ALARM_URI, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteByBirthdayId(long birthdayId) {
		resolver.delete(ALARM_URI, "birthday_id = ?", new String[] { String.valueOf(birthdayId) });
	}

	public void deleteAll() {
		resolver.delete(ALARM_URI, null, null);
	}
}
