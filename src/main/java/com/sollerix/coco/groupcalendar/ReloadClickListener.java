/*
 * Click handler that retries loading by calling the preview activity's checkNetworkAndLoad on each
 * tap.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class ReloadClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  ReloadClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.checkNetworkAndLoad();
  }
}
