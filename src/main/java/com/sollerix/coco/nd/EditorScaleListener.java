package com.sollerix.coco.nd;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of BGEditor's image: each step multiplies the image view's scale by the gesture's
 * factor.
 */
class EditorScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final BGEditor editor;

	EditorScaleListener(BGEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		FrameHost view = editor.imageView;
		float scale = view.getScaleX() * detector.getScaleFactor();
		view.setScaleX(scale);
		view.setScaleY(scale);
		return true;
	}
}
