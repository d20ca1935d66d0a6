package com.sollerix.coco;

import android.view.View;

import com.sollerix.coco.fragment.OnNoteCountListener;

class NoteUpdateCallback implements OnNoteCountListener {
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
