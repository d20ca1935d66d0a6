/*
 * Carries out the delete scope picked in the repeat delete dialog by reading activity.repeatIndex.
 * With a positive repeatStartTime, index 0 marks that one occurrence deleted, 1 ends the series on
 * the day before it, and 2 calls fetchFollowers for a whole delete. Without one, only index 0 is
 * handled, and it calls fetchFollowers. Any other index does nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;

class DeleteScopeConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  DeleteScopeConfirmListener(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.owner.activity.repeatStartTime > 0L)
    {
      switch (this.owner.activity.repeatIndex)
      {
      case 0:
       MobclickAgent.onEvent(this.owner.activity, "621_GroupSchedulePreviewActivity", "删除当前日程");
        try
        {
          // A JSONException from markDeleted is only printed, and refreshSchedule is then skipped.
          this.owner.activity.schedule.markDeleted(this.owner.activity.repeatStartTime);
          this.owner.activity.refreshSchedule();
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        break;
      case 1:
       MobclickAgent.onEvent(this.owner.activity, "621_GroupSchedulePreviewActivity", "删除当前和后续日程");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.owner.activity.repeatStartTime);
        // The date passed is one day before the opened occurrence; an
        // occurrence on the 10th gives the 9th.
        calendar.add(Calendar.DATE, -1);
        // Unlike case 0, this path throws no checked exception, so refreshSchedule always runs.
        this.owner.activity.schedule.setRepeatStopTime(calendar.getTime());
        this.owner.activity.refreshSchedule();
        break;
      case 2:
       MobclickAgent.onEvent(this.owner.activity, "621_GroupSchedulePreviewActivity", "删除所有日程");
        this.owner.activity.fetchFollowers();
        break;
      }
    }
    else
    {
      switch (this.owner.activity.repeatIndex)
      {
      case 0:
       MobclickAgent.onEvent(this.owner.activity, "621_GroupSchedulePreviewActivity", "删除所有日程");
        this.owner.activity.fetchFollowers();
        break;
      }
    }
  }
}
