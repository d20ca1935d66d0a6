/*
 * Caches the view lookups of one city-weather row, including the info, add and modify layouts, so
 * a recycled row skips findViewById in getView.
 */
package com.sollerix.coco.weather.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CityWeatherHolder {
	final CityWeatherAdapter adapter;
	TextView cityView;
	TextView tempView;

	TextView conditionView;
	ImageView weatherImageView;
	ImageView locationView;
	RelativeLayout addLayout;
	RelativeLayout modifyLayout;
	RelativeLayout infoLayout;
	TextView modifyText;

	CityWeatherHolder(CityWeatherAdapter adapter1) {
		adapter = adapter1;
	}
}
