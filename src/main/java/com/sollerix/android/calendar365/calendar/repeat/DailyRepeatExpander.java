/*
 * Finds, for each schedule given to expandSchedules, the first day of its occurrence that starts
 * after a begin time, and collects a copy of the schedule moved to that day. expandSchedules sets
 * the shared fields startDate, expanded and excludeCompleted, picks a window end, and hands the
 * schedules to the base expander. expandEvents reads those fields and adds its copies to expanded,
 * so it needs expandSchedules to have set them first.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.manager.HolidayModel;
import com.sollerix.coco.manager.HolidayManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyRepeatExpander extends ScheduleRepeatExpander{
    /**
     * Lower bound for a matching day; each copy's start must be strictly after it.
     */
    Date startDate;
    /**
     * Collects the copies; a new list is made on each expandSchedules call and returned from it.
     */
    List<Schedule> expanded;
    boolean excludeCompleted;

    private Date copyRepeatStopTime(Schedule base){
        return base.getRepeatStopTime() != null ? (Date)base.getRepeatStopTime().clone() : null;
    }

    @Override
    public List<Object> expandEvents(BaseRepeatObject base, Calendar cal0, Calendar cal1, boolean isDone) {
        List<Object> ves = new ArrayList<Object> ();

        //如果该日已完成且排除已完成，不生成
        if(isDone && excludeCompleted){
            return ves;
        }

        // A clone, so stepping change forward below does not move the schedule's own start date.
        Date d = (Date)base.getStartDate().clone();
        Calendar calUnit = Calendar.getInstance();
        // unit is midnight after the day the occurrence ends, e.g. a start at 10:00 on day 5 with
        // a duration of 7200 s ends 12:00 that day, giving 00:00 on day 6.
        calUnit.setTimeInMillis(d.getTime() + base.getDuration() * 1000L);
        calUnit.set(Calendar.HOUR_OF_DAY, 0);
        calUnit.set(Calendar.MINUTE, 0);
        calUnit.set(Calendar.SECOND, 0);
        calUnit.add(Calendar.DATE, 1);
        Date unit = calUnit.getTime();
        Date change = d;
        // Walks one day at a time over every day the occurrence touches, so a multi-day occurrence
        // is checked on each of its days.
        while(unit.getTime() > change.getTime()){
            if(change.after(startDate) && change.before(cal1
                    .getTime())) {
                // The schedule itself is moved to the matching day before cloning, and it keeps
                // that start after this method returns.
                base.setStartDate((Date)change.clone());

                Schedule copy = (Schedule) base.clone();
                if (isDone)
                    copy.setCheckCompleted(true);
                expanded.add(copy);

                //只取第一次匹配，结果已加入expanded
                return null;
            }
            change.setTime(change.getTime() + 86400000L);
        }

        return ves;
    }

    /**
     * Keeps schedules already marked completed.
     */
    public List<Schedule> expandSchedules(List<Schedule> baseList, Date beginTime){
        return expandSchedules(baseList, beginTime, false);
    }

    public List<Schedule> expandSchedules(List<Schedule> baseList, Date beginTime, boolean excludeCompleted) {
        expanded = new ArrayList<Schedule>();
        startDate = (Date)beginTime.clone();

        this.excludeCompleted = excludeCompleted;

        // A new Date, so the extension below does not change the caller's beginTime.
        Date latestStop = new Date(beginTime.getTime());
        List<BaseRepeatObject> tmpList = new ArrayList<BaseRepeatObject>();
        for(Schedule base: baseList){
            //排除已完成的日程
            if(excludeCompleted && base.isCheckCompleted())
                continue;

            tmpList.add(base);

            // A clone, so latestStop never refers to a schedule's own stop Date.
            Date stopTime = copyRepeatStopTime(base);
            // latestStop ends as the latest repeat stop time later than beginTime, or stays at beginTime.
            if(stopTime != null && stopTime.after(latestStop)){
                latestStop = stopTime;
            }
        }

        //没有更晚的截止时间时，向后延长10000天
        if(latestStop.getTime() == beginTime.getTime()){
            latestStop.setTime(latestStop.getTime() + 864000000000L);
        }

        super.expandSchedules(tmpList, beginTime, latestStop);

        return expanded;
    }

    @Override
    public Map<String, Integer> loadDayTypes() {
        HolidayManager holidayManager = new HolidayManager();
        Map<String, HolidayModel> holidaysCache = holidayManager.loadHolidayCache();
        Map<String, Integer> typesCache = new HashMap<>();

        if (holidaysCache != null) {
            for (Map.Entry<String, HolidayModel> entry : holidaysCache.entrySet()) {
                typesCache.put(entry.getKey(), entry.getValue().getType());
            }
        }

        return typesCache;
    }
}
