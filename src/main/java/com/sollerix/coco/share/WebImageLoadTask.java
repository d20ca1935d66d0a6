/*
 * Gets the image used for sharing and records its file path on the activity. In the background it
 * loads the "web_image" intent extra through the shared ImageLoader and returns its disk-cache
 * file path. On the UI thread, a null path falls back to the bundled share_logo, which is saved to
 * a file.
 */
package com.sollerix.coco.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.DialogTask;

import java.io.File;

class WebImageLoadTask extends DialogTask<String, String, String>{
	final ShareActivity activity;
	final Intent intent;

	WebImageLoadTask(ShareActivity activity, Context context, Intent intent) {
		super(context);
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected String doInBackground(String... url) {
		String webImage = intent.getStringExtra("web_image");
		if(webImage != null) {
			activity.shareBitmap = ImageLoader.getInstance().loadImageSync(webImage);
			// A bitmap that loads but has no cache file still returns null, so onPostExecute
			// replaces shareBitmap with the logo.
			if (activity.shareBitmap != null) {
				File imageFile = ImageLoader.getInstance().getDiskCache().get(webImage);
				if(imageFile != null && imageFile.exists()) {
					return imageFile.getPath();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String filePath) {
		if(filePath == null) {
			activity.shareBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo);
			activity.imagePath = BitmapUtils2.saveShareImage(activity, activity.shareBitmap);
		} else{
			activity.imagePath = filePath;
		}
		// imagePath is set before delegating to DialogTask, so it is ready when that step runs.
		super.onPostExecute(filePath);
	}
}
