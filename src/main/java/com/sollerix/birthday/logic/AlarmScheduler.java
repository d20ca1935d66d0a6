/*
 * Keeps birthday records and their reminders in two DAOs and turns reminder times into
 * AlarmManager broadcasts to AlarmReceiver. Each change path (addBirthday, updateBirthday,
 * deleteAlarm, clearAllAlarms, restoreAlarms) first rewrites the stored rows and then calls
 * startNextAlarm. startNextAlarm reads the reminders due after now back from the reminder DAO and
 * registers them. A reminder time is the birthday's next occurrence at 09:00, taken from
 * DaysUntilCalculator, minus the reminder's lead minutes; if that moment has already passed,
 * getDayOffset pushes it one birthday cycle later. startMissedAlarms re-fires the reminders the
 * DAO reports as missed, eight seconds from now.
 */
package com.sollerix.birthday.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.sollerix.birthday.dao.BirthdayDao;
import com.sollerix.birthday.dao.BirthdayDao2;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.receiver.AlarmReceiver;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹钟调度器类，用于管理生日提醒的闹钟调度和相关功能
 *
 * 此类是生日提醒功能的核心组件，主要负责：
 * 1. 管理生日和提醒数据的增删改查
 * 2. 计算和调度生日提醒闹钟
 * 3. 处理闹钟的创建、更新和删除
 * 4. 管理下一个提醒闹钟的设置
 * 5. 处理错过的闹钟提醒
 * 6. 提供查询生日日期标记的方法
 */
public class AlarmScheduler {

    /**
     * 单例模式实例
     */
    private static AlarmScheduler instance = null;

    /**
     * 应用上下文
     */
    private Context context;

    /**
     * 生日数据访问对象
     */
    private BirthdayDao2 birthdayDao;

    /**
     * 提醒数据访问对象
     */
    private BirthdayDao alarmDao;

    /**
     * 日志格式化工具
     */
    private SimpleDateFormat dateFormat;

    /**
     * 私有构造函数，实现单例模式
     * @param context 应用上下文
     */
    private AlarmScheduler(Context context) {
        // The first context passed to getInstance is kept for the life of the static instance and
        // is used for broadcasts, AlarmManager and the login check.
        this.context = context;
        // 初始化数据访问对象
        birthdayDao = new BirthdayDao2(context);
        // Birthdays go through a BirthdayDao2 created for this scheduler, while reminders use the
        // shared BirthdayDao instance.
        alarmDao = BirthdayDao.getInstance(context);
        // Used only to format times for log output; the arrows just frame the value in the
        // console.
        dateFormat = new SimpleDateFormat(">>>yyyy-MM-dd/HH:mm<<<");
    }

    /**
     * 获取单例实例
     * @param context 应用上下文
     * @return AlarmScheduler单例实例
     */
    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            // Created on first use; later calls return this same object even when they pass a
            // different context.
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    /**
     * 根据ID获取生日信息
     * @param id 生日记录ID
     * @return 找到的生日对象，包含提醒列表
     */
    public Birthday getAlarm(long id) {
        // 从数据库获取生日信息
        Birthday birthday = birthdayDao.getBirthdayById(id);
        // A null birthday from the DAO is returned as is, with no reminder lookup.
        if (birthday != null) {
            // 获取该生日的所有提醒
            List<Reminder> reminders = alarmDao.getByBirthdayId(birthday.getId());
            birthday.setReminders(reminders);
        }
        return birthday;
    }

    /**
     * 获取所有生日信息
     * @return 生日列表，每个生日包含其提醒列表
     */
    public List<Birthday> getAllAlarms() {
        List<Birthday> birthdays = birthdayDao.getAllBirthdays();
        // 为每个生日获取其提醒列表
        for (Birthday birthday : birthdays) {
            // One reminder query is issued per birthday, so the cost grows with the number of
            // stored birthdays.
            List<Reminder> reminders = alarmDao.getByBirthdayId(birthday.getId());
            birthday.setReminders(reminders);
        }
        return birthdays;
    }

    /**
     * 获取指定日期的生日
     * @param calendar 目标日期
     * @return 该日期的生日列表
     */
    public List<Birthday> getAlarmsOn(Calendar calendar) {
        return birthdayDao.getBirthdaysOn(calendar);
    }

    /**
     * 获取指定日期范围内的生日
     * @param calendar1 开始日期
     * @param calendar2 结束日期
     * @return 该日期范围内的生日列表
     */
    public List<Birthday> getAlarmsInRange(Calendar calendar1, Calendar calendar2) {
        return birthdayDao.getBirthdaysBetween(calendar1, calendar2);
    }

    /**
     * 闹钟响铃后更新下一次闹钟时间
     * @param birthday 生日对象
     * @param reminder 提醒对象
     */
    public void updateAlarmAfterRing(Birthday birthday, Reminder reminder) {
        LogUtil.printConsole("updateAlarmWhenCome - Orignial alarm = " + dateFormat.format(reminder.getRemindDate()));
        // getDayOffset is the gap between the upcoming birthday and the one after it, counted from
        // now, so the new time is one birthday cycle after the time that just rang.
        int offset = getDayOffset(birthday);
        // 计算下一次闹钟时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminder.getRemindDate());
        // Calendar is lenient, so an overflowing day carries into later months: day 30 plus 5 in a
        // 31-day month becomes day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, offset + calendar.get(Calendar.DAY_OF_MONTH));
        LogUtil.printConsole("updateAlarmWhenCome - Updated alarm = " + dateFormat.format(calendar.getTime()));

        // 更新数据库中的下一次闹钟时间
        ContentValues values = new ContentValues();
        values.put("next_alarm", calendar.getTimeInMillis());
        // Only the stored next_alarm column changes; the Reminder passed in keeps its old remind
        // date, and no system alarm is registered here.
        alarmDao.updateById(reminder.getId(), values);
    }

    /**
     * 添加新的生日记录
     * @param birthday 生日对象
     * @return 添加成功返回true，失败返回false
     */
    public boolean addBirthday(Birthday birthday) {
        long id = birthdayDao.insertBirthday(birthday);
        // The id is copied onto the object before the check, so a failed insert still leaves an id
        // of 0 or below on the birthday.
        birthday.setId(id);
        if (id <= 0) {
            return false;
        }
        // 为新生日添加提醒闹钟并触发下一个闹钟
        scheduleAlarms(birthday);
        // Runs after the reminders are saved, so the new rows are among those read back as
        // upcoming.
        startNextAlarm();
        return true;
    }

    /**
     * 获取一段时间内的日期标记
     * @param date1 开始日期
     * @param date2 结束日期
     * @return 标记数组，true表示有提醒
     */
    public boolean[] getMarkedDays(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1.getTime());
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(date2.getTime());
        // Puts the end one second past date2, so a lunar target landing exactly on date2 still
        // passes the targetDate.before(end) test in getMarkedDaysInRange.
        calendar2.add(Calendar.SECOND, 1);
        return getMarkedDaysInRange(calendar1, calendar2);
    }

    /**
     * 清除所有闹钟
     */
    public void clearAllAlarms() {
        birthdayDao.deleteAll();
        alarmDao.deleteAll();
        // Runs after both tables are emptied, so the registration pass reads an empty reminder
        // list.
        startNextAlarm();
    }

    /**
     * 删除指定生日的所有闹钟
     * @param id 生日ID
     */
    public void deleteAlarm(long id) {
        ContentValues values = new ContentValues();
        if (LoginHelper.isLoggedIn(context)) {
            // 已登录用户，标记为需要同步删除
            values.put("syncstate", "d");
            birthdayDao.updateById(id, values);
        } else {
            // 未登录用户，直接删除并发送更新广播
            birthdayDao.deleteById(id);
            Intent intent = new Intent("coco.action.birthday.update");
            context.sendBroadcast(intent);
        }
        // 删除相关的所有提醒
        alarmDao.deleteByBirthdayId(id);

        // Reminders are removed in both branches before re-registering, so a birthday that is only
        // flagged for sync deletion no longer produces alarms.
        startNextAlarm();
    }

    /**
     * 更新生日记录并重新创建其提醒闹钟
     * @param birthday 生日对象
     */
    public void updateBirthday(Birthday birthday) {
        // 更新生日记录
        birthdayDao.updateBirthday(birthday);

        // 删除旧的提醒
        alarmDao.deleteByBirthdayId(birthday.getId());

        // 重新创建提醒闹钟
        scheduleAlarms(birthday);

        // 触发下一个闹钟
        startNextAlarm();
    }

    /**
     * 获取指定日期范围内的日期标记
     * @param start 开始日期
     * @param end 结束日期
     * @return 标记数组，true表示有提醒
     */
    public boolean[] getMarkedDaysInRange(Calendar start, Calendar end) {
        // Slots are indexed by day of month (1 to 31), not by offset from start, so a range longer
        // than one month maps different dates onto the same slot, and slot 0 is never set for
        // lunar dates.
        boolean[] marks = new boolean[43];
        CalendarUtils.daysBetween(start, end);
        // 获取该范围内的所有生日
        List<Birthday> birthdays = birthdayDao.getBirthdaysBetween(start, end);

        // 标记有生日的日期
        for (Birthday birthday : birthdays) {
            // calendar type is compared ignoring case, and a null type throws NullPointerException
            // from equalsIgnoreCase.
            if (birthday.getCalendarType().equalsIgnoreCase("L")) {
                // 处理农历生日
                DaysUntilCalculator calculator = new DaysUntilCalculator(start, birthday);
                Calendar targetDate = (Calendar) start.clone();
                // The lunar date is projected from start: with start on day 1 and 12 days until
                // the birthday, targetDate is day 13 and slot 13 is marked when that day is before
                // end.
                targetDate.add(Calendar.DAY_OF_MONTH, calculator.getDaysUntil());
                if (targetDate.before(end)) {
                    int day = targetDate.get(Calendar.DAY_OF_MONTH);
                    marks[day] = true;
                }
            } else {
                // 处理公历生日
                int day = birthday.getOrder();
                marks[day] = true;
            }
        }

        return marks;
    }

    /**
     * 根据ID获取生日提醒
     * @param id 提醒ID
     * @return 找到的提醒对象
     */
    public Reminder getReminder(long id) {
        return alarmDao.getById(id);
    }

    /**
     * 获取当前时间之后的所有提醒
     * @return 提醒列表
     */
    public List<Reminder> getRemindersAfterNow() {
        Calendar calendar = Calendar.getInstance();
        return alarmDao.getUpcoming(calendar.getTimeInMillis());
    }

    /**
     * 为生日设置提醒闹钟
     * @param birthday 生日对象
     */
    public void scheduleAlarms(Birthday birthday) {
        // 计算下一次闹钟时间
        Calendar currentTime = Calendar.getInstance();
        // The reference is today at 08:59. DaysUntilCalculator measures to 23:59:59 on the
        // birthday, so a birthday today gives 0 and one tomorrow gives 1.
        currentTime.set(Calendar.HOUR_OF_DAY, 8);
        currentTime.set(Calendar.MINUTE, 59);
        DaysUntilCalculator calculator = new DaysUntilCalculator(currentTime, birthday);
        int duration = calculator.getDaysUntil();

        // 计算闹钟时间
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The base alarm is 09:00 on the birthday: today's date plus duration days, with leniency
        // carrying an overflowing day into later months.
        calendar.set(Calendar.DAY_OF_MONTH, duration + calendar.get(Calendar.DAY_OF_MONTH));

        // 为该生日创建提醒
        long birthdayId = birthday.getId();
        // Reminders are taken from the Birthday object itself, not from the database;
        // updateBirthday deletes the old rows before calling here, so the saved set replaces them.
        for (Reminder reminder : birthday.getReminders()) {
            // startNextAlarm and startMissedAlarms read the birthday id back as the birthdayId
            // extra.
            reminder.setBirthdayId(birthdayId);
            reminder.setType(2L);

            Calendar calendar2 = (Calendar) calendar.clone();
            // getBeforeMinutes() is a lead time in minutes subtracted from 09:00. For example, 1440 gives
            // 09:00 on the day before, and 30 gives 08:30 on the birthday.
            calendar2.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE) -
                    (int) (reminder.getBeforeMinutes()));
            // A time already past moves forward by one birthday cycle. Example: it is 09:15 on the
            // birthday and the lead is 30 minutes, so the alarm 08:30 has passed. getDayOffset
            // returns 365 for a solar date, and the alarm becomes 08:30 on the next birthday.
            if (calendar2.before(Calendar.getInstance())) {
                calendar2.set(Calendar.DAY_OF_MONTH, getDayOffset(birthday) + calendar2.get(Calendar.DAY_OF_MONTH));
            }
            Date date = new Date(calendar2.getTimeInMillis());
            LogUtil.printConsole(">>>next alarm = " + dateFormat.format(date));
            reminder.setRemindDate(date);
            alarmDao.save(reminder);
        }
    }

    /**
     * 启动下一个闹钟
     */
    public void startNextAlarm() {
        LogUtil.printConsole(">>>BirthdayService.startNextAlarm");
        List<Reminder> alarms = getRemindersAfterNow();
        for (Reminder alarm : alarms) {
            if (alarm != null) {
                LogUtil.printConsole(">>>alarm!=null,alarmId=" + alarm.getId()
                        + ",birthdayId=" + alarm.getBirthdayId());

                // 创建闹钟广播接收器意图
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("nextalarm");
                intent.putExtra("alarmId", Long.valueOf(alarm.getId()));
                intent.putExtra("birthdayId", Long.valueOf(alarm.getBirthdayId()));
                intent.putExtra("alarmTime", alarm.getRemindDate().getTime());
                // The fixed data URI, the action and the component make up the intent's identity
                // for PendingIntent matching; the URI carries no per-reminder value.
                intent.setData(Uri.parse("content://calendar/calendar365/13828"));

                // 设置系统闹钟
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From API 19 the system may batch and delay set(), so setExact keeps the wake-up
                // at the stored time; on older versions set() is already exact.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    am.setExact(AlarmManager.RTC_WAKEUP, alarm.getRemindDate().getTime(), sender);
                }else{
                    am.set(AlarmManager.RTC_WAKEUP, alarm.getRemindDate().getTime(), sender);
                }
                LogUtil.printConsole(">>>next alarm = " + dateFormat.format(alarm.getRemindDate()));
            }
        }
    }

    /**
     * 刷新生日的提醒时间
     * @param birthday 生日对象
     */
    public void refreshAlarmTimes(Birthday birthday) {
        // 计算下一次闹钟日期
        Calendar currentTime = Calendar.getInstance();
        // Uses the same 08:59 reference and 09:00 base as scheduleAlarms, so refreshed times match
        // freshly scheduled ones.
        currentTime.set(Calendar.HOUR_OF_DAY, 8);
        currentTime.set(Calendar.MINUTE, 59);
        DaysUntilCalculator calculator = new DaysUntilCalculator(currentTime, birthday);
        int daysUntil = calculator.getDaysUntil();

        // 计算下一次闹钟时间
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, daysUntil + calendar.get(Calendar.DAY_OF_MONTH));

        // 只处理提前时间大于0的提醒
        List<Reminder> reminders = birthday.getReminders();
        LogUtil.printConsole("The before alarm size is: " + reminders.size());
        for (Reminder reminder : reminders) {
            // Reminders with a zero or negative lead keep the next_alarm value they already have.
            if (reminder.getBeforeMinutes() > 0) {
                Calendar calendar2 = (Calendar) calendar.clone();
                calendar2.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE)
                        - (int) (reminder.getBeforeMinutes()));

                if (calendar2.before(Calendar.getInstance())) {
                    // As in scheduleAlarms, a time that has already passed moves forward by one
                    // birthday cycle from getDayOffset.
                    calendar2.set(Calendar.DAY_OF_MONTH, getDayOffset(birthday) + calendar2.get(Calendar.DAY_OF_MONTH));
                }
                // 更新数据库中的下一次闹钟时间
                ContentValues values = new ContentValues();
                values.put("next_alarm", calendar2.getTimeInMillis());
                // Updates the row by reminder id instead of saving the object, so the Reminder
                // instances held by the birthday keep their old remind dates.
                alarmDao.updateById(reminder.getId(), values);
            }
        }
    }

    /**
     * 获取所有错过的提醒
     * @return 错过的提醒列表
     */
    public List<Reminder> getMissedAlarms() {
        Calendar calendar = Calendar.getInstance();
        return alarmDao.getMissed(calendar.getTimeInMillis());
    }

    /**
     * 检查是否已存在相同的生日记录
     * @param birthday 生日对象
     * @return 存在返回true，否则返回false
     */
    public boolean birthdayExists(Birthday birthday) {
        // A match needs the same note, the same status, offset and order (the year, month and day
        // values DaysUntilCalculator reads) and the same calendar type; n is the number of such
        // rows.
        int n = birthdayDao.countBirthdays(birthday.getNote(), birthday.getStatus(),
                birthday.getOffset(), birthday.getOrder(), birthday.getCalendarType());
        return n > 0;
    }

    /**
     * 计算生日提醒的天数偏移
     * @param birthday 生日对象
     * @return 天数偏移值
     */
    public int getDayOffset(Birthday birthday) {
        // Returns the gap between the upcoming birthday and the one after it. For a solar birthday
        // 10 days away, offset is 10 and calendar2 is today plus 11 days. From there the next
        // birthday is 364 whole days away, and 364 + 1 gives 365, or 366 when a 29 February lies
        // between them.
        Calendar calendar = Calendar.getInstance();
        DaysUntilCalculator calculator = new DaysUntilCalculator(calendar, birthday);
        int offset = calculator.getDaysUntil();

        Calendar calendar2 = Calendar.getInstance();
        // The +1 moves the second reference past the upcoming birthday; without it the second
        // count would return 0 for that same day.
        calendar2.set(Calendar.DAY_OF_MONTH, offset + calendar2.get(Calendar.DAY_OF_MONTH) + 1);
        DaysUntilCalculator calculator2 = new DaysUntilCalculator(calendar2, birthday);
        // Adding 1 restores the day skipped when calendar2 was set.
        return calculator2.getDaysUntil() + 1;
    }

    /**
     * 启动错过的闹钟提醒
     */
    public void startMissedAlarms() {
        LogUtil.printConsole(">>>BirthdayService.startMissedAlarm");
        List<Reminder> missedAlarms = getMissedAlarms();
        for (Reminder missedAlarm : missedAlarms) {
            LogUtil.printConsole(">>>missedAlarm" + dateFormat.format(missedAlarm.getRemindDate()
                    .getTime()));

            Calendar calendar = Calendar.getInstance();
            // Every missed reminder fires 8 seconds from now, and that fire time, not the original
            // remind date, is sent as alarmTime.
            calendar.add(Calendar.SECOND, 8);
            // 为错过的提醒创建闹钟
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("missedalarm");
            // Categories take part in Intent matching, so each birthday id gets its own
            // PendingIntent even though the request code is always 0.
            intent.addCategory(String.valueOf(missedAlarm.getBirthdayId()));

            Bundle bundle = new Bundle();
            bundle.putLong("alarmId", missedAlarm.getId());
            bundle.putLong("birthdayId", missedAlarm.getBirthdayId());
            bundle.putLong("alarmTime", calendar.getTimeInMillis());
            intent.putExtras(bundle);

            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            }else{
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            }
        }
    }

    /**
     * 验证或恢复生日闹钟
     */
    public void restoreAlarms() {
        List<Birthday> birthdays = getAllAlarms();
        for (Birthday birthday : birthdays) {
            // Only recalculates stored next_alarm values; reminders with no lead time are left as
            // stored.
            refreshAlarmTimes(birthday);
        }
        // Registration runs once, after every birthday has been refreshed.
        startNextAlarm();
    }

}
