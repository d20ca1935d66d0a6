/*
 * Sets up the application at start: records the screen size in static fields, registers a receiver
 * for clock and login broadcasts, configures the global image loader and starts AppInitTask.
 * Inside onCreate, WebView debugging is enabled before super.onCreate, and AppUpgrader.upgrade is
 * called before the display metrics are read and the receiver and image loader are set up.
 * AppInitTask is started last, after the image loader has been initialized.
 */
package com.sollerix.coco;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sollerix.coco.g.AppUpgrader;
import com.sollerix.coco.receiver.WidgetReceiver;

public class CocoApp extends Application {
	
	public static int screenWidth;
	public static int screenHeight;
	public static long lastSyncTime = 0;

	/**
	 * Sets the defaults of the ImageLoader singleton: images are cached in memory and on disk,
	 * decoded as RGB_565 with an xhigh inDensity, and disk cache files are named by the MD5 of
	 * their key. LIFO order means the most recent request is served first.
	 */
	public static void initImageLoader(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDensity = DisplayMetrics.DENSITY_XHIGH;
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.decodingOptions(options)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)  
				.denyCacheImageMultipleSizesInMemory()  
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())  
				.tasksProcessingOrder(QueueProcessingType.LIFO)
	            .defaultDisplayImageOptions(defaultOptions)  
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onCreate() {
		// Remote WebView debugging needs API 19 or higher and is turned on only for debuggable
		// builds.
		if (Build.VERSION.SDK_INT >= 19
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
		super.onCreate();

		new AppUpgrader(this).upgrade();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		
		CocoApp.screenWidth = metrics.widthPixels;
		CocoApp.screenHeight = metrics.heightPixels;


		// The receiver is registered at runtime because ACTION_TIME_TICK is delivered only to
		// receivers registered in code. Here it stays registered for the life of the process.
		IntentFilter widgetFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		widgetFilter.addAction(Intent.ACTION_TIME_CHANGED);
		widgetFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		widgetFilter.addAction("coco.action.after.login");
		registerReceiver(new WidgetReceiver(), widgetFilter);
		initImageLoader(getApplicationContext());

		new AppInitTask(this, this).execute();
	}
}
