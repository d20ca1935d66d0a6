/*
 * Confirm handler for deleting a non-repeating schedule whose follower list is empty; like
 * DeleteConfirmListener, it only calls the activity's fetchFollowers.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class DeleteConfirmListener2
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  DeleteConfirmListener2(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.fetchFollowers();
  }
}
