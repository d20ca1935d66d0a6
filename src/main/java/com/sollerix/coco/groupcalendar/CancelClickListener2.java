package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Close button: nothing runs, so repeatIndex keeps whatever choice was made.
 */
class CancelClickListener2
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  CancelClickListener2(DeleteScheduleClickListener paramListener)
  {
    this.owner = paramListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
