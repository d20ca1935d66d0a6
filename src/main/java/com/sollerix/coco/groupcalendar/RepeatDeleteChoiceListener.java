package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

/**
 * Stores the checked row: 0 is current, 1 is current and following, 2 is all.
 */
class RepeatDeleteChoiceListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  RepeatDeleteChoiceListener(DeleteScheduleClickListener paramListener)
  {
    this.owner = paramListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.repeatIndex = paramInt;
  }
}
