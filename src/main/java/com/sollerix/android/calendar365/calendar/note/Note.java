/*
 * Plain mutable holder for one note; NoteDao fills it from a provider row and writes it back,
 * storing the dates as epoch milliseconds and the tags as one string.
 */
package com.sollerix.android.calendar365.calendar.note;

import java.util.Date;
import java.util.List;

public class Note {
    long noteId;
    Date created;
    Date modified;
    /**
     * NoteDao keeps 'n' on update only if the stored row already has it, sets 'u' otherwise,
     * writes 'd' on soft delete and '' once cleared.
     */
    String syncState; // n, u, d
    String title;
    long ownerId;
    /**
     * NoteDao treats 0 as unfinished and 1 as finished when querying.
     */
    int state; // 0-未完成 ,1-完成
    /**
     * NoteDao sorts by priority descending, and getUpcomingNotes always includes unfinished notes
     * whose priority is 1.
     */
    int priority;
    Date finishTime;
    Date deadline;
    /**
     * Held as a list in memory; NoteDao joins it on write and splits it on read, and a null list
     * stays null.
     */
    List<String> tags; // 以冒号分隔 tag:tag:tag
    int seq;
    /**
     * updateNote never writes this, while updateAllSyncState replaces it on every row.
     */
    String uuid;

    public Note() {

    }

    public long getNoteId() {
        return noteId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Date getCreated() {
        return created;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public Date getModified() {
        return modified;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public String getTitle() {
        return title;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getState() {
        return state;
    }

    public int getPriority() {
        return priority;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public Date getDeadline() {
        return deadline;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getSeq() {
        return seq;
    }

    public String getUuid() {
        return uuid;
    }
}
