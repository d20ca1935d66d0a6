/*
 * Shows a splash overlay of a background image and GIFs described by a remote config. saveConfig
 * stores a URL prefix and a JSON list of entries in the "gif" SharedPreferences and starts caching
 * their images in the ImageLoader disk cache. getCurrentAd picks the entry active now, and
 * showWelcome builds views only once every image of that entry is cached, otherwise it starts
 * caching for a later launch. startWelcomeAnimation depends on showWelcome having created
 * welcomeGif, and the listener objects receive this manager.
 */
package com.sollerix.coco.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.DayDetail;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashManager {
	Context context;
	private SharedPreferences prefs;
	WelcomeFinishedListener listener; 
	public static final String imageDir = Environment.getExternalStorageDirectory().getPath()+"/coco/img/";
	int displayedCount = 0;
	int errorCount = 0;
	/**
	 * Set by startWelcomeAnimation; nothing in this class resets it.
	 */
	boolean animationStarted = false;
	/**
	 * Created by showWelcome and read by startWelcomeAnimation, which does nothing while this is
	 * null.
	 */
	GifImageView welcomeGif;
	GifImageView floatGif;
	/**
	 * Pixels per dp, used to turn the dp sizes below into pixels.
	 */
	float density;
	public SplashManager(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("gif", Context.MODE_PRIVATE);
		density = this.context.getResources().getDisplayMetrics().density;
	}
	void startWelcomeAnimation(final RelativeLayout splash) {
        if(welcomeGif!=null){
        	animationStarted = true;
        	GifDrawable drawable = (GifDrawable)welcomeGif.getDrawable();
        	// Stops GIF playback so the frame stays still while the scale animation runs.
        	drawable.stop();
        	Animation scaleAnimation = AnimationUtils.loadAnimation(context,  
	                R.anim.gif_welcome_anim);
	        // One Animation instance drives the GIF, the splash container and the floating GIF so
	        // they move together.
	        welcomeGif.startAnimation(scaleAnimation);
	        splash.startAnimation(scaleAnimation);
	        if(floatGif!=null)
	        	floatGif.startAnimation(scaleAnimation);
	        scaleAnimation.setAnimationListener(new HideAnimationListener(this,splash));
        }
    }

	private void cacheImage(String prefix, String url) {
		if(!v.a(url)){
			// The disk-cache key is the prefix plus the relative URL; files already present are
			// not fetched again, and loadImage with no listener runs in the background, so the
			// file may still be missing right after this returns.
			if(!ImageLoader.getInstance().getDiskCache().get(prefix+url).exists()){
				ImageLoader.getInstance().loadImage(prefix+url, null);
			}
		}
	}

	private void cacheResources() {
		String tabsList = getTabsList();
		String prefix = getPrefix();
		if(!v.a(tabsList) && !v.a(prefix)){
			try {
				JSONArray tabs = new JSONArray(tabsList);
				// A JSONException stops the loop, so entries after a malformed one are not cached.
				for(int i = 0;i < tabs.length();i++){
					JSONObject json = tabs.getJSONObject(i);
					if(json.has("gif_url")) cacheImage(prefix, json.getString("gif_url"));
					if(json.has("float_gif_url")) cacheImage(prefix, json.getString("float_gif_url"));
					if(json.has("background_img")) cacheImage(prefix, json.getString("background_img"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getPrefix(){
		return prefs.getString("prefix", null);
	}
	
	public void showWelcome(final RelativeLayout splash, WelcomeFinishedListener listener) {
		this.listener = listener;
		RelativeLayout root = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.FILL_PARENT);
		root.setLayoutParams(params);
		// getCurrentAd returns null when no entry is active, which leaves the splash untouched.
		DayDetail dayDetail = getCurrentAd();
		if(dayDetail!=null) {
			// The splash becomes visible as soon as an entry is active, even when nothing is added
			// below because the prefix or images are missing.
			splash.setVisibility(View.VISIBLE);
			String prefix = dayDetail.getPrefix();
			String urlGifBg = dayDetail.getGifUrl();
			String urlGifTimes = dayDetail.getFloatGifUrl();
			String urlBackground = dayDetail.getBackgroundImg();
			String urlJumpPage = dayDetail.getJumpUrl();
			int fc = dayDetail.getRepeatTimes();
			int sfc = dayDetail.getFloatTimes();
			int is_skip = dayDetail.getIsSkip();
			
			boolean cached = true;
			if(!v.a(prefix)){
			
				File background = null;
				if(!v.a(urlBackground)) {
					background = ImageLoader.getInstance().getDiskCache().get(prefix+urlBackground);
					if(!background.exists()) cached = false;
				}
				File welcomeGifFile = null;
				if(!v.a(urlGifBg)) {
					welcomeGifFile = ImageLoader.getInstance().getDiskCache().get(prefix+urlGifBg);
					if(!welcomeGifFile.exists()) cached = false;
				}
				File floatGifFile = null;
				if(!v.a(urlGifTimes)) {
					floatGifFile = ImageLoader.getInstance().getDiskCache().get(prefix+urlGifTimes);
					if(!floatGifFile.exists()) cached = false;
				}
				// Any missing image skips display entirely and only starts caching, so this launch
				// shows no overlay content.
				if(!cached){
					cacheResources();
				}else{
				    // A file that fails to decode leaves root without a background.
				    if(background!=null && background.exists()){
				    	Bitmap bm = BitmapFactory.decodeFile(background.getPath());
				    	if(bm!=null){
				    		MobclickAgent.onEvent(context, "623_Gif", "开屏Gif-背景图");
				    		BitmapDrawable backgroundDrawable = new BitmapDrawable(bm);
				    		root.setBackgroundDrawable(backgroundDrawable);
				    	}
				    }
				    
				    boolean hasWelcomeGif = false;
				    if(welcomeGifFile!=null && welcomeGifFile.exists()){
				    	// The welcome GIF shares root's fill-parent params; is_fill 1 crops it to
				    	// fill the view.
				    	welcomeGif = new GifImageView(context);
						welcomeGif.setLayoutParams(params);
						welcomeGif.setAdjustViewBounds(true);
						welcomeGif.setPadding(0,0,0,0);
						welcomeGif.setBackgroundColor(Color.TRANSPARENT);
						if(dayDetail.getIsFill() == 1){
							welcomeGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
				    	MobclickAgent.onEvent(context, "623_Gif", "开屏Gif-大Gif");
						GifDrawable gifFromAssets = null;
						try {
							gifFromAssets = new GifDrawable(welcomeGifFile.getPath());
							if(gifFromAssets!=null){
								hasWelcomeGif = true;
								welcomeGif.setImageDrawable(gifFromAssets);
								if(fc>0) ((GifDrawable)welcomeGif.getDrawable()).addAnimationListener(new FrameCountListener(this,fc,root));
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// root is added to the splash only inside this block, so the background
						// and close button appear only when the welcome GIF file exists, even if
						// decoding it threw.
						root.addView(welcomeGif);
						if(dayDetail.getIsTrigger() == 0){
							root.setOnClickListener(new WelcomeClickNoop(this));
						}
						if(!v.a(urlJumpPage))
							welcomeGif.setOnClickListener(new HotSpotClickListener(this, urlJumpPage, root, dayDetail.getOpenWith()));
						splash.addView(root);
				    }
				    
				    if(floatGifFile!=null && floatGifFile.exists()){
				    	// The floating GIF goes straight into the splash, not into root, pinned
				    	// bottom-right; 42 dp at density 2.0 gives an 84 px bottom margin.
				    	floatGif = new GifImageView(context);
						RelativeLayout.LayoutParams floatParams = new RelativeLayout.LayoutParams(
					        ViewGroup.LayoutParams.WRAP_CONTENT,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
						floatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						floatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						floatParams.bottomMargin = (int) ( 42 * density );
						floatGif.setLayoutParams(floatParams);
						floatGif.setAdjustViewBounds(true);
						floatGif.setPadding(0,0,0,0);
						floatGif.setBackgroundColor(Color.TRANSPARENT);
						GifDrawable floatGifDrawable = null;
						MobclickAgent.onEvent(context, "623_Gif", "开屏Gif-小Gif");
						try {
							floatGifDrawable = new GifDrawable(floatGifFile.getPath());
							if(floatGifDrawable!=null){
								floatGif.setImageDrawable(floatGifDrawable);
								if(sfc>0) ((GifDrawable)floatGif.getDrawable()).addAnimationListener(new SecondaryFrameCountListener(this,sfc));
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// With a jump URL both GIFs get a HotSpotClickListener built with the same
						// root and openwith; without one the floating GIF still gets a click
						// listener.
						if(!v.a(urlJumpPage))
							floatGif.setOnClickListener(new HotSpotClickListener(this, urlJumpPage, root, dayDetail.getOpenWith()));
						else floatGif.setOnClickListener(new ClickNoop(this));
						splash.addView(floatGif);
				    }
				    
				    // The close button needs a decoded welcome GIF and is_skip 1; at density 3.0
				    // it is 165 by 91 px, as 30.5 × 3 = 91.5 is truncated by the int cast.
				    if(hasWelcomeGif && is_skip == 1){
				    	int tw = (int) (55 * this.density);
						int th = (int) (30.5 * this.density);
						int buttonRightMargin = (int) ( 10.2 * this.density);
						int buttonTopMargin = (int) ( 8 * this.density);
						android.widget.RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(tw, th);
						buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						buttonParams.rightMargin = buttonRightMargin;
						buttonParams.topMargin = buttonTopMargin;
						Button button = new Button(context);
						button.setText("关闭");
						button.setTextSize(12);
						button.setGravity(Gravity.CENTER);
						button.setTextColor(Color.parseColor("#fefefe"));
						button.setBackgroundResource(R.drawable.gif_down_btn);
						button.setLayoutParams(buttonParams);
						// The listener gets root, the container holding the background, the
						// welcome GIF and this button.
						button.setOnClickListener(new HideOverlayClickListener(this, root));
						root.addView(button);
				    }
				}
			}
		}
	}
	

	public void setPrefix(String prefix){
		// commit() writes to storage synchronously before returning.
		prefs.edit().putString("prefix", prefix).commit();
	}

	public String getTabsList(){
		return prefs.getString("tabslist", "");
	}
	public void setTabsList(String tabs){
		prefs.edit().putString("tabslist", tabs).commit();
	}

	public void saveConfig(String value) {
		try{
			JSONObject json = new JSONObject(value);
			// Both keys must be present or nothing is stored; data is kept as text for
			// getCurrentAd and cacheResources to parse later.
			if(json.has("url_prefix")&&json.has("data")){
				String prefix = json.getString("url_prefix");
				setPrefix(prefix);
				String tabs = json.getString("data");
				setTabsList(tabs);
				cacheResources();
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when no prefix is set or all images of the current entry are cached;
	 * otherwise starts caching them and returns false. Also false when there is no current entry.
	 */
	public boolean needsDownload() {
		boolean cached = true;
		DayDetail dayDetail = getCurrentAd();
		if(dayDetail!=null) {
			String prefix = dayDetail.getPrefix();
			String urlGifBg = dayDetail.getGifUrl();
			String urlGifTimes = dayDetail.getFloatGifUrl();
			String urlBackground = dayDetail.getBackgroundImg();
			if(v.a(prefix))
				return true;
			if(!v.a(urlBackground) && !ImageLoader.getInstance().getDiskCache().get(prefix+urlBackground).exists())
				cached = false;
			if(!v.a(urlGifBg) && !ImageLoader.getInstance().getDiskCache().get(prefix+urlGifBg).exists())
				cached = false;
			if (!v.a(urlGifTimes) && !ImageLoader.getInstance().getDiskCache()
					.get(prefix + urlGifTimes).exists())
				cached = false;
			if(cached) return true;
			cacheResources();
		}
		return false;
	}

	/**
	 * Picks the currently active entry with the latest start time.
	 */
	public DayDetail getCurrentAd() {
		DayDetail dayDetail = new DayDetail();
		String tabsList = getTabsList();
		if(!v.a(tabsList)){
			try{
				JSONArray tabs = new JSONArray(tabsList);
				// Times are parsed in the device's default time zone, and start_time and end_time
				// are required: a missing or unparsable value in any entry throws, and the catch
				// below then returns null for the whole list.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = Calendar.getInstance().getTime();
				int index = -1;
				long last = Long.MAX_VALUE;
				for(int i=0;i<tabs.length();i++){
					JSONObject json = tabs.getJSONObject(i);
					Date begin = sdf.parse(json.getString("start_time"));
					Date end = sdf.parse(json.getString("end_time"));
					// Both bounds are exclusive; among active entries the smallest now minus start
					// wins, e.g. at 12:00 entries starting at 08:00 and 11:00 give 4 h and 1 h, so
					// the 11:00 entry is chosen.
					if(date.before(end)&&date.after(begin)){
						if(date.getTime()-begin.getTime()<last){
							last = date.getTime()-begin.getTime();
							index = i;
						}
					}
				}
				if(index>-1){
					JSONObject json = tabs.getJSONObject(index);
					// The prefix comes from preferences rather than from the entry, and absent
					// optional keys leave DayDetail's defaults.
					dayDetail.setPrefix(getPrefix());
					if(json.has("gif_url")) dayDetail.setGifUrl(json.getString("gif_url"));
					if(json.has("float_gif_url")) dayDetail.setFloatGifUrl(json.getString("float_gif_url"));
					if(json.has("background_img")) dayDetail.setBackgroundImg(json.getString("background_img"));
					if(json.has("start_time")) dayDetail.setStartTime(json.getString("start_time"));
					if(json.has("end_time")) dayDetail.setEndTime(json.getString("end_time"));
					if(json.has("repeat_times")) dayDetail.setRepeatTimes(json.getInt("repeat_times"));
					if(json.has("float_times")) dayDetail.setFloatTimes(json.getInt("float_times"));
					if(json.has("jumpUrl")) dayDetail.setJumpUrl(json.getString("jumpUrl"));
					if(json.has("is_fill")) dayDetail.setIsFill(json.getInt("is_fill"));
					if(json.has("is_skip")) dayDetail.setIsSkip(json.getInt("is_skip"));
					if(json.has("is_trigger")) dayDetail.setIsTrigger(json.getInt("is_trigger"));
					if(json.has("openwith")) dayDetail.setOpenWith(json.getInt("openwith"));
					return dayDetail;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}


}
