package com.sollerix.birthday.activity;

import android.content.Intent;

import com.sollerix.birthday.core.ImportCallback;
import com.sollerix.birthday.model.ImportEntry;

import java.util.List;

class ImportRepeatCallback implements ImportCallback {

    final ImportRepeatActivity activity;

    ImportRepeatCallback(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImportFinished(int type) {
        // After import, returns to the main screen without the "rate" extra, then finishes.
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Left empty, so this screen ignores filter results.
     */
    @Override
    public void onFilterFinished(int type, List<ImportEntry> entries, boolean hasDuplicates) {
    }

}
