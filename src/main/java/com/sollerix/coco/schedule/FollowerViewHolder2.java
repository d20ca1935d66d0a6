/*
 * Caches one grid cell's avatar and name views so FollowerAdapter can skip lookups on recycled
 * cells.
 */
package com.sollerix.coco.schedule;

import android.widget.ImageView;
import android.widget.TextView;

class FollowerViewHolder2 {
	ImageView icon;
	TextView text;
	final FollowerAdapter adapter;

	FollowerViewHolder2(FollowerAdapter adapter) {
		this.adapter = adapter;
	}
}
