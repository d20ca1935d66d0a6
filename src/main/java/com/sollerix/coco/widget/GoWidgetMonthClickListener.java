package com.sollerix.coco.widget;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.Login;
import com.sollerix.coco.MainTab;

/**
 * The icon or the date opens the month view of the app, the same way the 4x3 widget's month tap
 * does; without a primary calendar it opens the login screen.
 */
class GoWidgetMonthClickListener implements View.OnClickListener {
    final GoWidget4x3 widget;

    GoWidgetMonthClickListener(GoWidget4x3 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (GoWidget4x3.calendar365 != null) {
            i = new Intent(widget.widgetContext, MainTab.class);
            i.putExtra("tab_position", 0);
            i.putExtra("widget4x3_month", true);
        } else {
            i = new Intent(widget.widgetContext, Login.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.widgetContext.startActivity(i);
    }
}
