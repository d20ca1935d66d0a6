/*
 * Inverts the selected flag of every entry in the activity's repeatContacts list and redraws the
 * repeat list.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.model.Birthday2;

class ImportRepeatInverseListener implements OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatInverseListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u53cd\u9009");
        // Each entry is flipped on its own, so selected entries become unselected and the reverse.
        // The adapter cast below relies on repeatList already having its ImportRepeatAdapter.
        for (Birthday2 entry : activity.repeatContacts) {
            entry.selected = !entry.selected;
        }
        ((ImportRepeatAdapter) activity.repeatList.getAdapter()).notifyDataSetChanged();
    }

}
