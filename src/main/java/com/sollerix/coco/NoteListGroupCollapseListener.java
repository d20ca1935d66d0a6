/*
 * Handles a group collapse: it logs a generic collapse event, plus a named event for positions 0
 * to 2. It then asks NoteList to recompute the list height, because fewer rows are now visible.
 */
package com.sollerix.coco;

import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

class NoteListGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final NoteList noteList;

    NoteListGroupCollapseListener(NoteList noteList) {
        this.noteList = noteList;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        MobclickAgent.onEvent(noteList, "600_NoteList", "收起分组");
        if(groupPosition == 0)MobclickAgent.onEvent(noteList, "610_NoteList", "收起过期分组");
        else if(groupPosition == 1)MobclickAgent.onEvent(noteList, "610_NoteList", "收起正在分组");
        else if(groupPosition == 2)MobclickAgent.onEvent(noteList, "610_NoteList", "收起完成分组");
        // The height adjustment runs for every position, including positions that logged no
        // group-specific event.
        noteList.adjustListHeight();
    }
}
