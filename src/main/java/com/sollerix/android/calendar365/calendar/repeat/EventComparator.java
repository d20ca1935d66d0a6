package com.sollerix.android.calendar365.calendar.repeat;

import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.coco.nd.CalendarUtils;

import java.util.Comparator;

/**
 * Orders notes. State 1 sorts last, then notes with an earlier deadline, then higher priority,
 * then the more recently modified.
 */
public class EventComparator implements Comparator{
    //比较函数
    public int compareEvents(Note arg0, Note arg1){
        int priority = -1;      //arg0先

        //如果arg0状态与arg1状态不一样
        if(arg0.getState() != arg1.getState()){
            //arg0状态为1，先arg1
            if(arg0.getState() == 1){
                priority = 1;       //arg1
            //arg1状态为1，先arg0
            }else if(arg1.getState() == 1){
                priority = -1;      //arg0
            //都不为1，视为相同
            }else{
                // Differing states where neither is 1 compare as equal, without looking at
                // deadlines.
                priority = 0;
            }
            //两者状态一样
        }else{
            // A deadline time of 0 means no deadline, and such notes sort after notes that have
            // one.
            if(arg0.getDeadline().getTime() != arg1.getDeadline().getTime()){
                //arg0没有deadline
                if(arg0.getDeadline().getTime() == 0){
                    priority = 1;
                    //arg1没有deadline，arg0有
                }else if(arg1.getDeadline().getTime() == 0){
                    priority = -1;
                    //arg0的deadline靠前
                }else if(CalendarUtils.daysBetween(arg0.getDeadline(), arg1.getDeadline()) > 0){
                    priority = -1;
                    //arg0的deadline靠后
                }else if(CalendarUtils.daysBetween(arg0.getDeadline(), arg1.getDeadline()) < 0){
                    priority = 1;
                    //arg0的deadline与arg1相同，结合重要性和修改时间判断
                }else {
                    if(arg0.getPriority() != arg1.getPriority()){
                        // Higher priority sorts first. For example, priorities 3 and 1 give 1 - 3
                        // = -2, so arg0 comes first.
                        return arg1.getPriority() - arg0.getPriority();
                    }else if(arg0.getModified().before(arg1.getModified())){
                        priority = 1;
                    }else if(arg0.getModified().after(arg1.getModified())){
                        priority = -1;
                    } else { //修改时间一样
                        return 0;
                    }
                }
            }else{
                if(arg0.getPriority() != arg1.getPriority()){
                    return arg1.getPriority() - arg0.getPriority();
                }else if(arg0.getModified().before(arg1.getModified())){
                    priority = 1;
                }else if(arg0.getModified().after(arg1.getModified())){
                    priority = -1;
                } else { //修改时间一样
                    return 0;
                }
            }
        }

        return priority;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareEvents((Note)arg0, (Note)arg1);
    }
}
