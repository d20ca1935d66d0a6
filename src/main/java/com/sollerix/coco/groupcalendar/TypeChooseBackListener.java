/*
 * Closes the category-choice activity when its view is clicked, without setting a result as
 * DoneClickListener does.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class TypeChooseBackListener implements View.OnClickListener {
    final CalendarGroupTypeChoose activity;

    TypeChooseBackListener(CalendarGroupTypeChoose activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
