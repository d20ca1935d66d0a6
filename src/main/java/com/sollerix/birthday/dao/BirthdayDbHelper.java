/*
 * Opens and versions the local SQLite store for birthdays and their reminders, and on an upgrade
 * from schema version 1 it backfills the derived date columns and re-arms the system alarm.
 * getDatabase builds one helper on first use and caches its writable database in a static field,
 * so onCreate or onUpgrade run inside that first call. The upgrade path runs onUpgrade, then
 * refreshBirthdays. refreshBirthdays derives year, month and day for each birthday, asks
 * computeNextAlarm for each reminder's next fire time (which also writes next_alarm), and hands
 * the earliest batch to startNextAlarm, which registers AlarmManager broadcasts to AlarmReceiver.
 * computeNextAlarm relies on daysUntilNextAlarm when the time it computed has already passed.
 */
package com.sollerix.birthday.dao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.receiver.AlarmReceiver;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are only created through getDatabase, since the constructor is private; the helper
 * keeps the context it was built with so it can reach AlarmManager when scheduling.
 */
public class BirthdayDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the database for every caller of getDatabase once it is first assigned; nothing in
     * this class closes or resets it.
     */
    private static SQLiteDatabase database = null;
    private Context context;
    /**
     * Used only for log output; the angle brackets print as literal text, because SimpleDateFormat
     * treats only letters as pattern symbols.
     */
    private SimpleDateFormat df = new SimpleDateFormat(">>>yyyy-MM-dd/HH:mm<<<");

    private BirthdayDbHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        this.context = context;
    }

    /**
     * 如果闹钟当天响了或者没提醒，计算下一次倒数提醒日期的距离。
     *
     * @param birthday 生日记录
     * @return 天数
     */
    private int daysUntilNextAlarm(Birthday birthday) {
        // Counts to the occurrence the calculator points at, steps to the day after it, counts
        // again from there and adds the skipped day back, so the result is the gap from this
        // occurrence to the following one. Example: with the birthday 10 days away and 364 days
        // reported from the day after it, the method returns 365.
        DaysUntilCalculator calculator = new DaysUntilCalculator(Calendar.getInstance(), birthday);
        int daysUntil = calculator.getDaysUntil();
        Calendar today = Calendar.getInstance();
        // Calendar is lenient by default, so a day-of-month past the month's end rolls over into
        // the following months or year.
        today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) + daysUntil + 1);
        calculator = new DaysUntilCalculator(today, birthday);
        daysUntil = calculator.getDaysUntil() + 1;
        return daysUntil;
    }

    /**
     * The first call's context, together with the fixed name and version 2, decides which file is
     * opened; later calls ignore ctx and return the cached database.
     */
    public static SQLiteDatabase getDatabase(Context ctx) {
        if (database == null) {
            BirthdayDbHelper helper = new BirthdayDbHelper(ctx, "birthdaydb", null, 2);
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Runs from onUpgrade after the four new columns exist. It reads every birthday row, writes
     * year, month and day computed from birthdaytime, and builds one Birthday per id for the
     * reminder pass that follows.
     */
    private void refreshBirthdays(SQLiteDatabase mdb) {

        // 查询出所有的生日记录
        
        Map<Long, Birthday> birthdayMap = new HashMap<Long, Birthday>();
        Cursor cursor = mdb.query("birthday", new String[]{"_id", "birthdaytime", "islunar",
                        "isignoreyear",}, null, null, null,
                null, null);
        if (cursor != null) {
            final int IDINDEX = cursor.getColumnIndex("_id");
            final int BIRTHDAYTIMEINDEX = cursor.getColumnIndex("birthdaytime");
            final int ISLUNARINDEX = cursor.getColumnIndex("islunar");
            final int ISIGNOREYEARINDEX = cursor.getColumnIndex("isignoreyear");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                long id = cursor.getLong(IDINDEX);
                long birthdaytime = cursor.getLong(BIRTHDAYTIMEINDEX);
                Calendar birthdayCal = Calendar.getInstance();
                birthdayCal.setTimeInMillis(birthdaytime);
                // An islunar value of "L" in any case selects the lunar branch; any other value is
                // treated as solar.
                boolean isLunar = cursor.getString(ISLUNARINDEX).equalsIgnoreCase("L");

                boolean isIgnoreYear = cursor.getInt(ISIGNOREYEARINDEX) == 1;

                int year = 0;
                int month = 0;
                int day = 0;
                // The solar branch adds 1 to Calendar's zero-based MONTH, and the lunar branch
                // applies the same +1 to the month of a LunarDate built on the same instant.
                if (isLunar) {
                    LunarDate date = new LunarDate(birthdayCal);
                    year = date.getYear();
                    month = date.getMonth() + 1;
                    day = date.getDay();
                } else {
                    year = birthdayCal.get(Calendar.YEAR);
                    month = birthdayCal.get(Calendar.MONTH) + 1;
                    day = birthdayCal.get(Calendar.DATE);
                }

                // A row with isignoreyear = 1 stores year 0, so the year column then carries no
                // birth year.
                if (isIgnoreYear) {
                    year = 0;
                }

                ContentValues values = new ContentValues();
                // sex 始终写为 2
                values.put("sex", 2);
                values.put("year", year);
                values.put("month", month);
                values.put("day", day);

                mdb.update("birthday", values, "_id = " + id,
                        null);


                // The fields are filled as the calculator and receiver read them back: year holds
                // the ignore-year flag (1 or 0), status holds the year (0 when ignored), offset
                // holds the zero-based month and order holds the day. Example: a solar 1990-03-15
                // with its year kept becomes year 0, status 1990, offset 2, order 15.
                Birthday birthday = new Birthday();
                birthday.setId(id);
                birthday.setYear(isIgnoreYear ? 1 : 0);
                birthday.setCalendarType(isLunar ? "L" : "S");
                birthday.setStatus(year);
                birthday.setOffset(month - 1);
                birthday.setOrder(day);
                birthdayMap.put(id, birthday);


                cursor.moveToNext();
            }
            cursor.close();
        }


        // nextAlarms collects every reminder that shares the earliest computed time, and
        // Long.MIN_VALUE marks that no time has been seen yet.
        List<Reminder> nextAlarms = new ArrayList<Reminder>();
        long nextTime = Long.MIN_VALUE;
        cursor = mdb.query("birthday_alarm", new String[]{"_id",
                "birthday_id", "alarm_id", "before_minutes", "next_alarm",}, null, null, null, null,
                null);
        if (cursor != null) {
            final int IDINDEX = cursor.getColumnIndex("_id");
            final int BIRTHDAYIDINDEX = cursor.getColumnIndex("birthday_id");
            final int ALARMIDINDEX = cursor.getColumnIndex("alarm_id");
            final int BEFOREMINUTESINDEX = cursor.getColumnIndex("before_minutes");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Reminder alarm = new Reminder();
                alarm.setId(cursor.getLong(IDINDEX));
                // type holds alarm_id.
                alarm.setBirthdayId(cursor.getLong(BIRTHDAYIDINDEX));
                alarm.setType(cursor.getLong(ALARMIDINDEX));
                alarm.setBeforeMinutes(cursor.getLong(BEFOREMINUTESINDEX));

                // A reminder whose birthday_id matches no birthday row is skipped and gets no
                // next_alarm update.
                Birthday birthday = birthdayMap.get(alarm.getBirthdayId());
                long time;

                if (birthday != null) {
                    // computeNextAlarm writes next_alarm for this row as a side effect, so every
                    // matched reminder is updated, not only the earliest.
                    time = computeNextAlarm(mdb, birthday, alarm);
                    alarm.setRemindDate(new Date(time));
                    // 只保留最早的一批提醒
                    if (nextTime == Long.MIN_VALUE) {
                        nextAlarms.add(alarm);
                        nextTime = time;
                    } else if (nextTime > time) {
                        nextAlarms.clear();
                        nextAlarms.add(alarm);
                        nextTime = time;
                    } else if (nextTime == time) {
                        nextAlarms.add(alarm);
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        LogUtil.printConsole(">>>earlyNextAlarm = " + df.format(new Date(nextTime)));
        //添加一个最近下次闹钟
        startNextAlarm(nextAlarms);
    }


    /**
     * Targets 09:00 on the birthday, moved earlier by before_minutes, and if that moment has
     * passed it moves forward by daysUntilNextAlarm days. The result is saved to the reminder's
     * next_alarm column and returned in epoch milliseconds.
     */
    public long computeNextAlarm(SQLiteDatabase mdb, Birthday birthday, Reminder alarm) {
        // 计算今天距离生日的天数
        Calendar today = Calendar.getInstance();
        // The day count is taken from a calendar set to 08:59 on today's date, one minute before
        // the ring time used below.
        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 59);
        DaysUntilCalculator calculator = new DaysUntilCalculator(today, birthday);
        int daysUntil = calculator.getDaysUntil();


        Calendar nextAlarm = Calendar.getInstance();
        nextAlarm.set(Calendar.HOUR_OF_DAY, 9);
        nextAlarm.set(Calendar.MINUTE, 0);
        nextAlarm.set(Calendar.SECOND, 0);
        nextAlarm.set(Calendar.MILLISECOND, 0);

        // Example: on the 28th of a 30-day month with daysUntil 5, the day becomes 33 and resolves
        // to the 3rd of the next month at 09:00.
        nextAlarm.set(Calendar.DAY_OF_MONTH, daysUntil + nextAlarm.get(Calendar.DAY_OF_MONTH));

        Calendar nextRealAlarm = (Calendar) nextAlarm.clone();

        // Subtracting from MINUTE also relies on leniency, so a before_minutes of 1440 turns 09:00
        // into 09:00 on the previous day; zero or negative values leave the time unchanged.
        if (alarm.getBeforeMinutes() > 0) {
            nextRealAlarm
                    .set(Calendar.MINUTE, nextRealAlarm.get(Calendar.MINUTE) - (int) alarm.getBeforeMinutes());
        }

        // A target already in the past, such as a birthday today after 09:00, is pushed to the
        // following occurrence instead of firing at once.
        if (nextRealAlarm.before(Calendar.getInstance())) {
            nextRealAlarm.set(Calendar.DAY_OF_MONTH, daysUntilNextAlarm(birthday) + nextRealAlarm.get(Calendar.DAY_OF_MONTH));
        }

        ContentValues values = new ContentValues();
        values.put("next_alarm", nextRealAlarm.getTimeInMillis());
        mdb.update("birthday_alarm", values, "_id = " + alarm.getId(),
                null);

        LogUtil.printConsole(">>>create a new alarm = " + df.format(nextRealAlarm.getTime()));
        return nextRealAlarm.getTimeInMillis();
    }

    /**
     * Each reminder must already have a remind date, which refreshBirthdays sets. The birthday id
     * is added as a category so broadcasts for different birthdays stay distinct despite the
     * shared request code 0. Two reminders for one birthday match the same PendingIntent, so
     * FLAG_UPDATE_CURRENT and AlarmManager.set leave only the last one armed.
     */
    public void startNextAlarm(List<Reminder> alarmlist) {

        LogUtil.printConsole(">>>MyHelper.startNextAlarm");
        for (Reminder alarm : alarmlist) {
            if (alarm != null) {
                LogUtil.printConsole(">>>MyHelper.startNextAlarm - alarm!=null,alarmId=" + alarm.getId() + ",birthdayId=" + alarm.getBirthdayId());
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("nextalarm");
                intent.addCategory(String.valueOf(alarm.getBirthdayId()));
                Bundle bundle = new Bundle();
                bundle.putLong("alarmId", alarm.getId());
                bundle.putLong("birthdayId", alarm.getBirthdayId());
                bundle.putLong("alarmTime", alarm.getRemindDate().getTime());
                intent.putExtras(bundle);
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                        .set(AlarmManager.RTC_WAKEUP, alarm.getRemindDate().getTime(), sender);
                LogUtil.printConsole(">>>next alarm = " + df.format(alarm.getRemindDate()));
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one transaction, and IF NOT EXISTS makes a repeated run add
        // nothing.
        db.beginTransaction();
        db.execSQL("CREATE TABLE IF NOT EXISTS birthday (_id INTEGER PRIMARY KEY,"
                + "uuid VARCHAR(60),"
                + "name VARCHAR(60),"
                + "birthdaytime INTEGER," + "islunar VARCHAR(5),"
                + "note VARCHAR(200)," + "syncstate VARCHAR(5),"
                + "created INTEGER," + "modified INTEGER,"
                + "isignoreyear INTEGER," + "ownerid INTEGER,"
                + "mobile VARCHAR(20)," + "sex INTEGER," + "year INTEGER,"
                + "month INTEGER," + "day INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS birthday_alarm (_id INTEGER PRIMARY KEY,"
                + "birthday_id INTEGER,"
                + "alarm_id INTEGER,"
                + "before_minutes INTEGER," + "next_alarm INTEGER)");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does any work. The four columns must be added before
        // refreshBirthdays, which writes them.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE birthday ADD sex INTEGER '';");
                db.execSQL("ALTER TABLE birthday ADD year INTEGER '';");
                db.execSQL("ALTER TABLE birthday ADD month INTEGER '';");
                db.execSQL("ALTER TABLE birthday ADD day INTEGER '';");
                refreshBirthdays(db);
                break;
            default:
                break;
        }
    }
}
