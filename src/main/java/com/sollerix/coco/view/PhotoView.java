/*
 * Shows a drawable through an image matrix built from two parts. baseMatrix fits the drawable
 * centred in the view and is recomputed when the bitmap or the view size changes. zoomMatrix holds
 * the user's pinch, double-tap and drag changes on top of it. applyMatrix combines the two into
 * drawMatrix, corrects the translation so the photo cannot be dragged away from the edges, and
 * writes that correction back into zoomMatrix. Touch events reach the gesture detector only while
 * no pinch is in progress.
 */
package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its photo fitted in the middle and lets it be zoomed (pinch or double
 * tap) and dragged; a single tap on the photo reaches the photo tap listener.
 */
public class PhotoView extends ImageView {
    /**
     * Zoom limit relative to the fitted size. The lower limit is 1, so the photo never shrinks
     * below its fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly so the MATRIX scale type is set during construction; setImageMatrix
        // takes effect only in this mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // currentScale reads only zoomMatrix's X scale, which is enough because every
                // scale applied here is uniform.
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamping example: at scale 3 with a factor of 1.5, the product 4.5 exceeds 4, so
                // the factor becomes 4 / 3 and the scale lands at exactly 4.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances point against the finger's movement, hence the negation.
                // applyMatrix then pulls the photo back against the edges.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold allows for float drift after clamping back to 1. A double tap
                // at the fitted size zooms 2x around the tap; any zoomed state resets to the
                // fitted size.
                if (currentScale() > 1.01f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap is converted to fractions of the drawn photo: a tap at x = 300 on a
                // photo drawn from 100 to 500 gives (300 - 100) / 400 = 0.5.
                RectF rect = displayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // Taps outside the photo, or taps with no listener set, fall back to the view's
                // normal click handling.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap starts unzoomed.
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or a positive intrinsic width, baseMatrix stays the
        // identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The photo's rectangle on screen, or null when there is none. */
    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through drawMatrix, so it gives the current
        // position only after drawMatrix has been rebuilt.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed photo over the view (or centred when smaller), then draws it. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = displayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // Each axis is handled separately: a photo no wider than the view is centred, and a
            // wider one has any gap at its left or right edge closed. Example: view 1000 wide,
            // photo 600 wide at left 100 gives dx = (1000 - 600) / 2 - 100 = 100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into both matrices: zoomMatrix so the next gesture starts from
            // the corrected place, and drawMatrix so this frame shows it.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the fingers' movement from also
        // counting as a scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed in, the drag belongs to the photo, not to a pager around it.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > 1.01f);
        }
        // Always consumes the event, so both detectors receive the whole gesture from the first
        // down event onward.
        return true;
    }
}
