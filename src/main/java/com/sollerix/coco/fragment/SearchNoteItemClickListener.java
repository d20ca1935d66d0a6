package com.sollerix.coco.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.TodoPreviewActivity;

class SearchNoteItemClickListener implements AdapterView.OnItemClickListener {
    final SearchNoteFragment fragment;

    SearchNoteItemClickListener(SearchNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(fragment.getActivity(), "610_SearchScheduleNoteListActivity", "个人、待办_搜索页_点击待办列表item");

        Intent intent = new Intent(fragment.getActivity(), TodoPreviewActivity.class);
        intent.putExtra("type", "note");
        // Looks the note up by position through the adapter, so the position must still match the
        // fragment's current results list.
        intent.putExtra("node_id", fragment.adapter.getNoteAt(position).getNoteId());
        fragment.startActivity(intent);
    }
}
