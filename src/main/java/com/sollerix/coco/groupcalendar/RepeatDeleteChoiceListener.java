/*
 * Choice handler for the three-row repeat delete list; it stores the tapped row index, 0 to 2, in
 * activity.repeatIndex for DeleteScopeConfirmListener to read.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class RepeatDeleteChoiceListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  RepeatDeleteChoiceListener(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.repeatIndex = which;
  }
}
