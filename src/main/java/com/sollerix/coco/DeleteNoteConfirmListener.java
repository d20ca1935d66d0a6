/*
 * Dialog button handler that marks one note deleted through NoteDao, using the NoteList activity
 * as context, then reloads the list; any exception is printed and reported with a short failure
 * toast.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.note.NoteDao;

class DeleteNoteConfirmListener implements
        DialogInterface.OnClickListener {

    final NoteList list;
    final long noteId;
    
    DeleteNoteConfirmListener(NoteList list, long noteId) {
        this.list = list;
        this.noteId = noteId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            new NoteDao(list).markDeleted(noteId);
            // The reload runs only after markDeleted returns, so a failed delete leaves the shown
            // list as it was.
            list.loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(list, R.string.delete_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
