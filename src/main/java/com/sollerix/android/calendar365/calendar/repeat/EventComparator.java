/*
 * Orders notes for display. Notes whose states differ put state 1 last, and any two other
 * differing states compare equal. Notes with the same state go by deadline: a zero deadline goes
 * last and an earlier day goes first. When the deadlines fall on the same day, higher priority
 * comes first, then the more recently modified note.
 */
package com.sollerix.android.calendar365.calendar.repeat;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.nd.CalendarUtils;

import java.util.Comparator;

public class EventComparator implements Comparator{
    //比较函数
    public int compareEvents(Note first, Note second){
        int priority = -1;      //first先

        //如果first状态与second状态不一样
        if(first.getState() != second.getState()){
            //first状态为1，先second
            if(first.getState() == 1){
                priority = 1;       //second
            //second状态为1，先first
            }else if(second.getState() == 1){
                priority = -1;      //first
            //都不为1，视为相同
            }else{
                priority = 0;
            }
            //两者状态一样
        }else{
            // Deadlines that differ but fall on the same day reach the final else branch, which
            // applies the same priority and modified-time order as identical deadlines.
            if(first.getDeadline().getTime() != second.getDeadline().getTime()){
                //first没有deadline
                if(first.getDeadline().getTime() == 0){
                    priority = 1;
                    //second没有deadline，first有
                }else if(second.getDeadline().getTime() == 0){
                    priority = -1;
                    //first的deadline靠前
                }else if(CalendarUtils.daysBetween(first.getDeadline(), second.getDeadline()) > 0){
                    priority = -1;
                    //first的deadline靠后
                }else if(CalendarUtils.daysBetween(first.getDeadline(), second.getDeadline()) < 0){
                    priority = 1;
                    //first的deadline与second相同，结合重要性和修改时间判断
                }else {
                    if(first.getPriority() != second.getPriority()){
                        // Higher priority sorts first. For example, priorities 3 and 1 give 1 - 3
                        // = -2, so first comes first.
                        return second.getPriority() - first.getPriority();
                    }else if(first.getModified().before(second.getModified())){
                        // An older modification time sorts later, so the newest edit comes first.
                        priority = 1;
                    }else if(first.getModified().after(second.getModified())){
                        priority = -1;
                    } else { //修改时间一样
                        return 0;
                    }
                }
            }else{
                if(first.getPriority() != second.getPriority()){
                    // Higher priority first, as in the same-day branch.
                    return second.getPriority() - first.getPriority();
                }else if(first.getModified().before(second.getModified())){
                    priority = 1;
                }else if(first.getModified().after(second.getModified())){
                    priority = -1;
                } else { //修改时间一样
                    return 0;
                }
            }
        }

        return priority;
    }

    @Override
    public int compare(Object first, Object second) {
        // The raw Comparator casts both arguments, so any non-Note throws ClassCastException.
        return compareEvents((Note)first, (Note)second);
    }
}
