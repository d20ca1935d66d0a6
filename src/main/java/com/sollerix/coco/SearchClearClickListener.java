/*
 * Clear button for the schedule and note search screen. It empties the query, hides the result
 * area and clears the results in both fragments, then brings the keyboard back on the search box.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClearClickListener implements View.OnClickListener {
    final SearchScheduleNoteListActivity activity;

    SearchClearClickListener(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.searchEditText.setText("");
        activity.searchBody.setVisibility(View.GONE);
        activity.scheduleFragment.clearResults();
        activity.noteFragment.clearResults();

        // The search box takes focus before the keyboard is shown, so typing can resume.
        activity.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline to
        // show it.
        imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
