/*
 * Opens ScheduleUserListActivity with the activity's remindUsers list and a fixed title, recording
 * an analytics event first. Unlike the followers listener, it does not check whether the list is
 * empty, so the user list opens on every tap.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.ScheduleUserListActivity;

class RemindUsersClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  RemindUsersClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, ScheduleUserListActivity.class);
    intent.putExtra("list", this.activity.remindUsers);
    intent.putExtra("title", "提醒谁看");
   MobclickAgent.onEvent(this.activity, "620_GroupSchedulePreviewActivity", "提醒谁看功能区");
    this.activity.startActivity(intent);
  }
}
