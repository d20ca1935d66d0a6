package com.sollerix.coco.groupcalendar;

import android.view.View;

/**
 * Every click passes the same value, -1, to shareWithChannel.
 */
class ShareClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  ShareClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.shareWithChannel(-1);
  }
}
