/*
 * Expands schedules into one copy for each day an occurrence covers within a range.
 * expandWithinYear stores the range in rangeStart and rangeEnd, then runs the base expander over
 * all schedules and collects what it returns. expandEvents walks each occurrence day by day. Each
 * day inside the cal0 to cal1 bounds gets a clone whose start and end date are that day.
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

public class RangeRepeatExpander extends ScheduleRepeatExpander{
    Date rangeStart;
    Date rangeEnd;

    @Override
    public List<Object> expandEvents(BaseRepeatObject base, Calendar cal0, Calendar cal1, boolean isDone) {
        // The original start (getStartDate2) keeps the occurrence's start before the loop moves the
        // start date.
        ((Schedule) base).setStartDate2(new Date(base.getStartDate().getTime()));
        List<Object> ves = new ArrayList<Object>();

        Date d = (Date)base.getStartDate().clone();
        Calendar calUnit = Calendar.getInstance();
        calUnit.setTimeInMillis(d.getTime() + base.getDuration() * 1000L);
        calUnit.set(Calendar.HOUR_OF_DAY, 0);
        calUnit.set(Calendar.MINUTE, 0);
        calUnit.set(Calendar.SECOND, 0);
        calUnit.add(Calendar.DATE, 1);
        Date unit = calUnit.getTime();

        // Clamped so an occurrence running past the range stops at rangeEnd.
        if(unit.getTime() > rangeEnd.getTime()){
            unit = (Date)rangeEnd.clone();
        }

        // For example, a start at 10:00 on day 5 with a duration of 172800 s ends day 7, so unit
        // is 00:00 on day 8. That yields copies at 10:00 on days 5, 6 and 7.
        Date change = d;
        while(unit.getTime() > change.getTime()){
            if(change.after(cal0.getTime()) && change.before(cal1.getTime())) {
                // Moves the schedule itself before cloning, so each copy carries its own day's
                // start.
                base.setStartDate((Date)change.clone());

                Schedule copy = (Schedule) base.clone();
                // The end date names the day this copy covers (the schedule list groups by it).
                copy.setEndDate((Date) change.clone());
                if (isDone)
                    copy.setCheckCompleted(true);
                ves.add(copy);
            }
            change.setTime(change.getTime() + 86400000L);
        }

        return ves;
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

    public List<Schedule> expandWithinYear(List<Schedule> baseList, Date beginTime, Date endTime){
        List<Schedule> expanded = new ArrayList<Schedule>();

        List<BaseRepeatObject> tmpList = new ArrayList<BaseRepeatObject>();
        for(Schedule base: baseList){
            tmpList.add(base);
        }

        rangeStart = (Date)beginTime.clone();
        rangeEnd = (Date)endTime.clone();

        // The double cast lets the raw list from expandAll be iterated as Schedule; a non-Schedule
        // element throws ClassCastException here.
        for(Schedule be: (List<Schedule>) (List) super.expandAll(tmpList, beginTime, endTime))
            //加入展开事件的列表
            expanded.add(be);

        return expanded;
    }
}
