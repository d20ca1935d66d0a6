/*
 * View holder that NoteListAdapter keeps as a group header's tag, holding the title, expand icon,
 * item count and line views for reuse.
 */
package com.sollerix.coco;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    final NoteListAdapter adapter;
    TextView titleView;
    ImageView iconView;
    TextView numView;
    FrameLayout lineView;

    GroupViewHolder(NoteListAdapter adapter) {
        this.adapter = adapter;
    }
}
