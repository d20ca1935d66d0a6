/*
 * Caches one theme row's title, tick image and background, so GoWidgetListAdapter can rebind a
 * recycled row without calling findViewById again.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GoWidgetViewHolder {
    ImageView check;
    RelativeLayout background;
    final GoWidgetListAdapter adapter;
    TextView title;

    GoWidgetViewHolder(GoWidgetListAdapter adapter) {
        this.adapter = adapter;
    }
}
