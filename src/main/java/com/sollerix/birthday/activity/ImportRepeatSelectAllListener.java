/*
 * Marks every entry in repeatContacts as selected, then redraws the list through its
 * ImportRepeatAdapter.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.model.Birthday2;

class ImportRepeatSelectAllListener implements OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatSelectAllListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u9009\u62e9\u5168\u90e8");
        for (Birthday2 entry : activity.repeatContacts) {
            // Selection is set to true rather than toggled, so pressing twice still leaves all
            // entries selected; ImportRepeatInverseListener is the one that flips them.
            entry.selected = true;
        }
        ((ImportRepeatAdapter) activity.repeatList.getAdapter()).notifyDataSetChanged();
    }

}
