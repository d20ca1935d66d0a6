/*
 * Collects birthday rows from the schedules of the primary calendar kept by ScheduleDao.
 * getBirthdayRows walks every schedule of that calendar and keeps a schedule when any enabled rule
 * matches. The rules are a solar repeat type, a lunar repeat type that also has at least one alarm
 * through ScheduleAlarmHelper, or a birthday keyword in the title. Each kept schedule becomes a
 * {title, date, type} row whose date text uses the dash forms that LoadBirthdaysTask.parseBirthday
 * splits back into year, month and day.
 */
package com.sollerix.birthday.logic;

import android.content.Context;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.entities.LunarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 读取日历日程中的生日
 */
public class BirthdayScheduleReader {

	/**
	 * Kept only so hasNotification can pass it to the alarm lookup.
	 */
	private Context context;
	private ScheduleDao scheduleDao;
	private ScheduleAlarmHelper alarmHelper;

	/**
	 * 需要传入的context用于查询数据库
     */
	public BirthdayScheduleReader(Context context) {
		this.context = context;
		this.scheduleDao = new ScheduleDao(context);
		this.alarmHelper = new ScheduleAlarmHelper();
	}

	/**
	 * 截取title的前50位
     */
	private String truncateTitle(String title){
		// A null title passes through unchanged, and longer titles keep their first 50 characters,
		// the same limit BirthdayValidator.isNameValid enforces on names.
		if (title!=null&&title.length()>=50) {
			title = title.substring(0, 50);
		}
		return title;
	}


    /***
     * 返回日程行信息
	 * @param includeSolar 包含阳历生日
	 * @param includeLunar 包含阴历生日
	 * @param includeEvents 包含标题含有"生日"或"birthday"的事件
     * @return {{"比尔", "2014-05-26", "S"}, {"大卫", "--3-15", "L"}}
     */
    public List<String[]> getBirthdayRows(boolean includeSolar, boolean includeLunar, boolean includeEvents) {
        List<String[]> result = new ArrayList<String[]>();
        String[] row;

        String title;
        String date;
        String calendarType;

        // With no primary calendar the method returns an empty list.
        Calendar365 primaryCalendar = scheduleDao.getPrimaryCalendar();
        if (primaryCalendar!=null){
            List<Schedule> schedules = scheduleDao.getSchedulesOfCalendar(primaryCalendar.getId());
            for (Schedule schedule:schedules){
                // The three rules are ORed, so a schedule matching several of them is still added
                // only once.
                boolean shouldAdd = false;
                int repeatType = schedule.getRepeatType();
                if (includeSolar && (repeatType == 354 || repeatType == 365)){//包含阳历生日
                    shouldAdd = true;
                }
                if (includeLunar && repeatType == 29 && hasNotification(schedule)){//包含阴历生日
                    shouldAdd = true;
                }
                if (includeEvents){//添加标题含有"生日"或birthday的事件
                    String _title = schedule.getTitle();//是否是生日
                    // The keyword check is case-sensitive, so a title containing "Birthday" with a
                    // capital B does not match.
                    if (_title.contains("生日")||_title.contains("birthday"))
                        shouldAdd = true;
                }

                if (shouldAdd){

                    title = truncateTitle(schedule.getTitle());
                    if (schedule.getCalendarType().equals("S"))
                    {
                        // The pattern follows includeSolar rather than the schedule, so when solar
                        // birthdays are requested the year is dropped and a start date of 26 May
                        // gives "--05-26"; otherwise the full yyyy-MM-dd text is produced.
                        SimpleDateFormat solarFormat = includeSolar ? new SimpleDateFormat("--MM-dd") : new SimpleDateFormat("yyyy-MM-dd");
                        date = solarFormat.format(schedule.getStartDate());
                        calendarType = "S";
                    } else {
                        // Every calendar type other than "S" is handled as lunar: the stored solar
                        // start date is converted to a LunarDate, and its parts are written
                        // without zero padding, such as "--3-15".
                        Calendar c = Calendar.getInstance();
                        c.setTime(schedule.getStartDate());
                        LunarDate lunarDate = new LunarDate(c);
                        int y = lunarDate.getYear();
                        int m = lunarDate.getMonth();
                        int d = lunarDate.getDay();
                        if (includeSolar) {
                            // 原有格式中的月份索引从1开始
                            date = "--" + (m + 1) + "-" + d;
                        } else {
                            // 原有格式中的月份索引从1开始
                            date = y + "-" + (m + 1) + "-" + d;
                        }
                        calendarType = "L";
                    }

                    row = new String[]{title, date, calendarType};
                    result.add(row);
                }
            }
        }

        return result;
    }

	/**
	 * 判断schedule是否有提醒，用于抓取阴历生日
     */
	private boolean hasNotification(Schedule schedule) {
		// Lunar repeats with no alarm are left out by getBirthdayRows through this check.
		return (alarmHelper.getAlarmsBySchedule(context, schedule.getScheduleId())).size() > 0;
	}

}
