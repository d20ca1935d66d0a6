package com.sollerix.birthday.activity;

/**
 * Birthday id, time of day and title held for the alarm screen.
 */
class AlarmInfo {
    long birthdayId;
    int hour;
    int  minute;
    String title;
    int leftDay;
    int age;
    final AlarmActivity alarmActivity;

    AlarmInfo(AlarmActivity activity) {
        alarmActivity = activity;
    }
}
