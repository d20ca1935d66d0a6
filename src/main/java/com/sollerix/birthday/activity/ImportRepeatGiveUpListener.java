/*
 * Confirms abandoning the import from the duplicate-review screen: it logs an analytics event,
 * opens the main birthday screen and finishes the review activity.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ImportRepeatGiveUpListener implements DialogInterface.OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatGiveUpListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u653e\u5f03\u5bfc\u5165\u786e\u8ba4");
        // No extras are added, so the birthday screen starts without the rate flag that
        // ImportFilterCallback sets after a filtered import.
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
