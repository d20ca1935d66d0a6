/*
 * Caches the icon and date views of one day cell so PunchCardDateAdapter can rebind a recycled
 * cell without calling findViewById again.
 */
package com.sollerix.coco.punchtask;

import android.widget.ImageView;
import android.widget.TextView;

class PunchCardDateViewHolder {
    final PunchCardDateAdapter adapter;
    ImageView iconView;
    TextView dateView;

    PunchCardDateViewHolder(PunchCardDateAdapter adapter) {
        this.adapter = adapter;
    }
}
