/*
 * Reads and writes birthday records and their alarms through a content provider, turning proto
 * messages into ContentValues and cursor rows back into protos. One shared instance, created
 * lazily, keeps the ContentResolver taken from the first Context any public method receives.
 * Writes go to the birthday table first, then the alarm list is stored as one batch keyed by the
 * birthday's id. Reads build each birthday and then run a second query for its alarms, so the
 * resolver must already be set before any cursor is converted.
 */
package com.sollerix.android.calendar365.calendar.proto;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.sollerix.android.calendar365.calendar.proto.BirthdayProtos.ProtoBirthday;
import com.sollerix.android.calendar365.calendar.proto.BirthdayProtos.ProtoBirthdayAlarm;

import java.util.ArrayList;
import java.util.List;

public class BirthdayDataStore {
    /**
     * Set by the first public call that supplies a Context and reused afterward, including by
     * cursorToBirthdays, which passes no Context.
     */
    ContentResolver resolver;
    /**
     * Birthday rows live here; rows in the alarm table below link back to them through
     * birthday_id.
     */
    Uri birthdayUri = Uri
            .parse("content://com.sollerix.coco.birthday.provider.database/name/birthday");
    Uri birthdayAlarmUri = Uri
            .parse("content://com.sollerix.coco.birthday.provider.database/name/birthday_alarm");

    private static BirthdayDataStore instance = null;

    private BirthdayDataStore() {
    }

    /**
     * _id is not written, so the provider assigns it on insert and the where clause picks the row
     * on update; alarms are left out and are written separately by insertAlarms.
     */
    private ContentValues toContentValues(BirthdayProtos.ProtoBirthday b) {
        ContentValues birthdayValue = new ContentValues();
        birthdayValue.put("birthdaytime", b.getBirthdaytime());
        birthdayValue.put("created", b.getCreated());
        birthdayValue.put("isignoreyear", b.getIsignoreyear());
        birthdayValue.put("islunar", b.getIslunar());
        birthdayValue.put("mobile", b.getMobile());
        // Every write sets modified to the current time rather than copying it from the proto.
        birthdayValue.put("modified", System.currentTimeMillis());
        birthdayValue.put("name", b.getName());
        birthdayValue.put("note", b.getNote());
        birthdayValue.put("ownerid", b.getOwnerid());
        // Every insert or update overwrites syncstate instead of taking it from the proto.
        birthdayValue.put("syncstate", "");
        birthdayValue.put("uuid", b.getUuid());
        birthdayValue.put("sex", b.getSex());
        birthdayValue.put("year", b.getYear());
        birthdayValue.put("month", b.getMonth());
        birthdayValue.put("day", b.getDay());
        return birthdayValue;
    }

    /**
     * Carries the alarm's own _id from the proto; insertAlarms then replaces birthday_id with the
     * parent's id.
     */
    private ContentValues toContentValues(BirthdayProtos.ProtoBirthdayAlarm b) {
        ContentValues alarmValue = new ContentValues();
        alarmValue.put("alarm_id", b.getAlarmId());
        alarmValue.put("before_minutes", b.getBeforeMinutes());
        alarmValue.put("birthday_id", b.getBirthdayId());
        alarmValue.put("_id", b.getId());
        return alarmValue;
    }

    /**
     * The class lock keeps two threads from each creating an instance when both see null.
     */
    public static BirthdayDataStore getInstance() {
        synchronized (BirthdayDataStore.class) {
            if (instance == null) {
                instance = new BirthdayDataStore();
            }
            return instance;
        }
    }

    /**
     * Turns every row into a birthday with its alarms attached; a null cursor or an empty one
     * gives an empty list, because moveToFirst on an empty cursor leaves isAfterLast true. The
     * caller owns and closes the cursor.
     */
    private List<BirthdayProtos.ProtoBirthday> cursorToBirthdays(Cursor cursor) {
        List<BirthdayProtos.ProtoBirthday> result = new ArrayList<BirthdayProtos.ProtoBirthday>();
        if (cursor != null) {
            int birthday_id_index = cursor.getColumnIndex("_id");
            int created_index = cursor.getColumnIndex("created");
            int modified_index = cursor.getColumnIndex("modified");
            int ownerid_index = cursor.getColumnIndex("ownerid");
            int syncstate_index = cursor.getColumnIndex("syncstate");
            int uuid_index = cursor.getColumnIndex("uuid");
            int isignoreyear_index = cursor.getColumnIndex("isignoreyear");
            int islunar_index = cursor.getColumnIndex("islunar");
            int name_index = cursor.getColumnIndex("name");
            int note_index = cursor.getColumnIndex("note");
            int mobile_index = cursor.getColumnIndex("mobile");
            int birthdayutc_index = cursor.getColumnIndex("birthdaytime");
            int sex_index = cursor.getColumnIndex("sex");
            int year_index = cursor.getColumnIndex("year");
            int month_index = cursor.getColumnIndex("month");
            int day_index = cursor.getColumnIndex("day");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BirthdayProtoBuilder builder = BirthdayProtos.ProtoBirthday
                        .newBuilder();
                builder.setId(cursor.getInt(birthday_id_index));
                builder.setBirthdaytime(cursor.getLong(birthdayutc_index));
                builder.setIslunar(cursor.getString(islunar_index));

                builder.setCreated(cursor.getLong(created_index));
                builder.setModified(cursor.getLong(modified_index));
                builder.setIsignoreyear(cursor.getInt(isignoreyear_index));

                // Mobile and note are set only when the column is non-NULL, so a NULL leaves the
                // builder's default in place.
                if (cursor.getString(mobile_index) != null) {
                    builder.setMobile(cursor.getString(mobile_index));
                }
                builder.setName(cursor.getString(name_index));
                if (cursor.getString(note_index) != null) {
                    builder.setNote(cursor.getString(note_index));
                }
                builder.setOwnerid(cursor.getLong(ownerid_index));
                builder.setSyncstate(cursor.getString(syncstate_index));
                builder.setUuid(cursor.getString(uuid_index));

                builder.setSex(cursor.getInt(sex_index));
                builder.setYear(cursor.getInt(year_index));
                builder.setMonth(cursor.getInt(month_index));
                builder.setDay(cursor.getInt(day_index));

                // Runs one alarm query per row; the null Context works only because the public
                // caller has already set resolver.
                List<ProtoBirthdayAlarm> alarms = getAlarmsByBirthdayId(null,
                        builder.getId());
                for (ProtoBirthdayAlarm alarm : alarms) {
                    builder.addAlarms(alarm);
                }
                ProtoBirthday birthday = builder.build();
                result.add(birthday);
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Walks alarm rows the same way; a null or empty cursor gives an empty list, and the caller
     * closes the cursor.
     */
    private List<BirthdayProtos.ProtoBirthdayAlarm> cursorToAlarms(Cursor cursor) {
        List<BirthdayProtos.ProtoBirthdayAlarm> result = new ArrayList<BirthdayProtos.ProtoBirthdayAlarm>();
        if (cursor != null) {
            int alarm_random_id_index = cursor.getColumnIndex("_id");
            int alarm_id_index = cursor.getColumnIndex("alarm_id");
            int before_minutes_index = cursor.getColumnIndex("before_minutes");
            int birthday_id_index = cursor.getColumnIndex("birthday_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BirthdayAlarmProtoBuilder builder = BirthdayProtos.ProtoBirthdayAlarm
                        .newBuilder();
                builder.setId(cursor.getInt(alarm_random_id_index));
                // Both id columns are read with getInt and widened to long.
                builder.setAlarmId((long) cursor.getInt(alarm_id_index));
                builder.setBeforeMinutes(cursor.getInt(before_minutes_index));
                builder.setBirthdayId((long) cursor.getInt(birthday_id_index));
                ProtoBirthdayAlarm radar = builder.build();
                result.add(radar);
                cursor.moveToNext();
            }
        }
        return result;
    }

    /**
     * Inserts the row, then its alarms under the new id. The provider's returned Uri must be a
     * bare number: "42" parses to id 42, and any other text throws NumberFormatException before
     * any alarm is written.
     */
    public int insertBirthday(Context context, ProtoBirthday birthday) {
        if (resolver == null)
            resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(birthdayUri,
                toContentValues(birthday));
        int id = Integer.parseInt(insertUri.toString());
        insertAlarms(context, id, birthday.getAlarmsList());
        return id;
    }

    /**
     * Returns the first row whose uuid matches, or null if none does; String.valueOf turns a null
     * uuid into the text "null", which is then matched literally.
     */
    public ProtoBirthday getBirthdayByUuid(Context context, String uuid) {
        ProtoBirthday result = null;
        if (resolver == null)
            resolver = context.getContentResolver();
        Cursor cursor = resolver.query(birthdayUri, null, "uuid = ?",
                new String[] { String.valueOf(uuid) }, null);
        List<ProtoBirthday> birthdays = cursorToBirthdays(cursor);
        // Safe to close here because cursorToBirthdays has already copied every row.
        if (cursor != null)
            cursor.close();
        if (birthdays.size() > 0)
            result = birthdays.get(0);
        return result;
    }

    /**
     * Selects each row whose syncstate is non-NULL, with its alarms.
     */
    public List<ProtoBirthday> getBirthdaysToSync(Context context) {
        List<ProtoBirthday> result = null;
        if (resolver == null)
            resolver = context.getContentResolver();
        Cursor cursor = resolver.query(birthdayUri, null,
                "syncstate IS NOT NULL", null, null);
        result = cursorToBirthdays(cursor);
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Deletes the birthday row first, then every alarm keyed to that id.
     */
    public void deleteBirthday(Context context, int id) {
        if (resolver == null)
            resolver = context.getContentResolver();
        resolver.delete(birthdayUri, "_id = " + id, null);
        deleteAlarms(context, id);
    }

    /**
     * Builds one insert per alarm and applies them all as a single batch against the provider
     * authority; an empty list applies an empty batch.
     */
    public void insertAlarms(Context context, int id,
        List<ProtoBirthdayAlarm> alarms) {
        if (resolver == null)
            resolver = context.getContentResolver();
    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
    for (ProtoBirthdayAlarm alarm : alarms) {
        ContentValues cv = toContentValues(alarm);
        // Replaces any birthday_id the proto carried, so each alarm points at the given parent.
        cv.put("birthday_id", id);
        ops.add(ContentProviderOperation.newInsert(birthdayAlarmUri)
            .withValues(cv).build());
    }
    // Failures are only printed and the method returns normally, so callers cannot tell whether
    // the alarms were stored.
    try {
        resolver.applyBatch("com.sollerix.coco.birthday.provider.database",
            ops);
    } catch (RemoteException e) {
        e.printStackTrace();
    } catch (OperationApplicationException e) {
        e.printStackTrace();
    }
    }

    /**
     * Replaces the row's columns and its whole alarm set with the proto's. Alarms must be deleted
     * before reinserting, because both sets share this birthday_id and the delete would also
     * remove the new ones.
     */
    public void updateBirthday(Context context, ProtoBirthday birthday, int id) {
        if (resolver == null)
            resolver = context.getContentResolver();
        resolver.update(birthdayUri, toContentValues(birthday), "_id = " + id,
                null);
        deleteAlarms(context, id);
        insertAlarms(context, id, birthday.getAlarmsList());
    }

    /**
     * Same steps and result as insertBirthday.
     */
    public int addBirthday(Context context, ProtoBirthday birthday) {
        if (resolver == null)
            resolver = context.getContentResolver();
        ContentValues cv = toContentValues(birthday);
        Uri resultURI = resolver.insert(birthdayUri, cv);
        int result = Integer.parseInt(resultURI.toString());
        insertAlarms(context, result, birthday.getAlarmsList());
        return result;
    }

    /**
     * Exact match on syncstate; a null argument becomes the text "null" through String.valueOf.
     */
    public List<ProtoBirthday> getBirthdaysBySyncState(Context context,
            String syncState) {
        List<ProtoBirthday> result = null;
        if (resolver == null)
            resolver = context.getContentResolver();
        Cursor cursor = resolver.query(birthdayUri, null, "syncstate = ?",
                new String[] { String.valueOf(syncState) }, null);
        result = cursorToBirthdays(cursor);
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Removes every alarm row whose birthday_id equals the given id.
     */
    public void deleteAlarms(Context context, int birthdayId) {
        if (resolver == null)
            resolver = context.getContentResolver();
        resolver.delete(birthdayAlarmUri, "birthday_id = " + birthdayId, null);
    }

    /**
     * Context may be null once resolver is set, which cursorToBirthdays relies on; gives an empty
     * list when no alarm matches.
     */
    public List<ProtoBirthdayAlarm> getAlarmsByBirthdayId(Context context, int birthdayId) {
        List<ProtoBirthdayAlarm> result = null;
        if (resolver == null)
            resolver = context.getContentResolver();
        Cursor cursor = resolver.query(birthdayAlarmUri, null,
                "birthday_id = " + birthdayId, null, null);
        result = cursorToAlarms(cursor);
        if (cursor != null)
            cursor.close();
        return result;
    }
}
