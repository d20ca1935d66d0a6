/*
 * Rebuilds the Weather pager with one WeatherDetailView per WeatherSet, then returns to the saved
 * currentIndex.
 */
package com.sollerix.coco.weather;

import android.util.Log;

import com.sollerix.coco.weather.view.WeatherDetailView;

class WeatherUpdateRunnable implements  Runnable {
    final Weather weather;

    WeatherUpdateRunnable(Weather weather) {
        this.weather = weather;
    }

    @Override
    public void run() {
        try {
            // A null or empty list leaves the current pages untouched.
            if (weather.weatherSets != null && weather.weatherSets.size() > 0) {
                // The adapter is notified after the clear, so the pager drops the old pages before
                // the new ones are added.
                weather.pageViews.clear();
                weather.pagerAdapter.notifyDataSetChanged();
                for (int i = 0; i < weather.weatherSets.size(); i++) {
                    WeatherDetailView weatherDetailView = new WeatherDetailView(weather, weather.weatherSets.get(i));
                    weather.pageViews.add(weatherDetailView);
                    // The adapter is told after each add, so its count matches pageViews while the
                    // pages are built.
                    weather.pagerAdapter.notifyDataSetChanged();
                }
                // The index is restored after all pages exist; with three sets, currentIndex 2
                // selects the last page.
                weather.basePager.setCurrentItem(weather.currentIndex);
                weather.pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // refresh failed
            Log.e("WeatherUpdateRunnable", "Failed to rebuild weather pages", e);
        }
    }
}
