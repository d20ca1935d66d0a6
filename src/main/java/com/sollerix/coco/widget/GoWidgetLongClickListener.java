/*
 * Forwards a long press to the widget's performLongClick. It returns false, which reports the
 * press as not consumed.
 */
package com.sollerix.coco.widget;

import android.view.View;

class GoWidgetLongClickListener implements View.OnLongClickListener {
    final GoWidget4x3 widget;

    GoWidgetLongClickListener(GoWidget4x3 widget) {
        this.widget = widget;
    }

    @Override
    public boolean onLongClick(View v) {
        widget.performLongClick();
        return false;
    }
}
