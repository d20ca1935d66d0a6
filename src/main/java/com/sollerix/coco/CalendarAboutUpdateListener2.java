/*
 * On a click, shows the update dialog only once an update check has finished and left a response;
 * otherwise the click does nothing and logs no event.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

class CalendarAboutUpdateListener2
	implements android.view.View.OnClickListener
{

	final CalendarAbout host;

	CalendarAboutUpdateListener2(CalendarAbout host)
	{
		this.host = host;
	}

	public void onClick(View view)
	{
		if (host.updateChecked && host.updateResponse != null)
		{
			UmengUpdateAgent.showUpdateDialog(host, host.updateResponse);
			MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u7248\u672C\u66F4\u65B0");
		}
	}
}
