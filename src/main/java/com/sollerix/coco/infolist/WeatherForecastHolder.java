/*
 * Caches a forecast row's divider, title, subtitle, time and action text views and an array of
 * three icon views, whose slots stay null until assigned.
 */
package com.sollerix.coco.infolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WeatherForecastHolder extends BaseHolder {

	final InfoListAdapter host;
	View divider;
	TextView titleText;
	TextView subtitleText;
	TextView timeText;
	ImageView iconViews[];
	TextView actionText;

	WeatherForecastHolder(InfoListAdapter infoListAdapter) {
		super(infoListAdapter);
		iconViews = new ImageView[3];
		host = infoListAdapter;
	}
}
