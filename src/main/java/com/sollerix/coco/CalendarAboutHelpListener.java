/*
 * On a click, opens the help page in the in-app web view and logs an analytics event under the
 * about-screen key.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.HuodongWebView;

class CalendarAboutHelpListener
	implements android.view.View.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutHelpListener(CalendarAbout host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(host, HuodongWebView.class);
		intent.putExtra("url", "http://www.calendar.example/coco/new_help/new_help.html");
		host.startActivity(intent);
		MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u5E2E\u52A9");
	}
}
