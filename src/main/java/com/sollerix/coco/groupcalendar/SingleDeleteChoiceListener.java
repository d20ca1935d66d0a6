/*
 * Choice handler for the one-row delete-all list; tapping that row stores its index in
 * activity.repeatIndex, and DeleteScopeConfirmListener treats index 0 as delete all.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class SingleDeleteChoiceListener
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  SingleDeleteChoiceListener(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.repeatIndex = which;
  }
}
