/*
 * Handles the join-activity button. A logged-in user gets HuodongWebView opened on
 * activity.activityUrl with the schedule detail title, while a guest is sent to
 * LoginPromoteActivity with a hint text. Both branches record the same event label, under the _REG
 * event id for logged-in users and the _UNREG id for guests.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.view.LoginPromoteActivity;

class JoinActivityClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  JoinActivityClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (LoginHelper.isLoggedIn(this.activity))
    {
      Intent webIntent = new Intent(this.activity, HuodongWebView.class);
      webIntent.putExtra("title", this.activity.getResources().getString(R.string.schedule_detail));
      webIntent.putExtra("url", this.activity.activityUrl);
      this.activity.startActivity(webIntent);
     MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity_REG", "参加活动");
      // Returning here keeps the guest branch from also running.
      return;
    }
    Intent loginIntent = new Intent();
    loginIntent.putExtra("hint", "参加活动需要先登录哦");
    loginIntent.setClass(this.activity, LoginPromoteActivity.class);
    this.activity.startActivity(loginIntent);
   MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity_UNREG", "参加活动");
  }
}
