package com.sollerix.coco.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * EmojiDialog takes every touch itself, so taps and long presses are told apart here: a tap clicks
 * the emoji under the finger, a long press starts the preview toast that follows the finger.
 */
class EmojiGestureListener extends GestureDetector.SimpleOnGestureListener {
	final EmojiDialog dialog;

	EmojiGestureListener(EmojiDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Rect rect = new Rect();
		for (View view : dialog.emojiViews) {
			view.getGlobalVisibleRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				view.performClick();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		dialog.emojiPreviewShown = true;
		dialog.updateToast(e);
	}
}
