/*
 * Opens this app's store details page from the about screen when tapped, showing a long toast if
 * no installed app handles the market link, and logs an analytics event on every click whether or
 * not the store opened.
 */
package com.sollerix.coco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class CalendarAboutRateListener implements View.OnClickListener{
	final CalendarAbout about;

	CalendarAboutRateListener(CalendarAbout about){
		this.about = about;
	}
	
	@Override
	public void onClick(View view) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.sollerix.coco"));
			about.startActivity(intent);
		}catch(ActivityNotFoundException e){
			Toast.makeText(about, R.string.no_market, Toast.LENGTH_LONG).show();
		}
		MobclickAgent.onEvent(about, "600_CalendarAboutt", "去评价");	
	}

}
