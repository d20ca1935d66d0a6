/*
 * Builds the long-press context menu for the note list, adding one item per string in a
 * string-array resource under a fixed header title.
 */
package com.sollerix.coco;

import android.view.ContextMenu;
import android.view.View;

class NoteListContextMenuListener implements View.OnCreateContextMenuListener {
    final NoteList noteList;

    NoteListContextMenuListener(NoteList noteList) {
        this.noteList = noteList;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        String[] menuItems = noteList.getResources().getStringArray(R.array.schedule_select_items);
        menu.setHeaderTitle(R.string.duigaidaibandecaozuo);
        for (int i = 0; i < menuItems.length; ++i) {
            // Every item uses group 0 and id 0 and differs only by its order i, so only the order
            // tells items apart. For example, the third string gets order 2.
            menu.add(0, 0, i, menuItems[i]);
        }
    }
}
