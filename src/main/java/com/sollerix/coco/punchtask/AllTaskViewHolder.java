/*
 * Caches one category row's container and picture views, so recycled rows skip findViewById.
 */
package com.sollerix.coco.punchtask;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class AllTaskViewHolder {public RelativeLayout container;
        public ImageView imageView;
        final AllTaskAdapter adapter;
        AllTaskViewHolder(AllTaskAdapter adapter) {
            this.adapter = adapter;
        }
}
