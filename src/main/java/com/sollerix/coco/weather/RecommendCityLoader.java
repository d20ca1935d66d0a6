/*
 * Runnable that parses recommended cities into WeatherAddCity from a fixed address, then posts
 * message 3 to addCity.handler.
 */
package com.sollerix.coco.weather;

import android.os.Message;

class RecommendCityLoader implements Runnable {
    final WeatherAddCity addCity;

    RecommendCityLoader(WeatherAddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void run() {
		try {
			String jsonUrl = "http://weather.appserver.example/get_recommend_city.do";
			addCity.parseRecommendCities(jsonUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after a parse exception, so LocationHandler can still show the no-network
		// toast.
		Message msg = new Message();
		msg.what = 3;
		addCity.handler.sendMessage(msg);
    }
}
