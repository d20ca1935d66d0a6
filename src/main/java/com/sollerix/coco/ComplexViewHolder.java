/*
 * Caches the four child views of one multi-choice list row, so ComplexListAdapter looks each one
 * up only once.
 */
package com.sollerix.coco;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ComplexViewHolder {
	final ComplexListAdapter adapter;
	TextView nameView;
	ImageView checkView;
	RelativeLayout itemLayout;
	FrameLayout dividerView;

	ComplexViewHolder(ComplexListAdapter adapter) {
		this.adapter = adapter;
	}
}
