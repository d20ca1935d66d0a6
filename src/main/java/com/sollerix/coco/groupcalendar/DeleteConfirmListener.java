/*
 * Confirm handler for deleting a non-repeating schedule that has followers; pressing OK calls the
 * activity's fetchFollowers rather than deleting directly.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  DeleteConfirmListener(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.fetchFollowers();
  }
}
