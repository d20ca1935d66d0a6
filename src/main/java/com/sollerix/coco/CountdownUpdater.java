/*
 * Runs on the UI thread for each countdown tick. It either shows the remaining seconds or, once
 * time is up, swaps in a message with a clickable resend link and stops the timer.
 */
package com.sollerix.coco;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;

class CountdownUpdater implements Runnable {
	final CountdownTask task;

	CountdownUpdater(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Zero or below counts as expired, so a count that overshoots past zero still ends the
		// countdown.
		if (task.activity.secondsLeft <= 0) {
			String timeoutMessage = "如没有收到验证码，请检查手机号<br>是否正确后，点击此处重新获取验证码<br>每天只能发送5条验证信息";
			Spanned spanMsg = Html.fromHtml(timeoutMessage);
			// The span covers characters 22 up to but not including 33 of the converted text. The
			// cast requires the object returned by Html.fromHtml to be Spannable.
			ResendSpan span = new ResendSpan(task.activity);
			((Spannable) spanMsg).setSpan(span, 22, 33,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			task.activity.timeText.setText(spanMsg);
			// LinkMovementMethod is what routes taps on the text to the ResendSpan's onClick.
			task.activity.timeText.setMovementMethod(LinkMovementMethod
					.getInstance());
			// Cancelling the timer stops further ticks, so this branch runs only once per
			// countdown.
			task.activity.countdownTimer.cancel();
		} else {
			String msg = task.activity.getString(R.string.time_left);
			// The seconds value is wrapped in a colored font tag before it goes into the time_left
			// format. With 45 left, the placeholder receives the number 45 followed by "s", inside
			// that tag.
			String html = String.format(msg,
					"<font color=\"#35aceb\">" + task.activity.secondsLeft
							+ "s</font>");
			task.activity.timeText.setText(Html.fromHtml(html));
		}
	}
}
