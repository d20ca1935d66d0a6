package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.schedule.ScheduleUserListActivity;

/**
 * followers must be non-null here. An empty list makes the click do nothing.
 */
class FollowersClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  FollowersClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.activity.followers.size() > 0)
    {
      Intent localIntent = new Intent(this.activity, ScheduleUserListActivity.class);
      localIntent.putExtra("list", this.activity.followers);
      localIntent.putExtra("title", "添加至个人日历列表");
      this.activity.startActivity(localIntent);
    }
  }
}
