/*
 * Click handler that sets the owner's schedule list back to displayedDate, which reloads that day
 * through DayScheduleListView.setTime.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class ResetTimeClickListener implements View.OnClickListener
{
  final ScheduleContainerView owner;

  ResetTimeClickListener(ScheduleContainerView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.scheduleList.setTime(this.owner.displayedDate);
  }
}
