/*
 * Ends the category choice: logs a click event, returns the current categoryTitle and categoryId
 * to the caller with RESULT_OK, and closes the screen.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DoneClickListener implements View.OnClickListener {
    final CalendarGroupTypeChoose activity;

    DoneClickListener(CalendarGroupTypeChoose activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_CalendarGroupTypeChoose", "完成");

        Intent intent = new Intent();
        // Both values are whatever CategoryItemClickListener last set.
        intent.putExtra("category_title", activity.categoryTitle);
        intent.putExtra("category_id", activity.categoryId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
