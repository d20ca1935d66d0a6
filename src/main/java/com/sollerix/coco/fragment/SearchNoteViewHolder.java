/*
 * Caches the title and time views of one search result row, stored as the row's tag.
 */
package com.sollerix.coco.fragment;

import android.widget.TextView;

class SearchNoteViewHolder {
    TextView title;
    TextView time;

    final SearchNoteAdapter adapter;

    SearchNoteViewHolder(SearchNoteAdapter adapter) {
        this.adapter = adapter;
    }
}
