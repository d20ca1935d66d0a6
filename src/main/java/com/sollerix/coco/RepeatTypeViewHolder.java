/*
 * Caches a repeat-type row's name and icon views in the row's tag for reuse when the row is
 * recycled.
 */
package com.sollerix.coco;

import android.widget.ImageView;
import android.widget.TextView;

class RepeatTypeViewHolder {
	final RepeatTypeAdapter adapter;
	TextView nameView;
	ImageView checkView;

	RepeatTypeViewHolder (RepeatTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
