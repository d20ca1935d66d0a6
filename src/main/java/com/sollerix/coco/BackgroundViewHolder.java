/*
 * Caches the child views of one inflated list row, so the adapter looks them up once and then
 * reuses them through the view's tag.
 */
package com.sollerix.coco;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BackgroundViewHolder {
	final BackgroundListAdapter adapter;
	TextView nameView;
	ImageView checkView;
	RelativeLayout itemLayout;
	FrameLayout dividerView;

	BackgroundViewHolder(BackgroundListAdapter adapter) {
		this.adapter = adapter;
	}
}
