/*
 * Broadcast receiver for the search screen that reruns the search for the current keyword when
 * schedules or notes change. It hands each fragment an update callback that rewrites the tab
 * counts.
 */
package com.sollerix.coco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {

    final SearchScheduleNoteListActivity activity;

    UpdateReceiver(SearchScheduleNoteListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The two checks are independent, and an action that matches neither is ignored.
        if (intent.getAction().equals("coco.action.schedule.update")) {
            activity.scheduleFragment.search(activity.keyword, new ScheduleUpdateCallback(this));
        }
        if (intent.getAction().equals("coco.action.note.update")) {
            activity.noteFragment.search(activity.keyword, new NoteUpdateCallback(this));
        }
    }
}
