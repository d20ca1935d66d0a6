/*
 * Draws one dot for each page of the bound ViewPager's adapter, spaced three radii apart and
 * centred across the view, with the current page's dot filled. setViewPager makes this view the
 * pager's page-change listener, so swipes reach onPageSelected and update currentPage;
 * setCurrentItem drives the pager from outside. The page count is read from the adapter at every
 * draw, so a changed adapter only needs a redraw.
 */
package com.sollerix.coco.nd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Opaque white for the current page's dot.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same white at alpha 0x66, for every other dot.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Not checked against the page count; if it falls outside 0..count-1, no dot is drawn filled.
     */
    private int currentPage;
    private float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius of 3 dp in pixels; at density 2 this is 6 px.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xffffffff);
        pagePaint.setColor(0x66ffffff);
    }

    /**
     * Asks for a new layout as well as a redraw, because onMeasure derives the height from the
     * radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces whatever listener the pager had through setOnPageChangeListener, so only this view
     * hears its page changes.
     */
    public void setViewPager(ViewPager pager, int initialPosition) {
        this.viewPager = pager;
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(initialPosition);
        currentPage = initialPosition;
        invalidate();
    }

    /**
     * Must come after setViewPager, since viewPager is used without a null check.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    /** Redraws the dots after the pager's adapter changed its pages. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Gives 0 without a pager or adapter, and onDraw then draws nothing.
     */
    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter plus vertical padding plus one pixel; radius 6 with no padding gives 13, which
        // resolveSize then fits to the parent's spec.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, which leaves one radius of gap between neighbouring dots.
        float spacing = radius * 3;
        // First centre; width 100, radius 6 and 3 pages give spacing 18, left (100-36)/2 = 32, and
        // centres 32, 50 and 68.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the filled dot in step with the page the pager settled on.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
