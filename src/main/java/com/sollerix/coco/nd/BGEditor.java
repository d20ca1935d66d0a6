/*
 * Activity that loads the image whose path arrives in the "path" intent extra, downsamples it to
 * about the screen's pixel count, rotates it by its EXIF orientation and scales it to cover the
 * screen inside a FrameHost. Touches go to a gesture detector and a scale detector whose listeners
 * receive this activity. The cancel and save listeners act on it, and saveBitmapToCache writes a
 * JPEG into the coco cache folder. fitScale carries the cover factor from displayBitmap to
 * onWindowFocusChanged, which schedules a single image refresh when the image was enlarged.
 */
package com.sollerix.coco.nd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BGEditor extends BaseActivity
{
  /**
   * Read once when the class loads; cached files go under this root plus /coco/cache/.
   */
  private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
  FrameHost imageView;
  private String imagePath;
  private Button cancelButton;
  private Button saveButton;
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  /**
   * Set by displayBitmap to the cover factor and reset to 0 after the next focus gain; 0 means no
   * refresh is pending.
   */
  private float fitScale = 0.0F;
  boolean loaded = false;

  // Rounds the sample size up to a power of two when it is at most 8, else to a multiple of 8
  public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    // Example: a computed 3 becomes 4 and 8 stays 8; 10 becomes 8 * (17 / 8) = 16 and 17 becomes
    // 24.
    int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
    if (sampleSize <= 8) {
      int roundedSize = 1;
      while (roundedSize < sampleSize)
        roundedSize <<= 1;
      sampleSize = roundedSize;
    } else {
      sampleSize = 8 * ((7 + sampleSize) / 8);
    }
    return sampleSize;
  }

  private int getExifRotation(String imagePath) {
    try {
      ExifInterface exif = new ExifInterface(imagePath);
      // We only recognize a subset of orientation tag values
      if (exif != null) {
        // Only the 90, 180, 270 and normal tags map to angles; any other value gives
        // ORIENTATION_UNDEFINED, which is 0, and an exception while reading also gives 0, so no
        // rotation follows.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;

        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;

        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        case ExifInterface.ORIENTATION_NORMAL:
          return 0;
        default:
          return ExifInterface.ORIENTATION_UNDEFINED;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  private void displayBitmap(Bitmap bitmap)
  {
    int height = bitmap.getHeight();
    int width = bitmap.getWidth();
    int screenHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this);
    int screenWidth = DisplayUtils.getScreenWidth(this);
    // The larger ratio makes the image cover the screen in both directions, cropping one side.
    // Example: a 1000x500 bitmap on a 1080x1800 area gives max(3.6, 1.08) = 3.6 and a 3600x1800
    // result.
    float scale = Math.max(1.0F * screenHeight / height, 1.0F * screenWidth / width);
    int scaledWidth = (int)(width * scale);
    int scaledHeight = (int)(height * scale);
    // The int casts truncate and can leave a side a pixel short, so each side is raised to at
    // least the screen size.
    if (scaledWidth < screenWidth)
      scaledWidth = screenWidth;
    if (scaledHeight < screenHeight)
      scaledHeight = screenHeight;
    // Same cover factor as scale, stored for onWindowFocusChanged.
    this.fitScale = Math.max(screenWidth * 1.0F / bitmap.getWidth(), screenHeight * 1.0F / bitmap.getHeight());
    this.imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false));
  }

  final void finishWithFade() {
    // No enter animation and a fade-out exit, set just before finishing.
    overridePendingTransition(0, android.R.anim.fade_out);
    finish();
  }

  private void initViews() {
    this.saveButton = ((Button)findViewById(R.id.save));
    this.cancelButton = ((Button)findViewById(R.id.cancel));
    this.cancelButton.setOnClickListener(this.cancelListener);
    this.saveButton.setOnClickListener(this.saveListener);
    // The FrameHost is built in code and gets the usable screen size, status bar removed, before
    // any image is set.
    this.imageView = new FrameHost(this);
    this.imageView.setmActivity(this);
    int screenWidth = DisplayUtils.getScreenWidth(this);
    int screenHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this);
    this.imageView.setScreen_H(screenHeight);
    this.imageView.setScreen_W(screenWidth);
    this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    if (this.imagePath != null) {
      BitmapFactory.Options ops = new BitmapFactory.Options();
      // This first pass reads only the dimensions into ops and allocates no pixels.
      ops.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(imagePath, ops);

      // minSideLength -1 turns off the side limit, so only the screen's pixel count bounds the
      // factor. Example: a 4000x3000 photo on a 1080x1920 screen gives ceil(sqrt(12000000 /
      // 2073600)) = 3, rounded up to 4.
      int sampleSize = calculateInSampleSize(ops, -1,
          this.getResources().getDisplayMetrics().widthPixels
              * this.getResources().getDisplayMetrics().heightPixels);
      ops.inSampleSize = sampleSize;
      ops.inJustDecodeBounds = false;
      Bitmap bitmap = BitmapFactory.decodeFile(imagePath, ops);
      // A failed decode shows a failure toast and closes the screen, skipping the rest of setup,
      // including the detectors.
      if (bitmap == null) {
        Toast.makeText(this, "加载图片失败!", Toast.LENGTH_SHORT).show();
        finishWithFade();
        return;
      }
      int degree = this.getExifRotation(imagePath);
      if (degree != 0) {
        Matrix mat = new Matrix();
        mat.postRotate(degree);
        // The rotated copy is filtered; at 90 or 270 degrees width and height swap before
        // displayBitmap measures them.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), mat, true);
      }
      displayBitmap(bitmap);
    }
    LinearLayout container = (LinearLayout)findViewById(R.id.container);
    container.setDrawingCacheEnabled(true);
    container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    container.setWillNotDraw(false);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(this.imageView, layoutParams);
    this.gestureDetector = new GestureDetector(this, new EditorGestureListener(this));
    this.scaleDetector = new ScaleGestureDetector(this, new EditorScaleListener(this));
  }

  private void loadImagePath() {
    this.imagePath = getIntent().getStringExtra("path");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bg_editor);
    // The result stays canceled unless something later sets another result.
    setResult(RESULT_CANCELED);
    loadImagePath();
    initViews();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Touches that no view takes go to the pinch and drag listeners.
    this.gestureDetector.onTouchEvent(event);
    return this.scaleDetector.onTouchEvent(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Acts once after displayBitmap: the refresh is posted only when the image had to be enlarged
    // (fitScale above 1), and fitScale is cleared in both cases so later focus changes do nothing.
    if (hasFocus && this.fitScale != 0.0F)
    {
      if (this.fitScale > 1.0F)
      {
        // Posting with a 10 ms delay makes the refresh run after this focus callback has returned.
        new Handler().postDelayed(new DelayedImageRefresh(this), 10L);
      }
      this.fitScale = 0.0F;
    }
  }

  /**
   * maxNumOfPixels caps the pixel count and minSideLength divides each side; -1 disables either
   * limit. With both at -1 the result is 1. When minSideLength is set and its quotient upperBound
   * reaches at least lowerBound, upperBound is returned.
   */
  private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    double w = options.outWidth;
    double h = options.outHeight;
    int lowerBound;
    if (maxNumOfPixels == -1)
      lowerBound = 1;
    else
      lowerBound = (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
    int upperBound;
    if (minSideLength == -1)
      upperBound = 128;
    else
      upperBound = (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
    // When upperBound is below lowerBound, lowerBound is returned unchanged, so the pixel cap wins
    // over the side limit.
    if (upperBound >= lowerBound)
    {
      if ((maxNumOfPixels == -1) && (minSideLength == -1))
        lowerBound = 1;
      else if (minSideLength != -1)
        lowerBound = upperBound;
    }
    return lowerBound;
  }

  final String saveBitmapToCache(String bgPath, Bitmap mBitmap)
  {
    String str = null;
    FileUtils.ensureExternalDirectories();
    // bgPath is used as the file name inside the cache folder, and an existing file of that name
    // is overwritten.
    File file = new File(storageRoot + "/coco/cache/" + bgPath);
    try
    {
      FileOutputStream out = new FileOutputStream(file);
      // JPEG at quality 80. The absolute path is returned only when compress reports success; a
      // FileNotFoundException or IOException leaves the result null.
      boolean compressed = mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
      out.close();
      if (compressed)
        str = file.getAbsolutePath();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Both listeners are built during field initialization, before onCreate, and initViews attaches
   * them to the buttons.
   */
  View.OnClickListener cancelListener = new CancelClickListener(this);
  View.OnClickListener saveListener = new SaveClickListener(this);
}
