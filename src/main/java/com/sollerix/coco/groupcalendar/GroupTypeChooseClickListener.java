/*
 * Opens CalendarGroupTypeChoose for a result with request code 2.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

class GroupTypeChooseClickListener implements View.OnClickListener {
    final CalendarGroupCreate activity;

    GroupTypeChooseClickListener(CalendarGroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent groupTypeChoose = new Intent(activity, CalendarGroupTypeChoose.class);
        // Both extras are added together, only when com.funambol.util.v.a returns false for
        // categoryTitle. Otherwise the chooser starts with no extras.
        if (!com.funambol.util.v.a(activity.categoryTitle)) {
            groupTypeChoose.putExtra("category_title", activity.categoryTitle);
            groupTypeChoose.putExtra("category_id", activity.categoryId);
        }
        activity.startActivityForResult(groupTypeChoose, 2);
    }
}
