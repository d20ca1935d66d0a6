/*
 * Opens GroupCalendarViewActivity for the calendar that owns the previewed schedule, passing its
 * calendar id under "id"; it is a plain start, so no result comes back.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

class OpenCalendarClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  OpenCalendarClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, GroupCalendarViewActivity.class);
    intent.putExtra("id", this.activity.schedule.getCalendarId());
    this.activity.startActivity(intent);
  }
}
