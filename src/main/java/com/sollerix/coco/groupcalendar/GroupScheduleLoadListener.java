/*
 * Receives DayCache results for a DayScheduleListView and adds them to that list's rows.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.groupcalendar.loader.DayCallback;
import com.sollerix.coco.infolist.EventItem;

import java.util.Calendar;
import java.util.List;

class GroupScheduleLoadListener implements DayCallback
{
  final DayScheduleListView owner;

  GroupScheduleLoadListener(DayScheduleListView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(int code, List<EventItem> items, Calendar calendar)
  {
    // Results for any day other than the list's current time are ignored, so a reply for a day the
    // user has left does not mix into the new day's rows.
    if (CalendarUtils.isSameDay(calendar, this.owner.time)){
      // Code 0 means success: an empty result shows the hint with no error, and a non-empty one
      // hides it and marks schedules present. Any other code shows the hint with the network error
      // flag.
      if (code == 0){
        this.owner.items.addAll(items);
        this.owner.adapter.notifyDataSetChanged();
        if (items.size() == 0){
          this.owner.setFooterState(true, false, false);
        } else {
          this.owner.setFooterState(false, false, true);
        }
      } else {
        this.owner.setFooterState(true, true, false);
      }
      this.owner.setLoading(false);
    }
  }
}
