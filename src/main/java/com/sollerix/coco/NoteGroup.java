/*
 * One titled section of the note list, holding the notes shown under a single group header.
 * NoteListAdapter reads its title and item list to build headers and rows.
 */
package com.sollerix.coco;

import com.sollerix.android.calendar365.calendar.note.Note;

import java.util.ArrayList;
import java.util.List;

class NoteGroup {
    final NoteList noteList;
    String title;
    List<Note> items;

    NoteGroup(NoteList noteList) {
        this.noteList = noteList;
        // The list starts empty, so getItems never returns null. addItems appends to this list
        // rather than replacing it, so calling it twice accumulates notes.
        this.items = new ArrayList<Note>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItems(List<Note> items) {
        this.items.addAll(items);
    }

    public List<Note> getItems() {
        return items;
    }
}
