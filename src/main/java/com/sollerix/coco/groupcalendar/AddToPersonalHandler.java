/*
 * Receives the outcome of following a schedule as a message whose obj is a Long. On a positive
 * value it shows a success toast, changes the button's text, colour and icon, disables both the
 * button and its row, and records the add through trackAddMySchedule.
 */
package com.sollerix.coco.groupcalendar;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sollerix.coco.R;

class AddToPersonalHandler extends Handler
{
  final AddToPersonalConfirmListener owner;

  AddToPersonalHandler(AddToPersonalConfirmListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // A value of zero or less leaves the screen unchanged; obj must be a Long, or the cast throws.
    if ((Long)msg.obj > 0L)
    {
      Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.schedule_added), Toast.LENGTH_LONG).show();
      this.owner.activity.addMyScheduleButton.setText("已添加至个人日程");
      this.owner.activity.addMyScheduleButton.setTextColor(-7827822);
      this.owner.activity.addMyScheduleButton.setEnabled(false);
      this.owner.activity.addMyScheduleLayout.setEnabled(false);
      this.owner.activity.addMyScheduleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.schedule_edit_undone, 0, 0, 0);
      this.owner.activity.trackAddMySchedule();
    }
    super.handleMessage(msg);
  }
}
