/*
 * Static image helpers: display rotation in degrees, bitmap rotation, center cropping to a target
 * size, running work behind a progress dialog through BackgroundTask, and closing streams while
 * ignoring errors.
 */
package com.sollerix.coco.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;

public class CropUtil {

	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0: return 0;
			case Surface.ROTATION_90: return 90;
			case Surface.ROTATION_180: return 180;
			case Surface.ROTATION_270: return 270;
		}
		// Any rotation constant outside the four known ones is reported as 0 degrees.
		return 0;
	}

	public static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(
			source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Returns a new targetWidth by targetHeight bitmap cut from the center of the source; the
	 * caller's imageMatrix may be overwritten with the scale used.
	 */
	public static Bitmap cropBitmap(Matrix imageMatrix,Bitmap bitmap,int targetWidth,int targetHeight,boolean isPNG) {
		Bitmap b = bitmap;
		Bitmap tmpBitmap = null;
		int dx = bitmap.getWidth() - targetWidth;
		int dy = bitmap.getHeight() - targetHeight;
		// Non-PNG sources smaller than the target on either side are centered unscaled on a new
		// blank canvas. For example, a 100x300 source into 200x200 gives dx -100 and dy 100, so
		// source rows 50 to 250 are drawn at x 50 to 150.
		if(!isPNG && (dx < 0 || dy < 0)) { // no scale, just crop the bitmap
			tmpBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tmpBitmap);
			int x = Math.max(0, dx / 2);
			int y = Math.max(0, dy / 2);
			Rect from = new Rect(x,y,Math.min(targetWidth, bitmap.getWidth())+x, Math.min(targetHeight,bitmap.getHeight())+y);
			int dstx = (targetWidth - from.width()) / 2;
			int dsty = (targetHeight - from.height()) / 2;
			Rect to = new Rect(dstx,dsty,targetWidth-dstx,targetHeight-dsty);
			canvas.drawBitmap(bitmap, from, to, null);
		} else { // no scale or scale ,crop to the dest
			float src_ratio = (float)(bitmap.getWidth()) / (float)(bitmap.getHeight());  
			float dst_ratio = (float)(targetWidth)/(float)(targetHeight);
			// A source wider than the target ratio is fit by height, otherwise by width, so it
			// covers the target on both sides; scales from 0.9 to 1 skip resampling and are
			// cropped directly.
			if (src_ratio > dst_ratio) {
				float scale = (float)(targetHeight)/(float)(bitmap.getHeight());
				if (scale < .9F || scale > 1F) {
					imageMatrix.setScale(scale, scale);
				} else {
					imageMatrix = null;
				}
			} else {
				float scale = (float)(targetWidth)/(float)(bitmap.getWidth());
				if (scale < .9F || scale > 1F) {
					imageMatrix.setScale(scale, scale);
				} else {
					imageMatrix = null;
				}
			}
			if (imageMatrix != null) {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), imageMatrix, true);
			}
			int wd = Math.max(0, bitmap.getWidth() - targetWidth);
			int hd = Math.max(0, bitmap.getHeight() - targetHeight);
			tmpBitmap = Bitmap.createBitmap(bitmap, wd / 2, hd / 2, targetWidth, targetHeight);
			// Only the intermediate scaled bitmap is recycled; the caller's input bitmap is left
			// alone.
			if(bitmap != b) {
				bitmap.recycle();
			}
		}
		return tmpBitmap;
	}

	// Run the given Runnable in a different thread;
	// show a progress dialog during the execution;
	// dismiss the progress dialog in the UI thread afterward.
	public static void runWithProgress(MonitoredActivity activity,
									   String title,String message,
									   Runnable r,Handler h) {
		// The dialog is shown on the calling thread before the worker starts, and the handler
		// later receives the dismissal.
		Thread t = new Thread(new BackgroundTask(activity,
												 r,
												 ProgressDialog.show(activity, title, message, true, false),
												 h));
		t.start();                
	}

	public static void closeQuietly(Closeable x) {
		try {
			// A null argument is skipped, and anything thrown by close is swallowed.
			if (x != null) x.close();
		} catch (Throwable e) {
		}
	}
	
}
