/*
 * Broadcast receiver that reloads NoteList's notes when the note-update action arrives, and
 * ignores intents carrying any other action.
 */
package com.sollerix.coco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoteListUpdateReceiver extends BroadcastReceiver {
    final NoteList noteList;

    NoteListUpdateReceiver(NoteList noteList) {
        super();
        this.noteList = noteList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("coco.action.note.update")) {
            noteList.loadNotes();
        }
    }
}
