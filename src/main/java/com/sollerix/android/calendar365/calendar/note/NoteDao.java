/*
 * Reads and writes notes through a content provider, converting between Note objects and rows
 * whose dates are epoch milliseconds and whose tags are one colon-joined string. Query methods
 * hand their cursor to toNotes, which builds the list and closes it; write methods build rows with
 * toContentValues, and several send a coco.action.note.update broadcast when something changed.
 * Deletion is usually soft: markDeleted sets sync_state to 'd' and baseSelection hides those rows,
 * while deleteNote and clearNotes remove rows outright. Sync bookkeeping lives in sync_state,
 * which updateNote, updateAllSyncState and clearSyncState set and hasPendingSync and countUnsynced
 * read.
 */
package com.sollerix.android.calendar365.calendar.note;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.sollerix.coco.g.NotePrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class NoteDao {

    Uri notesUri = Uri.parse("content://com.sollerix.coco.provider.database/name/note");
    Context context;
    ContentResolver resolver;
    /**
     * Supplies the number of days getRangeEnd looks ahead.
     */
    NotePrefs settings;
    /**
     * Hides soft-deleted rows; the ISNULL branch is needed because in SQL a NULL sync_state makes
     * "!= 'd'" NULL rather than true, so rows with no sync state would otherwise drop out.
     */
    private String baseSelection = "( sync_state ISNULL OR sync_state != 'd' )";


    public NoteDao(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        settings = new NotePrefs(context);
    }

    /**
     * Join tags with delimiter of ':', eg. "小书:自赎:合并"
     */
    private String joinTags(List<String> tags) {
        // A null list gives a NULL column, while an empty list gives the empty string.
        if (tags == null) {
            return null;
        }

        StringBuilder tagsBuilder = new StringBuilder();
        for (String tag : tags) {
            tagsBuilder.append(tag).append(":");
        }
        // Drops the trailing delimiter, e.g. ["a","b"] builds "a:b:" and ends as "a:b"; for an
        // empty list the builder stays empty and nothing is removed.
        if (tagsBuilder.length() > 0) {
            tagsBuilder.deleteCharAt(tagsBuilder.lastIndexOf(":"));
        }

        return tagsBuilder.toString();
    }

    /**
     * A null cursor gives an empty list; otherwise the cursor is read from its first row and
     * closed, so callers must not use it afterwards.
     */
    private List<Note> toNotes(Cursor cursor) {
        List<Note> notes = new ArrayList<Note>();

        if (cursor != null) {
            int noteIdColumn = cursor
                    .getColumnIndex("_id");
            int createdColumn = cursor
                    .getColumnIndex("created");
            int modifiedColumn = cursor
                    .getColumnIndex("modified");
            int syncStateColumn = cursor
                    .getColumnIndex("sync_state");
            int titleColumn = cursor.getColumnIndex("title");
            int ownerIdColumn = cursor
                    .getColumnIndex("owner_id");
            int stateColumn = cursor.getColumnIndex("state");
            int priorityColumn = cursor
                    .getColumnIndex("priority");
            int finishTimeColumn = cursor
                    .getColumnIndex("finish_time");
            int deadlineColumn = cursor
                    .getColumnIndex("deadline");
            int tagColumn = cursor.getColumnIndex("tags");
            int seqColumn = cursor.getColumnIndex("seq");
            int uuidColumn = cursor.getColumnIndex("uuid");

            // On an empty cursor this leaves it after the last row, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Note note = new Note();
                note.setNoteId(cursor.getLong(noteIdColumn));
                note.setCreated(new Date(cursor.getLong(createdColumn)));
                note.setModified(new Date(cursor.getLong(modifiedColumn)));
                note.setSyncState(cursor.getString(syncStateColumn));
                note.setTitle(cursor.getString(titleColumn));
                note.setOwnerId(cursor.getLong(ownerIdColumn));
                note.setState(cursor.getInt(stateColumn));
                note.setPriority(cursor.getInt(priorityColumn));
                // Both dates are always wrapped in a Date here, so notes read back never carry
                // null for them, unlike notes built in memory.
                note.setFinishTime(new Date(cursor.getLong(finishTimeColumn)));
                note.setDeadline(new Date(cursor.getLong(deadlineColumn)));
                note.setTags(splitTags(cursor.getString(tagColumn)));
                note.setSeq(cursor.getInt(seqColumn));
                note.setUuid(cursor.getString(uuidColumn));

                notes.add(note);

                cursor.moveToNext();
            }
            cursor.close();
        }

        return notes;
    }

    /**
     * Mutates the caller's note by stamping created with the current time when it is null;
     * modified must be set, since its getTime() is called without a null check.
     */
    private ContentValues toContentValues(Note note) {
        ContentValues values = new ContentValues();

        if (note.getCreated() == null) {
            note.setCreated(Calendar.getInstance().getTime());
        }
        values.put("created", note.getCreated().getTime());

        values.put("modified", note.getModified().getTime());
        values.put("sync_state", note.getSyncState());
        values.put("title", note.getTitle());
        values.put("owner_id", note.getOwnerId());
        values.put("state", note.getState());
        values.put("priority", note.getPriority());
        // Null dates are left out rather than written as NULL, so on an update the stored
        // finish_time or deadline keeps its old value.
        if (note.getFinishTime() != null) {
            values.put("finish_time", note.getFinishTime().getTime());
        }
        if (note.getDeadline() != null) {
            values.put("deadline", note.getDeadline().getTime());
        }
        values.put("tags", joinTags(note.getTags()));
        values.put("seq", note.getSeq());
        values.put("uuid", note.getUuid());

        return values;
    }

    /**
     * Inverse of joinTags: null stays null, "" gives an empty list, and "a:b" gives ["a","b"]; a
     * tag that itself contained ':' comes back as several tags.
     */
    private List<String> splitTags(String tags) {
        if (tags == null) {
            return null;
        }
        List<String> tagList = new ArrayList<String>();
        if (tags.length() == 0) {
            return tagList;
        }
        String[] values = tags.split(":");
        for (String value : values) {
            tagList.add(value);
        }
        return tagList;
    }

    /**
     * Writes the note and broadcasts; there is no check that the insert succeeded.
     */
    public long insertNote(Note note) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = toContentValues(note);

        String noteIdString = resolver.insert(notesUri, values).toString();

        // Parses the whole string form of the returned Uri, so this only works when the provider
        // returns a bare numeric id; anything else throws NumberFormatException.
        long noteId = Long.parseLong(noteIdString);

        context.sendBroadcast(new Intent("coco.action.note.update"));

        return noteId;
    }

    /**
     * End of the deadline window, i.e. 23:59:59 of today plus (show days − 1) days; e.g. with 3
     * days on a Monday it is Wednesday 23:59:59. Milliseconds are not reset, so they keep the
     * current clock value.
     */
    public Calendar getRangeEnd() {
        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.set(Calendar.HOUR_OF_DAY, 23);
        rangeEnd.set(Calendar.MINUTE, 59);
        rangeEnd.set(Calendar.SECOND, 59);
        rangeEnd.add(Calendar.DAY_OF_MONTH, settings.getNoteDeadlineShowDays() -1);
        return rangeEnd;
    }

    /**
     * The keyword is bound as an argument and wrapped in % for a substring match, so % or _ inside
     * it act as LIKE wildcards; a null keyword becomes the text "null".
     */
    public List<Note> searchNotes(String keyWord) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection + " AND (title like ?)",
                new String[]{"%" + keyWord + "%"},
                null
        );
        return toNotes(cursor);
    }

    /**
     * Finished notes whose finish_time falls in [midnight, next midnight) of the given day, newest
     * edit first; the date is cloned so the caller's Calendar is untouched.
     */
    public List<Note> getNotesForDay(Calendar date) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Calendar from = (Calendar) date.clone();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);

        long timeFrom = from.getTimeInMillis();

        // Adding a calendar day instead of a fixed 86,400,000 ms keeps the range right on 23- or
        // 25-hour daylight-saving days.
        from.add(Calendar.DAY_OF_MONTH, 1);
        long timeTo = from.getTimeInMillis();

        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection + " AND state = 1"
                        + " AND finish_time >= " + timeFrom
                        + " AND finish_time < " + timeTo,
                null,
                "modified DESC"
        );
        return toNotes(cursor);
    }

    /**
     * Soft delete: sets sync_state to 'd' and bumps modified, and broadcasts only if a row matched
     * the id.
     */
    public void markDeleted(long noteId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        values.put("sync_state", "d");
        values.put("modified", new Date().getTime());

        int updateCount = resolver.update(notesUri,
                values,
                "_id = " + noteId,
                null
        );

        if (updateCount > 0) {
            context.sendBroadcast(new Intent("coco.action.note.update"));
        }
    }

    /**
     * Applies syncState, ownerId and a fresh random uuid to every row in the table, soft-deleted
     * ones included since no baseSelection is used, as one batch.
     */
    public void updateAllSyncState(String syncState, long ownerId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri, new String[]{"_id"}, null, null, null);

        if (cursor != null) {
            int updateCount = 0;

            ContentValues values = new ContentValues();
            values.put("sync_state", syncState);
            values.put("owner_id", ownerId);

            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            while (cursor.moveToNext()) {
                // The same values object is reused, and a new uuid is put into it before each
                // operation is built.
                values.put("uuid", UUID.randomUUID().toString());

                operations.add(
                        ContentProviderOperation.newUpdate(notesUri)
                                .withValues(values)
                                .withSelection(
                                        "_id = " + cursor.getLong(0), null
                                )
                                .build()
                );
            }

            // On either exception the trace is printed and updateCount stays 0, so no broadcast
            // follows.
            try {
                updateCount = resolver.applyBatch("com.sollerix.coco.provider.database", operations).length;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }

            cursor.close();

            // Broadcasts only when syncState is non-null, non-empty and at least one operation
            // ran; a call with "" never broadcasts.
            if (! (syncState != null && ! syncState.equals("") && updateCount > 0)) {
                return;
            }

            context.sendBroadcast(new Intent("coco.action.note.update"));
        }
    }

    /**
     * A missing row or a NULL sync_state is treated as not new.
     */
    public int updateNote(Note note) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                new String[]{"sync_state"},
                "_id = " + note.getNoteId(),
                null, null);
        String syncState = cursor.moveToFirst()
                ? cursor.getString(cursor.getColumnIndex("sync_state")) : null;
        // Only a stored 'n' survives; every other stored value, 'd' and '' included, becomes 'u',
        // and whatever syncState the caller set on the note is overwritten.
        if (!"n".equals(syncState)) {
            note.setSyncState("u");
        } else {
            note.setSyncState(syncState);
        }
        cursor.close();

        ContentValues values = toContentValues(note);
        // created and uuid are left out so an update never changes them, though toContentValues
        // may still have stamped created on the in-memory note.
        values.remove("created");
        values.remove("uuid");

        int updateCount = resolver.update(notesUri,
                values,
                "_id = " + note.getNoteId(),
                null
        );

        // No broadcast here; saveNote adds one when this count is positive.
        return updateCount;
    }

    /**
     * Returns the first matching row or null; baseSelection is not applied, so soft-deleted notes
     * are found too.
     */
    public Note findByUuid(String uuid) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                null,
                "uuid = ?",
                new String[]{uuid},
                null);
        List<Note> notes = toNotes(cursor);
        return notes.size() > 0 ? notes.get(0) : null;
    }

    /**
     * Hard delete with no broadcast, unlike markDeleted.
     */
    public void deleteNote(long noteId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        resolver.delete(
                notesUri,
                "_id = " + noteId,
                null
        );

    }

    /**
     * Any sync_state that is neither NULL nor '' counts as pending, including 'd' rows.
     */
    public boolean hasPendingSync() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                null,
                "sync_state != '' AND sync_state NOT NULL LIMIT 1",
                null, null);
        int syncCount = cursor.getCount();
        cursor.close();

        return syncCount > 0;
    }

    /**
     * NULL sync_state rows are not counted, since NULL != '' is not true in SQL; soft-deleted rows
     * are counted.
     */
    public int countUnsynced() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                null,
                "sync_state != '' ",
                null, null);
        int syncCount = 0;
        if (cursor != null) {
            syncCount = cursor.getCount();
            cursor.close();
        }

        return syncCount;
    }

    /**
     * Setting '' takes the row out of what hasPendingSync and countUnsynced count; modified is not
     * touched and nothing is broadcast.
     */
    public void clearSyncState(long noteId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        ContentValues values = new ContentValues();
        values.put("sync_state", "");
        resolver.update(notesUri,
                values,
                "_id = " + noteId,
                null);
    }

    /**
     * Same as updateNote, but broadcasts when at least one row changed.
     */
    public void saveNote(Note note) {
        int updateCount = updateNote(note);
        if (updateCount > 0) {
            context.sendBroadcast(new Intent("coco.action.note.update"));
        }
    }

    /**
     * Deletes every row of the named table, then resets its sqlite_sequence entry to 0 so SQLite
     * AUTOINCREMENT hands out ids from 1 again.
     */
    public void resetTable(String tableName) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Uri uri = Uri.parse("content://com.sollerix.coco.provider.database/name/" + tableName);
        resolver.delete(uri, null, null);

        // Restart the table's autoincrement counter
        ContentValues values = new ContentValues();
        values.put("seq", 0);
        Uri uriUpdateSqliteSequence = Uri.parse(
                "content://com.sollerix.coco.provider.database/name/sqlite_sequence");
        resolver.update(uriUpdateSqliteSequence, values, "name = ?", new String[]{tableName});
    }

    /**
     * Returns the row or null, without baseSelection, so soft-deleted notes are returned as well.
     */
    public Note findById(long noteId) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                null,
                "_id = " + noteId,
                null,
                null);
        List<Note> notes = toNotes(cursor);

        return notes.size() > 0 ? notes.get(0) : null;
    }

    /**
     * Shows non-deleted notes finished after today's midnight, plus unfinished ones that have a
     * deadline before getRangeEnd() or have priority 1, highest priority then latest edit first.
     * With 1 show day, an unfinished note due today at 15:00 is listed but one due tomorrow at
     * 09:00 is not unless its priority is 1.
     */
    public List<Note> getUpcomingNotes() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        List<Note> noteSections = new ArrayList<Note>();

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar rangeEnd = getRangeEnd();

        StringBuilder selection = new StringBuilder();

        selection.append(baseSelection)
                .append(" AND (")

                .append("(")
                .append("finish_time").append(" > ").append(today.getTimeInMillis())
                .append(" )")

                .append(" OR ")

                .append("(")
                .append("state").append(" = ").append(0)
                .append(" AND ")

                .append("(")
                .append("(")
                .append("deadline").append(" > ").append(0)
                .append(" AND ").append("deadline").append(" < ").append(rangeEnd.getTimeInMillis())
                .append(")")

                .append(" OR ")

                .append("(")
                .append("priority").append(" = ").append(1)
                .append(")")
                .append(")")

                .append("))")
        ;

        Cursor cursor = resolver.query(
                notesUri,
                null,
                selection.toString(),
                null,
                "priority DESC, modified DESC"
        );

        return toNotes(cursor);
    }

    /**
     * Unfinished notes by nearest deadline, then priority, then latest edit; SQLite sorts NULL
     * deadlines first in ascending order.
     */
    public List<Note> getUnfinishedNotes() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection + " AND state = 0",
                null,
                "deadline ASC, priority DESC, modified DESC"
        );
        return toNotes(cursor);
    }

    public List<Note> getFinishedNotes() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection + " AND state = 1",
                null,
                "modified DESC"
        );
        return toNotes(cursor);
    }

    /**
     * Counts the rows that getUnfinishedNotes would list.
     */
    public int countUnfinished() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection + " AND state = 0",
                null,
                "deadline ASC, priority DESC, modified DESC"
        );

        int unfinished = 0;

        if (cursor != null) {
            unfinished = cursor.getCount();
            cursor.close();
        }

        return unfinished;
    }

    /**
     * Counts all notes that are not soft-deleted.
     */
    public int countAll() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        Cursor cursor = resolver.query(notesUri,
                null,
                baseSelection,
                null,
                null
        );

        int unfinished = 0;

        if (cursor != null) {
            unfinished = cursor.getCount();
            cursor.close();
        }

        return unfinished;
    }

    /**
     * Hard-deletes every note, pending sync or not, and restarts the id counter through
     * resetTable.
     */
    public void clearNotes() {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }

        resetTable("note");
    }

}
