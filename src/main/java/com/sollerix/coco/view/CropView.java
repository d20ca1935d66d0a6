/*
 * Shows a source image stretched into cropRect on a black background. One finger drags that image
 * and two fingers scale it about its centre. saveCroppedImage exports a 480×480 crop. The image
 * arrives asynchronously through setBackground, whose loader callback receives this view.
 * onTouchEvent mutates cropRect and invalidates, and drawSource repaints from it. saveCroppedImage
 * maps the square box given by centerPoint and cropRadius back into source pixels, so those fields
 * and cropRect must describe the same screen layout when it is called.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;

public class CropView extends RelativeLayout {

	/**
	 * Image being cropped; while it is null or recycled, drawing shows only black and saving does
	 * nothing.
	 */
	Bitmap sourceBitmap;
	/**
	 * Centre of the square crop box in view coordinates; together with cropRadius it is read only
	 * by saveCroppedImage.
	 */
	Point centerPoint = new Point();
	int cropRadius;
	float density;
	Bitmap previewBitmap;
	private PathCallback listener;

	private int touchMode = 0; // 0: none, 1: move, 2: scale
	private PointF lastTouch = new PointF();
	/**
	 * Screen rectangle the whole source image is stretched into, so it tracks the image's position
	 * and size rather than the crop box.
	 */
	RectF cropRect = new RectF();
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	Bitmap iconBitmap = null;;

	public CropView(Context context) {
		super(context);
		init(context);
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		// Shared by every setBackground call; loaded images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		setBackgroundColor(Color.BLACK);
		removeAllViews();
		// Centred crop icon in a child that fills the view; children are drawn after onDraw, so
		// the icon stays above the image.
		ImageView image=new ImageView(context);
		image.setImageResource(R.drawable.crop_icon);
		image.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		image.setLayoutParams(params);
		addView(image);
		
		// Deferred through the view's message queue so the task runs after construction has
		// finished rather than inside the constructor.
		post(new CropInitTask(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSource(canvas);
		super.onDraw(canvas);
	}
	
	private void drawSource(Canvas canvas) {
		
		canvas.drawColor(Color.BLACK);
		if(sourceBitmap == null || sourceBitmap.isRecycled()){
			return;
		}
		// The source rectangle spans the full bitmap, so the image is scaled, possibly unevenly,
		// to whatever size cropRect currently has.
		Rect src = new Rect(0,0,
				sourceBitmap.getWidth(), sourceBitmap.getHeight());
		canvas.drawBitmap(sourceBitmap, src, cropRect, new Paint());
	}
	
	/**
	 * Needs a laid-out view, because Bitmap.createBitmap throws for zero width or height. Fills a
	 * view-sized bitmap with half-transparent black and shifts the canvas by half the size
	 * difference for crop_icon, e.g. a 1080-wide view and 200-wide icon give an x offset of 440.
	 */
	final Bitmap createPlaceholder() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawARGB(128, 0, 0, 0);
		
		iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_icon);
		
		canvas.save();
		canvas.translate((getWidth()-iconBitmap.getWidth())/2, (getHeight()-iconBitmap.getHeight())/2);
		
		Rect src = new Rect(0,0,
				getWidth(), getHeight());
		Rect dst = new Rect(0,0,
				getWidth(), getHeight());
		canvas.drawBitmap(iconBitmap, src, dst, null);
		canvas.restore();
		return bitmap;
	}
	
	public void recycleBitmaps() {
		// Each bitmap is recycled once and then nulled, so repeated calls are harmless and
		// drawSource and saveCroppedImage take their early returns afterwards.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}
	
	public void saveCroppedImage() {
		if(sourceBitmap == null || sourceBitmap.isRecycled()){
			return;
		}
		// The output is 480×480 whatever the crop box size, so the crop is scaled to fit.
		Bitmap croppedImage = Bitmap.createBitmap(480,480,Bitmap.Config.ARGB_8888);
		
		Canvas croppedCanvas = new Canvas(croppedImage);
		croppedCanvas.drawColor(Color.BLACK);

		// Compute resize ratio
		float ratio = (1f * cropRect.width()) / sourceBitmap.getWidth();
		RectF cropBox = new RectF(centerPoint.x - cropRadius, centerPoint.y
				- cropRadius, centerPoint.x + cropRadius, centerPoint.y
				+ cropRadius);
		cropBox.offset(-cropRect.left, -cropRect.top);
		
		Rect src = new Rect((int) (cropBox.left / ratio),
				(int) (cropBox.top / ratio), (int) (cropBox.right / ratio),
				(int) (cropBox.bottom / ratio));
		Rect dst = new Rect(0,0,480,480);

		croppedCanvas.drawBitmap(sourceBitmap, src, dst, 
				new Paint());
		
		// Save the image
		String path=Environment.getExternalStorageDirectory().getPath()+"/coco/logo_"+System.currentTimeMillis()+".jpg";
		// Because of short-circuiting, nothing is written when no listener is set; the path is
		// reported only when BitmapUtils2.saveBitmap returns true, and the temporary bitmap is
		// recycled either way.
		if (listener!=null&&BitmapUtils2.saveBitmap(getContext(), path, croppedImage,80))
			listener.onPathReady(path);
		croppedImage.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits so secondary-pointer events match their constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			touchMode = 1;
			lastTouch.set(event.getX(), event.getY());
			break;
			// Single finger
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			break;
			// Second finger
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger stops both dragging and scaling; a drag resumes only on the next
			// ACTION_DOWN.
			touchMode = 0;
			break;
			// Second finger
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchSpacing = spacing(event);
			// Fingers 20 px apart or closer do not start a pinch, leaving the current mode,
			// usually dragging, in place.
			if (pinchSpacing > 20f) {
				touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (touchMode == 1) {
				// Move rectangle
				int left = (int) (event.getX() - lastTouch.x);
				int top = (int) (event.getY() - lastTouch.y);
				cropRect.offset(left, top);
				lastTouch.set(event.getX(), event.getY());
				invalidate();
			} else if (touchMode == 2) {
				// Increase rectangle
				PointF firstPoint = new PointF();
				firstPoint.set(cropRect.centerX(), cropRect.centerY());
				
				// Only the direction of the pinch counts: each move event scales by exactly 1% up
				// or down, and an unchanged spacing leaves the factor at 1.
				float percentChange = spacing(event) / pinchSpacing;
				if(percentChange>1){
					percentChange = 1.01f;
				}else if(percentChange<1){
					percentChange = 0.99f;
				}
				// Multiplying the edges scales about the view origin, so the centre drifts and the
				// offset moves it back. Example: left 100 and right 300 (centre 200) become 101
				// and 303 (centre 202), then shift by -2 to 99 and 301.
				cropRect.left *= percentChange;
				cropRect.top *= percentChange;
				cropRect.right *= percentChange;
				cropRect.bottom *= percentChange;
				
				PointF secondPoint = new PointF();
				secondPoint.set(cropRect.centerX(), cropRect.centerY());
				cropRect.offset(-(secondPoint.x - firstPoint.x), -(secondPoint.y - firstPoint.y));
				invalidate();
			}

		}

		// Consumes every event so the rest of the gesture keeps being delivered here.
		return true;
	}

	/**
	 * Finger distance at the last ACTION_POINTER_DOWN; mode 2 is entered only when it exceeds 20,
	 * so scaling never divides by zero.
	 */
	private float pinchSpacing;

	/**
	 * Finds the spacing of the pinch gesture.
	 */
	private float spacing(MotionEvent event) {
		// Reads pointer indices 0 and 1, so it is only called while at least two pointers are
		// down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public void setBackground(String imageUrl){
		// Null or empty URLs are ignored. Otherwise loading is asynchronous and the result goes to
		// CropImageLoadListener, not back to the caller.
		if(imageUrl != null && !imageUrl.equals("")){
			imageLoader = ImageLoader.getInstance();
			imageLoader.loadImage(imageUrl,displayOptions,new CropImageLoadListener(this));
		}
	}

	public void setOnCropViewListener(PathCallback listener) {
		this.listener = listener;
	}
}
