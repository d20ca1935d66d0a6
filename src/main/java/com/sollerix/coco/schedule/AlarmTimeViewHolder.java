/*
 * Caches one alarm cell's label and icon views in the cell's tag, so recycled cells skip
 * findViewById.
 */
package com.sollerix.coco.schedule;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmTimeViewHolder {
	TextView label;
	ImageView icon;
	final AlarmTimeAdapter adapter;

	AlarmTimeViewHolder(AlarmTimeAdapter a) {
		adapter = a;
	}

}
