/*
 * Dialog button handler that closes the schedule preview and reports RESULT_OK to whatever started
 * it for a result.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.DialogInterface;

class FinishDialogListener
  implements DialogInterface.OnClickListener
{
  final GroupSchedulePreviewActivity activity;

  FinishDialogListener(GroupSchedulePreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Set before finish so the caller receives it.
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
