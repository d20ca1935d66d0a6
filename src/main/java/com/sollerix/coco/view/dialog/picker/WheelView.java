/*
 * Draws a vertical wheel of adapter texts around a highlighted middle band and turns drags, flings
 * and programmatic moves into one pixel offset, scrollingOffset, which scrollBy folds into whole
 * item steps that change currentItem. Animations run on a main-looper handler that pumps the
 * Scroller each frame: a MESSAGE_SCROLL run ends in justify, which snaps the nearest item into the
 * band, and a MESSAGE_JUSTIFY run ends in finishScrolling. startScrolling and finishScrolling
 * bracket each scroll, so item change listeners fire once per scroll with the items before and
 * after, while changing listeners fire on every single step.
 */
package com.sollerix.coco.view.dialog.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: dragging or flinging it scrolls the items, and it settles with
 * one item in the middle band, the current item. Changing listeners hear every change of the
 * current item; item change listeners hear the item the wheel settled on after a scroll.
 */
public class WheelView extends View {

    /** Hears the item a scroll settled on. */
    public interface OnItemChangeListener {
        void onItemChanged(WheelView wheel, int oldValue, int newValue);
    }

    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int SCROLLING_DURATION = 400;
    private static final int VISIBLE_ITEMS = 5;
    private static final long FRAME_DELAY = 16;

    WheelAdapter adapter;
    int currentItem;
    /**
     * Pixel shift of all items from their rest rows; positive moves them down, bringing earlier
     * items toward the band. scrollBy keeps it within one item height once it has taken whole
     * steps out.
     */
    int scrollingOffset;
    /**
     * Scroller Y seen at the previous frame; it is reset to 0 before each startScroll, because
     * every scroll here starts at Y 0.
     */
    int lastScrollY;
    boolean cyclic;
    boolean scrollingPerformed;
    Scroller scroller;

    private int itemHeight;
    private boolean textCenter = true;
    private boolean scrollEnabled = true;
    private boolean valueDisabled;
    /**
     * Current item when the running scroll began, so finishScrolling can tell whether the scroll
     * changed anything; -1 before the first scroll.
     */
    private int itemAtScrollStart = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnItemChangeListener> itemChangeListeners = new ArrayList<OnItemChangeListener>();

    /**
     * Runs one animation frame per message and re-posts itself every FRAME_DELAY ms until the
     * Scroller is done; msg.what decides what follows.
     */
    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Scroller Y growing moves the items up, so the per-frame delta is the old Y minus the
            // new one and the items travel the scroll's distance the other way.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                scrollBy(delta);
            }
            // Ends the scroll once within a pixel of its target, so the last frames do not keep
            // posting without moving anything.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        itemHeight = dp(40);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        // Translucent colour of the band behind the middle item.
        bandPaint.setColor(0x2235adec);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 40 dp at density 2.75 gives 110.5, cut to 110.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Pulls currentItem back into the new item range; an empty or null adapter leaves it at 0.
        // Listeners are not told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Only a cyclic wheel gets here with an out-of-range index and wraps it, e.g. -1 with
            // 12 items gives 11; a non-cyclic wheel ignores such indices.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A jump puts the new item straight into the band, so any half-scrolled offset is
            // dropped.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    /** Sets the current item, scrolling the wheel to it when animated. */
    public void setCurrentItem(int index, boolean animated) {
        if (!animated || adapter == null || adapter.getItemCount() == 0) {
            setCurrentItem(index);
            return;
        }
        int count = adapter.getItemCount();
        if (!cyclic) {
            // A non-cyclic wheel clamps the target; a cyclic one keeps it as given and scrollBy
            // wraps it on the way, e.g. 10 items, from 8 to 11 scrolls three rows and lands on 1.
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            return;
        }
        scroller.forceFinished(true);
        lastScrollY = 0;
        // The scroll's distance is the item gap in pixels, e.g. items 2 to 5 with 110 px rows and
        // no offset scroll Y to 330, which scrollBy turns into three steps down the list.
        scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight - scrollingOffset, SCROLLING_DURATION);
        // Runs as a snap, so the handler finishes the scroll, firing item change listeners, rather
        // than justifying once more.
        setNextMessage(MESSAGE_JUSTIFY);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addItemChangeListener(OnItemChangeListener listener) {
        itemChangeListeners.add(listener);
    }

    /** Text size of the items, in sp. */
    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Height of one item, in dp. */
    public void setItemHeight(int dpHeight) {
        itemHeight = dp(dpHeight);
        requestLayout();
        invalidate();
    }

    public void setTextCenter(boolean center) {
        this.textCenter = center;
        invalidate();
    }

    /** 1 draws the items greyed out (the wheel is off), 0 in the normal colours. */
    public void setValueTextColor(int mode) {
        this.valueDisabled = mode == 1;
        invalidate();
    }

    /** Whether touches scroll the wheel. */
    public void setIsScroll(boolean scroll) {
        // Only touches are blocked; setCurrentItem still moves and animates the wheel.
        this.scrollEnabled = scroll;
    }

    int getItemHeight() {
        return itemHeight;
    }

    void startScrolling() {
        // Keeps the first start item when a new animation begins while one is running, so one
        // gesture yields one item change report.
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            itemAtScrollStart = currentItem;
        }
    }

    void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            int old = itemAtScrollStart;
            if (old != currentItem) {
                for (OnItemChangeListener listener : itemChangeListeners) {
                    listener.onItemChanged(this, old, currentItem);
                }
            }
        }
        invalidate();
    }

    void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    void setNextMessage(int message) {
        // Drops any pending frame so only one animation loop drives the Scroller.
        clearMessages();
        startScrolling();
        animationHandler.sendEmptyMessage(message);
    }

    /** Moves the items by delta pixels (positive shows earlier items), changing the current one. */
    void scrollBy(int delta) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        scrollingOffset += delta;
        // Whole rows crossed, truncated toward zero, e.g. offset 250 with 100 px rows is 2 steps
        // back to earlier items, -250 is 2 steps forward.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // At the top of a non-cyclic list the steps are cut to the rows there are, e.g. item 1
            // with offset 250 steps only once, to item 0.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // Kept aside because setCurrentItem clears scrollingOffset when the item changes.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - steps * itemHeight;
        // Past the ends of a non-cyclic list the wheel may overshoot by at most one row: in the
        // example above 250 - 100 = 150 is cut to 100.
        if (!cyclic && ((pos == 0 && scrollingOffset > itemHeight) || (pos == count - 1 && scrollingOffset < -itemHeight))) {
            scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
        }
        invalidate();
    }

    /** Scrolls the nearest item into the middle band. */
    private void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        // A positive offset needs an earlier item and a negative one a later item to move to; at
        // an end of a non-cyclic list the wheel springs back to its current item.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemCount() - 1;
        if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
            // Past half a row the snap goes to the neighbour, e.g. offset 70 with 100 px rows
            // becomes -30, which raises scrollingOffset to 100 and so steps to the earlier item.
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            // Within a pixel the rest is cleared at once and the scroll ends here, without another
            // animation.
            scrollBy(-scrollingOffset);
            finishScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled || adapter == null) {
            // Touches are consumed even when scrolling is off, so they do not pass to views behind
            // the wheel.
            return true;
        }
        // When the detector does not handle the finger's lift, the wheel is snapped to the nearest
        // item right away.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height the wheel asks for five rows, e.g. 200 dp for 40 dp rows, capped
        // by an AT_MOST limit; the width is always taken from the spec.
        int height = itemHeight * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        // Rows drawn above and below the middle, one more than fit so rows half scrolled in at the
        // edges still show, e.g. 200 px height and 40 px rows give 3, seven rows in all.
        int half = getHeight() / itemHeight / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the text's glyph box is centred on the row's middle.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the band's centre, shifted by the running scroll offset.
            float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
            boolean selected = i == 0;
            if (valueDisabled) {
                textPaint.setColor(Color.LTGRAY);
            } else {
                textPaint.setColor(selected ? Color.parseColor("#1b1d1f") : Color.parseColor("#888e92"));
            }
            float x;
            if (textCenter) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                x = getWidth() / 2f;
            } else {
                textPaint.setTextAlign(Paint.Align.LEFT);
                x = getPaddingLeft() + dp(8);
            }
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
