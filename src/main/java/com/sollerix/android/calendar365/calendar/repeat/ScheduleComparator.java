/*
 * Orders schedules for a day list: all-day items come before timed ones. Among all-day items,
 * multi-day ones (nonzero duration) come before single-day ones. Items in the same all-day group
 * go by end time, and timed items by start time, earlier first.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import com.sollerix.android.calendar365.calendar.Schedule;

import java.util.Comparator;

public class ScheduleComparator implements Comparator{
    //比较函数
    public int compareSchedules(Schedule first, Schedule second){
        int priority = -1;          //first先

        //如果都是全天事件
        if(first.isAllDay() && second.isAllDay()){
            //如果0是单日全天事件，1是跨日全天事件，0后
            if(first.getDuration() == 0 && second.getDuration() != 0){
                priority = 1;
            //first是跨日全天事件，second是单日全天事件，0先
            }else if(first.getDuration() != 0 && second.getDuration() == 0){
                priority = -1;
            //都是单日全天事件，或都是跨日全天事件
            }else {
                // Compares end instants, start plus duration in seconds. For example, a start at
                // day 1 with 86400 s ends day 2 and sorts before a start at day 1 with 172800 s.
                if(first.getStartDate().getTime() + first.getDuration() * 1000L >
                        second.getStartDate().getTime() + second.getDuration() * 1000L){
                    priority = 1;
                }else if(first.getStartDate().getTime() + first.getDuration() * 1000L <
                        second.getStartDate().getTime() + second.getDuration() * 1000L){
                    priority = -1;
                }else{
                    priority = 0;
                }
            }
        }else{
            //如果0为全天事件，1不是，0后
            if(first.isAllDay()){
                priority = 1;
            //如果1为全天事件，0不是，0先
            }else if(second.isAllDay()){
                priority = -1;
            //都不是全天事件
            }else{
                if(first.getStartDate().getTime() >
                        second.getStartDate().getTime()){
                    priority = 1;
                }else if(first.getStartDate().getTime() <
                        second.getStartDate().getTime()){
                    priority = -1;
                }else{
                    priority = 0;
                }
            }
        }

        return priority;
    }

    @Override
    public int compare(Object first, Object second) {
        // Raw Comparator; both arguments are cast to Schedule.
        return compareSchedules((Schedule)first, (Schedule)second);
    }
}
