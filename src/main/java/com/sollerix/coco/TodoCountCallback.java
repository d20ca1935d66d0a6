package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.OnNoteCountListener;

class TodoCountCallback implements OnNoteCountListener {
    final SearchScheduleNoteListActivity activity;

    TodoCountCallback(SearchScheduleNoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        // A reported count reveals the results area, which SearchClearClickListener hides. The
        // count then goes into the to-do tab label.
        activity.searchBody.setVisibility(View.VISIBLE);
        activity.todoTitleButton.setText("待办(" + count + ")");
    }
}
