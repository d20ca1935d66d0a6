/*
 * Click handler that calls shareWithChannel with -1 on the preview activity each time it is
 * tapped.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class ShareClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  ShareClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.shareWithChannel(-1);
  }
}
