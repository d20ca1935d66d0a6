/*
 * Adds one picture, from the camera or the album, to a list of ScheduleImg entries passed in under
 * the list extra, and returns the grown list under the same key. Request code 1 handles a camera
 * shot at tempPath and request code 2 an album pick resolved from a file or content URI; each is
 * checked by decoding, rotated per EXIF when needed, and appended with the next sortIndex. When
 * the activity is recreated, onRestoreInstanceState keeps the bundle, onActivityResult parks the
 * result in pendingResult, and onWindowFocusChanged restores state first and then handles the
 * parked result.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.FileUtils;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.RandomNameUtils;
import com.sollerix.coco.utils.UriPathUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooser extends BaseActivity {
	ArrayList<ScheduleImg> images = new ArrayList<ScheduleImg>();
	private int screenWidth;
	private int screenHeight;

	private View cameraButton;
	private View albumButton;
	/**
	 * Path of the camera picture; saved under mTempPath so it survives recreation.
	 */
	String tempPath;
	static final String externalDir = Environment
			.getExternalStorageDirectory().getPath();
	
	String uuid = "";
	String timeStamp;

	/**
	 * Set only for logged-in users, from Md5Util.md5 of the user id plus a random name; otherwise
	 * stored copies are named uuid_timeStamp.jpg.
	 */
	String fileName = "";
	
	/**
	 * Stays 0 until the first focus gain loads the intent's list; it is saved under first, and a
	 * restored nonzero value keeps the intent's list from being loaded again.
	 */
	private int resumeCount = 0;
	private Bundle savedState = null;
	
	View.OnClickListener albumListener = new PickPhotoClickListener(this);
	View.OnClickListener cameraListener = new TakePhotoClickListener(this);

	ActivityResultHolder pendingResult = null;
	
	/**
	 * Example: restoring entries with sortIndex 1 and 3 leaves this at 4, so the next picture gets
	 * sortIndex 5.
	 */
	private int imageSeq = 0;
	
	/**
	 * Sets a canceled result first and ends the activity on every path: a failure shows
	 * picture_failed_load, a success replaces the result with OK and the list, and any other
	 * request or result code reaches the finish at the end still canceled.
	 */
	private void handleResult(int requestCode, int resultCode, Intent data) {
		setResult(RESULT_CANCELED);
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				String path=null;
				if (data!=null) {
					if (data.getData()!=null) {
						if (data.getData().getScheme().equals("file")) {
							path = data.getData().getPath();
						} else if (data.getData().getScheme().equals("content")) {
							path = UriPathUtils.getPathFromUri(this,data.getData());
						}
					}
				}
				// A path that cannot be resolved or decoded ends the activity with the canceled
				// result.
				if ((path == null) || (!processImage(path))) {
					Toast.makeText(PhotoChooser.this, R.string.picture_failed_load,
							Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				
				
				String targetDirPath = externalDir+"/coco/schedule/";
				File targetDir = new File(targetDirPath);
				if (!targetDir.exists()){
					targetDir.mkdirs();
				}
				String targetFilePath;
				if (LoginHelper.isLoggedIn(PhotoChooser.this)) {
					// With no EXIF rotation the original is copied into coco/schedule under the
					// generated name; a rotated picture was already written there by processImage
					// under the same name, so either way targetFilePath names the stored file.
					if (BitmapUtils2.getExifRotation(path) == 0) BitmapUtils2.copyFile(path, targetDirPath,fileName+".jpg");
					targetFilePath = externalDir+"/coco/schedule/" + fileName + ".jpg";
				} else {
					if (BitmapUtils2.getExifRotation(path) == 0) BitmapUtils2.copyFile(path, targetDirPath,uuid+"_"+timeStamp+".jpg");
					targetFilePath = externalDir+"/coco/schedule/" + uuid+"_"+timeStamp + ".jpg";
				}
		        
				
				Intent intent = new Intent();
				ScheduleImg image = new ScheduleImg();
				image.type = 1;
				image.networkPath = targetFilePath;
				image.sortIndex = ++imageSeq;
				images.add(image);
				intent.putParcelableArrayListExtra("list", images);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if ((tempPath == null) || (!processImage(tempPath))) {
					Toast.makeText(PhotoChooser.this,
							R.string.picture_failed_load, Toast.LENGTH_SHORT)
							.show();
					finish();
					return;
				} else {
					Intent intent = new Intent();
					ScheduleImg image = new ScheduleImg();
					image.type = 1;
					// The camera picture is recorded by tempPath itself, not by a copy under the
					// generated name.
					image.networkPath = tempPath;
					image.sortIndex = ++imageSeq;
					images.add(image);
					intent.putParcelableArrayListExtra("list", images);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

		finish();
	}
	
	/**
	 * Replaces images with list, running processImage on type-1 entries and keeping the highest
	 * sortIndex seen, then steps one past it.
	 */
	private void restoreImages(ArrayList<ScheduleImg> list) {
		images.clear();
		for (ScheduleImg image : list) {
			if (image.type == 1) {
				processImage(image.networkPath);
			}
			imageSeq = Math.max(imageSeq, image.sortIndex);
			images.add(image);
		}
		imageSeq++;
	}
	
	/**
	 * Decodes the file twice: first only its bounds, then with an inSampleSize from
	 * BitmapUtils2.calculateInSampleSize under a pixel budget of one screen, width times height.
	 * When EXIF reports a rotation, the bitmap is rotated and saved under coco/schedule with the
	 * same name handleResult uses. Returns true when decoding gave a bitmap; an exception returns
	 * false.
	 */
	private boolean processImage(String path) {
		try {
			boolean result = false;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
            
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = BitmapUtils2.calculateInSampleSize(opts, -1, screenHeight*screenWidth);
			opts.inJustDecodeBounds = false;
            
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			String targetPath = null;

			int rotation = BitmapUtils2.getExifRotation(path);
			if (rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap can return the source itself; only a distinct source is recycled,
				// so the bitmap still in use is never freed.
				if (newBitmap != bitmap) {
					bitmap.recycle();
				}
				bitmap = newBitmap;
				
				if (LoginHelper.isLoggedIn(PhotoChooser.this)) {
					targetPath = externalDir + "/coco/schedule/" + fileName + ".jpg";
				} else {
					targetPath = externalDir + "/coco/schedule/" + uuid+"_"+timeStamp+ ".jpg";
				}

				if (bitmap != null) {
					BitmapUtils2.saveBitmap(this,targetPath, bitmap, 80);
				}
			}
			if (bitmap != null) {
				result = true;
			}
			
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Makes coco, coco/schedule, coco/schedule/temp and coco/cache exist as directories under
	 * external storage, parents before children, deleting anything that is not a directory at one
	 * of those paths first.
	 */
	private void ensureDirs() {
		File coco = new File(externalDir + "/coco/");
		if (!coco.exists()) {
			coco.mkdirs();
		} else if (!coco.isDirectory()) {
			FileUtils.deleteRecursively(coco);
			coco.mkdirs();
		}
		coco = new File(externalDir + "/coco/schedule/");
		if (!coco.exists()) {
			coco.mkdirs();
		} else if (!coco.isDirectory()) {
			FileUtils.deleteRecursively(coco);
			coco.mkdirs();
		}
		coco = new File(externalDir + "/coco/schedule/temp/");
		if (!coco.exists()) {
			coco.mkdirs();
		} else if (!coco.isDirectory()) {
			FileUtils.deleteRecursively(coco);
			coco.mkdirs();
		}
		coco = new File(externalDir + "/coco/cache/");
		if (!coco.exists()) {
			coco.mkdirs();
		} else if (!coco.isDirectory()) {
			FileUtils.deleteRecursively(coco);
			coco.mkdirs();
		}
	}

	private void initView() {
		cameraButton = findViewById(R.id.cam);
		cameraButton.setOnClickListener(cameraListener);

		albumButton = findViewById(R.id.album);
		albumButton.setOnClickListener(albumListener);

		findViewById(R.id.cancel).setOnClickListener(new CloseChooserClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// after a restore the result is handled once the saved state has been applied
		if (savedState != null) {
			pendingResult = new ActivityResultHolder(this, requestCode, resultCode, data);
		} else {
			handleResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(0, 0);
		setContentView(R.layout.photo_chooser);
		// timeStamp and fileName are fixed once per onCreate, so every picture this instance
		// stores gets the same name.
		timeStamp = String.valueOf(System.currentTimeMillis());
		if (LoginHelper.isLoggedIn(PhotoChooser.this)) {
			fileName = Md5Util.md5(new AccountManager(this).getAccount().getUserId()
					+ "") + "_" + RandomNameUtils.generate();
		}
		ensureDirs();
		
		initView();

		setResult(RESULT_CANCELED);
		// Screen size bounds the decode in processImage; onActivityResult is delivered after
		// onCreate, so these are set before any result is handled.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		

	}
	
	@Override 
	public void onPause()  { 
		super.onPause(); 
		overridePendingTransition(0, 0);
	} 
	
	@Override
	public void recreate() {
		super.recreate();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		savedState = state;
	}
	
	/**
	 * timeStamp, fileName and imageSeq are not written here, so a recreated instance makes new
	 * names and recomputes imageSeq from the restored list.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("first", resumeCount);
		outState.putString("mTempPath", tempPath);
		outState.putString("uuid", uuid);
		outState.putParcelableArrayList("mPaths", images);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Focus gain is where state is applied: with a saved bundle it restores fields and images,
	 * clears savedState and then handles any parked result; otherwise, on first focus only, it
	 * takes the list and uuid from the intent.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (savedState != null) {
				resumeCount = savedState.getInt("first");
				tempPath = savedState.getString("mTempPath");
				uuid = savedState.getString("uuid", "");
				restoreImages(savedState.getParcelableArrayList("mPaths"));
				savedState = null;
				if (pendingResult != null) {
					handleResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
					pendingResult = null;
				}
			} else if (resumeCount == 0) {
				resumeCount++;
				ArrayList<ScheduleImg> tempImages = getIntent().getParcelableArrayListExtra("list");
				uuid = getIntent().getStringExtra("uuid");
				restoreImages(tempImages);
			}
		}
	}
}
