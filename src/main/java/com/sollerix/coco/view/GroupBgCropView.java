/*
 * Shows a loaded image stretched into cropRect. One finger drags it and two fingers scale it about
 * its centre. A gradual zoom-in is driven by drawing. onDraw paints the image, then calls
 * autoZoomStep, whose invalidate requests the next frame, so the zoom advances one step per frame
 * until 71 steps have run. Touch handling and the zoom both change cropRect, and each zoom step
 * resets touchMode. saveCroppedImage ignores cropRect and writes a screen-sized copy of a bitmap
 * the caller supplies, reporting its path through OnCropListener.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.CocoApp;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.BitmapUtils2;

public class GroupBgCropView extends RelativeLayout {

    /**
     * Image shown by drawSource; when it is null or recycled, drawing shows black and saving does
     * nothing.
     */
    Bitmap sourceBitmap;
    Bitmap previewBitmap;

    private OnCropListener listener;

    private int touchMode = 0; // 0: none, 1: move, 2: scale
    private PointF lastTouch = new PointF();
    /**
     * Screen rectangle the whole source image is stretched into; drag, pinch and auto-zoom all
     * change it.
     */
    RectF cropRect = new RectF();

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * autoZoomEnabled switches off for good once the step count passes 70. zoomPaused starts true,
     * so no step runs until it is cleared.
     */
    boolean autoZoomEnabled = true;
    boolean zoomPaused = true;
    /**
     * Number of zoom steps applied; it only grows while zooming is active.
     */
    int zoomFrames = 0;
    Bitmap iconBitmap = null;;

    public GroupBgCropView(Context context) {
        super(context);
        init(context);
    }

    public GroupBgCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Finds the spacing of the pinch gesture.
     */
    private float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it is only called while two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void init(Context context) {
        // Loaded images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
        setBackgroundColor(Color.BLACK);
        // No child view is added here, so only what drawSource paints appears.
        removeAllViews();

        // Deferred through the message queue so the task runs after construction returns.
        post(new GroupBgCropInitTask(this));
    }

    private void drawSource(Canvas canvas) {

        canvas.drawColor(Color.BLACK);

        if(sourceBitmap == null || sourceBitmap.isRecycled()){
            return;
        }
        // Full-bitmap source rectangle, so the image fills cropRect exactly, possibly unevenly
        // scaled.
        Rect src = new Rect(0,0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight());
        canvas.drawBitmap(sourceBitmap, src, cropRect, new Paint());
    }

    private void autoZoomStep() {
        // Each step multiplies all edges by 1.01, which scales about the view origin, then shifts
        // the rectangle so its centre returns. Example: left 100 and right 300 become 101 and 303
        // with centre 202, then move by -2 to 99 and 301.
        if(autoZoomEnabled && ! zoomPaused) {

            PointF firstPoint = new PointF();
            firstPoint.set(cropRect.centerX(), cropRect.centerY());

            float percentChange = 1.01f;
            cropRect.left *= percentChange;
            cropRect.top *= percentChange;
            cropRect.right *= percentChange;
            cropRect.bottom *= percentChange;

            PointF secondPoint = new PointF();
            secondPoint.set(cropRect.centerX(), cropRect.centerY());
            cropRect.offset(-(secondPoint.x - firstPoint.x), -(secondPoint.y - firstPoint.y));

            // A drag or pinch in progress stops taking effect until a new ACTION_DOWN or
            // ACTION_POINTER_DOWN sets the mode again.
            touchMode = 0;

            // Requests another onDraw, which calls this method again and forms the per-frame loop.
            invalidate();

            zoomFrames++;
        }

        // Checked even while paused. Steps run with counts 0 to 70, so the zoom stops after 71
        // steps, an enlargement of about 2.03 times since 1.01^71 ≈ 2.03.
        if(zoomFrames > 70) {
            autoZoomEnabled = false;
        }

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
        // Each bitmap is recycled once and nulled, so repeated calls are harmless and drawing and
        // saving take their early returns afterwards.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Requires a usable sourceBitmap even though only bitmapBg is drawn; cropRect plays no part in
     * the output.
     */
    public void saveCroppedImage(Bitmap bitmapBg) {
        if(sourceBitmap == null || sourceBitmap.isRecycled() || bitmapBg == null){
            return;
        }
        int screenWidth = CocoApp.screenWidth;
        int screenHeight = CocoApp.screenHeight;
        // The output size comes from the static CocoApp.screenWidth and screenHeight fields.
        Bitmap croppedImage = Bitmap.createBitmap(screenWidth,screenHeight,Bitmap.Config.ARGB_8888);

        Canvas croppedCanvas = new Canvas(croppedImage);
        croppedCanvas.drawColor(Color.BLACK);
        // Copies bitmapBg's top-left screen-sized region at 1:1 scale onto the black canvas.
        croppedCanvas.drawBitmap(bitmapBg, new Rect(0,0,screenWidth,screenHeight),
                new Rect(0,0,screenWidth,screenHeight), new Paint());

        // Save the image
        String path=Environment.getExternalStorageDirectory().getPath()+"/coco/logo_"+System.currentTimeMillis()+".jpg";
        // Because of short-circuiting, nothing is written when no listener is set; the path is
        // reported only if BitmapUtils2.saveBitmap returns true, and the temporary bitmap is
        // recycled either way.
        if (listener!=null&&BitmapUtils2.saveBitmap(getContext(), path, croppedImage,80))
            listener.onCropped(path);
        croppedImage.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSource(canvas);
        // Runs after painting, so each frame shows the rectangle from the previous step; its
        // invalidate keeps frames coming while zooming.
        autoZoomStep();
        super.onDraw(canvas);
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
                // Lifting any finger stops both modes; dragging resumes only with a fresh
                // ACTION_DOWN.
                touchMode = 0;
                break;
            // Second finger
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchSpacing = spacing(event);
                // A pinch starts only when the fingers are more than 20 px apart; otherwise the
                // mode stays as it was.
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

                    // Only the pinch direction counts: each move scales by exactly 1% up or down,
                    // and an unchanged spacing gives a factor of 1.
                    float percentChange = spacing(event) / pinchSpacing;
                    if(percentChange>1){
                        percentChange = 1.01f;
                    }else if(percentChange<1){
                        percentChange = 0.99f;
                    }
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

        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Overwritten at every ACTION_POINTER_DOWN before mode 2 can be entered, so scaling always
     * divides by a spacing above 20.
     */
    private float pinchSpacing = 15.0f ;

    public void setBackground(String imageUrl){
        // Null or empty URLs are ignored. Otherwise loading is asynchronous and the result goes to
        // GroupBgImageLoadListener.
        if(imageUrl != null && !imageUrl.equals("")){
            imageLoader = ImageLoader.getInstance();
            imageLoader.loadImage(imageUrl,displayOptions,new GroupBgImageLoadListener(this));
        }
    }
	

    public void setOnCropViewListener(OnCropListener listener) {
        this.listener = listener;
    }
	
}
