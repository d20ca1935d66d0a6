/*
 * Routes taps on the about page's contact rows by view id: compose an email, call
 * host.startQqContact, or open the Feedback screen. Each choice is logged to analytics under one
 * event id with its own label, and an id that matches no row does nothing.
 */
package com.sollerix.coco;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * The contact rows of the about page: send an email, join the QQ group, or write feedback.
 */
class CalendarAboutClickListener implements View.OnClickListener {

	final CalendarAbout host;

	CalendarAboutClickListener(CalendarAbout host) {
		this.host = host;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.layout_send_email) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, host.getString(R.string.app_name));
			// ACTION_SENDTO with a bare mailto URI only resolves to mail apps, so when none is
			// installed the exception is caught and a toast is shown instead of a crash.
			try {
				host.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(host, "\u6ca1\u6709\u53ef\u7528\u7684\u90ae\u4ef6\u5e94\u7528", Toast.LENGTH_SHORT).show();
			}
			MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u53d1\u90ae\u4ef6");
		} else if (id == R.id.layout_join_qq) {
			if (!host.startQqContact(""))
				Toast.makeText(host, "\u672a\u5b89\u88c5QQ", Toast.LENGTH_SHORT).show();
			MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u52a0QQ\u7fa4");
		} else if (id == R.id.layout_feedback) {
			host.startActivity(new Intent(host, Feedback.class));
			MobclickAgent.onEvent(host, "600_CalendarAboutt", "\u610f\u89c1\u53cd\u9988");
		}
	}
}
