/*
 * Handles a group expansion: it logs a generic expand event, plus a named event for positions 0 to
 * 2. It then asks NoteList to recompute the list height, because more rows are now visible.
 */
package com.sollerix.coco;

import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

class NoteListGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final NoteList noteList;

    NoteListGroupExpandListener(NoteList noteList) {
        this.noteList = noteList;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        MobclickAgent.onEvent(noteList, "600_NoteList", "展开分组");
        if(groupPosition == 0)MobclickAgent.onEvent(noteList, "610_NoteList", "展开过期分组");
        else if(groupPosition == 1)MobclickAgent.onEvent(noteList, "610_NoteList", "展开正在分组");
        else if(groupPosition == 2)MobclickAgent.onEvent(noteList, "610_NoteList", "展开完成分组");
        // The height adjustment runs for every position, including positions that logged no
        // group-specific event.
        noteList.adjustListHeight();
    }
}
