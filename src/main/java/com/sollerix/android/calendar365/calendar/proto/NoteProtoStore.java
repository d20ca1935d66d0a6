/*
 * Converts in both directions between the app's schedule and note rows, reached through the
 * content provider, and the protobuf messages the sync code exchanges. Schedule reads turn rows
 * into Schedule objects through ScheduleDao, then into ProtoSchedule messages with their stored
 * alarms attached. Schedule writes go the other way through write, which either queues the
 * operation in the open batch or applies it at once. Alarm minutes from incoming schedules wait in
 * alarmMinutes, and addAlarms stores them only after the matching insert or update is applied,
 * because it finds the row by uuid. Notes are read straight from a Cursor and written with single
 * resolver calls, each followed by a broadcast. The resolver, batch, context and alarmMinutes are
 * shared by every caller of the singleton, and only getInstance is synchronized.
 */
package com.sollerix.android.calendar365.calendar.proto;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sollerix.android.calendar365.calendar.RepeatCodec;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarm;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.proto.NoteProto.ProtoNote;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton over the app's ContentProvider that the schedule and note sync sources read and write
 * in protobuf form. A schedule's sync key is its uuid, carried in ProtoSchedule.owner; a note's is
 * its uuid, carried in ProtoNote.guid. Rows written from the server get an empty (synced) state.
 * Between openBatch and closeBatch, schedule writes are queued and applied in one batch. A schedule's
 * alarms travel in ProtoSchedule.alarm, each alarm's type being its minutes before the start, as the
 * editor stores it; a schedule written from the server gets its alarms once its row is in.
 */
public class NoteProtoStore {
    private static final String AUTHORITY = "com.sollerix.coco.provider.database";
    /**
     * Both URIs sit under AUTHORITY, the same authority applyBatch is given, so queued schedule
     * operations reach the provider that answers the queries.
     */
    private final Uri scheduleUri = Uri.parse("content://" + AUTHORITY + "/name/schedule");
    private final Uri noteUri = Uri.parse("content://" + AUTHORITY + "/name/note");

    private static NoteProtoStore instance;
    /**
     * Cached from the first Context passed to resolver and reused after that; closeBatch reads
     * this field directly, so openBatch fills it first.
     */
    private ContentResolver resolver;
    /**
     * Non-null only between openBatch and closeBatch; while it is set, write queues operations
     * here instead of applying them.
     */
    private ArrayList<ContentProviderOperation> batch;
    /**
     * Kept by openBatch so that closeBatch, which takes no Context, can still look up and arm
     * alarms after the batch is applied.
     */
    private Context context;
    /** Alarm minutes of the schedules written from the server, by uuid, until their rows are in. */
    private final Map<String, List<Integer>> alarmMinutes = new LinkedHashMap<String, List<Integer>>();

    private NoteProtoStore() {
    }

    /**
     * The class-wide lock makes concurrent first calls end up with a single instance.
     */
    public static synchronized NoteProtoStore getInstance() {
        if (instance == null) {
            instance = new NoteProtoStore();
        }
        return instance;
    }

    /**
     * Once the resolver is cached, the Context argument of later calls is ignored.
     */
    private ContentResolver resolver(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        return resolver;
    }

    /**
     * Turns a null column or Schedule field into an empty string before it is set on a message, so
     * an empty string also stands for absent.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    // ---- schedules ----

    private RiliProtos$ProtoSchedule toProto(Context context, Schedule s) {
        // Schedule fields that have no slot of their own in the message travel as a JSON object in
        // extra, and toSchedule reads them back by the same keys.
        JSONObject extra = new JSONObject();
        try {
            extra.put("cid", s.getCalendarId());
            extra.put("owner", s.getOwnerId());
            extra.put("statusBusy", s.isStatusBusy());
            extra.put("extend", s.getExtend());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // End time is derived as start plus duration seconds in milliseconds, and the 1000L keeps
        // the product a long: a start of 1,700,000,000,000 with a duration of 5400 gives
        // 1,700,005,400,000. A null repeat stop date becomes 0, and the all-day and completed
        // flags become 1 or 0.
        ProtoScheduleBuilder builder = RiliProtos$ProtoSchedule.newBuilder()
                .setLocalId(s.getScheduleId())
                .setOwner(text(s.getUuid()))
                .setStartTime(s.getStartDate().getTime())
                .setEndTime(s.getStartDate().getTime() + s.getDuration() * 1000L)
                .setCreatedTime(s.getCreated())
                .setUpdateTime(s.getModified())
                .setTitle(text(s.getTitle()))
                .setDescription(text(s.getDescription()))
                .setLocation(text(s.getLocation()))
                .setUrl(text(s.getUrl()))
                .setTimeZone(s.getTimezone())
                .setRepeatType(s.getRepeatType())
                .setRepeatCount(s.getRepeatCount())
                .setRepeatEndTime(s.getRepeatStopTime() == null ? 0L : s.getRepeatStopTime().getTime())
                .setFlag(s.isAllDay() ? 1 : 0)
                .setStatus(s.isCheckCompleted() ? 1 : 0)
                .setVisibility(s.getAccessType())
                .setCategory(text(s.getCalendarType()))
                .setRemark(RepeatCodec.toJsonString(s))
                .setExtra(extra.toString());
        // Each alarm stored for the local schedule id becomes one message alarm: its start and end
        // dates fill the created and update times, and its type carries the minutes.
        for (ScheduleAlarm alarm : new ScheduleAlarmHelper().getAlarmsBySchedule(context, s.getScheduleId())) {
            // repeatTime is required and the app's alarm has no repeat of its own
            builder.addAlarm(RiliProtos$ProtoScheduleAlarm.newBuilder()
                    .setLocalId(alarm.getAlarmId())
                    .setCreatedTime(alarm.getStartDate().getTime())
                    .setUpdateTime(alarm.getEndDate().getTime())
                    .setSnoozeTime(alarm.getSnoozeTime())
                    .setRepeatTime(0L)
                    .setType(alarm.getType())
                    .build());
        }
        return builder.build();
    }

    private Schedule toSchedule(RiliProtos$ProtoSchedule p) {
        Schedule s = new Schedule();
        RepeatCodec.applyRepeat(s, RepeatCodec.parseRepeat(p.getRemark()));
        s.setStartDate(new Date(p.getStartTime()));
        // Duration is whole seconds, truncated: an end 5,400,999 ms after the start gives 5400, so
        // the sub-second remainder is lost when toProto rebuilds the end time.
        s.setDuration((int) ((p.getEndTime() - p.getStartTime()) / 1000L));
        s.setUuid(p.getOwner());
        s.setCreated(p.getCreatedTime());
        s.setModified(p.getUpdateTime());
        s.setTitle(p.getTitle());
        s.setDescription(p.getDescription());
        s.setLocation(p.getLocation());
        s.setUrl(p.getUrl());
        s.setAllDay(p.getFlag() == 1);
        s.setCheckCompleted(p.getStatus() == 1);
        s.setAccessType(p.getVisibility());
        // An empty category counts as absent, so the Schedule keeps its own default calendar type.
        if (p.getCategory().length() > 0) {
            s.setCalendarType(p.getCategory());
        }
        // If extra is empty or not JSON, the constructor throws, the rest of this block is
        // skipped, and calendar id, owner id and busy flag keep their defaults; optLong and
        // optBoolean give 0 and false for missing keys.
        try {
            JSONObject extra = new JSONObject(p.getExtra());
            s.setCalendarId(extra.optLong("cid"));
            s.setOwnerId(extra.optLong("owner"));
            s.setStatusBusy(extra.optBoolean("statusBusy"));
            // The isNull check stops a JSON null from being read by getString as the text "null".
            if (extra.has("extend") && !extra.isNull("extend")) {
                s.setExtend(extra.getString("extend"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        s.setSyncState("");
        return s;
    }

    /**
     * Runs one alarm query per row, through toProto.
     */
    private List<RiliProtos$ProtoSchedule> querySchedules(Context context, String where, String[] args) {
        List<RiliProtos$ProtoSchedule> result = new ArrayList<RiliProtos$ProtoSchedule>();
        for (Schedule s : ScheduleDao.cursorToSchedules(resolver(context).query(scheduleUri, null, where, args, null))) {
            result.add(toProto(context, s));
        }
        return result;
    }

    /**
     * Returns the first row with this uuid, or null when none matches.
     */
    public RiliProtos$ProtoSchedule getByUuid(Context context, String uuid) {
        List<RiliProtos$ProtoSchedule> found = querySchedules(context, "uuid = ?", new String[] { uuid });
        return found.isEmpty() ? null : found.get(0);
    }

    public List<RiliProtos$ProtoSchedule> getAll(Context context) {
        // Rows with a null sync state, or any state other than 'd', are returned, so only rows
        // marked 'd' are left out.
        return querySchedules(context, "sync_state ISNULL OR sync_state != 'd'", null);
    }

    /**
     * Rows in the given state changed after the last sync anchor (ms).
     */
    public List<RiliProtos$ProtoSchedule> getByState(Context context, String state, long lastAnchor) {
        // Unlike getAll, rows with a null sync_state never match the equality test.
        return querySchedules(context, "sync_state = ? AND modified > ?",
                new String[] { state, String.valueOf(lastAnchor) });
    }

    /**
     * Outside a batch, the single operation is applied at once and any provider failure is
     * rethrown unchecked; kept alarms are added only after the apply returns.
     */
    private void write(Context context, ContentProviderOperation operation) {
        if (batch != null) {
            batch.add(operation);
            return;
        }
        ArrayList<ContentProviderOperation> one = new ArrayList<ContentProviderOperation>();
        one.add(operation);
        try {
            resolver(context).applyBatch(AUTHORITY, one);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        addAlarms(context);
    }

    /**
     * Keyed by uuid because an inserted row's local id is unknown until it is applied; a second
     * write for the same uuid before addAlarms replaces the earlier list.
     */
    private void keepAlarms(RiliProtos$ProtoSchedule schedule) {
        List<Integer> minutes = new ArrayList<Integer>();
        for (RiliProtos$ProtoScheduleAlarm alarm : schedule.getAlarmList()) {
            minutes.add(alarm.getType());
        }
        alarmMinutes.put(schedule.getOwner(), minutes);
    }

    /**
     * As the editor's save does: the schedule's old alarms go, the kept ones are stored and armed.
     */
    private void addAlarms(Context context) {
        // Each uuid is looked up afresh, so this must run after the rows are applied; a uuid with
        // no row is skipped, and its minutes are dropped by the clear below.
        ScheduleDao dao = new ScheduleDao(context);
        ScheduleAlarmHelper helper = new ScheduleAlarmHelper();
        for (Map.Entry<String, List<Integer>> entry : alarmMinutes.entrySet()) {
            Schedule schedule = dao.getScheduleByUuid(entry.getKey());
            if (schedule != null) {
                helper.deleteAlarmsBySchedule(context, schedule.getScheduleId());
                helper.addAlarms(context, entry.getValue(), schedule);
            }
        }
        alarmMinutes.clear();
    }

    public void add(Context context, RiliProtos$ProtoSchedule schedule) {
        // The message's localId is not used: the provider assigns the row id, and alarms are
        // matched to the row later by uuid.
        ContentValues values = ScheduleDao.scheduleToValuesForInsert(toSchedule(schedule));
        keepAlarms(schedule);
        write(context, ContentProviderOperation.newInsert(scheduleUri).withValues(values).build());
    }

    /**
     * A replace from the server for a schedule that is not stored here is added as new.
     */
    public void addFromUpdate(Context context, RiliProtos$ProtoSchedule schedule) {
        add(context, schedule);
    }

    public void update(Context context, RiliProtos$ProtoSchedule schedule, long localId) {
        ContentValues values = ScheduleDao.scheduleToValuesForInsert(toSchedule(schedule));
        // Dropping created keeps the row's stored creation time.
        values.remove("created");
        keepAlarms(schedule);
        // The row is matched by the given local _id, not by the uuid in the message.
        write(context, ContentProviderOperation.newUpdate(scheduleUri).withValues(values)
                .withSelection("_id = ?", new String[] { String.valueOf(localId) }).build());
    }

    /**
     * Only the row is removed and no alarms are kept here, though an immediate delete still runs
     * addAlarms for any minutes already waiting.
     */
    public void delete(Context context, long localId) {
        write(context, ContentProviderOperation.newDelete(scheduleUri)
                .withSelection("_id = ?", new String[] { String.valueOf(localId) }).build());
    }

    public void openBatch(Context context) {
        resolver(context);
        this.context = context;
        // Calling openBatch again discards any operations still queued.
        batch = new ArrayList<ContentProviderOperation>();
    }

    public void closeBatch() {
        // The field is cleared before the apply, so even a failed apply ends batch mode and later
        // writes go through at once.
        ArrayList<ContentProviderOperation> pending = batch;
        batch = null;
        if (pending == null || pending.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(AUTHORITY, pending);
        } catch (Exception e) {
            // Minutes kept for the failed batch are dropped so a later write does not arm them.
            alarmMinutes.clear();
            throw new IllegalStateException(e);
        }
        // Alarms for every schedule written in the batch are added together, after all rows are
        // in.
        addAlarms(context);
    }

    // ---- notes ----

    private List<ProtoNote> queryNotes(Context context, String where, String[] args) {
        List<ProtoNote> result = new ArrayList<ProtoNote>();
        Cursor cursor = resolver(context).query(noteUri, null, where, args, null);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return result;
        }
        while (cursor.moveToNext()) {
            result.add(NoteProto.ProtoNote.newBuilder()
                    .setId(cursor.getLong(cursor.getColumnIndex("_id")))
                    .setGuid(text(cursor.getString(cursor.getColumnIndex("uuid"))))
                    .setTitle(text(cursor.getString(cursor.getColumnIndex("title"))))
                    .setState(text(cursor.getString(cursor.getColumnIndex("sync_state"))))
                    .setCreated(cursor.getLong(cursor.getColumnIndex("created")))
                    .setModified(cursor.getLong(cursor.getColumnIndex("modified")))
                    .setOwnerId(cursor.getLong(cursor.getColumnIndex("owner_id")))
                    .setStatus(cursor.getInt(cursor.getColumnIndex("state")))
                    .setPriority(cursor.getInt(cursor.getColumnIndex("priority")))
                    .setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")))
                    .setDeadline(cursor.getLong(cursor.getColumnIndex("deadline")))
                    .setTags(text(cursor.getString(cursor.getColumnIndex("tags"))))
                    .setSeq(cursor.getInt(cursor.getColumnIndex("seq")))
                    .build());
        }
        cursor.close();
        return result;
    }

    /**
     * Every note write marks the row synced with an empty sync_state; a zero finish time or
     * deadline is left out, and empty tags are stored as null.
     */
    private ContentValues toValues(ProtoNote note) {
        ContentValues values = new ContentValues();
        values.put("uuid", note.getGuid());
        values.put("title", note.getTitle());
        values.put("sync_state", "");
        values.put("created", note.getCreated());
        values.put("modified", note.getModified());
        values.put("owner_id", note.getOwnerId());
        values.put("state", note.getStatus());
        values.put("priority", note.getPriority());
        if (note.getFinishTime() != 0) {
            values.put("finish_time", note.getFinishTime());
        }
        if (note.getDeadline() != 0) {
            values.put("deadline", note.getDeadline());
        }
        values.put("tags", note.getTags().length() > 0 ? note.getTags() : null);
        values.put("seq", note.getSeq());
        return values;
    }

    public ProtoNote getNoteByGuid(Context context, String guid) {
        List<ProtoNote> found = queryNotes(context, "uuid = ?", new String[] { guid });
        return found.isEmpty() ? null : found.get(0);
    }

    public List<ProtoNote> getAllNotes(Context context) {
        return queryNotes(context, "sync_state ISNULL OR sync_state != 'd'", null);
    }

    /**
     * Notes in the given state changed after the last sync anchor (ms).
     */
    public List<ProtoNote> getNotesByState(Context context, String state, long lastAnchor) {
        return queryNotes(context, "sync_state = ? AND modified > ?",
                new String[] { state, String.valueOf(lastAnchor) });
    }

    public void addNote(Context context, ProtoNote note) {
        // Note writes are applied at once even while a schedule batch is open.
        resolver(context).insert(noteUri, toValues(note));
        context.sendBroadcast(new android.content.Intent("coco.action.note.update"));
    }

    public void updateNote(Context context, ProtoNote note, long id) {
        ContentValues values = toValues(note);
        // toValues leaves zero times out, so they are put as NULL here; otherwise an update would
        // keep a finish time or deadline stored earlier.
        values.remove("created");
        if (note.getFinishTime() == 0) {
            values.putNull("finish_time");
        }
        if (note.getDeadline() == 0) {
            values.putNull("deadline");
        }
        resolver(context).update(noteUri, values, "_id = ?", new String[] { String.valueOf(id) });
        context.sendBroadcast(new android.content.Intent("coco.action.note.update"));
    }

    public void deleteNote(Context context, long id) {
        // Deletes by local id and broadcasts even when no row matched.
        resolver(context).delete(noteUri, "_id = ?", new String[] { String.valueOf(id) });
        context.sendBroadcast(new android.content.Intent("coco.action.note.update"));
    }
}
