/*
 * Click handler that records an analytics event for the group schedule preview screen and then
 * asks that activity to show its add-to-personal-schedule dialog.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddMyScheduleClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  AddMyScheduleClickListener(GroupSchedulePreviewActivity activity)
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
