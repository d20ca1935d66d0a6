/*
 * Dialog confirm handler that asks the activity's scheduleUtil to follow the shown schedule,
 * identified by its uuid and calendar id, and hands the reply to a new AddToPersonalHandler that
 * updates the screen.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class AddToPersonalConfirmListener
  implements DialogInterface.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  AddToPersonalConfirmListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.scheduleUtil.followSchedule(this.activity, this.activity.schedule.getUuid(), this.activity.schedule.getCalendarId(), new AddToPersonalHandler(this));
  }
}
