package com.sollerix.coco.groupcalendar;

import android.view.View;

/**
 * Click handler that moves the owner's day view back to its selected time.
 */
class ResetTimeClickListener implements View.OnClickListener
{
  final GroupScheduleController owner;

  ResetTimeClickListener(GroupScheduleController p1)
  {
    this.owner = p1;
  }

  @Override
  public void onClick(View paramView)
  {
    this.owner.dayView.setTime(this.owner.selectedTime);
  }
}
