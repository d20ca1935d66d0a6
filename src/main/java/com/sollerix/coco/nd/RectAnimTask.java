/*
 * Background animation that widens a rectangle about its center while keeping its aspect ratio.
 * Each step moves the left and right edges by stepX and the top and bottom edges by stepY, posts
 * the bounds to the owner through FrameUpdater on the UI thread and sleeps 10 ms. setBounds should
 * be called before the task is executed, because the edges otherwise start at 0.
 */
package com.sollerix.coco.nd;

import android.os.AsyncTask;
import android.util.Log;

class RectAnimTask extends AsyncTask<Void, Integer, Void> {
	final FrameHost owner;
	private int top;
	private int bottom;
	private int left;
	private int right;
	private int targetWidth;
	private int width;
	private int height;
	private float aspectRatio;
	private float stepX;
	private float stepY;
	private float speed = 32f;

	public RectAnimTask(FrameHost host, int width, int initWidth, int initHeight) {
		super();
		owner = host;
		targetWidth = width;
		this.width = initWidth;
		this.height = initHeight;
		// Example: a 100×50 start gives a ratio of 0.5, so each step moves horizontal edges by 32
		// and vertical edges by 16.
		aspectRatio = (float)this.height / this.width;
		this.stepX = speed;
		this.stepY = aspectRatio * speed;
	}
	
	protected Void animate(Void... params) {
		// Because of the OR, steps continue until both width and height pass their targets.
		while (this.width <= targetWidth || this.height <= owner.targetHeight) {
			this.left = (int)(this.left - stepX);
			this.top = (int)(this.top - stepY);
			this.right = (int)(this.right + stepX);
			this.bottom = (int)(this.bottom + stepY);
			// Width and height grow by twice the step, since both opposite edges move.
			this.width = (int)(this.width + 2*stepX);
			this.height = (int)(this.height + 2*stepY);
			Log.e("jj", "top="+this.top+",bottom="+this.bottom+",left="+ this.left+",right="+ this.right);
			publishBounds(this.left, this.top, this.right, this.bottom);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	protected void publishBounds(Integer... values) {
		super.onProgressUpdate(values);
		// The bounds are sent straight to the UI thread through the owner's activity, not through
		// publishProgress.
		owner.activity.runOnUiThread(new FrameUpdater(this, values));
	}

	@Override
	protected Void doInBackground(Void... params) {
		return animate(params);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		publishBounds(values);
	}
}
