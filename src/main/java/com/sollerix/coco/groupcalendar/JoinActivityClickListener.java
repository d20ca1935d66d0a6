package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.schedule.HuodongWebView;
import com.sollerix.coco.view.LoginPromoteActivity;

/**
 * Logged-in users open activityUrl in HuodongWebView. Everyone else goes to LoginPromoteActivity
 * with a hint. Each path logs its own event id (REG or UNREG).
 */
class JoinActivityClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  JoinActivityClickListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity)
  {
    this.activity = paramGroupSchedulePreviewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (LoginHelper.isLoggedIn(this.activity))
    {
      Intent localIntent2 = new Intent(this.activity, HuodongWebView.class);
      localIntent2.putExtra("title", this.activity.getResources().getString(R.string.schedule_detail));
      localIntent2.putExtra("url", this.activity.activityUrl);
      this.activity.startActivity(localIntent2);
     MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity_REG", "参加活动");
      // Returning here keeps the login prompt from opening as well.
      return;
    }
    Intent localIntent1 = new Intent();
    localIntent1.putExtra("hint", "参加活动需要先登录哦");
    localIntent1.setClass(this.activity, LoginPromoteActivity.class);
    this.activity.startActivity(localIntent1);
   MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity_UNREG", "参加活动");
  }
}
