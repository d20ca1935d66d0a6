/*
 * Converts repeat rules between BaseRepeatObject and a flat JSON string, and copies a rule onto a
 * Schedule. parseRepeat and toJsonString use the same key names, and a stop time of 0 stands for
 * none. A rule written by toJsonString therefore reads back with the same values, except that a
 * stop time of exactly epoch 0 comes back as none. Both directions swallow JSONException, so bad
 * input yields a partly filled object or a partly built string rather than an error.
 */
package com.sollerix.android.calendar365.calendar;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RepeatCodec {


    /**
     * The keys start_time through repeat_frequency are required: the first missing or mistyped one
     * throws, so the fields read before it stay set and the later ones are never assigned by this
     * method.
     */
    public static BaseRepeatObject parseRepeat(String jsonString) {

        BaseRepeatObject repeat = new BaseRepeatObject();
        try {
            JSONObject object = new JSONObject(jsonString);

            repeat.setStartDate(new Date(object.getLong("start_time")));
            repeat.setDuration(object.getInt("duration"));
            repeat.setTimezone(object.getString("timezone"));
            repeat.setRepeatType(object.getInt("repeat_type"));
            repeat.setRepeatFinished(object.getBoolean("repeat_finished"));
            // For example, repeat_stop_time 0 gives a null stop time, while any other value
            // becomes a Date at that many epoch milliseconds.
            if (object.getLong("repeat_stop_time") != 0)
                repeat.setRepeatStopTime(new Date(object.getLong("repeat_stop_time")));
            else
                repeat.setRepeatStopTime(null);
            repeat.setRepeatCount(object.getInt("repeat_count"));
            repeat.setRepeatFrequency(object.getInt("repeat_frequency"));
            // The five pattern strings are optional, and an absent key maps to null.
            if (object.has("repeat_month"))
                repeat.setRepeatMonth(object.getString("repeat_month"));
            else
                repeat.setRepeatMonth(null);
            if (object.has("repeat_monthday"))
                repeat.setRepeatMonthDay(object.getString("repeat_monthday"));
            else
                repeat.setRepeatMonthDay(null);
            if (object.has("repeat_day"))
                repeat.setRepeatDay(object.getString("repeat_day"));
            else
                repeat.setRepeatDay(null);
            if (object.has("repeat_weekno"))
                repeat.setRepeatWeekNumber(object.getString("repeat_weekno"));
            else
                repeat.setRepeatWeekNumber(null);
            if (object.has("repeat_yearday"))
                repeat.setRepeatYearDay(object.getString("repeat_yearday"));
            else
                repeat.setRepeatYearDay(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return repeat;
    }

    /**
     * The rule must have a start date, because its time is read without a null check; a null stop
     * time is written as 0 to match parseRepeat.
     */
    public static String toJsonString(BaseRepeatObject repeat) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("start_time", repeat.getStartDate().getTime());
            entry.put("duration", repeat.getDuration());
            entry.put("timezone", repeat.getTimezone());
            entry.put("repeat_type", repeat.getRepeatType());
            entry.put("repeat_finished", repeat.isRepeatFinished());
            if (repeat.getRepeatStopTime() != null)
                entry.put("repeat_stop_time", repeat.getRepeatStopTime().getTime());
            else
                entry.put("repeat_stop_time", 0);
            entry.put("repeat_count", repeat.getRepeatCount());
            entry.put("repeat_frequency", repeat.getRepeatFrequency());
            // In the org.json shipped with Android, putting a null value removes the key, so null
            // pattern strings are left out and parseRepeat's has checks turn them back into null.
            entry.put("repeat_month", repeat.getRepeatMonth());
            entry.put("repeat_monthday", repeat.getRepeatMonthDay());
            entry.put("repeat_day", repeat.getRepeatDay());
            entry.put("repeat_weekno", repeat.getRepeatWeekNumber());
            entry.put("repeat_yearday", repeat.repeatYearDay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry.toString();
    }

    /**
     * Copies each rule field that toJsonString writes onto the schedule, overwriting the
     * schedule's current values for them.
     */
    public static void applyRepeat(Schedule schedule, BaseRepeatObject repeat) {
        schedule.setRepeatType(repeat.getRepeatType());
        schedule.setStartDate(repeat.getStartDate());
        schedule.setDuration(repeat.getDuration());
        schedule.setTimezone(repeat.getTimezone());
        schedule.setRepeatFinished(repeat.isRepeatFinished());
        schedule.setRepeatStopTime(repeat.getRepeatStopTime());
        schedule.setRepeatCount(repeat.getRepeatCount());
        schedule.setRepeatFrequency(repeat.getRepeatFrequency());
        schedule.setRepeatMonth(repeat.getRepeatMonth());
        schedule.setRepeatMonthDay(repeat.getRepeatMonthDay());
        schedule.setRepeatDay(repeat.getRepeatDay());
        schedule.setRepeatWeekNumber(repeat.getRepeatWeekNumber());
        schedule.setRepeatYearDay(repeat.getRepeatYearDay());
    }
}
