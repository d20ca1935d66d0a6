package com.sollerix.coco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Rings of a colour that keep spreading out from a small filled circle in the middle of the view
 * and fade as they grow, like waves on water.
 */
public class WaterWaveView extends View {
    private static final long WAVE_DURATION = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Interpolator interpolator = new DecelerateInterpolator();
    private final float density;
    private boolean fillAllView;
    private boolean useInterpolator;
    private float sourceRadius;
    private float waveSpacing = 100;
    private float waveWidth = 8;
    private float startRadiusX = 30;
    private float startRadiusY = 30;
    private int color = 0x1affffff;
    private final long startTime = System.currentTimeMillis();

    public WaterWaveView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Whether the waves spread to the view's corners rather than to its nearest edge. */
    public void setFillAllView(boolean fillAllView) {
        this.fillAllView = fillAllView;
    }

    /** Whether the waves slow down as they spread. */
    public void setIsInterpolator(boolean useInterpolator) {
        this.useInterpolator = useInterpolator;
    }

    /** Radius (dp) of the filled circle the waves start from. */
    public void setFillWaveSourceShapeRadius(float radius) {
        this.sourceRadius = radius;
    }

    /**
     * @param spacing     distance between two waves, in dp
     * @param width       width of a wave's ring, in dp
     * @param startRadiusX horizontal radius (dp) a wave starts at
     * @param startRadiusY vertical radius (dp) a wave starts at
     * @param color       colour of the waves and the source circle
     */
    public void initWave(int spacing, float width, int startRadiusX, int startRadiusY, int color) {
        this.waveSpacing = spacing;
        this.waveWidth = width;
        this.startRadiusX = startRadiusX;
        this.startRadiusY = startRadiusY;
        this.color = color;
        invalidate();
    }

    public void setWaveParams(int spacing, float width, int startRadiusX, int startRadiusY, int color) {
        initWave(spacing, width, startRadiusX, startRadiusY, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = fillAllView ? (float) Math.hypot(cx, cy) : Math.min(cx, cy);
        float start = Math.max(startRadiusX, startRadiusY) * density;
        float travel = Math.max(1, maxRadius - start);
        int waves = Math.max(1, (int) Math.ceil(travel / (waveSpacing * density)));
        long elapsed = System.currentTimeMillis() - startTime;
        paint.setColor(color);
        int baseAlpha = paint.getAlpha();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(waveWidth * density);
        for (int i = 0; i < waves; i++) {
            float progress = ((elapsed + i * WAVE_DURATION / waves) % WAVE_DURATION) / (float) WAVE_DURATION;
            if (useInterpolator) {
                progress = interpolator.getInterpolation(progress);
            }
            float grow = travel * progress;
            paint.setAlpha((int) (baseAlpha * (1 - progress)));
            oval.set(cx - startRadiusX * density - grow, cy - startRadiusY * density - grow,
                    cx + startRadiusX * density + grow, cy + startRadiusY * density + grow);
            canvas.drawOval(oval, paint);
        }
        if (sourceRadius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(baseAlpha);
            canvas.drawCircle(cx, cy, sourceRadius * density, paint);
        }
        postInvalidateDelayed(16);
    }
}
