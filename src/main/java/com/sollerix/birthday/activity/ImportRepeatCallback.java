/*
 * Import listener for the duplicate-review screen: once the import finishes, it opens the main
 * birthday screen and closes this one.
 */
package com.sollerix.birthday.activity;

import android.content.Intent;

import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.birthday.model.Birthday2;

import java.util.List;

class ImportRepeatCallback implements BirthdayLoadListener {

    final ImportRepeatActivity activity;

    ImportRepeatCallback(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImported(int count) {
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Load results are ignored here; only the completion of an import is acted on.
     */
    @Override
    public void onBirthdaysLoaded(int type, List<Birthday2> entries, boolean hasDuplicates) {
    }

}
