/*
 * Click handler on the 4x3 widget that opens GoWidgetSetup4x3 as a new task. Unlike the other
 * buttons, it does not check calendar365.
 */
package com.sollerix.coco.widget;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.GoWidgetSetup4x3;

class GoWidgetSetupListener implements View.OnClickListener {
    final GoWidget4x3 widget;

    GoWidgetSetupListener(GoWidget4x3 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(widget.widgetContext, GoWidgetSetup4x3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.widgetContext.startActivity(i);
    }
}
