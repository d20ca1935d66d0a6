/*
 * Opens the delete dialog for the previewed schedule, choosing its wording and form from the
 * followers and the repeat settings. A non-repeating schedule (repeat type 0) gets a plain confirm
 * dialog whose OK calls fetchFollowers. A repeating schedule gets a list dialog whose choice
 * listener stores the tapped row index in activity.repeatIndex. Its OK button,
 * DeleteScopeConfirmListener, then acts on that index.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.CustomListDialogBuilder;
import com.sollerix.coco.view.AlertDialogBuilder;

class DeleteScheduleClickListener
  implements View.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  DeleteScheduleClickListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    String message;
    DialogInterface.OnClickListener choiceListener;
    // A null or empty followers list selects the "cannot be recovered" message; otherwise the
    // message warns that participants will no longer see the schedule.
    if ((this.activity.followers == null) || (this.activity.followers.size() <= 0))
      message = "删除后日程信息将不能恢复。";
    else
      message = "删除后，所有参与者将无法查看日程。";
    if (this.activity.schedule.getRepeatType() == 0){
      MobclickAgent.onEvent(this.activity, "600_GroupSchedulePreviewActivity", "删除群组日程");
      // The followerList count, not the followers field, decides which confirm dialog appears;
      // both OK handlers call fetchFollowers.
      if (this.activity.followerList.getCount() > 0)
        new AlertDialogBuilder(this.activity).setTitle("确定删除此共享日程").setMessage(message).setPositiveButton(R.string.dialog_ok, new DeleteConfirmListener(this)).setNegativeButton("取消", null).create().show();
      else
        new AlertDialogBuilder(this.activity).setMessage(message).setPositiveButton(this.activity.getString(R.string.alert_dialog_ok), new DeleteConfirmListener2(this)).setNegativeButton(R.string.alert_dialog_cancel, null).create().show();
    }
    else{
      // With a positive repeatStartTime, three scopes are offered at indexes 0 to 2; otherwise the
      // only row is delete-all at index 0, matching the two branches of
      // DeleteScopeConfirmListener's switch.
      if (this.activity.repeatStartTime > 0L)
      {
        String[] scopeItems = { "删除当前日程", "删除当前和后续日程", "删除所有日程" };
        choiceListener = new RepeatDeleteChoiceListener(this);
        // repeatIndex is written only by the choice listener when a row is tapped; OK reads
        // whatever value it holds at that moment.
        new CustomListDialogBuilder(this.activity).setTitle(message).setMessage("此日程为重复日程").setItems(scopeItems, -1, choiceListener).setPositiveButton(R.string.ok, new DeleteScopeConfirmListener(this)).setNegativeButton(R.string.closed, new CancelClickListener2(this)).create().show();
      }else{
        String[] scopeItems = {"删除所有日程"};
        choiceListener = new SingleDeleteChoiceListener(this);
        new CustomListDialogBuilder(this.activity).setTitle(message).setMessage("此日程为重复日程").setItems(scopeItems, -1, choiceListener).setPositiveButton(R.string.ok, new DeleteScopeConfirmListener(this)).setNegativeButton(R.string.closed, new CancelClickListener2(this)).create().show();
      }
    }
  }
}
