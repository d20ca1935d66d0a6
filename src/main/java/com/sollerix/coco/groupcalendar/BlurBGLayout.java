/*
 * Draws a background bitmap stretched to the whole layout, then a foreground bitmap clipped to a
 * settable rectangle, then a black overlay, all beneath the child views. The overlay is darkest
 * when the rectangle is flat and fades as its height nears the tallest height seen. setBitmaps and
 * setBlurRect only store state and invalidate. onSizeChanged supplies the destination bounds both
 * bitmaps are stretched into, so the bitmaps stay invisible until the view has been sized.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BlurBGLayout extends LinearLayout {
    private Bitmap foregroundBitmap;
    private Bitmap backgroundBitmap;

    private Paint paint;
    private Rect blurRect = new Rect();
    private RectF bounds = new RectF();
    /**
     * Largest rectangle height ever passed to setBlurRect. It never decreases and is the reference
     * for the overlay fade; while it is 0 no overlay is drawn.
     */
    private int maxSpan = 0;

    public BlurBGLayout(Context context) {
        super(context);
        initPaint();
    }

    public BlurBGLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public BlurBGLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public void setBlurRect(int left, int top, int right, int bottom) {
        // An inverted rectangle is ignored, keeping the previous rectangle and maxSpan. A
        // zero-height rectangle is accepted.
        if(bottom < top) {
            return;
        }
        int span = bottom - top;
        maxSpan = Math.max(maxSpan, span);
        blurRect.set(left, top, right, bottom);
        invalidate();
    }

    public void setBitmaps(Bitmap foreground, Bitmap background) {
        foregroundBitmap = foreground;
        backgroundBitmap = background;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(
                    backgroundBitmap,
                    null,
                    bounds, paint);
        }
        if(foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
            // save/restore keep the clip to the foreground draw only, so the overlay and the
            // children still cover the whole view.
            canvas.save();
            canvas.clipRect(blurRect);
            canvas.drawBitmap(foregroundBitmap, null, bounds, paint);
            canvas.restore();
        }
        // Because maxSpan is at least the current height, alpha stays within 0..100. For example,
        // maxSpan 400 and span 100 give 100 - 25 = 75, using integer division.
        if(maxSpan != 0) {
            int span = blurRect.bottom - blurRect.top;
            canvas.drawColor(Color.argb(100 - span*100/maxSpan, 0, 0, 0));
        }
        // Children are drawn last so they sit above the bitmaps and the overlay.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }
}
