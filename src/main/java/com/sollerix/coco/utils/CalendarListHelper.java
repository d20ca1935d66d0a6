/*
 * Returns the calendars ordered by a comma-separated id string saved in the "calendarList"
 * preferences. Calendars listed there come first, in saved order, and the rest follow in the order
 * the DAO gives. getEnabledCalendars then filters that ordered list.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

public class CalendarListHelper {

    public static List<Calendar365> getCalendarList(Context context){

        // 按保存的id顺序排列日历列表，未保存的日历排在后面
        SharedPreferences sharedPreferences = context.getSharedPreferences("calendarList", Context.MODE_PRIVATE);
        String idStr = sharedPreferences.getString("id", null);
        List<Calendar365> calendarList;

        // A missing or empty preference gives the DAO order unchanged.
        if(idStr!=null && !idStr.equals("")){
            String[] ids = idStr.split(",");
            List<Calendar365> reorderList;
            ScheduleDao dao = new ScheduleDao(context);
            List<Calendar365> calendars = dao.getAllCalendars();

            int idNum = ids.length;
            reorderList = new ArrayList<Calendar365>();
            reorderList.clear();
            for(int i=0; i<idNum; i++){
                // A non-numeric token makes parseLong throw; an id that matches no calendar, or an
                // id repeated after its first match, adds nothing.
                long calendarId = Long.parseLong(ids[i]);
                for(Calendar365 calendar:calendars){
                    if(calendar.getId() == calendarId){
                        reorderList.add(calendar);
                        // The loop breaks right after removing, so iteration never continues over
                        // the changed list. What is left afterwards are the unsaved calendars,
                        // e.g. saved "3,1" over calendars 1,2,3 yields 3,1,2.
                        calendars.remove(calendar);
                        break;
                    }
                }
            }

            if(calendars.size()>0){
                for(Calendar365 c:calendars){
                    reorderList.add(c);
                }
            }
            calendarList = reorderList;
        }else{
            ScheduleDao dao = new ScheduleDao(context);
            calendarList = dao.getAllCalendars();
        }


        return calendarList;
    }

    public static List<Calendar365> getEnabledCalendars(Context context){
        List<Calendar365> enableCalendars = new ArrayList<Calendar365>();
        for(Calendar365 calendar:getCalendarList(context)){
            // Only calendars that are neither writable nor Google calendars are kept.
            if(calendar.isWritable()) continue;
            if(calendar.isGoogle()) continue;
            enableCalendars.add(calendar);
        }
        return enableCalendars;
    }
}
