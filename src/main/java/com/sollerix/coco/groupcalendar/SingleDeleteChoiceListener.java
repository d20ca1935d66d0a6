package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Single-row list, so index 0 here means delete all.
 */
class SingleDeleteChoiceListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  SingleDeleteChoiceListener(DeleteScheduleClickListener paramListener)
  {
    this.owner = paramListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.repeatIndex = paramInt;
  }
}
