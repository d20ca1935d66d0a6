/*
 * Records the same analytics event as AddMyScheduleClickListener and then opens the preview
 * activity's add-to-personal-schedule dialog, so both entry points behave the same.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddMyScheduleRowClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  AddMyScheduleRowClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
   MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity", "添加到个人日程");
    this.activity.showAddMyScheduleDialog();
  }
}
