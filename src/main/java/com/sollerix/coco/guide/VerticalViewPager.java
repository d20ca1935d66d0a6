/*
 * Scrolls its pages vertically, one screen height apart. populate keeps the adapter's objects for
 * positions currentItem-1 to currentItem+1 in items, destroying the rest, and tags each child's
 * layout params with its page position so onLayout puts page n at n heights down.
 * onInterceptTouchEvent claims vertical drags, onTouchEvent moves the scroll with the finger and
 * on release picks a target page by fling speed or by the halfway point, and
 * setCurrentItemInternal animates there with a Scroller stepped by settleStep every FRAME_DELAY
 * ms. onSaveInstanceState and onRestoreInstanceState carry the current position and the adapter's
 * state through SavedState.
 */
package com.sollerix.coco.guide;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager whose pages stack vertically: dragging up or down moves between them, and it settles on
 * one page. The pages come from a PagerAdapterBase; the current page and its two neighbours are
 * kept as children.
 */
public class VerticalViewPager extends ViewGroup {
    static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};

    /**
     * The values scrollState takes; settleStep runs its end-of-scroll step only while the state is
     * still SETTLING.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Cap in ms on a settle animation; shorter moves take 2 ms per pixel.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    private static final long FRAME_DELAY = 16;

    /**
     * With no adapter, or one with no pages, touch is ignored and nothing is populated.
     */
    PagerAdapterBase adapter;
    /**
     * Index of the page the pager rests on; its top sits at currentItem * height in scroll
     * coordinates.
     */
    int currentItem;

    /**
     * The instantiated pages, sorted by position after each populate.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final PositionComparator positionComparator = new PositionComparator();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * Made on the first non-null adapter and reused for any later adapter.
     */
    private PagerDataObserver observer;
    private VelocityTracker velocityTracker;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean beingDragged;
    /**
     * lastMotionY gives the per-move drag delta; the initial X and Y of the gesture are used for
     * the slop and direction tests.
     */
    private float lastMotionY;
    private float initialMotionX;
    private float initialMotionY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroller only computes positions over time; settleStep applies them frame by frame.
        scroller = new Scroller(context, new EaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        // Fling threshold of 400 dp per second in pixels, e.g. 800 px/s at density 2; slower
        // releases snap by the halfway rule instead.
        minimumVelocity = (int) (400 * context.getResources().getDisplayMetrics().density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        ViewCompat.setAccessibilityDelegate(this, new VerticalPagerAccessibilityDelegate(this));
    }

    public void setAdapter(PagerAdapterBase newAdapter) {
        // The old adapter's pages are destroyed inside a startUpdate/finishUpdate pair and their
        // views removed, so no old children remain under the new adapter.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        // A new adapter always starts at page 0, scrolled to the top.
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true);
    }

    private void setCurrentItemInternal(int item, boolean smooth) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamped into range: with 5 pages, 7 becomes 4 and -1 becomes 0.
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        currentItem = item;
        // Populating before scrolling makes sure the target page and its neighbours exist when
        // they come into view.
        populate();
        int destY = item * getHeight();
        // Before the first layout the height is 0, so the pager jumps instead; onSizeChanged later
        // scrolls to currentItem * height.
        if (smooth && getHeight() > 0) {
            int dy = destY - getScrollY();
            if (dy == 0) {
                setScrollState(SCROLL_STATE_IDLE);
                return;
            }
            setScrollState(SCROLL_STATE_SETTLING);
            // e.g. a 200 px move takes 400 ms, a 1000 px move is capped at 600 ms.
            int duration = Math.min(MAX_SETTLE_DURATION, Math.abs(dy) * 2);
            scroller.startScroll(0, getScrollY(), 0, dy, duration);
            // Drops a pending frame so two step chains never drive the scroller at once.
            removeCallbacks(settleStep);
            postDelayed(settleStep, FRAME_DELAY);
        } else {
            scroller.abortAnimation();
            scrollTo(0, destY);
        }
    }

    void setScrollState(int state) {
        scrollState = state;
    }

    /** Keeps the current page and its neighbours instantiated, and the others destroyed. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Window around the current page: with 5 pages, page 0 keeps 0..1 and page 4 keeps 3..4;
        // with 0 pages last is -1, so every item is destroyed and none added.
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        // Walks backwards so remove(i) does not shift entries still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < first || ii.position > last) {
                adapter.destroyItem(this, ii.position, ii.object);
                items.remove(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                ii.widthFactor = adapter.getPageWidth(position);
                items.add(ii);
            }
        }
        // New entries are appended at the end, so the list is re-sorted by position.
        Collections.sort(items, positionComparator);
        ItemInfo current = infoForPosition(currentItem);
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current.object);
        }
        adapter.finishUpdate(this);
        // Each child gets the position of the item whose object it belongs to, which onLayout uses
        // as its offset; a child matching no item keeps its old position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalPagerLayoutParams lp = (VerticalPagerLayoutParams) child.getLayoutParams();
            lp.childIndex = i;
            for (ItemInfo ii : items) {
                if (adapter.isViewFromObject(child, ii.object)) {
                    lp.position = ii.position;
                    break;
                }
            }
        }
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /** The adapter's data changed: drops the pages it no longer has, then fills in again. */
    void dataSetChanged() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            // An item is destroyed when the adapter answers -2 or its position is past the new
            // count; any other non-negative answer moves it to that position, and other negative
            // answers leave it in place.
            int newPosition = adapter.getItemPosition(ii.object);
            if (newPosition == -2 || ii.position >= count) {
                adapter.destroyItem(this, ii.position, ii.object);
                items.remove(i);
            } else if (newPosition >= 0) {
                ii.position = newPosition;
            }
        }
        adapter.finishUpdate(this);
        // Clamps the current page to the new count; a count of 0 gives min(..., -1) and then 0.
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        populate();
        scrollTo(0, currentItem * getHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new VerticalPagerLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VerticalPagerLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Any foreign layout params are replaced by defaults rather than copied.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof VerticalPagerLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for AT_MOST and EXACTLY, and 0 when
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly the padded inner size, so each page fills the pager.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalPagerLayoutParams lp = (VerticalPagerLayoutParams) child.getLayoutParams();
            // e.g. at height 1000 page 2 is laid out at top 2000 plus padding, and scrollY 2000
            // shows it.
            int top = lp.position * height + getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stops any settle and realigns so the current page stays in view after the height
        // changes.
        scroller.abortAnimation();
        scrollTo(0, currentItem * h);
    }

    /** One frame of settling: moves along the scroller until it ends, then goes idle. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            if (!scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (scrollState == SCROLL_STATE_SETTLING) {
                new ScrollEndRunnable(VerticalViewPager.this).run();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = ev.getX();
                initialMotionY = lastMotionY = ev.getY();
                // A touch landing mid-settle grabs the pages at once: the animation stops and the
                // gesture is a drag without waiting for the slop.
                beingDragged = !scroller.isFinished();
                if (beingDragged) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - initialMotionY);
                // Only moves past the paging slop that are more vertical than horizontal are
                // claimed, so horizontal gestures stay with the children.
                if (dy > touchSlop && dy > Math.abs(ev.getX() - initialMotionX)) {
                    beingDragged = true;
                    lastMotionY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // True sends the rest of the gesture to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // Obtained lazily on the first event and recycled in endDrag.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = ev.getX();
                initialMotionY = lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getY() - initialMotionY) > touchSlop) {
                    beingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (beingDragged) {
                    // Scroll follows the finger and stays within 0..(count-1) heights, e.g.
                    // 0..2000 for 3 pages at height 1000; moving the finger up 30 px adds 30 to
                    // scrollY.
                    int maxY = (adapter.getCount() - 1) * getHeight();
                    int newY = (int) (getScrollY() + lastMotionY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(maxY, newY)));
                    lastMotionY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged && getHeight() > 0) {
                    // Units of 1000 give pixels per second, capped at the system's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    // page is the page whose top is at or above the view's top, fraction how far
                    // the next one has come in: scrollY 2600 at height 1000 gives page 2 and 0.6,
                    // so a slow release goes to page 3 (clamped to the last page), an upward fling
                    // (negative velocity) also to 3 and a downward fling to 2.
                    int page = getScrollY() / getHeight();
                    float fraction = (getScrollY() % getHeight()) / (float) getHeight();
                    int target;
                    if (Math.abs(velocity) > minimumVelocity) {
                        target = velocity < 0 ? page + 1 : page;
                    } else {
                        target = fraction > 0.5f ? page + 1 : page;
                    }
                    setCurrentItemInternal(target, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    // A cancelled drag snaps back to the page it started from.
                    setCurrentItemInternal(currentItem, true);
                }
                endDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while the adapter has pages.
        return true;
    }

    private void endDrag() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Without an adapter at restore time, the saved position and adapter state are not
        // applied; otherwise the pager jumps to the saved page without animation.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false);
        }
    }

    /** The current page (and the adapter's state) kept across a re-creation. */
    public static class SavedState extends BaseSavedState {
        int position;
        Parcelable adapterState;
        /**
         * Not written to the parcel; it is the loader of the reading side.
         */
        ClassLoader loader;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // With no loader given, this class's own loader reads the adapter state.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written in the same order the parcel constructor reads: superclass state, then
            // position, then adapter state.
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        /**
         * Android looks this field up by name to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new SavedStateCreator());
    }
}
