package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.TodoPreviewActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

class NoteListChildClickListener implements ExpandableListView.OnChildClickListener {
    final NoteList noteList;

    NoteListChildClickListener(NoteList noteList) {
        this.noteList = noteList;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(noteList, TodoPreviewActivity.class);
        intent.putExtra("type", "note");
        // id is the child id from NoteListAdapter.getChildId, the note's own id, and is passed on
        // as a long extra.
        intent.putExtra("node_id", id);
        noteList.startActivity(intent);
        MobclickAgent.onEvent(noteList, "600_NoteList", "点击待办");
        HashMap<String,Object> eventAttr = new HashMap<String,Object>();
        // Positions 0, 1 and 2 map to expired, in-progress and completed. Any other position skips
        // these events but still sends the final tracking call with an empty attribute map.
        if(groupPosition == 0){
            MobclickAgent.onEvent(noteList, "610_NoteList", "点击过期待办");
            eventAttr.put("类型","过期待办");
        }
        else if(groupPosition == 1){
            MobclickAgent.onEvent(noteList, "610_NoteList", "点击正在待办");
            eventAttr.put("类型","进行中待办");
        }
        else if(groupPosition == 2){
            MobclickAgent.onEvent(noteList, "610_NoteList", "点击完成待办");
            eventAttr.put("类型","完成待办");
        }
        ZhugeSDK.getInstance().track(noteList,"611_待办列表点击",eventAttr);
        // Returning true marks the click as handled.
        return true;
    }
}
