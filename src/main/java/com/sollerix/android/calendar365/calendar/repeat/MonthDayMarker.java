/*
 * Marks the days in a window that have at least one schedule occurrence. markScheduledDays sets up
 * a fresh flag array, computes the window and stores it in monthStart and monthEnd, then runs the
 * base expander over all schedules. expandEvents sets a flag for each day an occurrence covers,
 * indexed by day of month, and returns nothing useful itself. The flag array is the result.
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

public class MonthDayMarker extends ScheduleRepeatExpander {
    private static final List<Object> emptyList = new ArrayList<Object>();

    Date monthStart;
    Date monthEnd;

    boolean[] dayFlags;

    @Override
    public List<Object> expandEvents(BaseRepeatObject base, Calendar cal0, Calendar cal1, boolean isDone) {
        //不考虑isDone的情况

        Calendar d = Calendar.getInstance();
        d.setTime((Date)base.getStartDate().clone());
        Calendar calUnit = Calendar.getInstance();
        calUnit.setTimeInMillis(d.getTimeInMillis() + base.getDuration() * 1000L);
        calUnit.set(Calendar.HOUR_OF_DAY, 0);
        calUnit.set(Calendar.MINUTE, 0);
        calUnit.set(Calendar.SECOND, 0);
        calUnit.add(Calendar.DATE, 1);
        Date unit = calUnit.getTime();

        // Clamped so the day walk stops at the end of the window.
        if(unit.getTime() > monthEnd.getTime()){
            unit = (Date)monthEnd.clone();
        }

        Calendar change = d;
        while(unit.getTime() > change.getTimeInMillis()){
            // Both bounds are strict, so a day starting exactly on cal0 is not marked.
            if(change.after(cal0) && change.before(cal1)) {
                //标记为有事件
                dayFlags[change.get(Calendar.DATE)] = true;
            }
            change.add(Calendar.DATE, 1);
        }

        // The shared empty list: all results go into dayFlags.
        return emptyList;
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

    public boolean[] markScheduledDays(List<Schedule> baseList, Date beginTime, int monthDays) {
        // A new array on each call, so flags from an earlier call never carry over.
        dayFlags = new boolean[42 + 1];

        Calendar d = Calendar.getInstance();
        d.setTime(beginTime);
        // With monthDays 0 the window is the whole calendar month, e.g. beginTime 15 March gives 1
        // March 00:00:00 to 31 March 23:59:59. Otherwise it runs from beginTime's day for
        // monthDays days, e.g. 7 gives 15 March 00:00:00 to 21 March 23:59:59.
        if(monthDays == 0) {
            d.set(Calendar.DAY_OF_MONTH, 1);
        }
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);

        Date monthStart = d.getTime();
        this.monthStart = (Date)monthStart.clone();

        if(monthDays == 0) {
            d.add(Calendar.MONTH, 1);
        } else {
            d.add(Calendar.DAY_OF_MONTH, monthDays);
        }
        // One second back, so the window ends on the last second of its final day rather than at
        // the next midnight.
        d.add(Calendar.SECOND, -1);
        Date monthEnd = d.getTime();
        this.monthEnd = (Date)monthEnd.clone();

        List<BaseRepeatObject> tmpList = new ArrayList<BaseRepeatObject>();
        for(Schedule base: baseList){
            tmpList.add(base);
        }

        super.expandAll(tmpList, monthStart, monthEnd);

        return dayFlags;
    }
}
