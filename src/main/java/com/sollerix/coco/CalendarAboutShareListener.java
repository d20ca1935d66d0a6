/*
 * Builds a text/plain ACTION_SEND intent holding the app name and a store link, then wraps it in a
 * chooser so the user picks the target app. The tap is logged to analytics.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Shares a recommendation of the app as plain text through the system chooser.
 */
class CalendarAboutShareListener implements View.OnClickListener {

	final CalendarAbout host;

	CalendarAboutShareListener(CalendarAbout host) {
		this.host = host;
	}

	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, host.getString(R.string.app_name)
				+ " market://details?id=com.sollerix.coco");
		host.startActivity(Intent.createChooser(intent, "\u5206\u4eab\u7ed9\u597d\u53cb"));
		MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u5206\u4eab");
	}
}
