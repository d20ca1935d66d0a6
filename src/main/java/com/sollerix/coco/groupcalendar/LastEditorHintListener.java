package com.sollerix.coco.groupcalendar;

import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.tasks.LastEditorListener;

/**
 * Unless v.a(paramString) is true, shows the hint view with the editor text. Otherwise the view is
 * left untouched.
 */
class LastEditorHintListener
  implements LastEditorListener
{
  final GroupSchedulePreviewActivity activity;
  final TextView hintView;

  LastEditorHintListener(GroupSchedulePreviewActivity paramGroupSchedulePreviewActivity, TextView paramTextView)
  {
    this.activity = paramGroupSchedulePreviewActivity;
    this.hintView = paramTextView;
  }

  @Override
  public void onLastEditor(String paramString)
  {
    if (!v.a(paramString))
    {
      // 0 is View.VISIBLE.
      this.hintView.setVisibility(0);
      this.hintView.setText("日程最近编辑:" + paramString);
    }
  }
}
