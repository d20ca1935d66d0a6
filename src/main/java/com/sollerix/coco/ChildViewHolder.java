/*
 * View holder that NoteListAdapter stores as a child row's tag, so a recycled row reuses its
 * already-found content, divider and time views.
 */
package com.sollerix.coco;

import android.widget.FrameLayout;
import android.widget.TextView;

class ChildViewHolder {
    final NoteListAdapter adapter;
    TextView contentView;
    FrameLayout dividerView;
    TextView timeView;

    ChildViewHolder(NoteListAdapter adapter) {
        this.adapter = adapter;
    }
}
