/*
 * Handles choosing admin approval as the join rule on the group creation screen: it checks that
 * option's image, clears the other two, hides the password row and stores choice 2 in the shared
 * static enrollChoice.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class AdminApprovalClickListener
  implements View.OnClickListener
{
  final CalendarGroupCreate activity;

  AdminApprovalClickListener(CalendarGroupCreate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
   MobclickAgent.onEvent(this.activity, "600_CalendarGroupCreate", "群组/管理员批准");
    this.activity.adminVerifyCheck.setImageResource(R.drawable.check_yes);
    this.activity.noVerifyCheck.setImageResource(R.drawable.check_no);
    this.activity.pswVerifyCheck.setImageResource(R.drawable.check_no);
    this.activity.setPswLayout.setVisibility(View.GONE);
    CalendarGroupCreate.enrollChoice = 2;
    // The submit button is enabled only when the form reports unsaved input.
    if (this.activity.hasUnsavedInput())
    {
      this.activity.submitButton.setEnabled(true);
      return;
    }
    this.activity.submitButton.setEnabled(false);
  }
}
