/*
 * A swipeable viewer over a list of ScheduleImg passed in the "list" extra, starting at the
 * "selected" index and in edit mode when "edit" is true. In edit mode a remove button is shown,
 * and leaving by back or through finishWithResult returns the possibly changed list with
 * RESULT_OK; otherwise the result stays RESULT_CANCELED. Decoded bitmaps are kept in bitmapCache
 * by display path, read by saveImage and recycled in onDestroy. initViews must run before
 * initData, which uses the views it finds.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.nd.CirclePageIndicator;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class GalleryActivity extends BaseActivity {	
	
	boolean editMode;
	private int startIndex;

	ArrayList<ScheduleImg> images;
	PagerAdapter pagerAdapter;
	HackyViewPager viewPager;
	CirclePageIndicator indicator;
	/**
	 * Holds one slot per image and is sized in initData.
	 */
	View[] pageViews;
    private Button removeButton;
    
    /**
     * Keyed by ScheduleImg display path; saveImage looks up its bitmap here by that key.
     */
    TreeMap<String, Bitmap> bitmapCache = new TreeMap<String, Bitmap>();
    TreeSet<String> cachedKeys = new TreeSet<String>();
    
	final void closeGallery() {
		this.finish();
	}
	
	final void saveImage(ScheduleImg image) {
		// The file goes under external storage in /coco/img/, named by the current time in
		// milliseconds plus ".jpg", at quality 100; onCreate creates that folder.
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ "/coco/img/" + Calendar.getInstance().getTimeInMillis()
				+ ".jpg";
		if (BitmapUtils2.saveBitmap(this, filePath, bitmapCache.get(image.getDisplayPath()), 100))
			Toast.makeText(this, getString(R.string.img_saveto) + filePath,
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, getString(R.string.img_save_fail),
					Toast.LENGTH_SHORT).show();
	}

	private void initViews(){
		((Button)findViewById(R.id.title_text_button)).setText("图片预览");
		removeButton = (Button)findViewById(R.id.title_right_button);
		removeButton.setText("移除");
		removeButton.setOnClickListener(new GalleryPrimaryClickListener(this));
		findViewById(R.id.title_left_button).setOnClickListener(new GalleryDoneListener(this));
		
		viewPager = (HackyViewPager)findViewById(R.id.gallery);
		viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
	}
	
	private void initData(){
		Intent intent = getIntent();
		if (intent.hasExtra("edit"))
			editMode = intent.getBooleanExtra("edit", false);
		if (intent.hasExtra("selected"))
			startIndex = intent.getIntExtra("selected", 0);
		images = intent.getParcelableArrayListExtra("list");
		// A single image hides the page indicator.
		if (images.size() == 1)
			indicator.setVisibility(View.GONE);
		if (!editMode)
			removeButton.setVisibility(View.GONE);
		else
			removeButton.setVisibility(View.VISIBLE);

		pageViews = new View[images.size()];
		pagerAdapter = new GalleryPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// startIndex stays 0 when the "selected" extra is absent.
		viewPager.setCurrentItem(startIndex, true);
		indicator.setViewPager(viewPager, startIndex);
		// The radius is 4 dp converted to pixels, so 8 px at density 2.0.
		indicator.setRadius(4 * getResources().getDisplayMetrics().density);
	}
	
	final void finishWithResult() {
		if (editMode){
			Intent data = new Intent();
			data.putParcelableArrayListExtra("list", images);
			setResult(RESULT_OK, data);
		}
		closeGallery();
	}
	
	final void showDeleteDialog() {
		new AlertDialogBuilder(this)
				.setTitle(R.string.alert)
				.setMessage(R.string.delete_pic_confirm)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton("移除", new GalleryDeleteDialogListener(this))
				.create().show();
	}

	@Override
	public void onBackPressed() {
		if (editMode){
			Intent data = new Intent();
			data.putParcelableArrayListExtra("list", images);
			setResult(RESULT_OK, data);
		}
		closeGallery();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		File imageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/coco/img/");
		imageDir.mkdirs();
		setContentView(R.layout.album_layout);
		// RESULT_CANCELED is the default, replaced only when leaving in edit mode.
		setResult(RESULT_CANCELED);
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Every cached bitmap is recycled, and the map is cleared so no recycled bitmap stays
        // reachable through it.
        for(Map.Entry<String, Bitmap> entry: bitmapCache.entrySet()){
        	if (entry.getValue() != null)
        		entry.getValue().recycle();
        }
	    bitmapCache.clear();
	}
}
