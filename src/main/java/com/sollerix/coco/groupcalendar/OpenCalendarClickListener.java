package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

/**
 * Opens GroupCalendarViewActivity with the schedule's calendar id in the "id" extra.
 */
class OpenCalendarClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  OpenCalendarClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, GroupCalendarViewActivity.class);
    localIntent.putExtra("id", this.activity.schedule.getCalendarId());
    this.activity.startActivity(localIntent);
  }
}
