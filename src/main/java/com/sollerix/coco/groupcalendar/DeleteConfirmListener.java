package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Confirm button of the titled delete dialog; it only calls fetchFollowers.
 */
class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  DeleteConfirmListener(DeleteScheduleClickListener paramListener)
  {
    this.owner = paramListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.fetchFollowers();
  }
}
