package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.ScheduleUserListActivity;

/**
 * Logs an analytics event, then lists remindUsers in ScheduleUserListActivity under a fixed title.
 */
class RemindUsersClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  RemindUsersClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, ScheduleUserListActivity.class);
    localIntent.putExtra("list", this.activity.remindUsers);
    localIntent.putExtra("title", "提醒谁看");
   MobclickAgent.onEvent(this.activity, "620_GroupSchedulePreviewActivity", "提醒谁看功能区");
    this.activity.startActivity(localIntent);
  }
}
