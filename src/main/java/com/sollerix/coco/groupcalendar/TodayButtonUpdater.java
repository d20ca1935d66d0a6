/*
 * Sets the visibility of the activity's rightButton from the loaded days and the list's scroll
 * position. If no loaded day matches selectedDate, the button is gone. Otherwise it is invisible
 * while the first visible row belongs to that day and visible when it does not.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.nd.CalendarUtils;

import java.util.Calendar;

class TodayButtonUpdater implements Runnable {
    final GroupAllScheduleList activity;

    TodayButtonUpdater(GroupAllScheduleList activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean todayVisible = false;
        if(activity.scheduleItems != null && activity.scheduleItems.size() >0){
            for(int i=0; i<activity.scheduleItems.size(); i++){
                // Matches against selectedDate, whereas findPositionForDate matches the current
                // date.
                if(CalendarUtils.isSameDay(activity.scheduleItems.get(i).date, activity.selectedDate)){
                    todayVisible = true;
                    break;
                }
            }
        }
        if(!todayVisible){
            activity.rightButton.setVisibility(View.GONE);
        } else {
            int position = activity.listView.getFirstVisiblePosition();
            if(position <0) position = 0;
            Object item = null;
            // Guards getItem against an empty or shorter list; when no item is found the button
            // keeps its current state.
            if(position >= 0 && position < activity.scheduleAdapter.getCount()){
                item = activity.scheduleAdapter.getItem(position);
            }
            if(item != null){
                if(item instanceof DayGroup){
                    if(CalendarUtils.isSameDay(((DayGroup)item).date, activity.selectedDate)){
                        activity.rightButton.setVisibility(View.INVISIBLE);
                    }else{
                        activity.rightButton.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A schedule row counts as the day of its start time.
                    ScheduleItem schedule = (ScheduleItem)item;
                    Calendar itemDate = Calendar.getInstance();
                    itemDate.setTimeInMillis(schedule.getStartMillis());
                    if(CalendarUtils.isSameDay(itemDate, activity.selectedDate)){
                        activity.rightButton.setVisibility(View.INVISIBLE);
                    }else{
                        activity.rightButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
