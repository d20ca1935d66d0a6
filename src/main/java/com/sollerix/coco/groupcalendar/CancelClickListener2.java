/*
 * Negative-button handler for the repeat delete dialogs; its body is empty, so pressing it starts
 * no deletion.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class CancelClickListener2
  implements DialogInterface.OnClickListener
{
  final DeleteScheduleClickListener owner;

  CancelClickListener2(DeleteScheduleClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
