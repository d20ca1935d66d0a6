/*
 * Clickable span for the resend link in the verification countdown text: a tap asks the activity
 * to resend the code.
 */
package com.sollerix.coco;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ResendSpan extends ClickableSpan {
	final VerifyActivity activity;

	public ResendSpan(VerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.resendCode();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Draws the link in opaque ARGB (255, 0x42, 0xAD, 0xDA) and turns off the default
		// underline.
		ds.setColor(Color.argb(0xFF, 0x42, 0xAD, 0xDA));
		ds.setUnderlineText(false);
	}
}
