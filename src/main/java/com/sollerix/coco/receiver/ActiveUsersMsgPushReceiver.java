/*
 * Schedules a single 20:00 reminder broadcast for users in their first month after install and
 * posts the reminder when it fires. updateNodeNum stores a stage based on days since install, and
 * getPushDate turns that stage into a push date of install plus 1, 6, 13 or 29 days. scheduleAlarm
 * arms the alarm only if the day count from the last app open to that date reaches the stage's
 * threshold, and cancelAlarm disarms below the same thresholds. onReceive re-runs scheduleAlarm on
 * time, time-zone and date changes, boot and connectivity changes, and calls ActiveUsersNotifier
 * for its own ACTION.
 */
package com.sollerix.coco.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.notification.ActiveUsersNotifier;

import java.util.Calendar;

/**
 * 周活推送消息广播接收
 *
 */
public class ActiveUsersMsgPushReceiver extends BroadcastReceiver{

    // 设置定时器
    public static void scheduleAlarm(Context context) {

        com.sollerix.coco.g.ActiveUsersPrefs activeUsersPrefs = new com.sollerix.coco.g.ActiveUsersPrefs(context);
        com.sollerix.coco.g.AppUpgrader upgrader = new com.sollerix.coco.g.AppUpgrader(context);
        // With no recorded first install time there is nothing to measure from, so nothing is
        // scheduled.
        if(upgrader == null || upgrader.getFirstInstallTime() == 0)
            return;
        // 判断安装时间
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(upgrader.getFirstInstallTime());
            Calendar d = Calendar.getInstance();
            // More than 31 days since install ends the new-user period: the flag is cleared, and
            // later calls stop at the isNewUser check below.
            if(CalendarUtils.daysBetween(c,d) > 31) {
                activeUsersPrefs.setNewUser(false);
                return;
            }
        }

        if(!activeUsersPrefs.isNewUser())
            return;

        // The stage must be refreshed first, because both getPushDate and the thresholds below
        // read it.
        updateNodeNum(context);

        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(activeUsersPrefs.getLastOpenDate());
            // 上次打开与推送日期的间隔天数
            int nowBetweenDays = CalendarUtils.daysBetween(c,getPushDate(context));
            // Thresholds per stage are 1, 4, 6 and 15 days; at stage 2, for example, a count of 3
            // stops here while 4 or more goes on. Any other stage value has no threshold and
            // always proceeds.
            int nodeNum = activeUsersPrefs.getNodeNum();
            if (nodeNum==1){
                if (nowBetweenDays<1)
                    return;
            }
            else if (nodeNum==2){
                if (nowBetweenDays<4)
                    return;
            }
            else if (nodeNum==3){
                if (nowBetweenDays<6)
                    return;
            }
            else if (nodeNum==4){
                if (nowBetweenDays<15)
                    return;
            }
        }

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(ACTION);

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for ACTION, so a new
        // schedule replaces any earlier one and cancelAlarm can find it with an equal intent.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The push instant is 20:00:00 on the push date; if that moment has already passed, no
        // alarm is set, rather than one that would fire at once.
        Calendar calendar = (Calendar) getPushDate(context).clone();
        //当天推送时间为20点
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if(System.currentTimeMillis() > calendar.getTimeInMillis()) {
            return;
        }

        try {
            // From KitKat on, setExact keeps the system from deferring the reminder past 20:00.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), sender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),sender);
            }
        } catch (Exception e) {
            // Falls back to an inexact alarm when an exact one is refused.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }
    }

    // 取消定时器
    public static void cancelAlarm(Context context) {
        // Uses the same 1, 4, 6 and 15 day thresholds as scheduleAlarm: below its stage's
        // threshold the alarm is disarmed, with a stage outside 1 to 4 it is always disarmed, and
        // otherwise it is left in place.
        com.sollerix.coco.g.ActiveUsersPrefs activeUsersPrefs = new com.sollerix.coco.g.ActiveUsersPrefs(context);
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(activeUsersPrefs.getLastOpenDate());
            // 上次打开与推送日期的间隔天数
            int nowBetweenDays = CalendarUtils.daysBetween(c,getPushDate(context));
            int nodeNum = activeUsersPrefs.getNodeNum();
            if (nodeNum==1){
                if (nowBetweenDays<1) {
                    // This PendingIntent matches the scheduled one (same ACTION, request code 0),
                    // which is what makes cancel take effect.
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(ACTION);

                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.cancel(sender);
                    return;
                }
            }
            else if (nodeNum==2){
                if (nowBetweenDays<4) {
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(ACTION);

                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.cancel(sender);
                    return;
                }
            }
            else if (nodeNum==3){
                if (nowBetweenDays<6) {
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(ACTION);

                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.cancel(sender);
                    return;
                }
            }
            else if (nodeNum==4){
                if (nowBetweenDays<15) {
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(ACTION);

                    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    alarmManager.cancel(sender);
                    return;
                }
            }
            else {
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(ACTION);

                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager.cancel(sender);
            }
        }
    }

    /**
     * Maps days since install to a stage: 0–1 gives 1, 2–6 gives 2, 7–13 gives 3 and 14–29 gives
     * 4, so 10 days gives stage 3. At 30 or more no branch runs and the stored stage stays as it
     * was.
     */
    private static void updateNodeNum(Context context) {
        com.sollerix.coco.g.ActiveUsersPrefs activeUsersPrefs = new com.sollerix.coco.g.ActiveUsersPrefs(context);
        com.sollerix.coco.g.AppUpgrader upgrader = new com.sollerix.coco.g.AppUpgrader(context);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(upgrader.getFirstInstallTime());
        Calendar d = Calendar.getInstance();
        int betweenDays = CalendarUtils.daysBetween(c,d);
        if (betweenDays <= 1){
            activeUsersPrefs.setNodeNum(1);
        }
        else if (betweenDays <= 6){
            activeUsersPrefs.setNodeNum(2);
        }
        else if (betweenDays <= 13){
            activeUsersPrefs.setNodeNum(3);
        }
        else if (betweenDays <= 29){
            activeUsersPrefs.setNodeNum(4);
        }
    }

    /**
     * The push date is the install time plus 1, 6, 13 or 29 days for stages 1 to 4, and the
     * install time itself for any other stage; an install on the 1st at stage 3 gives the 14th,
     * keeping the install's time of day.
     */
    private static Calendar getPushDate(Context context) {
        Calendar d = Calendar.getInstance();

        com.sollerix.coco.g.ActiveUsersPrefs activeUsersPrefs = new com.sollerix.coco.g.ActiveUsersPrefs(context);
        com.sollerix.coco.g.AppUpgrader upgrader = new com.sollerix.coco.g.AppUpgrader(context);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(upgrader.getFirstInstallTime());
        if (activeUsersPrefs.getNodeNum()==1){
            c.add(Calendar.DATE,1);
        }
        else if (activeUsersPrefs.getNodeNum()==2) {
            c.add(Calendar.DATE,6);
        }
        else if (activeUsersPrefs.getNodeNum()==3) {
            c.add(Calendar.DATE,13);
        }
        else if (activeUsersPrefs.getNodeNum()==4) {
            c.add(Calendar.DATE, 29);
        }
        d.setTimeInMillis(c.getTimeInMillis());

        return d;
    }

    /**
     * Shared by the scheduled intent and the check in onReceive, so both always use the same
     * string.
     */
    private final static String ACTION = "coco.action.active.users.msg.push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // These system events can shift the clock or, after boot, leave no alarm pending, so the
        // reminder is recomputed; scheduleAlarm itself decides whether one is due.
        if(intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")
                || intent.getAction().equals("android.intent.action.TIME_SET")
                || intent.getAction().equals("android.intent.action.DATE_CHANGED")
                || intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                || intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            scheduleAlarm(context);
        }
        if(intent.getAction().equals(ACTION))
            ActiveUsersNotifier.notifyActiveUsers(context);
    }
}
