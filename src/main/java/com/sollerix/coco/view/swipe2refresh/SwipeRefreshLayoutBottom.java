/*
 * Turns the two-way layout into a bottom-only pull that reports to a one-way listener, by fixing
 * the direction to BOTTOM and overriding onBottomRefresh.
 */
package com.sollerix.coco.view.swipe2refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout pulled only up at the bottom of its list, to load more.
 */
public class SwipeRefreshLayoutBottom extends SwipeRefreshLayout {
    private OnRefreshListener bottomListener;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDirection(SwipeRefreshLayoutDirection.BOTTOM);
    }

    /**
     * Picked over the base class's overload for an OnRefreshListener; the two-way listener stays
     * unset, and the bottom listener is called instead.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.bottomListener = listener;
    }

    @Override
    protected void onBottomRefresh() {
        if (bottomListener != null) {
            setRefreshing(true);
            bottomListener.onRefresh();
        }
    }
}
