package com.sollerix.coco;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the group search field: the clear button shows only while there is text, and emptying
 * the field brings back the initial image in place of the results.
 */
class SearchTextWatcher implements TextWatcher {
    final GroupSearchActivity activity;
    /** Set instead of activity when the watcher serves SearchGroupCalendarActivity's box. */
    final SearchGroupCalendarActivity calendarSearch;

    SearchTextWatcher(GroupSearchActivity activity) {
        this.activity = activity;
        this.calendarSearch = null;
    }

    SearchTextWatcher(SearchGroupCalendarActivity calendarSearch) {
        this.activity = null;
        this.calendarSearch = calendarSearch;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (calendarSearch != null) {
            calendarSearch.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.showEmptyState();
        }
    }
}
