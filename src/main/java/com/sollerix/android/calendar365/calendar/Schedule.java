/*
 * Models one calendar schedule: a repeat rule inherited from BaseRepeatObject plus calendar,
 * owner, sync and display fields. The JSON constructor fills these fields from a server object
 * that may use alternate key names. A free-form JSON string in extend carries share details and
 * per-day done and delete marks. Each mark is the day offset that CalendarUtils.daysBetween gives
 * from getStartDate() to a chosen date, so stored offsets refer to a different day if the start
 * date changes. Parceling writes the whole object as a Serializable, which ScheduleCreator reads
 * back.
 */
package com.sollerix.android.calendar365.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.funambol.util.v;
import com.sollerix.coco.nd.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends BaseRepeatObject implements Parcelable {

    /**
     * Changing this stops instances serialized with the current value, including those sent
     * through writeToParcel, from being read back.
     */
    private static final long serialVersionUID = -850472324784623525L;
    long scheduleId;
    long calendarId;
    long ownerId;
    String syncState;
    long created;
    long modified;
    boolean allDay;
    int accessType;
    /**
     * Defaults to "S", and the JSON constructor also falls back to "S" when calendarType is
     * absent.
     */
    String calendarType = "S";
    boolean statusBusy;
    String title;
    String location;
    String description;
    String url;
    boolean checkCompleted;
    String uuid;
    private String summary;
    /**
     * Holds its own epoch milliseconds for getStartDate2 and setStartDate2, with 0 meaning unset;
     * because it is private here, the inherited getStartDate() cannot read it.
     */
    private long startDate;
    /**
     * Epoch milliseconds, with 0 meaning no end date; getEndDate maps 0 to null.
     */
    private long endDate;
    private int fromType = 0;
    private long eventId;
    /**
     * Empty by default and overwritten only from the td key.
     */
    private String todoText = "";
    String thumb;
    /**
     * JSON text holding the share keys sUUID, sCID and sCalName, the category, and the done and
     * delete mark arrays; the accessors below parse it anew on each call.
     */
    String extend;
    /**
     * Cached from extend by fromJson and setExtend rather than parsed on each read.
     */
    String shareUuid;
    long shareCalendarId;
    String tag;
    boolean coversWholeDay;
    public static final Parcelable.Creator<Schedule> CREATOR = new ScheduleCreator();
    /**
     * Always refers to this instance; writeToParcel serializes it, so the whole object goes into
     * the Parcel rather than selected fields.
     */
    Schedule self;

    public Schedule() {
        super();
        // Every constructor must set self, because writeToParcel writes it.
        self = this;
    }

    /**
     * The base constructor receives the same JSON first. A JSONException in fromJson is only
     * logged, so keys processed before the failure keep their values.
     */
    public Schedule(JSONObject object) {
        super(object);
        try {
            fromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        self = this;
    }

    /**
     * Reads each key only when it is present and isJsonNull reports false for it. Where two names
     * map to one field, the later check wins: cid over calendarId, owner over ownerId, all over
     * allDayEvent, text over title, and desc over description.
     */
    private void fromJson(JSONObject object) throws JSONException {
        if (object.has("id") && !isJsonNull(object, "id"))
            this.scheduleId = object.getLong("id");
        if (object.has("calendarId") && !isJsonNull(object, "calendarId"))
            this.calendarId = object.getLong("calendarId");
        // For example, {"calendarId":3,"cid":7} leaves calendarId at 7.
        if (object.has("cid") && !isJsonNull(object, "cid"))
            this.calendarId = object.getLong("cid");

        if (object.has("ownerId") && !isJsonNull(object, "ownerId"))
            this.ownerId = object.getLong("ownerId");
        if (object.has("owner") && !isJsonNull(object, "owner"))
            this.ownerId = object.getLong("owner");

        if (object.has("syncState") && !isJsonNull(object, "syncState"))
            this.syncState = object.getString("syncState");
        if (object.has("created") && !isJsonNull(object, "created"))
            this.created = object.getLong("created");

        if (object.has("modified") && !isJsonNull(object, "modified"))
            this.modified = object.getLong("modified");

        if (object.has("allDayEvent") && !isJsonNull(object, "allDayEvent"))
            this.allDay = object.getBoolean("allDayEvent");
        if (object.has("all") && !isJsonNull(object, "all"))
            this.allDay = object.getBoolean("all");

        if (object.has("accessType") && !isJsonNull(object, "accessType"))
            this.accessType = object.getInt("accessType");

        if (object.has("statusBusy") && !isJsonNull(object, "statusBusy"))
            this.statusBusy = object.getBoolean("statusBusy");
        // Unlike the other keys, this one is always assigned: a missing calendarType gives "S".
        this.calendarType = object.optString("calendarType", "S");

        if (object.has("title") && !isJsonNull(object, "title"))
            this.title = object.getString("title");
        if (object.has("text") && !isJsonNull(object, "text")) {
            this.title = object.getString("text");
        }

        if (object.has("location") && !isJsonNull(object, "location"))
            this.location = object.getString("location");

        if (object.has("description") && !isJsonNull(object, "description"))
            this.description = object.getString("description");
        if (object.has("desc") && !isJsonNull(object, "desc")) {
            description = object.getString("desc");
        }

        if (object.has("url") && !isJsonNull(object, "url"))
            this.url = object.getString("url");

        if (object.has("checkCompleted") && !isJsonNull(object, "checkCompleted"))
            this.checkCompleted = object.getBoolean("checkCompleted");

        if (object.has("uuid") && !isJsonNull(object, "uuid"))
            this.uuid = object.getString("uuid");

        this.fromType = 0;
        if (object.has("fromType") && !isJsonNull(object, "fromType")) {
            this.fromType = object.getInt("fromType");
        }

        if (object.has("eventId") && !isJsonNull(object, "eventId")) {
            eventId = object.getLong("eventId");
        }
        if (object.has("td") && !isJsonNull(object, "td")) {
            this.todoText = object.getString("td");
        }
        if (object.has("thumb") && !isJsonNull(object, "thumb")) {
            this.thumb = object.getString("thumb");
        }
        // extend is stored before its text is parsed, so invalid extend JSON keeps the raw string
        // but leaves shareUuid and shareCalendarId unset; a missing sUUID or sCID gives "" or 0.
        if (object.has("extend") && !isJsonNull(object, "extend")) {
            extend = object.getString("extend");
            JSONObject extendJson = new JSONObject(extend);
            shareUuid = extendJson.optString("sUUID");
            shareCalendarId = extendJson.optLong("sCID");
        }
    }

    public long getCalendarId() {
        return calendarId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public String getSyncState() {
        return syncState;
    }

    public String getUuid() {
        return uuid;
    }

    public int getFromType() {
        return fromType;
    }

    public long getEventId() {
        return eventId;
    }

    public String getTodoText() {
        return todoText;
    }


    /**
     * Reads the private startDate field, not the inherited start date that the mark offsets use; 0
     * maps to null.
     */
    public Date getStartDate2() {
        if (startDate == 0)
            return null;
        return new Date(startDate);
    }

    /**
     * Set by the day list for a day strictly inside a multi-day schedule.
     */
    public void setCoversWholeDay(boolean coversWholeDay) {
        this.coversWholeDay = coversWholeDay;
    }

    public Date getEndDate() {
        if (endDate == 0)
            return null;
        return new Date(endDate);
    }

    public String getExtend() {
        return extend;
    }

    public String getShareUuid() {
        return shareUuid;
    }

    public long getShareCalendarId() {
        return shareCalendarId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns "" when v.a(extend) is true, when extend cannot be parsed, or when it has no
     * sCalName.
     */
    public String getShareCalName() {
        String shareCalName = "";
        if (v.a(extend))
            return shareCalName;
        try {
            JSONObject extendJson = new JSONObject(extend);
            shareCalName = extendJson.optString("sCalName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareCalName;
    }

    /**
     * Uses the same fallback to "" as getShareCalName, here for the category key.
     */
    public String getCategory() {
        String category = "";
        if (v.a(extend)) {
            return category;
        }
        try {
            JSONObject extendJson = new JSONObject(extend);
            category = extendJson.optString("category");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * Unlike the getters, this lets a parse failure propagate. Putting null removes the delete key
     * in Android's org.json, so hasDeleteMark returns false afterwards.
     */
    public void clearDeleteMark() throws JSONException {
        if (v.a(extend)) {
            return;
        }
        JSONObject extendJson = new JSONObject(extend);
        extendJson.put("delete", null);
        extend = extendJson.toString();
    }

    /**
     * True only when a delete array exists and holds at least one entry.
     */
    public boolean hasDeleteMark() {
        JSONArray deleteArray = getDeleteMarks();
        if (deleteArray == null || deleteArray.length() <= 0)
            return false;
        return true;
    }

    /**
     * Returns null when v.a(extend) is true, when extend has no delete key, or when parsing fails,
     * including when the delete value is not an array.
     */
    public JSONArray getDeleteMarks() {
        JSONArray deleteArray = null;
        if (v.a(extend))
            return deleteArray;
        try {
            JSONObject extendJson = new JSONObject(extend);
            if (extendJson.has("delete"))
                deleteArray = extendJson.getJSONArray("delete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deleteArray;
    }

    /**
     * Mirrors hasDeleteMark for the done array.
     */
    public boolean hasDoneMark() {
        JSONArray doneArray = getDoneMarks();
        if (doneArray == null || doneArray.length() <= 0)
            return false;
        return true;
    }

    /**
     * Drops the done key, which clears the done state of every day at once; a parse failure
     * propagates.
     */
    public void clearDoneMark() throws JSONException {
        if (v.a(extend)) {
            return;
        }
        JSONObject extendJson = new JSONObject(extend);
        extendJson.put("done", null);
        extend = extendJson.toString();
    }

    public JSONArray getDoneMarks() {
        JSONArray doneArray = null;
        if (v.a(extend))
            return doneArray;
        try {
            JSONObject extendJson = new JSONObject(extend);
            if (extendJson.has("done"))
                doneArray = extendJson.getJSONArray("done");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doneArray;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public void setRepeatMonth(String repeatMonth) {
        this.repeatMonth = repeatMonth;
    }

    @Override
    public void setRepeatFinished(boolean repeatFinished) {
        this.repeatFinished = repeatFinished;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public void setRepeatMonthDay(String repeatMonthDay) {
        this.repeatMonthDay = repeatMonthDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    @Override
    public int getRepeatType() {
        return this.repeatType;
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    @Override
    public void setRepeatDay(String repeatDay) {
        this.repeatDay = repeatDay;
    }

    public void setStatusBusy(boolean statusBusy) {
        this.statusBusy = statusBusy;
    }

    @Override
    public void setRepeatFrequency(int repeatFrequency) {
        this.repeatFrequency = repeatFrequency;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public void setRepeatWeekNumber(String repeatWeekNumber) {
        this.repeatWeekNumber = repeatWeekNumber;
    }

    public void setStartDate2(Date startTime) {
        if (startTime != null)
            this.startDate = startTime.getTime();
        else
            this.startDate = 0;
    }

    public void setCheckCompleted(boolean checkCompleted) {
        this.checkCompleted = checkCompleted;
    }

    @Override
    public boolean isRepeatFinished() {
        return repeatFinished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void setRepeatYearDay(String repeatYearDay) {
        this.repeatYearDay = repeatYearDay;
    }

    public void setEndDate(Date endTime) {
        if (endTime != null)
            this.endDate = endTime.getTime();
        else
            this.endDate = 0;
    }

    @Override
    public int getRepeatCount() {
        return this.repeatCount;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    // Toggles the done mark for the day offset of the given date within "extend".
    public void markDone(Date date) throws JSONException {
        JSONArray newDoneArray = new JSONArray();
        JSONObject jsonExtend;
        // When v.a(extend) is true the method starts from an empty object, so the first mark
        // creates the extend text.
        if (v.a(extend))
            jsonExtend = new JSONObject();
        else
            jsonExtend = new JSONObject(extend);
        // Example: with daysBetween giving 2 and done holding [0,2], the loop copies 0, skips 2
        // and sets finded, so done becomes [0]; a second call finds no 2 and appends it, which
        // restores [0,2].
        int doneIndex = CalendarUtils.daysBetween(getStartDate(), date);
        boolean finded = false;
        if (jsonExtend.has("done")) {
            JSONArray jsonDone = jsonExtend.getJSONArray("done");
            for (int i = 0; i < jsonDone.length(); i++) {
                if (!Integer.valueOf(doneIndex).equals(jsonDone.get(i)))
                    newDoneArray.put(jsonDone.get(i));
                else {
                    finded = true;
                }
            }
        }
        if (!finded)
            newDoneArray.put(doneIndex);
        // Writing back into extend is what keeps the toggle on this object; the other extend keys
        // are carried over unchanged.
        jsonExtend.put("done", newDoneArray);
        extend = jsonExtend.toString();
    }

    @Override
    public int getRepeatFrequency() {
        return repeatFrequency;
    }

    public void setShareCalendarId(long shareCalendarId) {
        this.shareCalendarId = shareCalendarId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns true as soon as any done entry equals the day offset of date, and false when
     * v.a(extend) is true or there is no done key; invalid extend JSON throws.
     */
    public boolean isDone(Date date) throws JSONException {
        boolean done = false;
        if (v.a(extend))
            return false;
        JSONObject ext = new JSONObject(extend);

        if (ext.has("done")) {
            int doneIndex = CalendarUtils.daysBetween(getStartDate(), date);
            JSONArray jsonDone = ext.getJSONArray("done");
            for (int i = 0; i < jsonDone.length(); i++) {
                if (Integer.valueOf(doneIndex).equals(jsonDone.get(i))) {
                    return true;
                }
            }
        }
        return done;
    }

    @Override
    public String getRepeatMonth() {
        return repeatMonth;
    }

    /**
     * Appends the day offset of timestamp, given in epoch milliseconds, without checking for an
     * existing entry, so repeated calls for the same day add it again; the other extend keys are
     * kept.
     */
    public void markDeleted(long timestamp) throws JSONException {
        JSONObject jsonExtend;
        if (v.a(extend))
            jsonExtend = new JSONObject();
        else
            jsonExtend = new JSONObject(extend);
        JSONArray deleteArray;
        if (!jsonExtend.has("delete"))
            deleteArray = new JSONArray();
        else
            deleteArray = jsonExtend.getJSONArray("delete");
        deleteArray.put(CalendarUtils.daysBetween(getStartDate(), new Date(timestamp)));
        jsonExtend.put("delete", deleteArray);
        extend = jsonExtend.toString();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String getRepeatMonthDay() {
        return repeatMonthDay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getRepeatDay() {
        return repeatDay;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getRepeatWeekNumber() {
        return repeatWeekNumber;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    @Override
    public String getRepeatYearDay() {
        return repeatYearDay;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    /**
     * Stores the fallback "Asia/Shanghai" into the field on the first read when none was set, so
     * later reads return it without the null check.
     */
    @Override
    public String getTimezone() {
        if (timezone == null)
            timezone = "Asia/Shanghai";
        return timezone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a new list from the inherited repeatEntries, with one date per entry, and returns an
     * empty list when repeatEntries is null.
     */
    @Override
    public List<Date> getRepeatDates() {
        List<Date> result = new ArrayList<Date>();
        if (repeatEntries != null) {
            for (ExceptionDate ed : repeatEntries) {
                result.add(ed.getDate());
            }
        }
        return result;
    }

    public void setTodoText(String todoText) {
        this.todoText = todoText;
    }

    /**
     * The raw text is stored first. The share fields are refreshed only when v.a(extend) is false
     * and the text parses; otherwise they keep their previous values.
     */
    public void setExtend(String extend) {
        this.extend = extend;
        if (v.a(extend))
            return;
        try {
            JSONObject extendJson = new JSONObject(extend);
            shareUuid = extendJson.optString("sUUID");
            shareCalendarId = extendJson.optLong("sCID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setShareUuid(String shareUuid) {
        this.shareUuid = shareUuid;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isStatusBusy() {
        return statusBusy;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheckCompleted() {
        return checkCompleted;
    }

    /**
     * Writes self as a Serializable and ignores flags, so it must stay paired with
     * ScheduleCreator's readSerializable, and every field reachable from the object must be
     * serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.self);
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }


}
