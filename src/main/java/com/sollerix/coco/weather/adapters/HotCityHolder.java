/*
 * Caches one hot-city grid cell's text, location icon and layout views for reuse across getView
 * calls.
 */
package com.sollerix.coco.weather.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotCityHolder {
	TextView cityView;
	ImageView locationView;
	RelativeLayout layout;
	final HotCityAdapter adapter;

	HotCityHolder(HotCityAdapter adapter1) {
		adapter = adapter1;
	}
}
