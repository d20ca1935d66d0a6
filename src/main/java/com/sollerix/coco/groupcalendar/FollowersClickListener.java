/*
 * Opens ScheduleUserListActivity with the activity's followers list under "list" and a title, but
 * only when that list has at least one entry; a tap with no followers does nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.schedule.ScheduleUserListActivity;

class FollowersClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  FollowersClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (this.activity.followers.size() > 0)
    {
      Intent intent = new Intent(this.activity, ScheduleUserListActivity.class);
      intent.putExtra("list", this.activity.followers);
      intent.putExtra("title", "添加至个人日历列表");
      this.activity.startActivity(intent);
    }
  }
}
