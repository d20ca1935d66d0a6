/*
 * List item handler that copies the tapped suggestion into the search field and puts the cursor at
 * the end of the text.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    private final ScheduleLocationActivity activity;

    LocationItemClickListener(ScheduleLocationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must be a LocationSuggestionAdapter, or this cast throws.
        LocationSuggestionAdapter adapter = (LocationSuggestionAdapter)parent.getAdapter();
        activity.searchEdit.setText(adapter.getSuggestion(position));
        activity.searchEdit.setSelection(activity.searchEdit.getText().length());
    }
}
