/*
 * Handles AllEdit's action button by reading the "type" and "id" extras from AllEdit's intent. It
 * deletes the matching schedule or note unless the current fragment's mode rules the delete out.
 * It then calls onConfirm on that fragment in every case, including an unknown type.
 */
package com.sollerix.coco;

import android.view.View;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;

class AllEditActionListener implements View.OnClickListener {
    final AllEdit edit;

    AllEditActionListener(AllEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if ("schedule".equals(edit.getIntent().getStringExtra("type"))) {
            // For schedules, mode 0 skips the delete; for notes, the skipped mode is 2, so the
            // same mode value can mean different things per type.
            if (edit.getCurrentFragment().getMode() != 0) {
                new ScheduleDao(edit).deleteSchedule(edit.getIntent().getLongExtra("id", 0));
            }
        } else {
            if ("note".equals(edit.getIntent().getStringExtra("type"))) {
                if (edit.getCurrentFragment().getMode() != 2) {
                    new NoteDao(edit).deleteNote(edit.getIntent().getLongExtra("id", 0));
                }
            }
        }
        edit.getCurrentFragment().onConfirm();
    }
}
