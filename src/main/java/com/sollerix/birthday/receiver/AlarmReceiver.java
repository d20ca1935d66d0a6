/*
 * Handles the reminder broadcasts "nextalarm", "birthdayalarm" and "missedalarm". It looks up the
 * birthday and reminder named in the extras, posts a notification when the alarm is on time and
 * enabled in preferences, lets AlarmScheduler record that the reminder rang, and then re-arms the
 * next alarm. onReceive stores the context and both ids in fields before calling showNotification,
 * which reads them, so they must be set first. On the birthday itself, or three days before it, a
 * full-screen AlarmActivity is also started.
 */
package com.sollerix.birthday.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.activity.AlarmActivity;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.preference.AlarmPreferences;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.LogUtil;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    private Context context;
    private AlarmScheduler alarmScheduler;

    private long birthdayId;
    private long alarmId;


    /**
     * Both the notification id and the PendingIntent request code are the birthday id cast to int,
     * so a later reminder for the same birthday replaces the notification being shown and its tap
     * intent.
     */
    private void showNotification(String name, int age, int day, boolean isLunar,
                                  String dateStr) {
        synchronized (this) {
            LogUtil.printConsole(">>>AlarmReceiver.showNotification");
            LogUtil.printConsole(">>>AlarmReceiver.showNotification - name:"+name);
            LogUtil.printConsole(">>>AlarmReceiver.showNotification - birthdayId:"+birthdayId);

            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent();

            intent.setClass(context, EditBirthdayActivity.class);
            intent.putExtra("id", birthdayId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pIntent = PendingIntent.getActivity(context,
                    (int) birthdayId, intent, PendingIntent.FLAG_ONE_SHOT
                            | PendingIntent.FLAG_UPDATE_CURRENT);

            int message = R.string.birthday_is_coming;

            // day is the days-until count: 0 selects the "birthday is now" text, and any other
            // value selects the "coming" text.
            if (day == 0)
                message = R.string.birthday_is_now;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);


            builder.setTicker(context.getString(R.string.birthday_alarm))
                    .setContentTitle(name + context.getString(message))
                    .setSmallIcon(R.drawable.birthday_ic_launcher)
                    .setContentText(dateStr).setContentIntent(pIntent)
                    .setDefaults(Notification.DEFAULT_SOUND);


            MobclickAgent.onEvent(context, "birthday_alarm");

            Notification notification = builder.build();
            nm.notify((int) birthdayId, notification);

            if (day == 0 || day == 3) {
                Intent activityIntent = new Intent(context, AlarmActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activityIntent.putExtra("id", birthdayId);
                activityIntent.putExtra("name", name);
                activityIntent.putExtra("leftDay", day);
                activityIntent.putExtra("age", age);
                context.startActivity(activityIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        alarmScheduler = AlarmScheduler.getInstance(context);

        String action = intent.getAction();
        // Any other action is ignored entirely, including the call to startNextAlarm.
        if (action.equals("nextalarm") || action.equals("birthdayalarm") || action.equals("missedalarm")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                birthdayId = bundle.getLong("birthdayId");
                alarmId = bundle.getLong("alarmId");
                long nowTime = System.currentTimeMillis();
                long alarmTime = bundle.getLong("alarmTime");
                // An alarm counts as late when its scheduled time is more than one minute before
                // now, and a missing alarmTime reads as 0, so it is always late. Example:
                // scheduled for 09:00:00 and received at 09:01:30, the alarm is late and shows no
                // notification, but the reminder is still updated below.
                boolean isLate = alarmTime < (nowTime - 1 * 60 * 1000);

                // getLong returns 0 for an absent extra, so an id of 0 means the broadcast named
                // no reminder.
                if (birthdayId != 0 && alarmId != 0) {

                    Birthday birthday = alarmScheduler.getAlarm(birthdayId);
                    Reminder reminder = alarmScheduler.getReminder(alarmId);
                    if (birthday != null && reminder != null) {
                        AlarmPreferences preferences = new AlarmPreferences(
                                context);
                        if (!isLate && preferences.isBirthdayAlarmEnabled()) {
                            String name = birthday.getNote();
                            boolean isLunar = birthday.getCalendarType().equalsIgnoreCase("L");

                            DaysUntilCalculator calculator = new DaysUntilCalculator(Calendar.getInstance(), birthday);
                            int daysUntil = calculator.getDaysUntil();

                            // On the day itself the current age is shown; otherwise it is the age
                            // the person reaches at the coming birthday.
                            int age = daysUntil == 0 ? BirthdayUtils.getAge(context, birthday.getStatus(), birthday.getOffset(),
                                    birthday.getOrder(), isLunar)
                                    : BirthdayUtils.getAgeNextBirthday(context, birthday.getStatus(), birthday.getOffset(),
                                    birthday.getOrder(), isLunar);

                            String dateStr = BirthdayUtils
                                    .formatBirthdayDate(context, birthday.getStatus(), birthday.getOffset(),
                                            birthday.getOrder(), isLunar);

                            showNotification(name, age, daysUntil, isLunar,
                                    dateStr);
                        }

                        // This runs even when the notification was suppressed, so a late or
                        // disabled alarm still moves on.
                        alarmScheduler.updateAlarmAfterRing(birthday, reminder);
                    }
                }
            }
            // This is called whenever the action matched, even with no extras or unknown ids.
            alarmScheduler.startNextAlarm();
        }
    }
}
