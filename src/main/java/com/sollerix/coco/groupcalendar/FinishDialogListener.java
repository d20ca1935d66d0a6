package com.sollerix.coco.groupcalendar;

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
    // -1 is Activity.RESULT_OK, set before finish so the caller receives it.
    this.activity.setResult(-1);
    this.activity.finish();
  }
}
