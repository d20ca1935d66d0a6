/*
 * Extends the support library's pull-to-refresh with a pull up at the bottom: while the bottom
 * side is live and nothing is refreshing, onInterceptTouchEvent watches for an upward drag once
 * the last child can scroll no further and then takes the gesture, and onTouchEvent ends it by
 * calling onBottomRefresh if it was long enough. Pulls at the top are left to the support class
 * and reported as TOP; setDirection decides which of the two paths run.
 */
package com.sollerix.coco.view.swipe2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The support library's pull-to-refresh, which can also be pulled up at the bottom of its list
 * (to load more). The direction says which sides are live; the listener hears which was pulled.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    /**
     * TOP keeps only the top pull, BOTTOM only the bottom one; any other value keeps both.
     */
    private SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
    private OnRefreshListener2 listener2;
    private final int touchSlop;
    private final int bottomPullDistance;
    private float downY;
    private boolean bottomDragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A bottom pull must rise 64 dp from where the finger went down to start a refresh.
        bottomPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(final OnRefreshListener2 listener) {
        this.listener2 = listener;
        // The support class only knows the top pull, so its callback is wrapped to report TOP.
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipeRefreshLayoutDirection.TOP);
            }
        });
    }

    /** Runs when the list was pulled up at its bottom. */
    protected void onBottomRefresh() {
        // Without a two-way listener a bottom pull starts no spinner and does nothing.
        if (listener2 != null) {
            setRefreshing(true);
            listener2.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
        }
    }

    private boolean topAllowed() {
        return direction != SwipeRefreshLayoutDirection.BOTTOM;
    }

    private boolean bottomAllowed() {
        return direction != SwipeRefreshLayoutDirection.TOP;
    }

    private boolean canChildScrollDown() {
        if (getChildCount() == 0) {
            return false;
        }
        // The spinner is the first child; the list is the last one the layout holds.
        View target = getChildAt(getChildCount() - 1);
        return target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The bottom pull is only tracked while idle, so a running refresh cannot be started again
        // from below.
        if (bottomAllowed() && isEnabled() && !isRefreshing()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    bottomDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Takes over the gesture once the finger has moved up more than the touch slop
                    // while the list is already at its end.
                    if (!canChildScrollDown() && downY - ev.getY() > touchSlop) {
                        bottomDragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // With direction BOTTOM the support class never intercepts, so top pulls are ignored.
        return topAllowed() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottomDragging) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                bottomDragging = false;
                // Only a lift at least 64 dp above the down point refreshes; a shorter pull is
                // dropped.
                if (downY - ev.getY() > bottomPullDistance) {
                    onBottomRefresh();
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                bottomDragging = false;
            }
            return true;
        }
        return topAllowed() && super.onTouchEvent(ev);
    }
}
