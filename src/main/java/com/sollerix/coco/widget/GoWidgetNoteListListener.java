/*
 * Click handler on the 4x3 widget that opens the NoteList screen when the static calendar365 field
 * is non-null, and the Login screen otherwise. FLAG_ACTIVITY_NEW_TASK lets startActivity run from
 * a context that is not an activity.
 */
package com.sollerix.coco.widget;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.Login;
import com.sollerix.coco.NoteList;

class GoWidgetNoteListListener implements View.OnClickListener {
    final GoWidget4x3 widget;

    GoWidgetNoteListListener(GoWidget4x3 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (GoWidget4x3.calendar365 != null) {
            i = new Intent(widget.widgetContext, NoteList.class);
        } else {
            i = new Intent(widget.widgetContext, Login.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.widgetContext.startActivity(i);
    }
}
