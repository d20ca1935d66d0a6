package com.sollerix.coco.groupcalendar;

import android.view.View;

/**
 * Retry button that reruns checkNetworkAndLoad.
 */
class ReloadClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  ReloadClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.checkNetworkAndLoad();
  }
}
