package com.sollerix.android.calendar365.calendar.repeat;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.Comparator;

/**
 * All-day schedules sort after timed ones. Among all-day ones, multi-day come before single-day,
 * then the earlier end sorts first. Timed schedules sort by start time.
 */
public class ScheduleComparator implements Comparator{
    //比较函数
    public int compareSchedules(Schedule arg0, Schedule arg1){
        int priority = -1;          //arg0先

        //如果都是全天事件
        if(arg0.isAllDay() && arg1.isAllDay()){
            //如果0是单日全天事件，1是跨日全天事件，0后
            if(arg0.getDuration() == 0 && arg1.getDuration() != 0){
                priority = 1;
            //arg0是跨日全天事件，arg1是单日全天事件，0先
            }else if(arg0.getDuration() != 0 && arg1.getDuration() == 0){
                priority = -1;
            //都是单日全天事件，或都是跨日全天事件
            }else {
                // The end is the start plus duration seconds. For example, start 0 with duration
                // 86400 ends at 86,400,000 ms. Using 1000L keeps the product in long.
                if(arg0.getStartDate().getTime() + arg0.getDuration() * 1000L >
                        arg1.getStartDate().getTime() + arg1.getDuration() * 1000L){
                    priority = 1;
                }else if(arg0.getStartDate().getTime() + arg0.getDuration() * 1000L <
                        arg1.getStartDate().getTime() + arg1.getDuration() * 1000L){
                    priority = -1;
                }else{
                    priority = 0;
                }
            }
        }else{
            //如果0为全天事件，1不是，0后
            if(arg0.isAllDay()){
                priority = 1;
            //如果1为全天事件，0不是，0先
            }else if(arg1.isAllDay()){
                priority = -1;
            //都不是全天事件
            }else{
                if(arg0.getStartDate().getTime() >
                        arg1.getStartDate().getTime()){
                    priority = 1;
                }else if(arg0.getStartDate().getTime() <
                        arg1.getStartDate().getTime()){
                    priority = -1;
                }else{
                    priority = 0;
                }
            }
        }

        return priority;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareSchedules((Schedule)arg0, (Schedule)arg1);
    }
}
