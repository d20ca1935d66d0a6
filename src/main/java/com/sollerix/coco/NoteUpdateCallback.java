package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.NoteSearchCountListener;

class NoteUpdateCallback implements NoteSearchCountListener {
    final UpdateReceiver receiver;

    NoteUpdateCallback(UpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCountChanged(int count) {
        receiver.activity.searchBody.setVisibility(View.VISIBLE);
        receiver.activity.todoTitleButton.setText("待办(" + count + ")");
    }
}
