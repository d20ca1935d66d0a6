package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.tasks.LastEditorListener;

/**
 * Unless v.a(editor) is true, shows the hint view with the editor text. Otherwise the view is
 * left untouched.
 */
class LastEditorHintListener
  implements LastEditorListener
{
  final GroupSchedulePreviewActivity activity;
  final TextView hintView;

  LastEditorHintListener(GroupSchedulePreviewActivity activity, TextView hintView)
  {
    this.activity = activity;
    this.hintView = hintView;
  }

  @Override
  public void onLastEditor(String editor)
  {
    if (!v.a(editor))
    {
      this.hintView.setVisibility(View.VISIBLE);
      this.hintView.setText("日程最近编辑:" + editor);
    }
  }
}
