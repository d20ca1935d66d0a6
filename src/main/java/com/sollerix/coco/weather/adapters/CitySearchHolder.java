/*
 * Caches one search row's text and layout views so a recycled row skips the findViewById lookups.
 */
package com.sollerix.coco.weather.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CitySearchHolder {
	final CitySearchAdapter adapter;
	TextView cityProvinceView;
	RelativeLayout layoutView;
	CitySearchHolder(CitySearchAdapter adapter1) {
		adapter = adapter1;
	}
}
