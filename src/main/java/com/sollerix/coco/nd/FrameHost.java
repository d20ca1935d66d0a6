package com.sollerix.coco.nd;

import android.content.Context;
import android.widget.ImageView;

/**
 * BGEditor's image view. Knows the editor and the screen area it must cover; refreshImage grows its
 * frame with RectAnimTask from the current size until it covers that area.
 */
public class FrameHost extends ImageView {
	BGEditor activity;
	int targetHeight;
	private int screenWidth;

	public FrameHost(Context context) {
		super(context);
	}

	public void setmActivity(BGEditor activity) {
		this.activity = activity;
	}

	public void setScreen_H(int height) {
		this.targetHeight = height;
	}

	public void setScreen_W(int width) {
		this.screenWidth = width;
	}

	/**
	 * Called once the editor has focus and the bitmap was scaled up: grows the frame, centred on
	 * its current one, until it is wider and higher than the screen area.
	 */
	public void refreshImage() {
		RectAnimTask task = new RectAnimTask(this, screenWidth, getWidth(), getHeight());
		task.setBounds(getLeft(), getTop(), getRight(), getBottom());
		task.execute();
	}

	@Override
	public boolean setFrame(int left, int top, int right, int bottom) {
		return super.setFrame(left, top, right, bottom);
	}
}
