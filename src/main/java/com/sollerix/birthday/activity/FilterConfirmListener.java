/*
 * Starts the import sync with the three filter flags held by the import filter activity, after
 * logging an analytics event.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class FilterConfirmListener implements OnClickListener {

    final ImportFilterActivity activity;

    FilterConfirmListener(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "5'9_ImportFilterActivity", "\u8fc7\u6ee4\u65e5\u7a0b");
        // If all three filters are off, a toast asks for at least one and no sync is started.
        if (!activity.yearRepeatChecked && !activity.lunarReminderChecked && !activity.haveBirthdayChecked) {
            Toast.makeText(activity, R.string.birthday_one_filter_at_least, Toast.LENGTH_LONG).show();
        } else {
            activity.importer.startSync(activity.yearRepeatChecked, activity.lunarReminderChecked, activity.haveBirthdayChecked);
        }
    }

}
