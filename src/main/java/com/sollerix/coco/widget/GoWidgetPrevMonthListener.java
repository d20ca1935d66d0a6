/*
 * Moves the 4x3 widget back one month and then calls scheduleAndNote and updateCalendar in that
 * order.
 */
package com.sollerix.coco.widget;

import android.view.View;

import java.util.Calendar;

class GoWidgetPrevMonthListener implements View.OnClickListener {
    final GoWidget4x3 widget;

    GoWidgetPrevMonthListener(GoWidget4x3 widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.monthOffset--;
        // The shared calendar is rebuilt from now plus the total offset, so an offset of -1 in
        // January gives the previous December.
        GoWidget4x3.currentCalendar = Calendar.getInstance();
        GoWidget4x3.currentCalendar.add(Calendar.MONTH, widget.monthOffset);
        widget.scheduleAndNote(widget.widgetContext);
        widget.updateCalendar(widget.widgetContext);
    }
}
