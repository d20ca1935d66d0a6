package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Confirm button of the untitled delete dialog; it does the same as DeleteConfirmListener.
 */
class DeleteConfirmListener2
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  DeleteConfirmListener2(DeleteScheduleClickListener paramListener)
  {
    this.owner = paramListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.fetchFollowers();
  }
}
