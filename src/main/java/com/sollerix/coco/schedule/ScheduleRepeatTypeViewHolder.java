/*
 * Caches the name text and selection icon of one repeat-type cell for reuse when the grid recycles
 * it.
 */
package com.sollerix.coco.schedule;

import android.widget.ImageView;
import android.widget.TextView;

class ScheduleRepeatTypeViewHolder
{
	final ScheduleRepeatTypeAdapter adapter;
    TextView nameView;

    ImageView selectedView;

	ScheduleRepeatTypeViewHolder(ScheduleRepeatTypeAdapter adapter)
	{
		this.adapter = adapter;
	}
}
